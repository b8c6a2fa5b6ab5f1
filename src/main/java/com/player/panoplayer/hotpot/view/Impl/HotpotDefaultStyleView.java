/*
 * Ties the "default" hotspot style to StyleHotspotView, whose work this class reuses; it only
 * builds the drawn content from the info the base class passes in.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.view.View;

import com.player.data.hotspot.HotspotInfo;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;

/**
 * Background image, label and path image (style "default").
 */
public class HotpotDefaultStyleView extends StyleHotspotView {

    public HotpotDefaultStyleView(PanoPlayer panoPlayer, Hotspot hotData, String basePath) {
        super(panoPlayer, hotData, basePath);
    }

    @Override
    protected View createContent(HotspotInfo info) {
        // The fully qualified name is needed because the content class has the same simple name as
        // this one.
        return new com.player.panoplayer.hotpot.HotpotDefaultStyleView(getContext(), mpanoplayer, info);
    }
}

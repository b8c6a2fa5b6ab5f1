package com.player.panoplayer.hotpot.view.Impl;

import android.view.View;

import com.player.data.hotspot.HotspotInfo;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;

/**
 * A shape on the sphere filled with an image or video (style "graphic").
 */
public class HotpotGraphicStyleView extends StyleHotspotView {

    public HotpotGraphicStyleView(PanoPlayer panoPlayer, Hotspot hotData, String basePath) {
        super(panoPlayer, hotData, basePath);
    }

    @Override
    protected View createContent(HotspotInfo info) {
        // Wraps the same-named style view of com.player.panoplayer.hotpot, built from this
        // hotspot's info.
        return new com.player.panoplayer.hotpot.HotpotGraphicStyleView(getContext(), mpanoplayer, info);
    }
}

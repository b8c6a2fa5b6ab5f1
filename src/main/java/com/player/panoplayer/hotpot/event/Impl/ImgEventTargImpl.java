/*
 * Reads an optional "target" string from a hotspot's event JSON, then on each eventTargChange
 * hands it to the player as a ShowImage built with the player's context. parseEventTargJson must
 * run first; until it finds a target, nothing is shown.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.text.TextUtils;

import com.player.core.ShowImage;
import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "img" hotspot: shows the target image over the panorama.
 */
public class ImgEventTargImpl extends AbsEventType {

    /**
     * Stays null when the JSON has no "target" or cannot be parsed.
     */
    String target = null;

    @Override
    public void parseEventTargJson(String eventJson) {
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            if (jsonObject.has("target")) {
                target = jsonObject.getString("target");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventTargChange(AbsHotspotView.UIState state) {
        // The state is not checked, so every call with a target shows the image.
        if (!TextUtils.isEmpty(target)) {
            mpanoplayer.setShowImage(new ShowImage(mpanoplayer.getContext(), target));
        }
    }
}

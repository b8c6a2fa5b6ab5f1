/*
 * Switches the player to another panorama named by the "target" field of the event argument,
 * keeping the current view mode and gyro setting across the load.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.text.TextUtils;

import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkEventTargImpl extends AbsEventType {

    String target = null;

    @Override
    public void parseEventTargJson(String eventJson) {
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            if (jsonObject.has("target")) {
                // A missing key or malformed JSON leaves target null, so taps then do nothing.
                target = jsonObject.getString("target");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventTargChange(AbsHotspotView.UIState state) {
        if(!TextUtils.isEmpty(target)) {
            // A fresh snapshot is taken here so that the mode and gyro in effect before the switch
            // are reapplied once loadPano returns.
            viewmodel_tmp = mpanoplayer.getViewMode();
            gyro = mpanoplayer.getGyroEnable();
            mpanoplayer.loadPano(target);
            if (mpanoplayer.getHotpotListener() != null) {
                mpanoplayer.getHotpotListener().PanoPlayOnTapAfterHotPot(hotspot, target);
            }
            mpanoplayer.setViewMode(viewmodel_tmp);
            mpanoplayer.setGyroEnable(gyro);
        }
    }
}

/*
 * Reads an optional "target" string from a hotspot's event JSON, then on each eventTargChange
 * shows it as the message of an AlertDialog on the player's context. The single OK button has no
 * listener and only dismisses the dialog. With an empty or absent target nothing is shown.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "popup" hotspot: shows the target text in a dialog.
 */
public class PopupEventTargImpl extends AbsEventType {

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
        // The state passed in is not checked, so each call with a target opens one more dialog.
        if (!TextUtils.isEmpty(target)) {
            new AlertDialog.Builder(mpanoplayer.getContext())
                    .setMessage(target)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}

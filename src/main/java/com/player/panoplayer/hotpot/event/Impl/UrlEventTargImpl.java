/*
 * Reads an optional "target" string from a hotspot's event JSON, then on each eventTargChange asks
 * the system to view it as a URI through an ACTION_VIEW intent started from the player's context.
 * With no target nothing happens, and when no app can handle the URI the failure is only printed.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "url" hotspot: opens the target address in the browser.
 */
public class UrlEventTargImpl extends AbsEventType {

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
        if (!TextUtils.isEmpty(target)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the player's context is not
            // an Activity, which Android otherwise rejects.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mpanoplayer.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}

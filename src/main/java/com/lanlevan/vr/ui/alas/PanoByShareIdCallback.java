/*
 * Hands the first panorama of a share-id response to the details page's access$5600. A null or
 * empty list hands it null, and so does a failed request, so the page gets a call in both
 * outcomes.
 */
package com.lanlevan.vr.ui.alas;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetPanoPlayer;

import java.util.List;

/**
 * Plays the one shared panorama; no panorama (or a failed request) reaches the page as null.
 */
class PanoByShareIdCallback extends NetBase.NetCallback<NetPanoPlayer.DataPanoPlayer> {
    private final ActivityDetailsPage page;

    PanoByShareIdCallback(ActivityDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(int code, NetBase.NetResponse<NetPanoPlayer.DataPanoPlayer> response) {
        List<NetPanoPlayer.DataPanoPlayer> data = response.getData();
        // With several panoramas only index 0 is used; for example, a list of three passes its
        // first.
        ActivityDetailsPage.access$5600(page, data == null || data.isEmpty() ? null : data.get(0));
    }

    @Override
    public void onFailure(int code, Throwable throwable) {
        super.onFailure(code, throwable);
        ActivityDetailsPage.access$5600(page, null);
    }
}

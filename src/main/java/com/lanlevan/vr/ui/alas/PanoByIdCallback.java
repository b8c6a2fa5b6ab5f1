package com.lanlevan.vr.ui.alas;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetPanoPlayer;

/**
 * Shows the panoramas of an album; a failed request reaches the page as no result.
 */
class PanoByIdCallback extends NetBase.NetCallback<NetPanoPlayer.DataPanoPlayer> {
    private final ActivityDetailsPage page;

    PanoByIdCallback(ActivityDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(int code, NetBase.NetResponse<NetPanoPlayer.DataPanoPlayer> response) {
        ActivityDetailsPage.access$5200(page, response);
    }

    @Override
    public void onFailure(int code, Throwable throwable) {
        // The base failure handling runs first. The page then gets null in place of a response, so
        // it must treat null as no result.
        super.onFailure(code, throwable);
        ActivityDetailsPage.access$5200(page, null);
    }
}

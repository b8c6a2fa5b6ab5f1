package com.lanlevan.vr.ui.alas;

import android.view.View;

/**
 * Taps on the panorama call setControlsVisible with the current panelVisible value, which then
 * flips it, so alternate taps show and hide the bars.
 */
class ActivityDetailsPage$2 implements View.OnClickListener {
    final ActivityDetailsPage page;
    ActivityDetailsPage$2(ActivityDetailsPage _pageref){
        page = _pageref;
    }

    @Override
    public void onClick(View v) {
        if (page.panelVisible) {
            ActivityDetailsPage.access$5500(page, true);
        } else {
            ActivityDetailsPage.access$5500(page, false);
        }
    }
}

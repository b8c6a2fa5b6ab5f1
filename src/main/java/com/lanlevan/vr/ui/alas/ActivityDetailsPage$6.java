package com.lanlevan.vr.ui.alas;

import android.view.View;

import com.lanlevan.vr.application.AppSettings;
import com.lanlevan.vr.ui.widget.tipview.DTTipContainer;

/**
 * Last tip step. Dismissing it records the tips as shown, so they are not opened on later visits.
 */
class ActivityDetailsPage$6 implements View.OnClickListener {
    final ActivityDetailsPage page;

    ActivityDetailsPage$6(ActivityDetailsPage _pageref,DTTipContainer _containerRef){
        page = _pageref;
        container = _containerRef;
    }
    private final DTTipContainer container;

    @Override
    public void onClick(View v) {
        container.drop();
        AppSettings.setPanoTipShown(true);
    }
}

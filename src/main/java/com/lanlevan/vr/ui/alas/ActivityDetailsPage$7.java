package com.lanlevan.vr.ui.alas;

import android.view.View;

import com.lanlevan.vr.application.AppSettings;
import com.lanlevan.vr.ui.widget.tipview.DTTipContainer;

/**
 * Dismissing the glasses tip records it as shown, so the next VR button press switches the view
 * mode instead.
 */
class ActivityDetailsPage$7 implements View.OnClickListener {
    final ActivityDetailsPage page;

    ActivityDetailsPage$7(ActivityDetailsPage _pageref,DTTipContainer _containerRef){
        page = _pageref;
        container = _containerRef;
    }
    private final DTTipContainer container;

    @Override
    public void onClick(View v) {
        container.drop();
        AppSettings.setGlassesTipShown(true);
    }
}

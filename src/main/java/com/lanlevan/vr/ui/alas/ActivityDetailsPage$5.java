package com.lanlevan.vr.ui.alas;

import android.view.View;

import com.lanlevan.vr.ui.widget.tipview.DTTipContainer;

/**
 * Confirm button of the first tip step. It removes that overlay before opening step two, so the
 * two overlays never stack.
 */
class ActivityDetailsPage$5 implements View.OnClickListener {
    final ActivityDetailsPage page;

    ActivityDetailsPage$5(ActivityDetailsPage _pageref,DTTipContainer _containerRef){
        page = _pageref;
        container = _containerRef;
    }
    private final DTTipContainer container;

    @Override
    public void onClick(View v) {
        container.drop();
        page.showStepTwoTip();
    }
}

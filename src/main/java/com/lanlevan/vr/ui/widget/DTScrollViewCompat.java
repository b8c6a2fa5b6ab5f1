/*
 * Both constructors pass straight through to ScrollView; only window detachment differs, and it is
 * skipped entirely when the device brand matches the constant.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that skips the default onDetachedFromWindow() on Smartisan devices.
 */
public class DTScrollViewCompat extends ScrollView {
    private static final String BRAND_SMARTISAN = "smartisan";

    public DTScrollViewCompat(Context context) {
        super(context);
    }

    public DTScrollViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // String.equals is case-sensitive, so super is skipped only for a brand reported in
        // exactly this lowercase form, and on those devices none of ScrollView's detach handling
        // runs.
        if(!Build.BRAND.equals(BRAND_SMARTISAN))
            super.onDetachedFromWindow();
    }
}

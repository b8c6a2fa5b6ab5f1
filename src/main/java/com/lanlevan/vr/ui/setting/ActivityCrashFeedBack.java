/*
 * Crash screen: on start it logs the error details carried in the launching intent, using a
 * placeholder message when they are empty. Both the feedback button and the back arrow restart the
 * application into WelcomeActivity_ through CustomActivityOnCrash.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.text.TextUtils;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.WelcomeActivity_;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.ActivityBase;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_crash_feedback)
public class ActivityCrashFeedBack extends ActivityBase {
    private static final String TAG = ActivityCrashFeedBack.class.getSimpleName();

    @Override
    protected void initViews() {
        super.initViews();
        // The details are read from the intent that CustomActivityOnCrash used to open this
        // screen, so it is only useful when launched by that library.
        String errorStr = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        LogUtil.e(TAG, TextUtils.isEmpty(errorStr) ? "null errorStr" : errorStr);
    }

    @Click(R.id.feedback_do)
    void onFeedbackClicked() {
        showToastById(R.string.thanks_feedback);
        // Shows the thanks toast first, because the restart that follows replaces this screen.
        CustomActivityOnCrash.restartApplicationWithIntent(this, new Intent(this, WelcomeActivity_.class));
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem item) {
        super.onBackArrowClicked(item);
        CustomActivityOnCrash.restartApplicationWithIntent(this, new Intent(this, WelcomeActivity_.class));
    }
}

/*
 * Shows the law screen's layout under the setting_law title.
 */
package com.lanlevan.vr.ui.setting;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_law)
public class ActivityLaw extends ActivityBase {

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.setting_law);
    }
}

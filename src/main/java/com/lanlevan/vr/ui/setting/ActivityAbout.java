/*
 * Shows the app version: initViews sets the screen title and formats the value from
 * DTUtils.getAppVersion into the about_app_version string shown in versionText.
 */
package com.lanlevan.vr.ui.setting;

import android.widget.TextView;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class ActivityAbout extends ActivityBase {
    @ViewById(R.id.tv_app_version)
    TextView versionText;

    @Override
    protected void initViews() {
        super.initViews();

        setTitle(R.string.about_app_version_title);
        versionText.setText(getString(R.string.about_app_version, DTUtils.getAppVersion(this)));
    }
}

/*
 * Shows the about screen with the app version and a text that reopens the welcome screen.
 */
package com.lanlevan.vr.ui.mine;

import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;
import com.lanlevan.vr.ui.welcome.ActivityWelcome_;
import com.lanlevan.vr.ui2.ActivityBase;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends ActivityBase {
    @ViewById(R.id.textview_version)
    TextView versionText;

    @Override
    protected void setUpViews() {
        setTitle(R.string.about_qumeng);
        // Appends "_debug" only when App.DBUG is set, for example "v1.2_debug".
        versionText.setText("v" + App.getAppVersion() + (App.DBUG ? "_debug" : ""));
    }

    @Click(R.id.textview_welcome_page)
    void initStatusBar() {
        // Tapping the welcome-page text starts the welcome activity with a source extra of 1.
        ActivityWelcome_.intentBuilder(this).extra("source", 1).start();
    }
}

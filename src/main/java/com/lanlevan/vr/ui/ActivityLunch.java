/*
 * Splash screen that shows the app version and plays a GIF, then opens the main activity once
 * playback first stops and closes itself.
 */
package com.lanlevan.vr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.widget.GifView;

import pl.droidsonroids.gif.GifDrawable;

public class ActivityLunch extends ActivityBase {

    GifView gifView;
    private GifDrawable gifDrawable;

    /**
     * Title bar is hidden once the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunch);
        toggleTitleBarVisible(false);
        // Found through ViewInjector, while the version TextView below uses findViewById directly.
        gifView = (GifView) ViewInjector.findView(this, R.id.gifView);
        TextView textView = (TextView) this.findViewById(R.id.tv_version);
        textView.setText("全景视界  V " + App.getAppVersion());


    }

    /**
     * 播放完毕，关闭启动界面，打开主界面
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Unpauses and sets the stop listener on every resume, so playback continues when the
        // screen comes back.
        gifView.setPaused(false);
        gifView.setPlayStoplistener(new GifView.GifPlayStop() {
            @Override
            public void firstStop() {
                startActivity(new Intent(ActivityLunch.this, com.lanlevan.vr.ui.main.ActivityMain_.class));
                // finish removes the splash from the back stack, so pressing back on the main
                // screen does not return here.
                finish();
            }
        });
    }


}

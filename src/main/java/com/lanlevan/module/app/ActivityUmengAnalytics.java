/*
 * Base activity that runs the subclass initViews hook after AndroidAnnotations has injected views
 * and reports resume and pause to MobclickAgent. It adds helpers for the root view, orientation
 * and screen size, and a double-click guard whose timestamp is static and shared by every
 * activity.
 */
package com.lanlevan.module.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;

/**
 * Base activity that runs initViews after views are injected and reports resume and pause to MobclickAgent.
 */
public abstract class ActivityUmengAnalytics extends AppCompatActivity {

    /**
     * Non-generic, so the generated subclasses implement HasViews.findViewById(int) on API 26+.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * AndroidAnnotations calls this after view injection, so initViews can rely on injected fields
     * being set.
     */
    @AfterViews
    public void baseAfterViews() {
        initViews();
    }

    protected abstract void initViews();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static View getRootView(Activity context) {
        // Returns the first child of the content frame, which is the layout given to
        // setContentView; for ActivityWithTitleBar that is its own base layout, not the subclass
        // layout.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    public View getRootView(){
        return getRootView(this);
    }

    public Context getContext(){
        return this;
    }

    public boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    public boolean isLandscape(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads width and height from the default display through the window manager.
     */
    public int getScreenWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    public int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Static, so one value is shared across all activities and a click in one screen can block a
     * click in another.
     */
    private static long lastClickTime;
    // 距上次记录的点击不足1秒时视为快速重复点击
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks do not update lastClickTime: with lastClickTime 5000, a click at 5600
        // gives 600 and returns true, and a click at 6100 gives 1100 and returns false. A
        // difference of 0 also returns false.
        if ( 0 < timeD && timeD< 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}

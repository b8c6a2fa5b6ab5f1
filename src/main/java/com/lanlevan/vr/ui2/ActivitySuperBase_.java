/*
 * Concrete subclass of ActivitySuperBase that hooks it into AndroidAnnotations. It owns an
 * OnViewChangedNotifier and announces every setContentView variant on it. Static intent(...)
 * builders start this activity from a context, a framework fragment or a support fragment.
 */
package com.lanlevan.vr.ui2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitySuperBase_ extends ActivitySuperBase implements HasViews {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one only while super.onCreate runs, then
        // restores the previous one, so the shared current notifier ends up as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the platform does not dispatch onBackPressed, so a first back press is
        // routed to it here. The key event still goes to super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static SuperBaseIntentBuilder intent(Context context) {
        return new SuperBaseIntentBuilder(context);
    }

    public static SuperBaseIntentBuilder intent(Fragment fragment) {
        return new SuperBaseIntentBuilder(fragment);
    }

    public static SuperBaseIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new SuperBaseIntentBuilder(fragment);
    }

    public static class SuperBaseIntentBuilder extends ActivityIntentBuilder<SuperBaseIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public SuperBaseIntentBuilder(Context context) {
            super(context, ActivitySuperBase_.class);
        }

        public SuperBaseIntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ActivitySuperBase_.class);
            this.fragment = fragment;
        }

        public SuperBaseIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivitySuperBase_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment; framework fragment, with
            // options on API 16 and above; an Activity context via ActivityCompat; otherwise a
            // plain startActivity, where requestCode is dropped and no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}

/*
 * Subclass of ActivityTest that wires its annotated members. After ActivityBase.onCreate builds
 * the frame, it sets activity_test as content; ActivityBase puts that layout into its container,
 * and the notifier then calls onViewChanged. onViewChanged looks up the download image and test
 * button, attaches the click handler and calls onViewsReady, which runs setUpViews. Static
 * intent(...) builders start the screen from a context or either fragment type.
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
import android.widget.Button;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.view.DownloadStateImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTest_ extends ActivityTest implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registers this activity while its own notifier is current, so later notifications on
        // that notifier reach onViewChanged.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate because ActivityBase's setContentView(int) needs the container
        // found there. The notifier field is used directly, so restoring the previous current
        // notifier first does not matter.
        setContentView(R.layout.activity_test);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Below SDK 5 a first back press is routed to onBackPressed; the event still reaches
        // super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static TestIntentBuilder intent(Context context) {
        return new TestIntentBuilder(context);
    }

    public static TestIntentBuilder intent(Fragment fragment) {
        return new TestIntentBuilder(fragment);
    }

    public static TestIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new TestIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        downloadImage = (DownloadStateImageView) hasViews.findViewById(R.id.imageview_download);
        testButton = (Button) hasViews.findViewById(R.id.bt_test);
        // Null when the layout has no bt_test view, and then no click handler is attached.
        if (testButton != null) {
            testButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityTest_.this.onTestClick();
                }
            });
        }
        // Both fields are assigned before this call, so setUpViews can use them.
        onViewsReady();
    }

    public static class TestIntentBuilder extends ActivityIntentBuilder<TestIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public TestIntentBuilder(Context context) {
            super(context, ActivityTest_.class);
        }

        public TestIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityTest_.class);
            this.fragment = fragment;
        }

        public TestIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityTest_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment, framework fragment, Activity
            // context, and finally a plain start that returns no result.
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

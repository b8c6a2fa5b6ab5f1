/*
 * Subclass of ActivityLocal that binds its views and builds the Intent that launches it. onCreate
 * installs this instance's OnViewChangedNotifier while init_ registers the activity as a listener.
 * It then restores the previous notifier and sets the layout. Each setContentView overload then
 * fires notifyViewChanged, which calls onViewChanged to look up galleryList and call onViewsReady.
 * ActivityLocalIntentBuilder picks how to start the activity from whichever fragment or context it
 * was built with.
 */
package com.lanlevan.vr.ui.main_screen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLocal_
        extends ActivityLocal
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier first makes the registration in init_ land on this instance's
        // notifier. The previous one is restored afterwards so later registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and this overload's notifyViewChanged triggers
        // onViewChanged.
        setContentView(R.layout.activity_local);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for launching the activity from a Context, a framework Fragment or a support
     * Fragment.
     */
    public static ActivityLocalIntentBuilder intentFor(Context context) {
        return new ActivityLocalIntentBuilder(context);
    }

    public static ActivityLocalIntentBuilder intentFor(Fragment fragment) {
        return new ActivityLocalIntentBuilder(fragment);
    }

    public static ActivityLocalIntentBuilder intentFor(android.support.v4.app.Fragment fragment) {
        return new ActivityLocalIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK versions below 5, a first, non-repeated back press calls onBackPressed directly.
        // Every key still goes to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up only after a layout is set, so galleryList stays null until
        // setContentView has run.
        galleryList = ((ListView) hasViews.findViewById(R.id.lv_gallery));
        onViewsReady();
    }

    public static class ActivityLocalIntentBuilder
            extends ActivityIntentBuilder<ActivityLocalIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityLocalIntentBuilder(Context context) {
            super(context, ActivityLocal_.class);
        }

        public ActivityLocalIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityLocal_.class);
            this.fragment = fragment;
        }

        public ActivityLocalIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityLocal_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then an Activity context. A
            // plain Context falls back to startActivity, so no result returns and the request code
            // is dropped.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options bundle is passed only on Jelly Bean and above.
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}

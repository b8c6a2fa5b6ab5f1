/*
 * Concrete subclass of ActivityLaw that inflates activity_law; the layout has no bound views or
 * click handlers. onCreate swaps this instance's notifier in around super.onCreate and registers
 * the activity as listener, then sets the layout, whose notification runs onViewChanged. The
 * static intent methods provide an IntentBuilder for launching from a Context or either Fragment
 * type.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLaw_
        extends ActivityLaw
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be put back once super.onCreate returns;
        // registration on the next line relies on this swap having happened.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the swap is undone; the overridden setContentView then notifies this
        // activity's listener.
        setContentView(R.layout.activity_law);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notification follows the parent call, so onViewChanged runs only once a layout is
        // present; all three overloads do this.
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

    public static ActivityLaw_.IntentBuilder intent(Context context) {
        return new ActivityLaw_.IntentBuilder(context);
    }

    public static ActivityLaw_.IntentBuilder intent(Fragment fragment) {
        return new ActivityLaw_.IntentBuilder(fragment);
    }

    public static ActivityLaw_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new ActivityLaw_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On API levels below 5 the back key does not lead to onBackPressed by itself, so a
        // non-repeated press calls it here before super handles the key.
        if ((SdkVersionHelper.getSdkInt() < 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no views to bind on this screen, so the only step is baseAfterViews.
        baseAfterViews();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<ActivityLaw_.IntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, ActivityLaw_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Fragment-based builders use the fragment's activity as context and remember the
            // fragment for result delivery.
            super(fragment.getActivity(), ActivityLaw_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityLaw_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. With any other context it falls back to startActivity, which gives no
            // result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }
    }
}

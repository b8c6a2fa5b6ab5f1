/*
 * Subclass of MainActivity that does the view binding, click wiring and delayed banner call
 * declared by the annotations on its parent. onCreate installs a per-instance view notifier,
 * registers this activity with it, and runs the parent's onCreate. It then restores the previous
 * notifier and sets the layout. Each setContentView variant fires that notifier, which calls
 * onViewChanged to look up the views into the parent's fields and attach the click handlers. The
 * nested IntentBuilder starts this activity from a context, a framework fragment or a support
 * fragment.
 */
package com.lanlevan.vr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanlevan.vr.ui.view.WaitingWithRetryView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; only listeners registered while it is installed receive this
     * activity's view-changed callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so delayed work posted here runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current. Swapping in this instance's
        // notifier first makes it the receiver, and the saved notifier is put back after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored and fires the view binding in onViewChanged.
        setContentView(R.layout.activity_main_channels);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change rebinds the view fields to the new hierarchy.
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

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only on API levels below 5, and only on the first, non-repeated press, is Back
                // routed to onBackPressed. Every key still goes on to the superclass.
                if ((SdkVersionHelper.getSdkInt() < 5) && (event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is absent from the layout. Such a field stays
        // null, and the click listeners below are attached only to views that were found.
        waitingRetryView = ((WaitingWithRetryView) hasViews.findViewById(R.id.waiting_with_retry_view));
        registerContainer = hasViews.findViewById(R.id.register_container);
        mainFragmentContainer = hasViews.findViewById(R.id.main_fragment_container);
        loginIcon = ((ImageView) hasViews.findViewById(R.id.iv_login));
        View view_iv_more = hasViews.findViewById(R.id.iv_more);
        if (view_iv_more != null) {
            view_iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.initTitleBar();
                }
            });
        }
        if (loginIcon != null) {
            loginIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.initStatusBar();
                }
            });
        }
        // Reached only after all fields are bound and the click handlers are set.
        onViewsReady();
    }

    @Override
    public void requestBannerAds() {
        // Defers the parent's banner request by 5 × 1000 = 5000 ms on the main-looper handler
        // instead of running it immediately.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.requestBannerAds();
            }
        }, 5 * 1000);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        /**
         * Set only by the fragment constructor; startForResult uses it to decide which component
         * receives the result.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), MainActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment takes precedence, then a framework fragment, then the context.
            // Framework fragments pass launch options only from Jelly Bean on.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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

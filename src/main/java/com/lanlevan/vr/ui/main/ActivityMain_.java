/*
 * ActivityMain_ is a concrete subclass of ActivityMain that binds the annotated views and clicks
 * by hand and offers intent builders that launch it. onCreate makes its own notifier current for
 * the length of super.onCreate, then restores the previous one and sets the activity_main layout.
 * Each setContentView overload then notifies, which runs onViewChanged to look up the three views,
 * attach the two click listeners and call baseAfterViews. The static intent methods return a
 * builder aimed at ActivityMain_.
 */
package com.lanlevan.vr.ui.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMain_ extends ActivityMain implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. The listener registered next
        // therefore goes to this activity's notifier, and the restore below leaves other creations
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate and after the restore. The int overload below
        // notifies, so views are looked up here.
        setContentView(R.layout.activity_main);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static ActivityMainIntentBuilder intent(Context context) {
        return new ActivityMainIntentBuilder(context);
    }

    public static ActivityMainIntentBuilder intent(Fragment fragment) {
        return new ActivityMainIntentBuilder(fragment);
    }

    public static ActivityMainIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityMainIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onBackPressed is called by hand only below SDK 5 and only on the first press,
                // when the repeat count is 0. In every case the key event still goes to
                // super.onKeyDown.
                if (SdkVersionHelper.getSdkInt() < 5 && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when an id is missing from the layout. The buttons get
        // listeners only when non-null, and viewPager is assigned without a check.
        mineButton = ((ImageButton) hasViews.findViewById(R.id.icon_mine));
        viewPager = ((DTViewPager) hasViews.findViewById(R.id.viewPager));
        findButton = ((ImageButton) hasViews.findViewById(R.id.icon_find));
        if (mineButton != null) {
            mineButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityMain_.this.selectMineTab();
                }
            });
        }
        if (findButton != null) {
            findButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityMain_.this.selectFindTab();
                }
            });
        }
        // baseAfterViews runs only after all three fields are assigned and the click listeners are
        // attached.
        baseAfterViews();
    }

    /**
     * Each constructor stores at most one of fragment or supportFragment. startForResult launches
     * from the support fragment first, then the platform fragment, then an Activity context, and
     * otherwise calls plain startActivity.
     */
    public static class ActivityMainIntentBuilder extends ActivityIntentBuilder<ActivityMainIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityMainIntentBuilder(Context context) {
            super(context, ActivityMain_.class);
        }

        public ActivityMainIntentBuilder(Fragment fragment) {
            // getActivity() supplies the context, so the fragment must already be attached to an
            // activity.
            super(fragment.getActivity(), ActivityMain_.class);
            this.fragment = fragment;
        }

        public ActivityMainIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityMain_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot return a result, so requestCode
                        // is not used on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }
    }
}

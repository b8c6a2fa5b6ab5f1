/*
 * Extends ActivityPlayer to add fullscreen mode, the activity_player layout, a view-ready callback
 * and an intent builder for launching the screen. During onCreate it briefly makes its own
 * notifier the current one, so registering in init_ ties this activity to that notifier. The
 * window is made fullscreen before the base onCreate runs. The layout is set only after the base
 * onCreate returns. Each setContentView overload then fires the notifier, which reaches
 * onViewChanged and from there baseAfterViews. ActivityPlayerBuilder starts the screen from a
 * Context, a platform Fragment or a support Fragment, and delivers results through whichever of
 * these it was given.
 */
package com.lanlevan.vr.ui.player;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class ActivityPlayer_
    extends ActivityPlayer
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only. Listeners registered while it is the current notifier are
     * told when this activity's content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that init_ registers with it, then puts the
        // previous one back. Without the restore, objects created later would register with this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so ActivityPlayer.onCreate has already run when the views
        // exist and baseAfterViews is called.
        setContentView(R.layout.activity_player);
    }

    private void init_(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is in place, so listeners can look up child views.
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

    public static ActivityPlayerBuilder intentBuilder(Context context) {
        return new ActivityPlayerBuilder(context);
    }

    public static ActivityPlayerBuilder intentBuilder(Fragment fragment) {
        return new ActivityPlayerBuilder(fragment);
    }

    public static ActivityPlayerBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ActivityPlayerBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed only exists from API level 5. Below that level the back key is turned into
        // an onBackPressed call here, and only on the first press (repeat count 0), not on
        // auto-repeat. The event is passed on to super in every case.
        if (SdkVersionHelper.getSdkInt()<5) {
            switch(keyCode) {
                case  KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached through notifyViewChanged each time a content view is set.
        baseAfterViews();
    }

    /**
     * Builds the launch intent for ActivityPlayer_. It remembers which kind of fragment, if any,
     * started it, so that results go back to the caller.
     */
    public static class ActivityPlayerBuilder
        extends ActivityIntentBuilder<ActivityPlayerBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ActivityPlayerBuilder(Context context) {
            super(context, ActivityPlayer_.class);
        }

        public ActivityPlayerBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context. The fragment itself is stored so
            // that startForResult can route the result to it.
            super(fragment.getActivity(), ActivityPlayer_.class);
            this.fragment = fragment;
        }

        public ActivityPlayerBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityPlayer_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}

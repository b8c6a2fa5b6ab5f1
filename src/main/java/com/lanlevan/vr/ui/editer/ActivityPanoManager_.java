/*
 * Subclass of ActivityPanoManager that sets the activity_pano_manager layout, tells the base class
 * when its views exist, and offers a builder that starts this activity. In onCreate it registers
 * itself on its own view notifier. The later setContentView call fires that notifier, which
 * reaches onViewChanged and then baseAfterViews. The static intent methods return a builder, and
 * its startForResult chooses which caller launches the activity.
 */
package com.lanlevan.vr.ui.editer;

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

public final class ActivityPanoManager_
    extends ActivityPanoManager
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. In onCreate this activity registers itself on it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made the current one, so that listeners registered here and
        // during super.onCreate attach to it. The previous notifier is put back right after, which
        // limits the swap to this creation step.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the base class's creation code runs before
        // any views exist. This call fires the notifier and so runs baseAfterViews.
        setContentView(R.layout.activity_pano_manager);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * * You should check that this method is not called before the view is
     * inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change notifies listeners, not only the first one, so baseAfterViews runs
        // again each time any setContentView overload is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * * You should check that this method is not called before the view is
     * inflated.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * * You should check that this method is not called before the view is
     * inflated.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityPanoManagerIntentBuilder intent(Context context) {
        // The builder's intent targets this subclass. When no fragment is given, this context
        // starts it.
        return new ActivityPanoManagerIntentBuilder(context);
    }

    public static ActivityPanoManagerIntentBuilder intent(Fragment fragment) {
        return new ActivityPanoManagerIntentBuilder(fragment);
    }

    public static ActivityPanoManagerIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityPanoManagerIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is forwarded to onBackPressed only below SDK level 5, and only for the
                // first key-down (repeat count 0), so holding the key does not repeat it. The
                // event is passed to the superclass in every case.
                if((SdkVersionHelper.getSdkInt() < 5) && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached through the notifier after each setContentView. No views are bound here, so
        // control goes straight to the base class's post-view hook.
        baseAfterViews();
    }

    public static class ActivityPanoManagerIntentBuilder
        extends ActivityIntentBuilder<ActivityPanoManagerIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public ActivityPanoManagerIntentBuilder(Context context) {
            super(context, ActivityPanoManager_.class);
        }

        public ActivityPanoManagerIntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the builder's context. The fragment itself is kept
            // so that it launches the activity and receives the result.
            super(fragment.getActivity(), ActivityPanoManager_.class);
            fragment_ = fragment;
        }

        public ActivityPanoManagerIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityPanoManager_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context,
            // and the first non-null route is used. A builder made from a fragment therefore never
            // starts the activity from its context directly.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started plainly and requestCode is not used.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        {
                            context.startActivity(intent, lastOptions);
                        }
                    }
                }
            }
        }

    }

}

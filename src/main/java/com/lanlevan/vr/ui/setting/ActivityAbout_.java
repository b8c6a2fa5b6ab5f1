/*
 * Subclass that wires up ActivityAbout with the AndroidAnnotations API. It sets the layout, looks
 * up versionText once the content view exists, and offers builders for intents that start it.
 * onCreate installs this activity's notifier, registers the activity as a listener, runs the
 * parent onCreate and restores the previous notifier before setting the layout. Each
 * setContentView overload then fires the notifier, which calls onViewChanged to fill the view
 * field and call baseAfterViews.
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
import android.widget.TextView;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityAbout_
    extends ActivityAbout
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier lets registerViewListener register this activity with its
        // own notifier. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        {
            registerViewListener(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Setting the layout triggers onViewChanged through the overridden setContentView.
            setContentView(R.layout.activity_about);
        }
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change repeats the view lookup, so replacing the content
        // view again also refreshes versionText.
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

    public static ActivityAboutIntentBuilder intent(Context context) {
        return new ActivityAboutIntentBuilder(context);
    }

    public static ActivityAboutIntentBuilder intent(Fragment fragment) {
        return new ActivityAboutIntentBuilder(fragment);
    }

    public static ActivityAboutIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityAboutIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the back key calls onBackPressed only on its first press (repeat
        // count 0). The default key handling still runs afterwards in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before baseAfterViews runs; a layout without tv_app_version leaves it null.
        versionText = ((TextView) hasViews.findViewById(R.id.tv_app_version));
        baseAfterViews();
    }

    public static class ActivityAboutIntentBuilder
        extends ActivityIntentBuilder<ActivityAboutIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityAboutIntentBuilder(Context context) {
            super(context, ActivityAbout_.class);
        }

        public ActivityAboutIntentBuilder(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ActivityAbout_.class);
            this.fragment = fragment;
        }

        public ActivityAboutIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityAbout_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context through ActivityCompat, so the result goes back to whichever one started it.
            // A context that is not an Activity can only start the activity, and requestCode is
            // dropped.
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}

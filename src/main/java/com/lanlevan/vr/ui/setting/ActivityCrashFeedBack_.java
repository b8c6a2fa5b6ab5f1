/*
 * Concrete subclass of ActivityCrashFeedBack that inflates activity_crash_feedback and connects
 * the feedback_do view to onFeedbackClicked. Creation swaps in this instance's notifier around
 * super.onCreate and registers itself as its listener; the later setContentView call notifies that
 * listener, which runs onViewChanged. The static intent factories give an IntentBuilder that
 * launches this class from a Context, a platform Fragment or a support Fragment.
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

public final class ActivityCrashFeedBack_
        extends ActivityCrashFeedBack
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned previous notifier is put back right after super.onCreate, so only this
        // activity's own creation uses the swapped-in notifier.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must come after the swap, or the listener would be attached to whichever
        // notifier was current before.
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here runs the overridden setContentView, which is what starts view
        // binding.
        setContentView(R.layout.activity_crash_feedback);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the layout is in place, so lookups in onViewChanged see
        // the inflated views.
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

    public static ActivityCrashFeedBack_.IntentBuilder intent(Context context) {
        return new ActivityCrashFeedBack_.IntentBuilder(context);
    }

    public static ActivityCrashFeedBack_.IntentBuilder intent(Fragment fragment) {
        return new ActivityCrashFeedBack_.IntentBuilder(fragment);
    }

    public static ActivityCrashFeedBack_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new ActivityCrashFeedBack_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not call onBackPressed on its own, so the first
        // back key event (repeat count 0) does it. The event is still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without feedback_do returns null here, and then no click listener is attached;
        // baseAfterViews still runs.
        View view = hasViews.findViewById(R.id.feedback_do);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityCrashFeedBack_.this.onFeedbackClicked();
                }
            });
        }
        baseAfterViews();
    }

    /**
     * Builds the launch intent for this activity; the fragment constructors use the fragment's
     * host activity as context.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<ActivityCrashFeedBack_.IntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, ActivityCrashFeedBack_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityCrashFeedBack_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityCrashFeedBack_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, and either wins over the context.
            // If the context is not an Activity, plain startActivity is used and no result can
            // come back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

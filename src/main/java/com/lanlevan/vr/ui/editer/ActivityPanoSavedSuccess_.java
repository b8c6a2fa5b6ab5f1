/*
 * Subclass of ActivityPanoSavedSuccess that sets the activity_scene_saved layout, connects the
 * see-now text to onSeeNowClicked, and offers a builder that starts this activity. In onCreate it
 * registers itself on its own notifier, and then setContentView fires that notifier. The
 * notification reaches onViewChanged, which binds the click listener and then calls
 * baseAfterViews, so the base class's initViews-style setup sees bound views.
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

public final class ActivityPanoSavedSuccess_
    extends ActivityPanoSavedSuccess
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. In onCreate this activity registers itself on it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while listeners register and super.onCreate
        // runs. The previous one is restored before the layout is set, which limits the swap to
        // this creation step.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, fires the notifier. That binds the
        // see-now click and runs baseAfterViews.
        setContentView(R.layout.activity_scene_saved);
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
        // Fired on every call, so a later content change binds the click listener again and reruns
        // baseAfterViews.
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

    public static ActivityPanoSavedSuccessIntentBuilder intent(Context context) {
        return new ActivityPanoSavedSuccessIntentBuilder(context);
    }

    public static ActivityPanoSavedSuccessIntentBuilder intent(Fragment fragment) {
        return new ActivityPanoSavedSuccessIntentBuilder(fragment);
    }

    public static ActivityPanoSavedSuccessIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityPanoSavedSuccessIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to onBackPressed only below SDK level 5 and only on the first key-down
                // (repeat count 0). The event still reaches the superclass in every case.
                if((SdkVersionHelper.getSdkInt() < 5) && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The listener is attached only if the current layout contains tv_seeNow. Because this
        // runs on every setContentView, a replaced layout gets a fresh listener. baseAfterViews
        // comes last so that it sees the bound views.
        View view_seeNow = hasViews.findViewById(R.id.tv_seeNow);
        if (view_seeNow != null) {
            view_seeNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityPanoSavedSuccess_.this.onSeeNowClicked();
                }

            });
        }
        baseAfterViews();
    }

    public static class ActivityPanoSavedSuccessIntentBuilder
        extends ActivityIntentBuilder<ActivityPanoSavedSuccessIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public ActivityPanoSavedSuccessIntentBuilder(Context context) {
            super(context, ActivityPanoSavedSuccess_.class);
        }

        public ActivityPanoSavedSuccessIntentBuilder(Fragment fragment) {
            // The fragment's activity serves as the context. The fragment is kept so that it
            // launches the activity and receives the result.
            super(fragment.getActivity(), ActivityPanoSavedSuccess_.class);
            fragment_ = fragment;
        }

        public ActivityPanoSavedSuccessIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityPanoSavedSuccess_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context,
            // and the first non-null route is used.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so it starts the
                    // intent plainly and requestCode is ignored.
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

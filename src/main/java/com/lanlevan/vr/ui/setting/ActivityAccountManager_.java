/*
 * Subclass that wires up ActivityAccountManager with the AndroidAnnotations API. It sets the
 * layout, looks up the head image and name views, attaches the logout click, and offers builders
 * for intents that start it. onCreate installs this activity's notifier, registers the activity as
 * a listener, runs the parent onCreate and restores the previous notifier before setting the
 * layout. Each setContentView overload then fires the notifier, so onViewChanged fills the fields
 * and calls baseAfterViews.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityAccountManager_
    extends ActivityAccountManager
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
            setContentView(R.layout.activity_account_manager);
        }
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change repeats the lookups, so replacing the content view
        // again rebinds the fields and the logout click.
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

    public static ActivityAccountManagerIntentBuilder intent(Context context) {
        return new ActivityAccountManagerIntentBuilder(context);
    }

    public static ActivityAccountManagerIntentBuilder intent(Fragment fragment) {
        return new ActivityAccountManagerIntentBuilder(fragment);
    }

    public static ActivityAccountManagerIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityAccountManagerIntentBuilder(supportFragment);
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
        // Both fields are looked up on every content change, before baseAfterViews runs. A missing
        // id leaves the field null.
        nameText = ((TextView) hasViews.findViewById(R.id.tv_name));
        headImage = ((ImageView) hasViews.findViewById(R.id.iv_head));
        // The listener is attached only when the layout contains bt_logout; a tap calls the
        // parent's logout.
        View view_bt_logout = hasViews.findViewById(R.id.bt_logout);
        if (view_bt_logout!= null) {
            view_bt_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivityAccountManager_.this.logout();
                }

            });
        }
        baseAfterViews();
    }

    public static class ActivityAccountManagerIntentBuilder
        extends ActivityIntentBuilder<ActivityAccountManagerIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityAccountManagerIntentBuilder(Context context) {
            super(context, ActivityAccountManager_.class);
        }

        public ActivityAccountManagerIntentBuilder(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ActivityAccountManager_.class);
            this.fragment = fragment;
        }

        public ActivityAccountManagerIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityAccountManager_.class);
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

/*
 * Extends PopularUserListActivity with layout inflation, view-change notification and an intent
 * builder. During onCreate it makes its own OnViewChangedNotifier the current one, registers
 * itself, runs the parent onCreate, restores the previous notifier and then sets the content view.
 * Each setContentView variant notifies listeners, which reaches onViewChanged and then
 * onViewsReady. The nested builder starts the activity from a Context, a framework Fragment or a
 * support Fragment, choosing the matching start call.
 */
package com.lanlevan.vr.ui.popular_user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PopularUserListActivity_
    extends PopularUserListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in first to receive it. The previous one is restored afterwards so other
        // components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone but still reaches this activity, because the listener was
        // registered into the instance field that setContentView notifies.
        setContentView(R.layout.activity_popular_user_list);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the parent call ensures the views are inflated before onViewChanged
        // runs.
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

    public static PopularUserListActivity_.PopularUserListBuilder intentBuilder(Context context) {
        return new PopularUserListActivity_.PopularUserListBuilder(context);
    }

    public static PopularUserListActivity_.PopularUserListBuilder intentBuilder(Fragment fragment) {
        return new PopularUserListActivity_.PopularUserListBuilder(fragment);
    }

    public static PopularUserListActivity_.PopularUserListBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PopularUserListActivity_.PopularUserListBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Platform versions below API level 5 do not route the back key to onBackPressed, so it is
        // called here for the first press only. Repeats from holding the key are ignored, and the
        // event still goes to the parent.
        if (SdkVersionHelper.getSdkInt()<5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsReady();
    }

    public static class PopularUserListBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PopularUserListActivity_.PopularUserListBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PopularUserListBuilder(Context context) {
            super(context, PopularUserListActivity_.class);
        }

        public PopularUserListBuilder(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so
            // startForResult can route the result to it.
            super(fragment.getActivity(), PopularUserListActivity_.class);
            this.fragment = fragment;
        }

        public PopularUserListBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PopularUserListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, then framework fragment, then an
            // Activity context, so the result returns to whichever started it. A non-Activity
            // context cannot receive results, so it falls back to startActivity and drops the
            // request code. Options are passed only from Jelly Bean on, where the Bundle overloads
            // exist, and never on the support fragment path.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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

}

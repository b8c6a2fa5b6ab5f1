/*
 * Subclass of ActivityLoaclAlbum that binds its @ViewById fields and offers an intent builder.
 * During onCreate it makes its own notifier current while it registers itself as a listener, then
 * restores the previous notifier. Each setContentView variant then fires that notifier, which runs
 * onViewChanged to look up the five views and call baseAfterViews. The static intent methods
 * return an IntentBuilder that starts this class from a Context, a platform fragment or a support
 * fragment.
 */
package com.lanlevan.vr.ui.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLoaclAlbum_ extends ActivityLoaclAlbum implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The local notifier is current only while registration and super.onCreate run; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. It first runs ActivityBase's view injection and
        // then onViewChanged, so the fields are set before baseAfterViews.
        setContentView(R.layout.activity_local_album);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static ActivityLoaclAlbum_.IntentBuilder intent(Context context) {
        return new ActivityLoaclAlbum_.IntentBuilder(context);
    }

    public static ActivityLoaclAlbum_.IntentBuilder intent(Fragment fragment) {
        return new ActivityLoaclAlbum_.IntentBuilder(fragment);
    }

    public static ActivityLoaclAlbum_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityLoaclAlbum_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is routed to onBackPressed here; later versions leave it to the
        // platform.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id; an id missing from the layout leaves its field null.
        emptyChoose = ((TextView) hasViews.findViewById(R.id.tv_emptyChoose));
        recyclerView = ((SwipeMenuRecyclerView) hasViews.findViewById(R.id.recyclerView));
        messageTip = ((TextView) hasViews.findViewById(R.id.tv_messageTip));
        confirmButton = ((TextView) hasViews.findViewById(R.id.tv_num_ok));
        bottomMenu = ((LinearLayout) hasViews.findViewById(R.id.ll_bottomMenu));
        // Called only after all five fields are assigned.
        baseAfterViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<ActivityLoaclAlbum_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ActivityLoaclAlbum_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Takes its context from the fragment's activity, so the fragment must be attached.
            super(fragment.getActivity(), ActivityLoaclAlbum_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityLoaclAlbum_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then context. Only
            // the fragments and an Activity context receive the result; any other context is
            // started with startActivity and gets none.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
        }
    }

}

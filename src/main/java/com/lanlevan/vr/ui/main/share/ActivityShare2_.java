/*
 * Subclass of ActivityShare2 that inflates activity_share2, fills the parent's view fields from
 * that layout, attaches the two share click handlers, and offers intent builders to launch it.
 * onCreate makes viewChangedNotifier_ the current notifier while the parent's onCreate runs, so
 * this instance registers on it, and then restores the previous one. The later setContentView call
 * notifies that notifier, which calls back onViewChanged. Only then are the view fields set and
 * baseAfterViews run, so parent code that runs earlier sees those fields unset. The builder's
 * startForResult chooses which object launches the activity.
 */
package com.lanlevan.vr.ui.main.share;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.CircleFrameLayout;
import com.player.renderer.PanoPlayerSurfaceView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityShare2_
        extends ActivityShare2
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier. Every setContentView overload notifies it, so
     * onViewChanged runs again against the new content.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerListener adds this listener to whichever notifier is current, so the swap must
        // come first. The saved previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored. It still reaches onViewChanged
        // because the override notifies viewChangedNotifier_ directly.
        setContentView(R.layout.activity_share2);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityShare2Builder intent(Context context) {
        return new ActivityShare2Builder(context);
    }

    public static ActivityShare2Builder intent(Fragment fragment) {
        return new ActivityShare2Builder(fragment);
    }

    public static ActivityShare2Builder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityShare2Builder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Below SDK 5 the back key is mapped to onBackPressed here, on the first press
                // only (repeat count 0). The case has no break, so it falls into default and the
                // event still goes to super.
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout yields a null field rather than an error. Each cast assumes
        // the id belongs to a view of that type.
        playerView = (PanoPlayerSurfaceView) hasViews.findViewById(R.id.playerView);
        descView = (TextView) hasViews.findViewById(R.id.tv_desc);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        loadingView = (ImageView) hasViews.findViewById(R.id.iv_loading);
        qrCodeView = (ImageView) hasViews.findViewById(R.id.iv_qrCode);
        cardLayout = (LinearLayout) hasViews.findViewById(R.id.ll_myCard);
        circleFrame = (CircleFrameLayout) hasViews.findViewById(R.id.circleFrameLayout);
        View view_tv_weiXinCircle = hasViews.findViewById(R.id.tv_weiXinCircle);
        // The handler is attached only when the layout holds this view, so a layout without it
        // gets no click action.
        if (view_tv_weiXinCircle != null) {
            view_tv_weiXinCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityShare2_.this.onWeixinCircleClick();
                }

            });
        }
        View view_tv_weiXin = hasViews.findViewById(R.id.tv_weiXin);
        if (view_tv_weiXin != null) {
            view_tv_weiXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityShare2_.this.onWeixinClick();
                }

            });
        }
        // Called last so it sees every field assigned above.
        baseAfterViews();
    }

    public static class ActivityShare2Builder
            extends ActivityIntentBuilder<ActivityShare2Builder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ActivityShare2Builder(Context context) {
            super(context, ActivityShare2_.class);
        }

        public ActivityShare2Builder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityShare2_.class);
            this.supportFragment = fragment;
        }

        public ActivityShare2Builder(Fragment fragment) {
            super(fragment.getActivity(), ActivityShare2_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then the context itself.
            // The result goes back to whichever object launched.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the request code is
                    // dropped and a plain start is used.
                    context.startActivity(intent, lastOptions);
                }
            }
        }

    }

}

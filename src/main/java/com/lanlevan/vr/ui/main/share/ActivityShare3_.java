/*
 * Subclass of ActivityShare3 that inflates activity_share3, assigns the parent's view fields,
 * attaches the close and two share click handlers, and then runs baseAfterViews and initViews.
 * onCreate makes viewChangedNotifier_ current while the parent's onCreate runs, so this instance
 * registers on it. It then restores the previous notifier and sets the content. The setContentView
 * overrides notify the notifier, which calls back onViewChanged. Static intent methods return a
 * builder whose startForResult launches from a support fragment, a framework fragment or the
 * context, in that order.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityShare3_
        extends ActivityShare3
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance. Every setContentView overload notifies it after the content is
     * replaced, so the fields are reassigned on each call.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before registerListener, which adds this listener to the current
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the parent's onCreate, so code in the parents' onCreate runs before
        // any view field is assigned.
        setContentView(R.layout.activity_share3);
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

    public static ActivityShare3Builder intent(Context context) {
        return new ActivityShare3Builder(context);
    }

    public static ActivityShare3Builder intent(Fragment fragment) {
        return new ActivityShare3Builder(fragment);
    }

    public static ActivityShare3Builder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityShare3Builder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On SDK levels below 5, the first back press (repeat count 0) calls
                // onBackPressed. The case then falls through to default, so super.onKeyDown also
                // receives the event.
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
        // These fields must be assigned before initViews, because bindCard writes to the company,
        // name, phone, address and avatar views. An id absent from the layout leaves its field
        // null.
        rootLayout = (FrameLayout) hasViews.findViewById(R.id.ll_root);
        shareCard = (FrameLayout) hasViews.findViewById(R.id.fr_share_card);
        companyNameView = (TextView) hasViews.findViewById(R.id.tv_companyName);
        telView = (TextView) hasViews.findViewById(R.id.tv_tel);
        avatarView = (CircleImageView) hasViews.findViewById(R.id.civ);
        nameView = (TextView) hasViews.findViewById(R.id.tv_name);
        addressView = (TextView) hasViews.findViewById(R.id.tv_address);
        View view_iconCloseView = hasViews.findViewById(R.id.iconCloseView);
        // The click handler is attached only if the layout contains the view.
        if (view_iconCloseView != null) {
            view_iconCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityShare3_.this.close();
                }

            });
        }
        View view_ll_weiXinCircle = hasViews.findViewById(R.id.ll_weiXinCircle);
        if (view_ll_weiXinCircle != null) {
            view_ll_weiXinCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityShare3_.this.shareWeChatCircle();
                }

            });
        }
        View view_ll_weiXin = hasViews.findViewById(R.id.ll_weiXin);
        if (view_ll_weiXin != null) {
            view_ll_weiXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // shareWeChat passes WEIXIN to share, while shareWeChatCircle passes
                    // WEIXIN_CIRCLE.
                    ActivityShare3_.this.shareWeChat();
                }

            });
        }
        // baseAfterViews runs before initViews, and initViews itself first calls the parent's
        // initViews.
        baseAfterViews();
        initViews();
    }

    public static class ActivityShare3Builder
            extends ActivityIntentBuilder<ActivityShare3Builder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ActivityShare3Builder(Context context) {
            super(context, ActivityShare3_.class);
        }

        public ActivityShare3Builder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityShare3_.class);
            this.supportFragment = fragment;
        }

        public ActivityShare3Builder(Fragment fragment) {
            super(fragment.getActivity(), ActivityShare3_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment launch passes no options bundle. The framework fragment and
            // Activity paths pass lastOptions.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // With a non-Activity context nothing can return a result, so requestCode is
                    // ignored.
                    context.startActivity(intent, lastOptions);
                }
            }
        }

    }

}

/*
 * Subclass of ActivityShare that inflates activity_share, assigns the parent's view fields, and
 * wires the close click and both share clicks to the parent's handlers before calling setupViews.
 * During the parent's onCreate, viewChangedNotifier_ is the current notifier, so this instance
 * registers on it. The previous notifier is then restored and the layout set, and the notification
 * from setContentView drives onViewChanged. Callers start the activity through the nested builder
 * that the static intent methods return.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityShare_
        extends ActivityShare
        implements HasViews, OnViewChangedListener {

    /**
     * Every setContentView overload notifies this notifier, so replacing the content reassigns the
     * fields and reattaches the handlers.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: first the swap, then registration on the now-current notifier, then the
        // parent's onCreate, then the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The previous notifier is back in place by now. This call still reaches onViewChanged,
        // because the override notifies viewChangedNotifier_ directly.
        setContentView(R.layout.activity_share);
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

    public static ActivityShareBuilder intent(Context context) {
        return new ActivityShareBuilder(context);
    }

    public static ActivityShareBuilder intent(Fragment fragment) {
        return new ActivityShareBuilder(fragment);
    }

    public static ActivityShareBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityShareBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Below SDK 5, only the first key-down, with repeat count 0, triggers
                // onBackPressed. Control then falls through to default, so super.onKeyDown still
                // handles the key.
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
        // Each lookup returns null if the id is absent, and each cast needs the view to be of the
        // stated type.
        qrCodeView = (ImageView) hasViews.findViewById(R.id.iv_qrCode);
        descView = (TextView) hasViews.findViewById(R.id.tv_desc);
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        authorView = (TextView) hasViews.findViewById(R.id.tv_author);
        previewImage = (ImageView) hasViews.findViewById(R.id.iv_preview);
        cardLayout = (LinearLayout) hasViews.findViewById(R.id.ll_myCard);
        timeView = (TextView) hasViews.findViewById(R.id.tv_time);
        View view_ll_weiXinCircle = hasViews.findViewById(R.id.ll_weiXinCircle);
        // No handler is set when the view is missing from the layout, so nothing handles that
        // click.
        if (view_ll_weiXinCircle != null) {
            view_ll_weiXinCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityShare_.this.onWeixinCircleClick();
                }

            });
        }
        View view_iconCloseView = hasViews.findViewById(R.id.iconCloseView);
        if (view_iconCloseView != null) {
            view_iconCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityShare_.this.onCloseClick();
                }

            });
        }
        View view_ll_weiXin = hasViews.findViewById(R.id.ll_weiXin);
        if (view_ll_weiXin != null) {
            view_ll_weiXin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityShare_.this.onWeixinClick();
                }

            });
        }
        // Runs after all fields and handlers are in place, so setupViews can use any of them.
        setupViews();
    }

    public static class ActivityShareBuilder
            extends ActivityIntentBuilder<ActivityShareBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        /**
         * Launches from the given context; startForResult then takes the Activity path or the
         * plain-start path.
         */
        public ActivityShareBuilder(Context context) {
            super(context, ActivityShare_.class);
        }

        public ActivityShareBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityShare_.class);
            this.supportFragment = fragment;
        }

        public ActivityShareBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityShare_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is used if set, then the framework fragment; only when neither
            // is set does the context launch.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context gets a plain start, so requestCode has no effect and
                    // no result comes back.
                    context.startActivity(intent, lastOptions);
                }
            }
        }

    }

}

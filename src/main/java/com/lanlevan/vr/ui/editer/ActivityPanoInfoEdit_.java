/*
 * Subclass of ActivityPanoInfoEdit that sets its layout, triggers baseAfterViews once the content
 * view is in place and provides an intent builder for starting the screen. There are no view
 * fields or click handlers to bind, so onViewChanged only forwards to baseAfterViews.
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

public final class ActivityPanoInfoEdit_
    extends ActivityPanoInfoEdit
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and super.onCreate run; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged through the override below, which leads
        // to onViewChanged.
        setContentView(R.layout.activity_pano_info_edit);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the content is set, so baseAfterViews runs after
     * any change of content.
     */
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

    public static ActivityPanoInfoEditBuilder intent(Context context) {
        return new ActivityPanoInfoEditBuilder(context);
    }

    public static ActivityPanoInfoEditBuilder intent(Fragment fragment) {
        return new ActivityPanoInfoEditBuilder(fragment);
    }

    public static ActivityPanoInfoEditBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityPanoInfoEditBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the first back-key press is sent to onBackPressed; the key event
        // still reaches the base class.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        baseAfterViews();
    }

    /**
     * The fragment constructors use the fragment's activity as context and remember the fragment,
     * so startForResult can deliver results to it.
     */
    public static class ActivityPanoInfoEditBuilder
        extends ActivityIntentBuilder<ActivityPanoInfoEditBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityPanoInfoEditBuilder(Context context) {
            super(context, ActivityPanoInfoEdit_.class);
        }

        public ActivityPanoInfoEditBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityPanoInfoEdit_.class);
            this.fragment = fragment;
        }

        public ActivityPanoInfoEditBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityPanoInfoEdit_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Results go to the support fragment if one is set, else to the platform fragment, else to
         * the starting Activity. With any other Context the screen starts without a result, and
         * the request code is lost.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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

}

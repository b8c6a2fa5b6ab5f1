/*
 * Extends ActivityCapture with scanner layout inflation, view binding and an intent builder.
 * onCreate temporarily makes its own OnViewChangedNotifier current while registering itself and
 * running the parent onCreate, then sets the content view. Every setContentView overload notifies
 * it, and onViewChanged looks up the five annotated views before calling onViewsReady.
 * CaptureBuilder launches the scanner from a Context, a framework Fragment or a support Fragment.
 */
package com.lanlevan.vr.ui.scanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityCapture_
    extends ActivityCapture
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before registration puts the listener into the instance's own
        // notifier. Restoring the previous one afterwards keeps any outer notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields are assigned only through onViewChanged, which this call triggers via
        // the overridden setContentView.
        setContentView(R.layout.activity_scanner);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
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

    public static ActivityCapture_.CaptureBuilder intentBuilder(Context context) {
        return new ActivityCapture_.CaptureBuilder(context);
    }

    public static ActivityCapture_.CaptureBuilder intentBuilder(Fragment fragment) {
        return new ActivityCapture_.CaptureBuilder(fragment);
    }

    public static ActivityCapture_.CaptureBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ActivityCapture_.CaptureBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Below API level 5 the platform does not call onBackPressed for the back key, so it is
        // invoked here on the first press only. The event then continues to the parent.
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
        // Each lookup casts to the declared field type, so changing a view's class in
        // activity_scanner requires changing the matching field.
        scanLine = ((ImageView) hasViews.findViewById(R.id.capture_scan_line));
        scannerContainer = hasViews.findViewById(R.id.scanner_container);
        container = ((RelativeLayout) hasViews.findViewById(R.id.capture_containter));
        cropLayout = ((RelativeLayout) hasViews.findViewById(R.id.capture_crop_layout));
        previewSurface = ((SurfaceView) hasViews.findViewById(R.id.capture_preview));
        // Called only after all five fields are assigned, so code reached from it sees the views
        // bound.
        onViewsReady();
    }

    public static class CaptureBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ActivityCapture_.CaptureBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CaptureBuilder(Context context) {
            super(context, ActivityCapture_.class);
        }

        public CaptureBuilder(Fragment fragment) {
            // Uses the host activity as the context and keeps the fragment for startForResult
            // routing.
            super(fragment.getActivity(), ActivityCapture_.class);
            this.fragment = fragment;
        }

        public CaptureBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityCapture_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Priority is support fragment, framework fragment, then Activity context, so the
            // result returns to the caller. A non-Activity context cannot receive results and
            // falls back to startActivity without the request code. Launch options are passed only
            // from Jelly Bean on, and never through the support fragment path.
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

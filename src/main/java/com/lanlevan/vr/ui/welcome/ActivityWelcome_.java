/*
 * Subclass that fills ActivityWelcome's view fields and supplies intent builders for it. In
 * onCreate it makes its own notifier current, registers itself as a listener and runs the base
 * onCreate, then restores the previous notifier. Only after that does it set the layout. Every
 * setContentView variant fires the notifier, which calls onViewChanged to look up the pager and
 * the indicator and then runs baseAfterViews. The static intentBuilder methods start this class
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.lanlevan.vr.ui.welcome;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityWelcome_
    extends ActivityWelcome
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is current are called each time the
     * content view changes.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registration inside registerViewListener lands on
        // it. Restoring the previous one afterwards leaves the notifiers of other instances
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the pager and indicator fields are still null
        // during the base onCreate. They are filled only by the notification this call fires.
        setContentView(R.layout.activity_welcome2);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // savedInstanceState is not used; registration happens the same way on first start and on
        // re-creation.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the fields are looked up again whenever the
        // content is replaced.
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

    /**
     * Returns a builder whose intent targets this subclass; start it with start() or
     * startForResult.
     */
    public static ActivityWelcome_.WelcomeIntentBuilder intentBuilder(Context context) {
        return new ActivityWelcome_.WelcomeIntentBuilder(context);
    }

    public static ActivityWelcome_.WelcomeIntentBuilder intentBuilder(Fragment fragment) {
        return new ActivityWelcome_.WelcomeIntentBuilder(fragment);
    }

    public static ActivityWelcome_.WelcomeIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ActivityWelcome_.WelcomeIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                // On SDK levels below 5 the Back key is turned into onBackPressed here, on the
                // first press only, never on repeats.
                if (SdkVersionHelper.getSdkInt()< 5) {
                    if (event.getRepeatCount()== 0) {
                        onBackPressed();
                    }
                }
                break;
        }
        // The key is always passed on to the superclass as well, so default key handling still
        // runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must hold a DTViewPager with id vp and a PoniterView with id pv for these
        // casts to succeed; an id missing from the layout leaves its field null.
        viewPager = ((DTViewPager) hasViews.findViewById(R.id.vp));
        pointerView = ((PoniterView) hasViews.findViewById(R.id.pv));
        // Runs only after both fields are assigned.
        baseAfterViews();
    }

    public static class WelcomeIntentBuilder
        extends ActivityIntentBuilder<ActivityWelcome_.WelcomeIntentBuilder>
    {

        /**
         * At most one of these is set, depending on which constructor built the builder.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public WelcomeIntentBuilder(Context context) {
            super(context, ActivityWelcome_.class);
        }

        public WelcomeIntentBuilder(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ActivityWelcome_.class);
            this.fragment = fragment;
        }

        public WelcomeIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityWelcome_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the sources in order: support fragment, then framework fragment, then an
            // Activity context. A non-Activity context falls back to a plain startActivity, where
            // the request code is dropped and no result comes back. The support-fragment path does
            // not pass lastOptions.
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

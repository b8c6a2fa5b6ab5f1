/*
 * Subclass that carries out the annotations of ActivityLocationChooser. It binds the views by id
 * once the content view is set, runs loadCities on BackgroundExecutor, and posts showCities to the
 * main looper. onCreate installs this instance's notifier while the parent's onCreate runs;
 * setContentView then fires onViewChanged, which assigns the view fields before baseAfterViews.
 * The nested builder makes intents for this class and starts it from a context, a framework
 * fragment or a support fragment.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.location.City;
import com.lanlevan.vr.ui.widget.SideLetterBar;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLocationChooser_
    extends ActivityLocationChooser
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; every setContentView overload calls it, so onViewChanged runs after
     * each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only for the span of super.onCreate and restores the
        // previous one after it, so listeners registered during that call attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; notification still reaches onViewChanged because
        // the overload uses the instance field directly.
        setContentView(R.layout.activity_location_chooser);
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

    public static ActivityLocationChooser_.ActivityLocationChooserIntentBuilder intent(Context context) {
        return new ActivityLocationChooser_.ActivityLocationChooserIntentBuilder(context);
    }

    public static ActivityLocationChooser_.ActivityLocationChooserIntentBuilder intent(android.app.Fragment fragment) {
        return new ActivityLocationChooser_.ActivityLocationChooserIntentBuilder(fragment);
    }

    public static ActivityLocationChooser_.ActivityLocationChooserIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityLocationChooser_.ActivityLocationChooserIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superResult = false;
        // The back key is sent to onBackPressed by hand only on SDK levels below 5, and only for
        // the first event, not for repeats while held; super still receives the event in every
        // case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        superResult = super.onKeyDown(keyCode, event);
        return superResult;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before baseAfterViews, so any code run from there finds them
        // bound; a missing id leaves its field null.
        frequentGridView = ((GridView) hasViews.findViewById(R.id.gv));
        letterBar = ((SideLetterBar) hasViews.findViewById(R.id.slb));
        cityListView = ((ListView) hasViews.findViewById(R.id.lv_city));
        baseAfterViews();
    }

    @Override
    public void showCities(final List<City> cities) {
        // Posting defers the parent's showCities until the UI thread takes it from the queue, so
        // the call returns at once on the background thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivityLocationChooser_.super.showCities(cities);
            }
        }
        );
    }

    @Override
    public void loadCities() {
        // The task has an empty id, no delay and an empty serial. A Throwable from the parent's
        // method is handed to the default uncaught exception handler, not lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActivityLocationChooser_.super.loadCities();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class ActivityLocationChooserIntentBuilder
        extends ActivityIntentBuilder<ActivityLocationChooser_.ActivityLocationChooserIntentBuilder>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used;
         * startForResult checks them in order.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public ActivityLocationChooserIntentBuilder(Context context) {
            super(context, ActivityLocationChooser_.class);
        }

        public ActivityLocationChooserIntentBuilder(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ActivityLocationChooser_.class);
            fragment_ = fragment;
        }

        public ActivityLocationChooserIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityLocationChooser_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting from the fragment sends the result to that fragment; the support branch
            // does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so it falls back to a
                        // plain start and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}

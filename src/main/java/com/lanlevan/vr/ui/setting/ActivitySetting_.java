/*
 * Subclass that carries out the annotations of ActivitySetting. It binds views by id, attaches
 * click listeners that call the @Click methods, runs calculateCacheSize and clearCache on
 * BackgroundExecutor, and posts showCacheSize and onCacheCleared to the main looper. onCreate
 * installs this instance's notifier during the parent's onCreate, and setContentView then triggers
 * onViewChanged. The nested builder starts this screen from a context, a framework fragment or a
 * support fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitySetting_
    extends ActivitySetting
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload notifies it, which runs onViewChanged on this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler; runnables posted from any thread run on the UI thread in the order they
     * were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while super.onCreate runs go to this instance's notifier; the
        // previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the views and click listeners exist only from
        // this point on.
        setContentView(R.layout.activity_setting);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding after every layout change keeps the fields pointing at the views of the
        // current layout.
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

    public static ActivitySetting_.ActivitySettingIntentBuilder intent(Context context) {
        return new ActivitySetting_.ActivitySettingIntentBuilder(context);
    }

    public static ActivitySetting_.ActivitySettingIntentBuilder intent(android.app.Fragment fragment) {
        return new ActivitySetting_.ActivitySettingIntentBuilder(fragment);
    }

    public static ActivitySetting_.ActivitySettingIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivitySetting_.ActivitySettingIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superResult = false;
        // Back is handled by hand only below SDK level 5 and only for the first key event, not for
        // repeats; super still receives the event.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        superResult = super.onKeyDown(keyCode, event);
        return superResult;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by its id; a missing id leaves its field null and skips its click
        // listener below.
        clearCacheItem = ((SettingItem) hasViews.findViewById(R.id.item_clear_cache));
        aboutItem = ((SettingItem) hasViews.findViewById(R.id.item_about));
        nameView = ((TextView) hasViews.findViewById(R.id.tv_name));
        backgroundLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_background));
        accountItem = ((SettingItem) hasViews.findViewById(R.id.item_account_manager));
        lawItem = ((SettingItem) hasViews.findViewById(R.id.item_law));
        minePanoItem = ((SettingItem) hasViews.findViewById(R.id.item_minePano));
        appVersionItem = ((SettingItem) hasViews.findViewById(R.id.item_app_version));
        createPanoItem = ((SettingItem) hasViews.findViewById(R.id.item_createPano));
        avatarView = ((CircleImageView) hasViews.findViewById(R.id.civ));
        if (clearCacheItem!= null) {
            // Each listener only forwards to the matching @Click method, so the behaviour lives in
            // ActivitySetting.
            clearCacheItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onClearCacheClick();
                }
            }
            );
        }
        if (aboutItem!= null) {
            aboutItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onAboutClick();
                }
            }
            );
        }
        if (accountItem!= null) {
            accountItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onAccountClick();
                }
            }
            );
        }
        if (createPanoItem!= null) {
            createPanoItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onCreatePanoClick();
                }
            }
            );
        }
        // The header layout is also the entry to card settings.
        if (backgroundLayout!= null) {
            backgroundLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onCardSettingClick();
                }
            }
            );
        }
        if (appVersionItem!= null) {
            appVersionItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onAppUpdateClick();
                }
            }
            );
        }
        if (lawItem!= null) {
            lawItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onLawClick();
                }
            }
            );
        }
        if (minePanoItem!= null) {
            minePanoItem.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActivitySetting_.this.onMinePanoClick();
                }
            }
            );
        }
        // Runs after all fields and listeners are set, so anything it triggers sees a fully bound
        // screen.
        baseAfterViews();
    }

    @Override
    public void onCacheCleared() {
        // Posting makes hideProgress run on the UI thread after earlier posts, and before the
        // blank size that clearCache posts next.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivitySetting_.super.onCacheCleared();
            }
        }
        );
    }

    @Override
    public void showCacheSize(final String size) {
        // Serves both the computed size and the blank detail after clearing; each call posts its
        // own runnable with the value captured.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ActivitySetting_.super.showCacheSize(size);
            }
        }
        );
    }

    @Override
    public void calculateCacheSize() {
        // The task has an empty id, no delay and an empty serial; a Throwable from the parent's
        // method goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActivitySetting_.super.calculateCacheSize();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void clearCache() {
        // Reached from the clear-cache dialog's positive button; the call returns at once and the
        // removal runs on the executor, with failures passed to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActivitySetting_.super.clearCache();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class ActivitySettingIntentBuilder
        extends ActivityIntentBuilder<ActivitySetting_.ActivitySettingIntentBuilder>
    {

        /**
         * Only the field that matches the constructor used is set; the other stays null.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public ActivitySettingIntentBuilder(Context context) {
            super(context, ActivitySetting_.class);
        }

        public ActivitySettingIntentBuilder(android.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached.
            super(fragment.getActivity(), ActivitySetting_.class);
            fragment_ = fragment;
        }

        public ActivitySettingIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivitySetting_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting from a fragment sends the result to that fragment; the support branch drops
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context falls back to a plain start, so requestCode is
                        // ignored and no result arrives.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}

/*
 * Concrete subclass of WebViewActivity that fills its extra fields from the launching intent,
 * binds its view fields once the content view is set, wires the refresh click and runs
 * goBackDelayed on the main looper. In onCreate, extras are injected before super.onCreate so
 * initialization sees them. Setting the layout triggers onViewChanged, which assigns the views and
 * then calls baseAfterViews. IntentBuilder is the launching side: its setters write extras under
 * the same keys the injector reads.
 */
package com.lanlevan.vr.ui.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.BannerAdInfo;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_
    extends WebViewActivity
    implements HasViews, OnViewChangedListener
{

    public static final String BANNER_AD_INFO_KEY = "BannerAdInfo";
    public static final String BACK_IN_H5_KEY = "BackInH5";
    public static final String CHANGE_TITLE_KEY = "ChangeTitle";
    public static final String URL_KEY = "Url";
    public static final String IS_APP_KEY = "IsAPP";
    public static final String TITLE_KEY = "Title";
    /**
     * Per-activity notifier; each setContentView overload reports through it, so onViewChanged
     * runs after any content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler mainHandler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ and super.onCreate run, so listeners
        // registered then attach to it, and restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_web_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(android.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The extra onBackPressed call applies only below SDK level 5 and only for a first back
        // press; otherwise the key goes straight to WebViewActivity.onKeyDown.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View fields are looked up by id on each content change; the click listener is attached
        // only when the refresh view exists, and baseAfterViews runs last so it sees the assigned
        // fields.
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb));
        webView = ((WebView) hasViews.findViewById(R.id.mWebView));
        webRl = ((RelativeLayout) hasViews.findViewById(R.id.web_rl));
        fragmentContainer = hasViews.findViewById(R.id.common_fragment_container);
        refreshView = ((TextView) hasViews.findViewById(R.id.refush));
        if (refreshView!= null) {
            refreshView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebViewActivity_.this.onRefreshClicked();
                }
            }

            );
        }
        baseAfterViews();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; with no extras bundle every field
        // keeps its default, null for objects and false for flags.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CHANGE_TITLE_KEY)) {
                changeTitle = extras_.getBoolean(CHANGE_TITLE_KEY);
            }
            if (extras_.containsKey(URL_KEY)) {
                url = extras_.getString(URL_KEY);
            }
            if (extras_.containsKey(IS_APP_KEY)) {
                isApp = extras_.getBoolean(IS_APP_KEY);
            }
            if (extras_.containsKey(TITLE_KEY)) {
                title = extras_.getString(TITLE_KEY);
            }
            if (extras_.containsKey(BANNER_AD_INFO_KEY)) {
                bannerAdInfo = extras_.getParcelable(BANNER_AD_INFO_KEY);
            }
            if (extras_.containsKey(BACK_IN_H5_KEY)) {
                backInH5 = extras_.getBoolean(BACK_IN_H5_KEY);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-runs injection so the extra fields reflect it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void goBackDelayed() {
        // Posts the inherited goBackDelayed to the main looper after 1 ms, so callers on any
        // thread can use it.
        mainHandler_ .postDelayed(new Runnable() {


            @Override
            public void run() {
                WebViewActivity_.super.goBackDelayed();
            }
        }
        , 1);
    }

    /**
     * Builds the launch intent for WebViewActivity_; the fragment constructors use the fragment's
     * activity as context and keep the fragment so results return to it.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<WebViewActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment fragment_;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, WebViewActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WebViewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), WebViewActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Result delivery goes to the most specific target: support fragment, then platform
            // fragment, then an Activity context; a plain Context only starts the activity, with
            // no result.
            if (fragment_!= null) {
                fragment_ .startActivityForResult(intent, requestCode);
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

        /**
         * Each setter adds one extra under its matching key, e.g. setUrl stores its argument under
         * Url.
         */
        public WebViewActivity_ .IntentBuilder setChangeTitle(boolean changeTitle) {
            return super.extra(CHANGE_TITLE_KEY, changeTitle);
        }

        public WebViewActivity_ .IntentBuilder setUrl(String url) {
            return super.extra(URL_KEY, url);
        }

        public WebViewActivity_ .IntentBuilder setIsApp(boolean isApp) {
            return super.extra(IS_APP_KEY, isApp);
        }

        public WebViewActivity_ .IntentBuilder setTitle(String title) {
            return super.extra(TITLE_KEY, title);
        }

        public WebViewActivity_ .IntentBuilder setBannerAdInfo(BannerAdInfo bannerAdInfo) {
            return super.extra(BANNER_AD_INFO_KEY, bannerAdInfo);
        }

        public WebViewActivity_ .IntentBuilder setBackInH5(boolean backInH5) {
            return super.extra(BACK_IN_H5_KEY, backInH5);
        }

    }

}

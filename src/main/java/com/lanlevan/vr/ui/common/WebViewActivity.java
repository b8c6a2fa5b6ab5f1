/*
 * Shows one web page in a WebView, taking the URL, title and behaviour flags from intent extras.
 * After the views are bound, initViews sets the title, configures the WebView and its clients,
 * loads the URL and applies the orientation layout. The WebViewClient swaps the page for a refresh
 * view after a load error and turns pano show links and collection deep links into a VIEW intent,
 * at most once per resume through canOpenNative. In landscape the title bar and system bars are
 * hidden; portrait restores them.
 */
package com.lanlevan.vr.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.module.app.TitleBarContainer;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;
import com.lanlevan.vr.data.bean.BannerAdInfo;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.ui.ActivityBase;
import com.umeng.socialize.UMShareAPI;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 用于显示网页页面
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends ActivityBase {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * These key strings match the ones WebViewActivity_ reads and its builder writes, so both ways
     * of launching fill the same fields.
     */
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_URL = "Url";
    public static final String EXTRA_BANNER_AD_INFO = "BannerAdInfo";
    public static final String EXTRA_BACK_IN_H5 = "BackInH5";
    public static final String EXTRA_IS_APP = "IsAPP";
    public static final String EXTRA_CHANGE_TITLE = "ChangeTitle";

    /**
     * 标题,如果BannerAdInfo有值,则忽略
     */
    @Extra(EXTRA_TITLE)
    String title;

    /**
     * url地址
     */
    @Extra(EXTRA_URL)
    String url;

    /**
     * When present, its title replaces the title extra in setupTitle.
     */
    @Extra(EXTRA_BANNER_AD_INFO)
    BannerAdInfo bannerAdInfo;

    /**
     * Set from the needShare argument of start2; it decides whether the right menu item is shown.
     */
    @Extra(EXTRA_BACK_IN_H5)
    boolean backInH5;

    @Extra(EXTRA_IS_APP)
    boolean isApp;

    @Extra(EXTRA_CHANGE_TITLE)
    boolean changeTitle;

    @ViewById(R.id.mWebView)
    WebView webView;
    @ViewById(R.id.common_fragment_container)
    View fragmentContainer;
    @ViewById(R.id.web_rl)
    RelativeLayout webRl;
    @ViewById(R.id.pb)
    ProgressBar progressBar;
    @ViewById(R.id.refush)
    TextView refreshView;

    //网络错误
    private boolean loadError = false;

    /**
     * Cleared when a link opens a native screen and set again in onResume, so repeated matching
     * links start only one native screen until the activity is back in the foreground.
     */
    private boolean canOpenNative = true;


    /**
     * 启动WebView Activity(无分享功能)
     */
    public static void start3(Context context, String url, String title) {
        start2(context, url, title, false, false, false);
    }

    /**
     * 启动WebView Activity
     */
    public static void start2(Context context, String url, String title, boolean needShare, boolean isApp, boolean shareTitle) {
        // needShare is stored under the BackInH5 key and shareTitle under ChangeTitle.
        WebViewActivity_.intentBuilder(context)
                .extra(EXTRA_URL, url)
                .extra(EXTRA_TITLE, title)
                .extra(EXTRA_BACK_IN_H5, needShare)
                .extra(EXTRA_IS_APP, isApp)
                .extra(EXTRA_CHANGE_TITLE, shareTitle)
                .start();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The title is set before the WebView is configured and the URL is loaded; the orientation
        // layout is applied last.
        setupTitle();
        setupWebView();

        if (backInH5) {
        }

        //加载URL
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL finishes the activity.
            finish();
        }

        webView.loadUrl(url);

        applyOrientationLayout();
    }

    private void setupTitle() {
        if (bannerAdInfo != null) {
            title = bannerAdInfo.getTitle();
        }
        // Titles longer than 15 characters are cut to the first 15 plus "...", so a 20-character
        // title shows as 18 characters.
        if (title.length() > 15) {
            title = title.substring(0, 15) + "...";
        }
        //设置标题
        setTitle(title);
    }

    private void setupWebView() {
        // Remote debugging of web contents is turned on only on API 19 and above and only for
        // debuggable builds.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置webview加载的页面的渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
        //设置webview可以缩放
        webView.getSettings().setBuiltInZoomControls(true);

        // A wide viewport with overview mode starts pages laid out for wide screens zoomed out to
        // the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮

        //设置scrollbar的样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // These clients link page start, finish and error callbacks to the progress bar, the
        // refresh view and loadError.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

    }

    @Click(R.id.refush)
    void onRefreshClicked() {
        // The error flag is cleared before reloading so the next onPageFinished shows the page
        // again unless a new error arrives.
        loadError = false;
        refreshView.setVisibility(View.GONE);
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  //监听webView回退按钮
        boolean status = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  //表示按返回键
            // A back press first walks back through the page history and returns false; only with
            // no history left does the activity handle it.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                status = super.onKeyDown(keyCode, event);
            }
        } else {
            status = super.onKeyDown(keyCode, event);
        }
        return status;
    }

    private void setBackArrowVisible(boolean visible) {
        int visibled = visible ? View.VISIBLE : View.INVISIBLE;
        getBackArrowMenuItem().setVisibility(visibled);
    }

    @Override
    protected boolean configIsShowTitleBar(TitleBarContainer container) {
        return true;
    }

    /**
     * Runs on the UI thread after 1 ms, so JavaScript bridge calls, which arrive on a background
     * thread, can still reach onBackPressed.
     */
    @UiThread(delay = 1)
    void goBackDelayed() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        canOpenNative = true;
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem item) {
        return backInH5;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        showFragment();
    }

    private void showFragment() {
        // Shows the fragment container and commits a transaction added to the back stack, so the
        // next back press pops that entry.
        fragmentContainer.setVisibility(View.VISIBLE);
        if (isApp){

        }


        FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the landscape or portrait layout when the configuration changes without the
        // activity being recreated.
        applyOrientationLayout();
    }

    /**
     * KitKat is targeted because the immersive system UI flag needs API 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyOrientationLayout(){
        if(DTUtils.isLandscape(this)){
            toggleTitleBarVisible(false);
            setOverLying(true);
            // Landscape hides the title bar and both system bars in immersive mode and lets the
            // window extend past screen limits; portrait reverses each of these steps.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }else{
            toggleTitleBarVisible(true);
            setOverLying(false);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onDestroy() {
        webView.loadUrl("");
        super.onDestroy();

    }
    private WebViewClientImpl webViewClient = new WebViewClientImpl();

    private class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A pano show link becomes a collection deep link: the text after the show prefix is
            // parsed as the id, e.g. a trailing 42 gives id=42.
            if (url.contains(NetConstants.server("http://www.pano-site.example") + "/pano/show/")) {
                if (canOpenNative) {
                    canOpenNative = false;
                    int id = Integer.parseInt(url.replace(NetConstants.server("http://www.pano-site.example") + "/pano/show/", ""));
                    String viewPanoStr = "qumeng://collection?id=" + id;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(viewPanoStr));
                    startActivity(intent);
                }
                // Both intercepted cases return true even when canOpenNative is false, so the
                // WebView never loads these links itself.
                return true;

            } else if (url.contains("qumeng://collection?id=")) {
                if (canOpenNative) {
                    canOpenNative = false;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onReceivedError has set loadError before a failed load finishes, so it picks whether
            // the page or the refresh view is shown; the progress bar is hidden in both cases.
            webView.setVisibility(loadError ? View.GONE : View.VISIBLE);
            refreshView.setVisibility(loadError ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(changeTitle && !webView.canGoBack()){
            }
        }
    };

    /**
     * Bridge methods marked for JavaScript; closeWebView goes through goBackDelayed so the back
     * action reaches the UI thread.
     */
    public class JsBridge{
        @JavascriptInterface
        public void closeWebView(){
            goBackDelayed();
        }

        @JavascriptInterface
        public void viewPanoByIdAndPicMode(final int taskid, final int picMode){

        }

        public String getAppVersion(){
            return App.getAppVersion();
        }
    }

}

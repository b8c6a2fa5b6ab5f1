/*
 * Base screen that builds a shared frame (status bar strip, toolbar with title bar, content
 * container) and places each subclass's layout inside that container. onCreate sets the frame
 * layout and configures the status strip and title bar. The subclass's later setContentView(int)
 * inflates its layout into the container and anchors it below either the status strip or the
 * toolbar. Subclasses shape the frame through the is...Visible, isStatusBarHidden and
 * shouldTitleBelowStatusBar hooks, read during onCreate, and handle menu taps through the
 * on...Click hooks. The class also records page views with Umeng analytics and keeps one progress
 * dialog at a time.
 */
package com.lanlevan.vr.ui2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevan.module.app.TitleBarContainer;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.MessageDialogBuilder;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.ui.widget.dialog.DTProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class ActivityBase extends AppCompatActivity {

    /**
     * Non-generic, so the generated subclasses implement HasViews.findViewById(int) on API 26+.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
    /**
     * Called from onViewsReady once the subclass's views have been bound.
     */
    protected abstract void setUpViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the inherited setContentView directly. The override below inflates into
        // contentContainer, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        // Turns off Umeng's automatic activity duration tracking. Page time is instead recorded in
        // onResume and onPause under the class's simple name.
        MobclickAgent.openActivityDurationTrack(false);

        initStatusBar();

        contentContainer = (RelativeLayout) ViewUtil.findViewById(this, R.id.rl_base_container);

        // Needs statusBarView already found, because the title bar's background is copied onto it.
        initTitleBar();
    }

    private void initStatusBar() {
        statusBarView = (TextView) ViewUtil.findViewById(this, R.id.tv_base_statusbar);
        // The strip is shown only on API 19 and above, and only when isStatusBarHidden returns
        // false. A window already flagged fullscreen hides it in every case.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarView.setVisibility(isStatusBarHidden() ? View.GONE : View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
            statusBarView.setVisibility(View.GONE);
    }

    @TargetApi(19)
    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initTitleBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_base);
        // The action bar is set to show only a custom view, so its own title and home icon are not
        // drawn.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleBar = (TitleBarContainer) ViewUtil.findViewById(this, R.id.rl_base_titlebar);
        // Title bar colour changes are forwarded to setTitleBarColor so the status strip follows
        // them.
        titleBar.setOnTitleBarBackgroundColorChangedListener(new TitleBarContainer.OnTitleBarBackgroundColorChangedListener() {
            @Override
            public void onTitleBarBackgroundColorChanged(int bgColor) {
                ActivityBase.this.setTitleBarColor(bgColor);
            }
        });
        setStatusBarBackground(titleBar.getBackground());

        backButton = (DTMenuItem) ViewUtil.findViewById(titleBar, R.id.dtmi_back);
        priorRightButton = (DTMenuItem) ViewUtil.findViewById(titleBar, R.id.dtmi_prior_right);
        rightButton = (DTMenuItem) ViewUtil.findViewById(titleBar, R.id.dtmi_right);

        backButton.setOnClickListener(menuClickListener);
        priorRightButton.setOnClickListener(menuClickListener);
        rightButton.setOnClickListener(menuClickListener);

        View titleMenuItem = createTitleMenuItem();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centres the title item in the title bar.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        titleBar.addView(titleMenuItem, lp);

        // These hooks are read only here. Later changes go through the public setters.
        setToolbarVisible(isToolbarVisible(titleBar));
        setBackVisible(isBackVisible(backButton));
        setRightVisible(isRightVisible(rightButton));
        setPriorRightVisible(isPriorRightVisible(priorRightButton));
    }

    @AfterViews
    public void onViewsReady() {
        setUpViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so its window does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated against the container without attaching it, so RelativeLayout params are
        // created for it. It is then added at index 0, beneath the container's other children.
        // Each call adds another view; an earlier one is not replaced.
        contentView = LayoutInflater.from(this).inflate(layoutResId, contentContainer, false);
        contentContainer.addView(contentView, 0);
        // A flag set earlier, for example by setToolbarVisible(false) during onCreate, takes
        // effect here, because contentView did not exist then.
        setTitleBelowStatusBar(titleBelowStatusBar || shouldTitleBelowStatusBar());
    }

    public void setTitleBelowStatusBar(boolean titleBelowStatusBar) {
        this.titleBelowStatusBar = titleBelowStatusBar;
        if (contentView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // addRule replaces any earlier BELOW anchor, so switching between the status strip and
            // the toolbar never leaves both rules in place.
            if (titleBelowStatusBar) lp.addRule(RelativeLayout.BELOW, R.id.tv_base_statusbar);
            else lp.addRule(RelativeLayout.BELOW, R.id.toolbar_base);
            contentView.setLayoutParams(lp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setTitleText(String title) {
        // titleMenuItem exists only after createTitleMenuItem runs inside onCreate, so this must
        // not be called earlier.
        titleMenuItem.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(getString(titleId));
    }

    protected void onBackClick(DTMenuItem menuItem) {
        onBackPressed();
    }

    protected void onRightClick(DTMenuItem menuItem) {
    }

    protected void onPriorRightClick(DTMenuItem menuItem) {
    }

    protected boolean isRightVisible(DTMenuItem menuItem) {
        return false;
    }

    protected boolean isPriorRightVisible(DTMenuItem menuItem) {
        return false;
    }

    protected boolean isBackVisible(DTMenuItem menuItem) {
        return true;
    }

    protected boolean isToolbarVisible(TitleBarContainer toolbar) {
        return true;
    }

    protected boolean isStatusBarHidden() {
        return false;
    }

    protected boolean shouldTitleBelowStatusBar() {
        return false;
    }

    public void setTitleBarColor(int color) {
        statusBarView.setBackgroundResource(color);
    }

    private void setStatusBarBackground(Drawable drawable) {
        statusBarView.setBackground(drawable);
    }

    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the toolbar also anchors the content below the status strip instead.
        if (!visible) setTitleBelowStatusBar(true);
    }

    public void setRightVisible(boolean visible) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPriorRightVisible(boolean visible) {
        priorRightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public DTMenuItem getRightButton() {
        return rightButton;
    }

    public DTMenuItem getPriorRightButton() {
        return priorRightButton;
    }

    public DTMenuItem getBackButton() {
        return backButton;
    }

    public TitleBarContainer getTitleBar() {
        return titleBar;
    }

    public RelativeLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * Overridable to supply a different title view, which initTitleBar centres in the title bar.
     * Its id, actionbar_title_id, hits the default branch of menuClickListener and does nothing.
     */
    protected View createTitleMenuItem() {
        titleMenuItem = new DTMenuItem(this);
        titleMenuItem.setId(R.id.actionbar_title_id);
        titleMenuItem.setOnClickListener(menuClickListener);
        titleMenuItem.setTitleColor(getResources().getColor(R.color.color_ffffff));
        return titleMenuItem;
    }

    public DTMenuItem getTitleMenuItem() {
        return titleMenuItem;
    }

    public final void showToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void showToastById(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    public void showMessageDialog(String msg, boolean cancelable) {
        MessageDialogBuilder.with(this).setMessage(msg).setNoCancel(!cancelable).build().show();
    }

    public void showMessageDialog(int msgId, boolean cancelable) {
        showMessageDialog(getString(msgId), cancelable);
    }

    public static View findContentView(Activity activity) {
        // Returns the first child of the platform content frame. For ActivityBase that is the root
        // of activity_base, not the subclass layout held in contentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public View getContentView() {
        return findContentView(this);
    }


    /**
     * Dismisses any dialog already showing before replacing the reference, so dismissProgressDialog
     * always closes the one on screen.
     */
    public synchronized void showProgressDialog(String msg, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new DTProgressDialog(this);
        progressDialog.setCancelable(cancelable);
        progressDialog.setTip(msg);
        progressDialog.show();
    }

    public void showProgress(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(int titleId, boolean cancelable) {
        showProgressDialog(getString(titleId), cancelable);
    }

    public void showProgress(int titleId) {
        showProgress(this.getString(titleId));
    }


    public void dismissProgressDialog() {
        // The reference is kept after dismissal, so a repeat call dismisses the same dialog again.
        if (progressDialog != null) progressDialog.dismiss();
    }

    public Toolbar toolbar;
    private TitleBarContainer titleBar;
    private DTProgressDialog progressDialog;
    private RelativeLayout contentContainer;
    private TextView statusBarView;
    private DTMenuItem backButton;
    private DTMenuItem rightButton;
    private DTMenuItem priorRightButton;
    private DTMenuItem titleMenuItem;
    private View contentView;
    /**
     * Once set true by setTitleBelowStatusBar it stays set; setContentView ORs it with
     * shouldTitleBelowStatusBar.
     */
    private boolean titleBelowStatusBar = false;

    /**
     * Created with the instance, so it exists when initTitleBar attaches it to the three buttons.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dtmi_back:
                    onBackClick(backButton);
                    break;
                case R.id.dtmi_prior_right:
                    onPriorRightClick(priorRightButton);
                    break;
                case R.id.dtmi_right:
                    onRightClick(rightButton);
                    break;
                default:
                    break;
            }
        }
    };
}

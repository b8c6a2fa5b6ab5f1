/*
 * Builds a shared screen frame. onCreate installs a base layout with a status bar spacer, a
 * toolbar holding back, prior-right, right and title items, and a content container. The
 * overridden setContentView then inflates the subclass layout into that container. Protected
 * config methods, read during onCreate and setContentView, set initial visibility and whether
 * content sits below the toolbar or directly below the status bar spacer. Title bar clicks go to
 * overridable handlers, and background resource changes on the title bar are copied to the spacer.
 */
package com.lanlevan.module.app;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.module.R;
import com.lanlevan.module.app.statusbar.StatusBarFontHelper;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.widget.DTMenuItem;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class ActivityWithTitleBar extends ActivityUmengAnalytics {
    public Toolbar toolbarBase;
    private TextView tvStatusBar;
    private View viewContent;
    private TitleBarContainer viewTitleBar;
    private DTMenuItem dtmiBack, dtmiRight, dtmiPriorRight, dtmiTitle;
    private RelativeLayout rlBaseContainer;
    public RelativeLayout rlMidContainer;
    private View bottomLine;
    /**
     * True when content is anchored below the status bar spacer instead of the toolbar; each
     * setContentView reloads it from configIsOverLying.
     */
    private boolean isOverLying = false;
    private boolean isShowTitleBar = true;
    /**
     * Shared by the back, prior-right and right items and dispatched by view id; the title item
     * gets no listener.
     */
    private View.OnClickListener titleBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dtmi_back) {
                onBackArrowClicked(dtmiBack);
            } else if (id == R.id.dtmi_right) {
                onRightMenuItemClicked(dtmiRight);
            } else if (id == R.id.dtmi_prior_right) {
                onPriorRightMenuItemClicked(dtmiPriorRight);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super version is called on purpose: this class's setContentView inflates into
        // rlBaseContainer, which does not exist until this base layout is set.
        super.setContentView(R.layout.activity_dtmodule_base);
        // 增加状态栏配置
        initStatusBar(configIsInsetStatusBar());

        rlBaseContainer = ViewUtil.findViewById(this, R.id.rl_base_content_container);
        // 顺序上禁忌颠倒过来
        initTitleBar();
    }

    /**
     * 状态栏白底
     */
    public int setStatusBarLightMode(boolean isDark) {
        // Delegates to StatusBarFontHelper and passes its int result through unchanged.
        return StatusBarFontHelper.setStatusBarMode(this, isDark);
    }

    /**
     * 增加状态栏配置
     */
    public void initStatusBar(boolean isInset) {
        // The spacer ends up visible only on API 19+ with isInset false and a window that is not
        // fullscreen. Example: API 21, isInset false and FLAG_FULLSCREEN set first gives VISIBLE,
        // then the check below sets GONE.
        tvStatusBar = ViewUtil.findViewById(this, R.id.tv_dtmodule_base_statusbar);
        if (Build.VERSION.SDK_INT >= 19) {
            // 设置透明色状态栏
            setTranslucentStatus(true);

            // 状态栏内嵌
            if (isInset) {
                tvStatusBar.setVisibility(View.GONE);
            } else {
                tvStatusBar.setVisibility(View.VISIBLE);
            }
        } else {
            tvStatusBar.setVisibility(View.GONE);
        }
        // 全屏状态
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            tvStatusBar.setVisibility(View.GONE);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags only take effect once written back through setAttributes.
        win.setAttributes(winParams);
    }

    /**
     * 全屏
     */
    public void fullScreen(boolean isOpen) {
        // Sets or clears FLAG_LAYOUT_NO_LIMITS and FLAG_FULLSCREEN together, then reruns
        // initStatusBar with isInset equal to isOpen, so opening hides the spacer and closing
        // shows it again on API 19+.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        if (isOpen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(winParams);
        initStatusBar(isOpen);
    }

    private void initTitleBar() {
        toolbarBase = (Toolbar) findViewById(R.id.toolbar_base);
        // With DISPLAY_SHOW_CUSTOM as the only display option, the action bar shows neither its
        // own title nor its home icon, leaving the custom items.
        setSupportActionBar(toolbarBase);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        viewTitleBar = (TitleBarContainer) ViewUtil.findViewById(this, R.id.rl_dtmodule_base_titlebar);
        viewTitleBar.setOnTitleBarBackgroundColorChangedListener(new TitleBarContainer.OnTitleBarBackgroundColorChangedListener() {

            @Override
            public void onTitleBarBackgroundColorChanged(int resId) {
                // The listener passes the resource id from setBackgroundResource, so the
                // status bar applies the same resource.
                tvStatusBar.setBackgroundResource(resId);
            }
        });
        // Copies only the initial background. Later setBackgroundResource calls are mirrored by
        // the listener, but setTitleBarColor and setTitleBarBackground do not reach the spacer.
        setStatusBarBackground(viewTitleBar.getBackground());
        dtmiBack = ViewUtil.findViewById(viewTitleBar, R.id.dtmi_back);
        dtmiPriorRight = ViewUtil.findViewById(viewTitleBar, R.id.dtmi_prior_right);
        dtmiRight = ViewUtil.findViewById(viewTitleBar, R.id.dtmi_right);
        dtmiTitle = ViewUtil.findViewById(viewTitleBar, R.id.dtmi_dtmodule_title);
        rlMidContainer = ViewUtil.findViewById(viewTitleBar, R.id.rl_mid_container);
        bottomLine = ViewUtil.findViewById(viewTitleBar, R.id.viewBottomLine);

        dtmiBack.setOnClickListener(titleBarListener);
        dtmiPriorRight.setOnClickListener(titleBarListener);
        dtmiRight.setOnClickListener(titleBarListener);


        isShowTitleBar = configIsShowTitleBar(viewTitleBar);
        // INVISIBLE keeps the toolbar's space in the layout, so content anchored below it does not
        // move up. The content anchor is not changed here; setContentView sets it later.
        toolbarBase.setVisibility(isShowTitleBar ? View.VISIBLE : View.INVISIBLE);

        toggleBackArrowVisible(configIsShowBackArrow(dtmiBack));

        toggleRightMenuItemVisible(configIsShowRightMemuItem(dtmiRight));

        togglePriorRightMenuItemVisible(configIsShowPriorRightMenuItem(dtmiPriorRight));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Removes the content inflated earlier, so repeated calls replace it instead of stacking
        // views.
        if (viewContent != null) {
            if (rlBaseContainer.indexOfChild(viewContent) != -1) {
                rlBaseContainer.removeView(viewContent);
            }
        }
        viewContent = LayoutInflater.from(this).inflate(layoutResID, rlBaseContainer, false);
        // Index 1 places the content after the container's first child, and the BELOW rule set
        // next decides its vertical position.
        rlBaseContainer.addView(viewContent, 1);
        // Overwrites any value set earlier through setOverLying with the config default.
        isOverLying = configIsOverLying();
        setOverLying(isOverLying);
    }

    /**
     * The flag can be stored before content exists. The rule is applied only once viewContent is
     * set, and the next setContentView resets the flag.
     */
    public void setOverLying(boolean isOverLying) {
        this.isOverLying = isOverLying;
        if (viewContent != null) {
            setOverLyingInternal(this.isOverLying);
        }
    }

    private void setOverLyingInternal(boolean isOverLying) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewContent.getLayoutParams();
        if (isOverLying) {
            // RelativeLayout keeps one anchor per rule, so this replaces the previous BELOW target
            // rather than adding a second one.
            params.addRule(RelativeLayout.BELOW, R.id.tv_dtmodule_base_statusbar);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.toolbar_base);
        }
        viewContent.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置标题最大宽度控制省略
     */
    public void setTitleMaxWidth(int maxWidth) {
        dtmiTitle.setMaxWidth(maxWidth);
    }

    public enum TitlePosition {
        MID, BACK_ARROW_RIGHT;
    }

    public final void setTitlePosition(TitlePosition position) {
        // BACK_ARROW_RIGHT clears CENTER_IN_PARENT by passing 0 and anchors the title right of the
        // back arrow; MID passes -1, the value RelativeLayout.TRUE, to CENTER_IN_PARENT.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dtmiTitle.getLayoutParams();
        if(position == TitlePosition.BACK_ARROW_RIGHT ) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT,0);
            params.addRule(RelativeLayout.RIGHT_OF,R.id.dtmi_back);
        }else if(position == TitlePosition.MID) {
            params.addRule(RelativeLayout.RIGHT_OF,-1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        }
        dtmiTitle.setLayoutParams(params);
    }

    /**
     * Only this String overload and setTitle(int) write to the custom title item; a CharSequence
     * argument resolves to Activity.setTitle instead.
     */
    public void setTitle(String title){
        dtmiTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }


    public boolean titleEmpty() {
        return dtmiTitle.textEmpty();
    }


    /**
     * Default back arrow behavior is the same as the system back key.
     */
    protected void onBackArrowClicked(DTMenuItem backArrowView) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onRightMenuItemClicked(DTMenuItem rightMenuItem) {

    }

    protected void onPriorRightMenuItemClicked(DTMenuItem priorRightMenuItem) {

    }

    /**
     * Defaults read once in initTitleBar: right and prior-right items hidden, back arrow and title
     * bar shown. Subclasses override them to change the initial state.
     */
    protected boolean configIsShowRightMemuItem(DTMenuItem rightMemuItem) {
        return false;
    }

    protected boolean configIsShowPriorRightMenuItem(DTMenuItem priorRightMenuItem) {
        return false;
    }

    protected boolean configIsShowBackArrow(DTMenuItem backArrow) {
        return true;
    }

    protected boolean configIsShowTitleBar(TitleBarContainer titleBarContainer) {
        return true;
    }

    /**
     * Read in onCreate; configIsOverLying below is read on every setContentView.
     */
    protected boolean configIsInsetStatusBar() {
        return false;
    }

    protected boolean configIsOverLying() {
        return false;
    }


    public  void setStatusBarColor(int resId){
        // Passed to setBackgroundColor, so the argument is used as a color value, not a resource
        // id; the same holds for setTitleBarColor.
        tvStatusBar.setBackgroundColor(resId);
    }

    public void setStatusBarBackground(Drawable drawable){
        tvStatusBar.setBackgroundDrawable(drawable);
    }

    public  void setTitleBarColor(int resId){
        viewTitleBar.setBackgroundColor(resId);
    }

    public void setTitleBarBackground(Drawable drawable){
        viewTitleBar.setBackgroundDrawable(drawable);
    }

    public void toggleBackArrowVisible(boolean isVisible) {
        dtmiBack.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires setContentView to have run when not overlying, because setOverLyingInternal reads
     * viewContent's layout params.
     */
    public void toggleTitleBarVisible(boolean isVisible) {
        toolbarBase.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // 非覆盖模式
        if (!isOverLying) {
            setOverLyingInternal(!isVisible);
        }
    }

    public void toggleRightMenuItemVisible(boolean isVisible) {
        dtmiRight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void togglePriorRightMenuItemVisible(boolean isVisible) {
        dtmiPriorRight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public DTMenuItem getRightMemuItem() {
        return dtmiRight;
    }

    /**
     * Returns the same view as getBackArrowMenuItem.
     */
    public DTMenuItem getBackMemuItem() {
        return dtmiBack;
    }
    public RelativeLayout getMidContainer(){
        return rlMidContainer;
    }

    public DTMenuItem getTitleMenuItem() {
        return dtmiTitle;
    }

    public void toggleBottomLineVisible(boolean isVisible) {
        bottomLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBottomLineBackground(int resId) {
        // Unlike setStatusBarColor, this argument is a color resource id and is resolved through
        // getResources().getColor.
        bottomLine.setBackgroundColor(getResources().getColor(resId));
    }


    public DTMenuItem getPriorRightMenuItem() {
        return dtmiPriorRight;
    }


    public DTMenuItem getBackArrowMenuItem() {
        return dtmiBack;
    }

    public TitleBarContainer getTitleBar() {
        return viewTitleBar;
    }

    public RelativeLayout getBaseContainer() {
        return rlBaseContainer;
    }
}

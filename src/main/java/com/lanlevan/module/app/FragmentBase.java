/*
 * Gives fragments orientation and screen-size helpers that forward to the hosting
 * ActivityUmengAnalytics, plus lazy loading. setUserVisibleHint calls onVisible or onInvisible,
 * and onVisible calls lazyLoad only after AndroidAnnotations view injection has run initViews. A
 * visible signal that arrives before that is stored and replayed once the views exist.
 */
package com.lanlevan.module.app;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class FragmentBase extends Fragment {

    public boolean isLandscape() {
        return ((ActivityUmengAnalytics) getActivity()).isLandscape();
    }
    public boolean isLandscape(int orientation) {
        return ((ActivityUmengAnalytics) getActivity()).isLandscape(orientation);
    }
    public void change2LandOrientation() {
        // Compares with the current request first, so an unchanged orientation is not requested
        // again.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    public void change2PortraitOrientation() {
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getScreenWidth() {
        return ((ActivityUmengAnalytics) getActivity()).getScreenWidth();
    }

    public int getScreenHeight() {
        return ((ActivityUmengAnalytics) getActivity()).getScreenHeight();
    }

    @AfterViews protected void initViews(){
        // Replays a stored visible signal only if the fragment is still visible. Example: a true
        // hint before injection sets the flag, and initViews then calls onVisible, which runs
        // lazyLoad. If the hint has become false by then, the flag is cleared and nothing loads.
        isPrepared = true;
        if (visibleBeforePrepared) {
            visibleBeforePrepared = false;
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once prepared, every true hint runs lazyLoad again, so a fragment that is hidden and
        // shown twice loads twice.
        if (this.getUserVisibleHint()) {
            onVisible();
        }
        else {
            onInvisible();
        }
    }

    private boolean isPrepared = false;
    private boolean visibleBeforePrepared = false;
    protected boolean isVisible;
    /**
     * 惰性加载数据：实现可见时加载数据
     */
    protected void onVisible() {
        // setUserVisibleHint can come before the views exist; that first visible signal is kept
        // and replayed by initViews.
        if (!isPrepared) {
            visibleBeforePrepared = true;
            return;
        }
        lazyLoad();
    }

    /**
     * 当视图初始化并且对用户可见的时候去真正的加载数据
     * <pre>
     *     这里可以根据需要设计自己的延迟加载策略
     * </pre>
     */
    protected void lazyLoad() {
    }

    /**
     * 当视图不可见的时候停止加载数据
     */
    protected void onInvisible() {
    }
}

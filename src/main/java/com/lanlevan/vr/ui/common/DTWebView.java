/*
 * WebView that reports every scroll change to a ScrollListener as x and y deltas. Within one touch
 * gesture it fires at most one ActionListener event, onScrollDown or onScrollUp. The event fires
 * once the scroll position has moved more than 70 pixels from where the gesture began. ACTION_UP
 * resets the baseline and allows the next event.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.lanlevan.module.libs.LogUtil;

public class DTWebView extends WebView {

    private final static String TAG = DTWebView.class.getSimpleName();

    private ScrollListener scrollListener;

    private ActionListener actionListener;

    /**
     * Set once a gesture has fired its event; cleared on ACTION_UP.
     */
    private boolean dragging;

    /**
     * Scroll position at the start of the gesture, used as the baseline for the 70-pixel test.
     */
    private int lastScrollY;

    // 未使用过的Y偏移量
    private int unusedY;

    public void setOnScrollChangedListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnActionChangedListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public DTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Reports deltas, not positions: moving from y=100 to y=130 reports 30.
            scrollListener.onScrolled(l - oldl, t - oldt);
        }
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            // 处于底部
        }
        if (getScrollY() == 0) {
            // 处于顶部
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastScrollY = getScrollY();
                LogUtil.i(TAG, "d:" + lastScrollY);
                break;
            case MotionEvent.ACTION_MOVE:
                int newScrollY = getScrollY();
                LogUtil.i(TAG, "m:" + newScrollY);
                // Example: down at 200, move at 275 gives 75 > 70, so onScrollDown fires and later
                // moves are ignored until ACTION_UP.
                if ((newScrollY - lastScrollY) > 70 && !dragging) {
                    dragging = true;
                    if (actionListener != null) {
                        actionListener.onScrollDown();
                    }
                    lastScrollY = getScrollY();
                } else if ((lastScrollY - newScrollY) > 70 && !dragging) {
                    dragging = true;
                    if (actionListener != null) {
                        actionListener.onScrollUp();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

                // Resets the baseline and re-arms detection for the next gesture.
                lastScrollY = getScrollY();
                dragging = false;
                break;
        }
        // Every event still goes to WebView, so the detection never blocks scrolling.
        return super.onTouchEvent(event);
    }

    public static interface ScrollListener {
        public void onScrolled(int horizontalDiff, int verticalDiff);
    }

    public interface ActionListener {
        void onScrollDown();

        void onScrollUp();
    }


}

/*
 * A WebView that reports each scroll change to one registered listener. It passes along the
 * scrolledView reference given at registration rather than itself, so that view may differ from
 * this instance. The registration method sets the listener and the reference together. With no
 * listener set, scrolling runs only the WebView's own handling.
 */
package com.bririvik.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ToolbarWebView extends WebView {

    public ToolbarWebView scrolledView;
    public OnScrollChangedListener listener;

    public ToolbarWebView(Context context) {
        super(context);
    }

    public ToolbarWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolbarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The listener is checked on every callback, so scroll events before registration are
        // dropped.
        if (listener != null) {
            listener.onCustomScrollChanged(scrolledView, l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener and view reference at once; passing null for the listener
     * stops the reports.
     */
    public void setOnCustomScroolChangeListener(ToolbarWebView scrolledView,
                                                OnScrollChangedListener t) {

        this.listener = t;
        this.scrolledView = scrolledView;
    }
    public interface OnScrollChangedListener {
        void onCustomScrollChanged(ToolbarWebView scrollView, int x, int y,
                                               int oldx, int oldy);
    }
}

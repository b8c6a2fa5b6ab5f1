/*
 * Scroll view that notifies a listener whenever a scroll change lands exactly at the bottom of its
 * last child.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class DtScrollView extends ScrollView {

    public interface OnScrollToBottomListener {
        public void onScrollToBottom();
    }

    OnScrollToBottomListener onScrollToBottomListener;

    public DtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Assumes at least one child; the last child marks where the content ends.
        View view = (View) getChildAt(getChildCount() - 1);
        int d = view.getBottom();
        // The gap left below the viewport: a child bottom of 1500 with height 500 and scrollY 1000
        // gives 0, which counts as reaching the bottom.
        d -= getHeight() + getScrollY();
        if (d == 0 && null != onScrollToBottomListener) {
            onScrollToBottomListener.onScrollToBottom();
        } else {
            // When the listener fires, the superclass callback is skipped for that scroll change.
            super.onScrollChanged(x, y, oldx, oldy);
        }
    }
}

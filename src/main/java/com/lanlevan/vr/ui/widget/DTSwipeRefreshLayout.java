/*
 * Swipe-to-refresh container that stops intercepting a gesture once its summed horizontal movement
 * exceeds its summed vertical movement. This lets horizontally scrolling children keep the
 * gesture.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DTSwipeRefreshLayout extends SwipeRefreshLayout {
    private float xDistance, yDistance, xLast, yLast;

    public DTSwipeRefreshLayout(Context context) {
        super(context);
    }

    public DTSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 横向累计滑动距离大于纵向时不拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from zero totals at the touch-down point.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Sums absolute step sizes, so back-and-forth motion counts in full. Steps of
                // (+10,+3) and then (-10,+3) give x=20, y=6, so the gesture is not intercepted.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance > yDistance) {
                    // Returns without consulting the superclass, so this move is left for the
                    // children.
                    return false;
                }
        }
        // Down events, other actions and moves where vertical movement is equal or larger all fall
        // through to the normal refresh handling.
        return super.onInterceptTouchEvent(ev);
    }
}

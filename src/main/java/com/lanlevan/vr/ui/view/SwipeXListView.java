/*
 * List view that decides, once per touch gesture, whether a drag is horizontal. A horizontal drag
 * is sent to the row under the finger and consumed, while a vertical one scrolls the list as
 * usual. The down event picks the row, and a per-gesture GestureDetector's onScroll sets the
 * direction flag. Up or cancel forwards the final event to the row and clears all three state
 * fields for the next gesture.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.view.XListView.XListView;

public class SwipeXListView extends XListView {
    public SwipeXListView(Context context) {
        super(context);
    }

    public SwipeXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The row under the initial down. Rows must implement ItemTouchHandler.
     */
    private ItemTouchHandler focusedItemView;
    private GestureDetector gestureDetector;

    /**
     * Null while the direction is undecided. It becomes true after the first scroll is judged
     * horizontal, or false when vertical or when no row was hit. It stays fixed until up or
     * cancel.
     */
    private Boolean horizontalScroll;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh detector for each gesture, so its scroll distances are measured from
                // this gesture's down event.
                gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());
                gestureDetector.onTouchEvent(event);
                {
                    int pos = pointToPosition((int) event.getX(), (int) event.getY());
                    LogUtil.e(getClass().getSimpleName(), "postion=" + pos);
                    if (pos != AdapterView.INVALID_POSITION) {
                        int firstPos = getFirstVisiblePosition();
                        // getChildAt counts only visible children, so the adapter position is
                        // turned into a child index. For example, position 12 with first visible
                        // 10 is child 2.
                        focusedItemView = (ItemTouchHandler) getChildAt(pos - firstPos);
                        LogUtil.d(getClass().getSimpleName(), "position------------------" + pos);
                        LogUtil.d(getClass().getSimpleName(), "firstPos------------------" + firstPos);
                        LogUtil.d(getClass().getSimpleName(), "mFocusedItemView-----isNull---------" + (focusedItemView != null));
                        focusedItemView.onRequireTouchEvent(event);
                    }
                }
                // no break: the down event also goes through the move handling

            case MotionEvent.ACTION_MOVE:
                // While the direction is undecided, moves feed the detector so onScroll can
                // decide. Once the drag is horizontal, moves go only to the row.
                if (focusedItemView != null && horizontalScroll != null && horizontalScroll) {
                    focusedItemView.onRequireTouchEvent(event);
                } else if (horizontalScroll == null && gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (focusedItemView != null) {
                    focusedItemView.onRequireTouchEvent(event);
                }
                focusedItemView = null;
                gestureDetector = null;
                // After a horizontal swipe, the up is rewritten as a cancel before it reaches
                // super below. The list then does not treat the swipe as a click on the row.
                if (horizontalScroll != null && horizontalScroll) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                horizontalScroll = null;
                break;

            default:
                break;
        }

        // Horizontal drags are consumed here and never reach XListView. Everything else goes to
        // super, including the rewritten cancel, because the flag was just reset.
        return ((horizontalScroll != null && horizontalScroll) ? true : super.onTouchEvent(event));
    }

    /**
     * A row gets the down, every move of a horizontal swipe, and the final up or cancel.
     */
    public interface ItemTouchHandler {
        void onRequireTouchEvent(MotionEvent event);
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
            LogUtil.d(getClass().getSimpleName(), "onScroll(),distanceX=" + distanceX + ",distanceY=" + distanceY);
            boolean horizontal_swipe = false;
            if (focusedItemView != null) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    horizontal_swipe = true;
                }
            }
            horizontalScroll = horizontal_swipe;
            return false;
        }
    }
}

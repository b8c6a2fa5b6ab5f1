package com.lanlevan.vr.ui.workdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The work detail's info area below the player: a vertical drag grows it up over the player (to
 * the delegate's max height) or shrinks it back (to the min height); at the max height the drag
 * scrolls the description instead. On release it settles fully expanded or collapsed.
 */
public class WorkDetailInfoContainerView extends FrameLayout {

    public enum PortraitExpandStatus {
        Min,
        Mid,
        Max
    }

    public interface Delegate {
        PortraitExpandStatus getInfoContainerState();

        int getMaxExpandedHeight();

        int getMinExpandedHeight();

        /** False when the touched child list takes the drag itself. */
        boolean canChildScroll(MotionEvent first, MotionEvent second, float distanceY);

        /** Moves the description by distanceY (negative: up); true when it moved. */
        boolean scrollDescription(int distanceY);

        void onInfoContainerHeightChanged(int height, float percent);

        void onInfoStateChanging(PortraitExpandStatus state);

        void onInfoStateStart(PortraitExpandStatus state);

        void onInfoStateChanged(PortraitExpandStatus state);
    }

    private Delegate delegate;
    private final GestureDetector gestureDetector;
    private boolean dragging;

    public WorkDetailInfoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down is what lets the detector go on to report onScroll
                // for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
                // A drag starts only when the vertical move is at least as large as the horizontal
                // one and the child list does not take it; once started, later moves stay with
                // this view whatever their direction.
                if (delegate == null || (!dragging && (Math.abs(distanceY) < Math.abs(distanceX)
                        || !delegate.canChildScroll(first, second, distanceY)))) {
                    return false;
                }
                if (!dragging) {
                    dragging = true;
                    // Reports the state from before the drag, once per drag.
                    delegate.onInfoStateStart(delegate.getInfoContainerState());
                }
                // distanceY is the previous Y minus the current Y, so it is positive when the
                // finger moves up; the int cast drops fractions of a pixel.
                dragBy((int) distanceY);
                return true;
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** 0 at the min height, 1 at the max height. */
    public float getExpandPercent(int height) {
        int min = delegate.getMinExpandedHeight();
        int max = delegate.getMaxExpandedHeight();
        // Example: min 200, max 800, height 500 gives 0.5. Heights outside the range clamp to 0 or
        // 1, and max <= min gives 0 so there is no division by zero.
        return max <= min ? 0 : Math.min(1f, Math.max(0f, (float) (height - min) / (max - min)));
    }

    public void setContainerHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Unchanged heights skip setLayoutParams, so a move that lands on the same height costs no
        // relayout.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    /** distanceY > 0: the finger moves up. */
    private void dragBy(int distanceY) {
        int height = getHeight();
        int max = delegate.getMaxExpandedHeight();
        // moving down first brings the description back, moving up at the top scrolls it away
        if ((distanceY < 0 || height >= max) && delegate.scrollDescription(-distanceY)) {
            return;
        }
        // Example: min 200, max 800, height 790 and distanceY 30 gives 800.
        int newHeight = Math.min(max, Math.max(delegate.getMinExpandedHeight(), height + distanceY));
        if (newHeight != height) {
            delegate.onInfoStateChanging(PortraitExpandStatus.Mid);
            // The height is only reported here; dragBy reads getHeight(), so the next step starts
            // from whatever height the delegate has had laid out by then.
            delegate.onInfoContainerHeightChanged(newHeight, getExpandPercent(newHeight));
        }
    }

    private void settle() {
        dragging = false;
        // A release exactly halfway expands.
        boolean expand = getExpandPercent(getHeight()) >= 0.5f;
        int height = expand ? delegate.getMaxExpandedHeight() : delegate.getMinExpandedHeight();
        // Reported on every release, even when the height is already at the target.
        delegate.onInfoContainerHeightChanged(height, expand ? 1f : 0f);
        delegate.onInfoStateChanged(expand ? PortraitExpandStatus.Max : PortraitExpandStatus.Min);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Up or cancel can arrive on either path, before or after interception, so both paths
        // settle.
        if (dragging && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        // True hands the rest of the gesture to onTouchEvent and takes it from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (dragging && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        // Consuming every event keeps this view receiving the gesture when no child took the down.
        return true;
    }
}

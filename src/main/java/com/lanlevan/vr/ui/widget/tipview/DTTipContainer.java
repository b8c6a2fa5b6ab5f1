package com.lanlevan.vr.ui.widget.tipview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanlevan.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: a shade over the whole window on which drawables and views are placed at the
 * screen's own controls. A drawable no larger than its control is drawn centred on it (the control's
 * icon, redrawn above the shade); a larger one (the tip) is drawn beside it, below a control in the
 * upper half of the screen and above one in the lower half. The shade takes every touch that its
 * views do not.
 */
public class DTTipContainer extends RelativeLayout {
    private final Activity activity;
    private final List<DataTipDrawble> tipDrawables = new ArrayList<>();
    private final List<DataTipView> tipViews = new ArrayList<>();

    public DTTipContainer(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(ContextCompat.getColor(activity, R.color.color_000000_50));
        // Being clickable lets the shade consume every touch its views leave, so nothing beneath
        // reacts.
        setClickable(true);
    }

    /**
     * Puts the shade over the activity's window.
     */
    public DTTipContainer builder() {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Call this once, because adding a view that already has a parent throws.
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * Takes the shade and everything on it away.
     */
    public void drop() {
        // Does nothing when the shade is not attached, so repeated calls are harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void drawDrawble(DataTipDrawble tip) {
        // The drawable is loaded right away, but the anchor is only located when drawing.
        tip.drawable = ContextCompat.getDrawable(getContext(), tip.drawableId);
        tipDrawables.add(tip);
        // Drawables are painted in dispatchDraw rather than as child views, so a redraw is
        // requested.
        invalidate();
    }

    /**
     * Shows tip.view in the place and size of tip.anchor.
     */
    public void drawView(DataTipView tip) {
        tipViews.add(tip);
        // No layout params are needed, since onLayout sets the view's bounds directly.
        addView(tip.view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after super.onLayout so the anchor's rectangle overrides RelativeLayout's
        // placement. An anchor not yet laid out gives an empty rectangle.
        for (DataTipView tip : tipViews) {
            Rect rect = getAnchorRect(tip.anchor);
            tip.view.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
            tip.view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawables are painted before the children, so tip views sit above them.
        for (DataTipDrawble tip : tipDrawables) {
            Rect anchor = getAnchorRect(tip.anchor);
            Drawable drawable = tip.drawable;
            // A drawable with no intrinsic size, such as a colour, takes the anchor's size.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : anchor.width();
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : anchor.height();
            // A 48×48 icon on a 60×60 anchor at 100,200 gets its left-top at 106,206, centred on
            // the anchor.
            int left = anchor.centerX() - width / 2;
            int top = anchor.centerY() - height / 2;
            // For an oversized tip, left is kept inside the container. A tip 400 wide centred at x
            // 50 starts at 0 instead of -150.
            if (width > anchor.width() || height > anchor.height()) {
                left = Math.max(0, Math.min(left, getWidth() - width));
                top = anchor.centerY() < getHeight() / 2 ? anchor.bottom : anchor.top - height;
            }
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * The anchor's bounds in this container's coordinates.
     */
    private Rect getAnchorRect(View anchor) {
        // Both locations are in window coordinates, so subtracting the container's gives the
        // anchor's position inside the container.
        int[] anchorLocation = new int[2];
        int[] location = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        getLocationInWindow(location);
        int left = anchorLocation[0] - location[0];
        int top = anchorLocation[1] - location[1];
        return new Rect(left, top, left + anchor.getWidth(), top + anchor.getHeight());
    }

    /**
     * A drawable to place at a control.
     */
    public static class DataTipDrawble {
        final View anchor;
        final int drawableId;
        /**
         * Filled in by drawDrawble.
         */
        Drawable drawable;

        public DataTipDrawble(View anchor, int drawableId) {
            this.anchor = anchor;
            this.drawableId = drawableId;
        }
    }

    /**
     * A view to show in the place of a control (often an invisible placeholder in the layout).
     */
    public static class DataTipView {
        final View anchor;
        final View view;

        public DataTipView(View anchor, View view) {
            this.anchor = anchor;
            this.view = view;
        }
    }
}

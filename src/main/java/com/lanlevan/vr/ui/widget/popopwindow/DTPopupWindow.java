package com.lanlevan.vr.ui.widget.popopwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Menu popup that opens above a control, centred on it. A touch outside closes it.
 */
public class DTPopupWindow extends PopupWindow {

    public DTPopupWindow(View contentView, int width, int height) {
        // Focusable, so the back key reaches the popup and closes it.
        super(contentView, width, height, true);
        // A background is set because outside-touch dismissal relies on one; transparent keeps the
        // content's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * @param target the control the popup belongs to
     * @param parent a view of the window the popup opens over
     * @param offset extra pixels between the popup's bottom and the target's top
     */
    public void showAtLocation(View target, View parent, int offset) {
        View content = getContentView();
        // Content is measured here because its size is not known before it is first shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // Target at x 100 and 200 wide, content 120 wide gives x 140. Target top 500, content 80
        // high, offset 10 gives y 410.
        int x = location[0] + (target.getWidth() - content.getMeasuredWidth()) / 2;
        int y = location[1] - content.getMeasuredHeight() - offset;
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }
}

package com.lanlevan.vr.ui.widget.popopwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * Popup menu that covers its window with a shade and opens its content next to a target view: below
 * it for Gravity.BOTTOM, above it for Gravity.TOP. The content keeps to the screen side the target
 * is on, with the margins of its layout params. A tap on the shade closes it.
 */
public class PopWindowDirection extends PopupWindow {
    private final RelativeLayout rootLayout;
    private final View content;
    private final RelativeLayout.LayoutParams contentParams;
    private int popGravity = Gravity.BOTTOM;

    public PopWindowDirection(View content, RelativeLayout.LayoutParams contentParams) {
        // Full size, so the shade covers the whole window and catches every tap outside the
        // content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.content = content;
        this.contentParams = contentParams;
        rootLayout = new RelativeLayout(content.getContext());
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootLayout);
        // Focusable, so the popup takes key input and the back key dismisses it.
        setFocusable(true);
    }

    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void setPopGravity(int popGravity) {
        this.popGravity = popGravity;
    }

    /**
     * @param target  the view the content opens next to
     * @param parent  a view of the window the popup covers
     * @param gravity the gravity of the popup window itself
     */
    public void showAtLocation(View target, View parent, int gravity) {
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int rootWidth = parent.getRootView().getWidth();
        int rootHeight = parent.getRootView().getHeight();
        // A copy, so the margins added below never build up in contentParams across repeated
        // shows.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentParams);
        if (popGravity == Gravity.TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Example: rootHeight 1920 and target top 1500 add 420, so the content's bottom sits
            // at the target's top.
            params.bottomMargin += rootHeight - location[1];
        } else {
            // Example: target top 300 and height 100 add 400, so the content starts just below the
            // target.
            params.topMargin += location[1] + target.getHeight();
        }
        // Compares the target's centre with the screen's centre. With width 1080, x 700 and target
        // width 200: 800 > 540, so the content is right-aligned.
        if (location[0] + target.getWidth() / 2 > rootWidth / 2) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.leftMargin += location[0];
        }
        // The content may still be attached from an earlier show. Adding a view that has a parent
        // throws, so it is removed first.
        rootLayout.removeAllViews();
        rootLayout.addView(content, params);
        showAtLocation(parent, gravity, 0, 0);
    }
}

package com.lanlevan.vr.ui.workdetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanlevan.vr.ui.utils.KeyboardUtils;

/**
 * Root of the work player. Where its parent leaves the height open (the work detail, in
 * portrait) it takes the player's height, or the height the info area's expansion left it.
 */
public class WorkPlayerContainerView extends RelativeLayout {

    /** -1: the player's normal height. */
    private int containerHeight = -1;

    public WorkPlayerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainerHeight(int height) {
        // requestLayout only on a change; -1 brings back the player's own height.
        if (containerHeight != height) {
            containerHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact parent height always wins. The height is forced only in portrait when the
        // parent leaves it open.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The view's context must be an Activity itself; a wrapped context throws here.
            int height = containerHeight >= 0 ? containerHeight : KeyboardUtils.getPlayerHeight((Activity) getContext());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

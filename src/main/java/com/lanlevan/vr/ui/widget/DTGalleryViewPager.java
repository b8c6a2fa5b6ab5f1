package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gallery of album covers: a pager narrower than the screen whose neighbouring pages show at its
 * sides. A tap reports the current page.
 */
public class DTGalleryViewPager extends ViewPager {
    private OnItemClickListener onItemClickListener;
    private final GestureDetector tapDetector;

    public DTGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // No tap is reported without an adapter or with no pages, since the current item
                // then names no entry.
                if (onItemClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    onItemClickListener.onItemClick(DTGalleryViewPager.this, getCurrentItem());
                }
                // dispatchTouchEvent ignores the detector's result, so this return value changes
                // nothing.
                return false;
            }
        });
    }

    /**
     * Makes the pager three fifths of the screen wide with a gap between pages, and lets its parent
     * draw the neighbouring pages outside its bounds. Call it once the pager is in its layout.
     */
    public void initRecommandLayoutParams() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // For example, a 1080 px screen gives a 648 px wide pager and a 54 px gap between pages.
        lp.width = screenWidth * 3 / 5;
        setLayoutParams(lp);
        setPageMargin(screenWidth / 20);
        // Clipping is off on both the pager and its parent; otherwise the neighbouring pages
        // outside the pager's bounds would not be drawn.
        setClipChildren(false);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the pager and its pages handle it, so taps are
        // caught even on pages that consume touches.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface OnItemClickListener {
        /**
         * @param view     the gallery
         * @param position the page tapped
         */
        void onItemClick(View view, int position);
    }
}

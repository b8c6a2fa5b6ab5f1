/*
 * A ViewPager whose swiping between pages can be turned off, either from the enableSwap flag read
 * from XML attributes or from setEnableSwap. While the flag is false, the pager neither handles
 * nor intercepts touch events, so drags go to its child views instead.
 */
package com.lanlevan.vr.ui.widget.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanlevan.vr.StyleIds;

public class DTViewPager extends ViewPager {

    private boolean enableSwap = true;

    public DTViewPager(Context context) {
        super(context);
    }

    public DTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.Styleable.DTViewPager);
        // Index 0 of the styleable; true when the attribute is absent, and the code-only
        // constructor keeps the field default of true.
        enableSwap = a.getBoolean(0, true);
        a.recycle();
    }

    public boolean isEnableSwap() {
        return enableSwap;
    }

    public void setEnableSwap(boolean enableSwap) {
        this.enableSwap = enableSwap;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false here means the pager ignores the gesture and does not start a page drag.
        return enableSwap ? super.onTouchEvent(ev) : false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views keep the touch sequence instead of having it taken for
        // paging.
        return enableSwap ? super.onInterceptTouchEvent(ev) : false;
    }
}

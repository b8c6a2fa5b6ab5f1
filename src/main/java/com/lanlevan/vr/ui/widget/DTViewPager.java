/*
 * A ViewPager whose swipe paging can be switched off, either by a boolean attribute or at runtime
 * through setEnableSwap. While swiping is off, both touch hooks return false instead of delegating
 * to ViewPager.
 */
package com.lanlevan.vr.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanlevan.vr.R;

public class DTViewPager extends ViewPager {

    // 使能标志位，决定是否可以滑动
    private boolean enableSwap = true;

    public DTViewPager(Context context) {
        super(context);
    }

    public DTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DTViewPager);
        // Styleable index 0; when it is absent swiping stays on, as it does for the one-argument
        // constructor.
        enableSwap = ta.getBoolean(0, true);

        ta.recycle();
    }

    public boolean isEnableSwap() {
        return enableSwap;
    }

    public void setEnableSwap(boolean enableSwap) {
        this.enableSwap = enableSwap;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the pager neither consumes touches here nor intercepts them in
        // onInterceptTouchEvent, so it does not swipe and child views still receive their events.
        if (enableSwap) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enableSwap) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }
}

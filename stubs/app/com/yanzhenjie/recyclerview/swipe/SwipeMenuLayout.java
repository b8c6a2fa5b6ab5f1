// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuLayout: a row whose content slides left by a
// horizontal drag (or a call) to show the right-hand menu behind it.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Only a right-hand menu exists in this stub; the library's row also supports a left-hand menu
 * opened by swiping right.
 */
public class SwipeMenuLayout extends FrameLayout implements Closeable {
    private static final int ANIMATION_MS = 200;
    private final int touchSlop;
    private View content;
    private SwipeMenuView rightMenu;
    private float downX, downY, downTranslation;
    private boolean dragging;
    private boolean open;

    public SwipeMenuLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setContent(View content, SwipeMenuView rightMenu) {
        this.content = content;
        this.rightMenu = rightMenu;
        rightMenu.setVisibility(INVISIBLE);
        addView(rightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        addView(content);
    }

    public boolean isMenuOpen() {
        return open;
    }

    public void smoothOpenRightMenu() {
        open = true;
        rightMenu.setVisibility(VISIBLE);
        content.animate().translationX(-menuWidth()).setDuration(ANIMATION_MS);
    }

    @Override
    public void smoothCloseMenu() {
        open = false;
        content.animate().translationX(0).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!open) {
                    rightMenu.setVisibility(INVISIBLE);
                }
            }
        });
    }

    private int menuWidth() {
        return rightMenu.getWidth() > 0 ? rightMenu.getWidth() : rightMenu.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = content.getTranslationX();
                dragging = false;
                // A tap on the content of an open row closes the menu instead of reaching the row.
                return open && ev.getX() < getWidth() - menuWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (menuWidth() > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    rightMenu.setVisibility(VISIBLE);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return open;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float x = downTranslation + ev.getX() - downX;
                    content.setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu's width it snaps open, else closed; a plain tap closes it.
                if (dragging && content.getTranslationX() < -menuWidth() / 2f) {
                    smoothOpenRightMenu();
                } else {
                    smoothCloseMenu();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}

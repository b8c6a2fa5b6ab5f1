package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/**
 * Swipe row that tells a listener when its right-hand menu opens or closes, whether by a drag or
 * by a call.
 */
public class SwipeMenuLayout2 extends SwipeMenuLayout {

    public interface OnMenuStateListener {
        void onMenuOpened(SwipeMenuLayout swipeMenuLayout);

        void onMenuClosed(SwipeMenuLayout swipeMenuLayout);
    }

    private OnMenuStateListener menuStateListener;

    public SwipeMenuLayout2(Context context) {
        super(context);
    }

    public void setOnMenuStateListener(OnMenuStateListener listener) {
        menuStateListener = listener;
    }

    /**
     * The listener hears after super returns, and on every call, even when the menu was already
     * open.
     */
    @Override
    public void smoothOpenRightMenu() {
        super.smoothOpenRightMenu();
        if (menuStateListener != null) {
            menuStateListener.onMenuOpened(this);
        }
    }

    /**
     * Likewise told on every close request, open or not.
     */
    @Override
    public void smoothCloseMenu() {
        super.smoothCloseMenu();
        if (menuStateListener != null) {
            menuStateListener.onMenuClosed(this);
        }
    }
}

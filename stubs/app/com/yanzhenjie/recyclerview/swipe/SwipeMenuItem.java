// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuItem: an icon and a width in pixels.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem {
    int image;
    int width;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }
}

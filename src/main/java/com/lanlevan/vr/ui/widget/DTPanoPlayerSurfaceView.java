/*
 * Surface view that inspects each touch event before handing it to the parent class, and reports a
 * click to its own listener when a press is short and barely moves horizontally. The parent still
 * receives every event.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 区别于{@link com.player.renderer.PanoPlayerSurfaceView},
 * 在里一层包装一下{@link #dispatchTouchEvent(MotionEvent)}方法
 * 用于统计用户真正点击了屏幕
 */
public class DTPanoPlayerSurfaceView extends com.player.renderer.PanoPlayerSurfaceView {

    /**
     * Press duration limit; at or above this the press counts as a long press and no click fires.
     */
    private static final int CLICK_INTERVAL = ViewConfiguration.getLongPressTimeout();//大于这个值， 即认为是长按

    private long downTime;
    private int downRawX;
    @Override
    public void setOnClickListener(OnClickListener mClicklistener) {
        // Keeps the listener in this class's own field, so clicks are reported only from the check
        // in dispatchTouchEvent.
        this.mClicklistener = mClicklistener;
    }

    public OnClickListener mClicklistener;

    public DTPanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downRawX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                final int curX = (int) ev.getRawX();
                // Example: down at x=300 and up at x=340 gives a shift of 40 in raw screen X,
                // under the limit of 50, so a click fires if the press was also shorter than the
                // long-press timeout; vertical movement is not checked.
                if (System.currentTimeMillis() - downTime < CLICK_INTERVAL && Math.abs(curX - downRawX) < 50) {
                    //点击事件
                    if(mClicklistener!=null) {
                        mClicklistener.onClick(this);
                    }
                }
                break;
            default:
                break;
        }

        // Always forwarded, so the parent keeps its own touch handling whether or not a click
        // fired.
        return super.dispatchTouchEvent(ev);
    }
}

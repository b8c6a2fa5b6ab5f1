/*
 * List footer text that shows loading text with animated dots, a network-error message or a
 * no-more-data message. A main-looper handler message re-posts itself every 500 ms while
 * refreshing. setFootState starts or stops that loop, and detaching from the window pauses it
 * while reattaching resumes it.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlevan.vr.R;

public class FootCountView extends TextView {

    public enum FootState {
        REFRESHING, NETERROR, NOMORE
    }

    private static final int WHAT_FOOT = 0;
    /**
     * Animation tick counter; it wraps back to 0 at 99.
     */
    private int count = 0;
    private Context context;

    /**
     * Bound to the main looper so setText always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_FOOT) {
                count++;
                // The remainder picks the dots: the first tick makes count 1 and shows ".", then
                // "..", then "...", and the cycle repeats.
                switch (count % 3) {
                    case 0:
                        setText(context.getResources().getString(R.string.foot_view_refreshing, "..."));
                        break;
                    case 1:
                        setText(context.getResources().getString(R.string.foot_view_refreshing, "."));
                        break;
                    case 2:
                        setText(context.getResources().getString(R.string.foot_view_refreshing, ".."));
                        break;
                }
                // 99 is a multiple of 3, so the reset keeps the cycle intact: 99 shows "..." and
                // the next tick shows ".".
                if (count == 99) count = 0;
                // Re-posting keeps the loop running until removeMessages cancels it.
                handler.sendEmptyMessageDelayed(WHAT_FOOT, 500);
            }
        }
    };

    private FootState footState = FootState.REFRESHING;
    private boolean pausedOnDetach = false;

    public void setFootState(FootState footState) {
        this.footState = footState;
        switch (footState) {
            case REFRESHING:
                // The first tick comes after 1000 ms; until then the current text stays.
                handler.sendEmptyMessageDelayed(WHAT_FOOT, 1000);
                break;
            case NETERROR:
                // Cancels the loop first so a pending tick does not overwrite the fixed message.
                handler.removeMessages(WHAT_FOOT);
                setText(R.string.foot_view_neterror);
                break;
            case NOMORE:
                handler.removeMessages(WHAT_FOOT);
                setText(R.string.foot_view_nomore);
                break;
        }
    }

    public FootCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if a tick was still pending at detach and the state is still refreshing.
        // Clearing first keeps a single loop running.
        if (pausedOnDetach && footState == FootState.REFRESHING) {
            handler.removeMessages(WHAT_FOOT);
            handler.sendEmptyMessageDelayed(WHAT_FOOT, 500);
        }
        pausedOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Whether a tick was pending is recorded before the messages are removed, so reattaching
        // knows whether to resume.
        pausedOnDetach = handler.hasMessages(WHAT_FOOT);
        handler.removeMessages(WHAT_FOOT);
        super.onDetachedFromWindow();
    }
}

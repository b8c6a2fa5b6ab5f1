/*
 * Counts down whole seconds on the main thread: start schedules a message every interval, and each
 * message reports the current count to the listener before lowering it; stop drops any pending
 * message.
 */
package com.lanlevan.vr.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class CountdownTimer {
    public interface TickListener {
        void onTick(int secondsRemaining);
    }

    private Context context;

    private Handler handler;

    private static final int MSG_TICK = 0;

    private int intervalMillis;
    private int secondsRemaining;

    public CountdownTimer(Context context, final TickListener listener) {
        this.context = context;

        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // For start(180, 1000), the first tick comes after one second and reports 180. The
                // count reaches 0 on the 181st tick, which reports 0 and schedules no further
                // tick.
                if (msg.what == MSG_TICK) {
                    listener.onTick(secondsRemaining);
                    if (listener != null && secondsRemaining > 0) {
                        secondsRemaining--;
                        handler.sendEmptyMessageDelayed(MSG_TICK, intervalMillis);
                    }
                }
            }
        };
    }

    public void start(int seconds, int intervalMillis) {
        this.secondsRemaining = seconds;
        this.intervalMillis = intervalMillis;

        // Clearing pending ticks first means a restart replaces a running countdown instead of
        // running a second one alongside it.
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessageDelayed(MSG_TICK, this.intervalMillis);
    }

    public void stop() {
        handler.removeMessages(MSG_TICK);
    }
}

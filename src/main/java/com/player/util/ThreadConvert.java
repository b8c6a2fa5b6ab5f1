/*
 * Wraps a video plugin listener in one that forwards all five of its callbacks to the main thread,
 * using a Handler on the context's main looper. Each call is packed into a Runnable, and the
 * private run method executes it at once when already on the main looper, or posts it otherwise.
 * Posted calls keep the order in which they were made. A null listener yields null rather than a
 * wrapper.
 */
package com.player.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;

/**
 * Wraps listeners so they are always called on the main thread: at once when already there,
 * posted otherwise.
 */
public class ThreadConvert {

    public static IPanoPlayerVideoPluginListener convertVideo(Context context, final IPanoPlayerVideoPluginListener listener) {
        if (listener == null) {
            return null;
        }
        // Each wrapper has its own Handler; only its looper matters, both to compare threads and
        // to post.
        final Handler handler = new Handler(context.getMainLooper());
        return new IPanoPlayerVideoPluginListener() {
            private void run(Runnable call) {
                // When the caller is already on the main thread the call happens synchronously. A
                // call from another thread waits in the main queue behind any earlier messages.
                if (Looper.myLooper() == handler.getLooper()) {
                    call.run();
                } else {
                    handler.post(call);
                }
            }

            @Override
            public void PluginVideoOnInit() {
                run(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnInit();
                    }
                });
            }

            @Override
            public void PluginVideoOnStatusChanged(final PanoPlayer.PanoVideoPluginStatus status) {
                run(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnStatusChanged(status);
                    }
                });
            }

            @Override
            public void PluginVideoOnProgressChanged(final int curPosition, final int duration, final int bufferPosition) {
                run(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnProgressChanged(curPosition, duration, bufferPosition);
                    }
                });
            }

            @Override
            public void PluginVideoOnSeekFinished() {
                run(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideoOnSeekFinished();
                    }
                });
            }

            @Override
            public void PluginVideOnPlayerError(final PanoPlayer.PanoPlayerErrorStatus status, final String msg) {
                run(new Runnable() {
                    @Override
                    public void run() {
                        listener.PluginVideOnPlayerError(status, msg);
                    }
                });
            }
        };
    }
}

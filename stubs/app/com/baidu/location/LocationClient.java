// Stand-in for the Baidu location SDK's LocationClient (shrunk member names kept as the app calls
// them). This host has no location source: while started, every request reports no fix (null) to
// the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<c_2> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Registers a location listener. */
    public void b(c_2 listener) {
        listeners.add(listener);
    }

    /** Starts the client. */
    public void h() {
        started = true;
    }

    /** Whether the client is started. */
    public boolean e() {
        return started;
    }

    /** Stops the client. */
    public void i() {
        started = false;
    }

    /** Requests a location. */
    public void d() {
        reportNoFix();
    }

    /** Requests an offline location. */
    public void c() {
        reportNoFix();
    }

    private void reportNoFix() {
        if (!started) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (c_2 listener : listeners) {
                    listener.onReceiveLocation(null);
                }
            }
        });
    }
}

package com.lanlevan.vr.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlevan.vr.application.App;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Means a connection exists, not that the internet is reachable.
        return info != null && info.isConnected();
    }

    /** 当前是否连着WiFi */
    public static boolean checkWifiConnected() {
        // Uses the app context, so it can be called without an activity; mobile data gives false.
        NetworkInfo info = getActiveNetworkInfo(App.getAppContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

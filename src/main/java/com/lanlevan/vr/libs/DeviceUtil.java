package com.lanlevan.vr.libs;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanlevan.module.libs.DTUtils;

public class DeviceUtil {

    /** 设备信息，用于日志 */
    public static String getDeviceInfo(Context context) {
        // Width and height come from this context's resources, so they follow its current
        // orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return "model=" + Build.MODEL + ",brand=" + Build.BRAND + ",android=" + Build.VERSION.RELEASE
                + ",sdk=" + Build.VERSION.SDK_INT + ",screen=" + dm.widthPixels + "x" + dm.heightPixels
                + ",density=" + dm.density + ",app=" + DTUtils.getAppVersion(context);
    }
}

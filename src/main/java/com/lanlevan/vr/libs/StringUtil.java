package com.lanlevan.vr.libs;

import android.text.TextUtils;

import com.lanlevan.vr.application.OnlineConfigure;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /** 是否手机号，规则取自在线参数 regExpPhoneNumber */
    public static boolean isHandset(String str) {
        // The pattern comes from online config; matches requires the whole string to match.
        return str != null && str.matches(toJavaRegex(OnlineConfigure.getInstance().getRegExpPhoneNumber()));
    }

    /** 是否邮箱，规则取自在线参数 regExpEmail */
    public static boolean checkEmail(String str) {
        return str != null && str.matches(toJavaRegex(OnlineConfigure.getInstance().getRegExpEmail()));
    }

    /**
     * 比较版本号，如 "3.0.6" 与 "3.1"
     *
     * @return true 网络版本比本地新
     */
    public static boolean compareVersion(String localVersion, String netVersion) {
        // No net version is never newer; no local version makes any net version newer.
        if (TextUtils.isEmpty(netVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }
        String[] local = localVersion.trim().split("\\.");
        String[] net = netVersion.trim().split("\\.");
        // The shorter version is padded with zeros and non-numeric parts count as 0: "3.1" equals
        // "3.1.0", and "3.0.6" against "3.1" returns true since 0 < 1.
        for (int i = 0; i < Math.max(local.length, net.length); i++) {
            int l = i < local.length ? parseInt(local[i]) : 0;
            int n = i < net.length ? parseInt(net[i]) : 0;
            if (l != n) {
                return n > l;
            }
        }
        return false;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 在线参数的正则可写成 /.../u 的形式，去掉两端的分隔符和标志 */
    private static String toJavaRegex(String regex) {
        // "/^\d+$/u" gives "^\d+$"; anything after the last slash is dropped.
        int end = regex.lastIndexOf('/');
        if (regex.startsWith("/") && end > 0) {
            return regex.substring(1, end);
        }
        return regex;
    }
}

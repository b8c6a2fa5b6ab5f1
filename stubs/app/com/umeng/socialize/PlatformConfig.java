// Stand-in for the Umeng social SDK's PlatformConfig: platform app keys, unused since no platform is
// contacted here.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}

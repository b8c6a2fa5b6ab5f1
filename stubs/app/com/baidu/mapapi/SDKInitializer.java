// Stand-in for the Baidu map SDK's SDKInitializer (not on Maven Central): nothing to load here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}

// Stand-in for the old WeChat SDK's WXAPIFactory. No WeChat app is reached here, so a registration
// is simply accepted.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }
        };
    }
}

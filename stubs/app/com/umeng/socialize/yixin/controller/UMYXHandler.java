// Stand-in for the legacy Umeng social SDK's UMYXHandler (YiXin chat or, with setToCircle, moments).
package com.umeng.socialize.yixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMYXHandler extends UMSsoHandler {
    public UMYXHandler(Context context, String appId) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void enableLoadingDialog(boolean enable) {
    }
}

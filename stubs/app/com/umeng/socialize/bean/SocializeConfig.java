// Stand-in for the legacy Umeng social SDK's SocializeConfig. This stand-in never opens a
// platform's sign-in screen, so no activity result belongs to a sign-in handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}

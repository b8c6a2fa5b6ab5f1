// Stand-in for the legacy Umeng social SDK's UMSsoHandler: a platform sign-in handler. No
// platform's sign-in screen is ever opened here, so there is nothing to register or finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

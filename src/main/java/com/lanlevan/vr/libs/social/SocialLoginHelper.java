package com.lanlevan.vr.libs.social;

import android.app.Activity;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.share.DTShareAPI;
import com.lanlevan.module.share.core.DTLoginCallback;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.ExceptionTipToast;
import com.lanlevan.vr.application.UserStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in from a login screen: DTShareAPI runs the platform's authorization and the
 * server login; the user is kept and the screen closes with RESULT_OK.
 */
public class SocialLoginHelper {

    public static void login(final Activity activity, SHARE_MEDIA platform) {
        // The callback holds the activity until login ends.
        DTShareAPI.get(activity).login(platform, new DTLoginCallback() {
            @Override
            public void loginOnLoadingUserInfo() {
            }

            @Override
            public void loginSuccess(MineDetailInfo userInfo) {
                // The user is stored before finishing, so the screen receiving RESULT_OK already
                // sees them as logged in.
                UserStatus.set(userInfo);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void loginFailed(Error errorCode, String errorDescription) {
                // The screen stays open after the message, so the user can retry.
                new ExceptionTipToast(activity).handle(errorDescription);
            }

            @Override
            public void unInstallApp(SHARE_MEDIA media) {
                // Shown when the chosen platform's app is not installed.
                new ExceptionTipToast(activity).handle(activity.getString(R.string.login_platform_uninstalled));
            }

            // Cancelling leaves the screen open with no message.
            @Override
            public void loginCancel() {
            }
        });
    }
}

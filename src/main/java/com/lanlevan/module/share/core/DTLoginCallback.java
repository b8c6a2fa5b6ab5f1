/*
 * Callbacks for a third-party login flow: a loading notice, success with the user's
 * MineDetailInfo, failure with a coarse Error and a description, a notice naming a platform whose
 * app is not installed, and cancellation.
 */
package com.lanlevan.module.share.core;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface DTLoginCallback {

    void loginOnLoadingUserInfo();

    void loginSuccess(MineDetailInfo getUserInfobean);

    void loginFailed(Error errorCode, String errorDescription);

    void unInstallApp(SHARE_MEDIA share_media);

    void loginCancel();

    enum Error{
        ERROR_NETWORK_OFFLINE,
        ERROR_OTHERS,
    }


}

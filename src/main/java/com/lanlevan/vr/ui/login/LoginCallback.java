package com.lanlevan.vr.ui.login;

import android.app.Activity;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.ExceptionTipToast;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.ui.ActivityBase;

/**
 * Answer of an account login started from a login screen: the user is kept and the screen closes
 * with RESULT_OK; a failure shows the server's message and leaves the screen open.
 */
public class LoginCallback extends NetBase.JsonToDataListener<MineDetailInfo> {
    private final ActivityBase activity;

    public LoginCallback(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String message, NetBase.NetData<MineDetailInfo> data) {
        // The progress is hidden on both paths before anything else.
        activity.hideProgress();
        // Keeps the first user of the response as the logged-in user, which assumes at least one
        // entry.
        UserStatus.set(data.getData().get(0));
        activity.showToastById(R.string.login_success);
        // RESULT_OK tells the caller a login succeeded. A failure never sets a result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int code, Throwable error) {
        super.onFailure(code, error);
        activity.hideProgress();
        new ExceptionTipToast(activity).handle(error.getMessage());
    }
}

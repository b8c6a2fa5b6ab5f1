package com.lanlevan.vr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.application.annotation.Click;
import com.lanlevan.vr.libs.social.SocialLoginHelper;
import com.lanlevan.vr.ui.ActivityBase;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Entry screen offering Detu login, registration and social sign-in.
 */
public class ActivityLogin extends ActivityBase {
    /**
     * Request code for the Detu login screen; social SSO handlers are looked up by request code in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_LOGIN = 0;

    /**
     * Static, so it is resolved once when the class loads and shared by every instance.
     */
    private static UMSocialService shareService = DTDelegate.getInstance().getSocialService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setDimAmount(0.5f);
        setTitle(R.string.login);
    }


    @Click(R.id.login_btn1)
    void openDetuLogin() {
        Intent intent = new Intent(this, ActivityDTLogin.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Click(R.id.login_btn2)
    void openRegister() {
        Intent intent = new Intent(this, ActivityRegister.class);
        startActivity(intent);
    }

    @Click(R.id.weixin_login)
    void loginWeixin() {
        SocialLoginHelper.login(this, SHARE_MEDIA.WEIXIN);
    }

    @Click(R.id.weibo_login)
    void loginSina() {
        SocialLoginHelper.login(this, SHARE_MEDIA.SINA);
    }

    @Click(R.id.qq_login)
    void loginQq() {
        SocialLoginHelper.login(this, SHARE_MEDIA.QQ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // forward the result to the SSO handler registered for this request code
        UMSsoHandler handler = shareService.getConfig().getSsoHandler(requestCode);
        if (null != handler) {
            handler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }


}

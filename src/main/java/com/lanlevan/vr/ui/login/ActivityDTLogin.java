package com.lanlevan.vr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.ExceptionTipToast;
import com.lanlevan.vr.application.annotation.Click;
import com.lanlevan.vr.application.annotation.ViewById;
import com.lanlevan.vr.application.net.NetUser;
import com.lanlevan.vr.libs.ClipboardUtils;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;

/**
 * Sign-in screen for a Detu account; validates both fields locally before any network call is
 * made.
 */
public class ActivityDTLogin extends ActivityBase {

    @ViewById(R.id.login_account)
    private EditText accountInput;
    @ViewById(R.id.login_password)
    private EditText passwordInput;

    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_from_detu);
        setContentView(R.layout.activity_detulogin);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setDimAmount(0.5f);
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem menuItem) {
        return true;
    }

    @Click(R.id.login_confirm2)
    void onLoginClick() {
        // Validation failures are thrown as exceptions whose message is shown as a toast, so the
        // progress dialog and request are never started on bad input.
        try {
            DTUtils.hideKeyboard(this);
            validateInput();
            showLoadingRes(R.string.tip_login);
            NetUser.loginByDetu(account, password, new LoginCallback(this));
        } catch (Exception ex) {
            new ExceptionTipToast(this).handle(ex.getMessage());
        }
    }

    @Click(R.id.login_findpass)
    void onForgetPasswordClick() {
        startActivity(new Intent(this, ActivityForgetPwd.class));
    }

    /**
     * Reads both fields into the instance fields used by the login request; must run before
     * NetUser.loginByDetu.
     */
    private void validateInput() throws Exception {
        account = accountInput.getText().toString();
        password = passwordInput.getText().toString();

        if (null == account || TextUtils.isEmpty(account)) {
            throw new Exception(getString(R.string.login_name_null));
        }
        // An invalid account format only shows an error; it does not throw, so login still
        // proceeds.
        if (!ClipboardUtils.isAccountValid(account)) {
            ClipboardUtils.showAccountError(account);
        }
        if (null == password || TextUtils.isEmpty(password)) {
            throw new Exception(getString(R.string.login_password_null));
        }

    }
}

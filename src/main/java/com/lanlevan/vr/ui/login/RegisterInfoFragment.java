/*
 * Holds the phone number and SMS code handed over by setCredentials and asks only for a password.
 * register checks the password locally and sends number, code and password to
 * NetIdentity.registerByNumber. On success the first user in the response becomes the logged-in
 * user, a toast confirms it and finishActivity runs. The back button returns to the account step
 * through the listener.
 */
package com.lanlevan.vr.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.BaseFragment;

/**
 * Register step 2: the password for the account of step 1; a registered user is logged in and
 * the screen closes.
 */
public class RegisterInfoFragment extends BaseFragment {

    public interface RegisterInfoListener {
        void showAccountStep();
    }

    private RegisterInfoListener listener;
    private String account;
    private String smsCode;
    private EditText passwordInput;

    public RegisterInfoFragment() {
    }

    public RegisterInfoFragment(RegisterInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies what registerByNumber sends; nothing else in this class sets these fields.
     */
    public void setCredentials(String account, String smsCode) {
        this.account = account;
        this.smsCode = smsCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A listener passed to the constructor is kept; otherwise the activity is used if it
        // implements RegisterInfoListener.
        if (listener == null && getActivity() instanceof RegisterInfoListener) {
            listener = (RegisterInfoListener) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_register_info, container, false);
        passwordInput = ViewInjector.findView(view, R.id.et_password);
        view.findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showAccountStep();
            }
        });
        view.findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }

    private void register() {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToastById(R.string.login_password_null);
            return;
        }
        // Same rule as the find-password step: at least 6 characters, so "12345" is refused and
        // "123456" is accepted.
        if (password.length() < 6) {
            showToastById(R.string.register_pwd_role);
            return;
        }
        NetIdentity.registerByNumber(account, smsCode, password, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String response, NetData<MineDetailInfo> data) {
                // Stores index 0 of the returned data as the user, the same way LoginCallback
                // stores a login.
                UserStatus.set(data.getData().get(0));
                showToastById(R.string.register_success);
                finishActivity();
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                showToastText(error.getMessage());
            }
        });
    }
}

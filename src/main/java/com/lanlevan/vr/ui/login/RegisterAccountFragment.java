/*
 * Two buttons drive this step. The get-code button runs requestCode, which sends an SMS code to a
 * valid handset number. The next button runs submit, which has NetIdentity.check_sendIdentifySms
 * check the number and the typed code. Only a successful check calls the listener, with the number
 * and code as typed; every failure, local or from the server, ends in a toast. The listener comes
 * from the constructor or from an activity that implements the interface.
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
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.StringUtil;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.BaseFragment;

/**
 * Register step 1: the mobile number and the SMS code sent to it; the code is checked at the
 * server before the listener moves on.
 */
public class RegisterAccountFragment extends BaseFragment {

    public interface RegisterAccountListener {
        /**
         * Receives the phone number and the code the server accepted.
         */
        void onAccountSubmitted(String account, String smsCode);
    }

    private RegisterAccountListener listener;
    private EditText phoneInput;
    private EditText codeInput;

    /**
     * The no-argument constructor is for the framework; the listener is then taken from the
     * activity.
     */
    public RegisterAccountFragment() {
    }

    public RegisterAccountFragment(RegisterAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the listener only when none came in; an activity that does not implement the
        // interface leaves it null.
        if (listener == null && getActivity() instanceof RegisterAccountListener) {
            listener = (RegisterAccountListener) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_register_account, container, false);
        phoneInput = ViewInjector.findView(view, R.id.et_phone);
        codeInput = ViewInjector.findView(view, R.id.et_code);
        view.findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        view.findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void requestCode() {
        String phone = phoneInput.getText().toString();
        // The same StringUtil.isHandset test guards both the code request and submit, so a number
        // it rejects never reaches the server.
        if (!StringUtil.isHandset(phone)) {
            showToastById(R.string.plase_enter_valid_phone_number);
            return;
        }
        // Success only toasts that the code was sent; nothing is stored, and the user types the
        // code into codeInput.
        NetIdentity.sendIdentifySms(phone, new JsonToDataListener<Void>() {
            @Override
            public void onSuccess(int code, String response, NetData<Void> data) {
                showToastById(R.string.login_code_sent);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                showToastText(error.getMessage());
            }
        });
    }

    private void submit() {
        final String phone = phoneInput.getText().toString();
        final String smsCode = codeInput.getText().toString();
        // The number is checked again because it may have been edited after the code was
        // requested.
        if (!StringUtil.isHandset(phone)) {
            showToastById(R.string.plase_enter_valid_phone_number);
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToastById(R.string.please_enter_verify_code);
            return;
        }
        NetIdentity.check_sendIdentifySms(phone, smsCode, new JsonToDataListener<Void>() {
            @Override
            public void onSuccess(int code, String response, NetData<Void> data) {
                listener.onAccountSubmitted(phone, smsCode);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                showToastText(error.getMessage());
            }
        });
    }
}

/*
 * submit checks the code and the new password locally, then sends account, password and code to
 * NetIdentity.resetPassword. On success the listener's showResetStep runs; on failure the error
 * message is toasted. The account comes from setAccount, and the listener comes from the
 * constructor or, if none was given, from an activity that implements the interface.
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
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.BaseFragment;

/**
 * Find password step 2: the code the account received and the new password; once the server has
 * reset the password the listener shows the last step.
 */
public class ForgetPwdCodeFragment extends BaseFragment {

    public interface ForgetPwdCodeListener {
        void showResetStep();
    }

    private ForgetPwdCodeListener listener;
    /**
     * Filled only by setAccount; nothing else in this class sets it.
     */
    private String account;
    private EditText codeInput;
    private EditText passwordInput;

    public ForgetPwdCodeFragment() {
    }

    public ForgetPwdCodeFragment(ForgetPwdCodeListener listener) {
        this.listener = listener;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A listener passed to the constructor is kept; otherwise the activity is used if it
        // implements ForgetPwdCodeListener.
        if (listener == null && getActivity() instanceof ForgetPwdCodeListener) {
            listener = (ForgetPwdCodeListener) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_forget_pwd_code, container, false);
        codeInput = ViewInjector.findView(view, R.id.et_code);
        passwordInput = ViewInjector.findView(view, R.id.et_password);
        view.findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The checks run in the order code, empty password, short password, so only the first
        // problem is toasted.
        if (TextUtils.isEmpty(code)) {
            showToastById(R.string.please_enter_verify_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastById(R.string.login_password_null);
            return;
        }
        // Six characters is the minimum: "abc12" (5) is refused and "abc123" (6) passes.
        if (password.length() < 6) {
            showToastById(R.string.register_pwd_role);
            return;
        }
        // The arguments go in the order account, password, code.
        NetIdentity.resetPassword(account, password, code, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String response, NetData<MineDetailInfo> data) {
                listener.showResetStep();
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                showToastText(error.getMessage());
            }
        });
    }
}

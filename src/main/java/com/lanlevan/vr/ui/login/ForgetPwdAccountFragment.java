/*
 * The next button runs submit, which rejects an empty account with a toast and otherwise passes it
 * to NetIdentity.getIdentifySms. Only a success calls the listener, with the account as typed; a
 * failure toasts the error's message. The listener comes from the constructor or, when none was
 * given, from the host activity if that activity implements the interface.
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
 * Find password step 1: the account (mobile or email); the server sends it a code, then the
 * listener moves on.
 */
public class ForgetPwdAccountFragment extends BaseFragment {

    public interface ForgetPwdAccountListener {
        void onAccountVerified(String account);
    }

    private ForgetPwdAccountListener listener;
    private EditText accountInput;

    /**
     * The no-argument constructor is for the framework; the listener is then taken from the
     * activity in onCreateView.
     */
    public ForgetPwdAccountFragment() {
    }

    public ForgetPwdAccountFragment(ForgetPwdAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A listener passed to the constructor takes precedence over the activity.
        if (listener == null && getActivity() instanceof ForgetPwdAccountListener) {
            listener = (ForgetPwdAccountListener) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_forget_pwd_account, container, false);
        accountInput = ViewInjector.findView(view, R.id.et_account);
        view.findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        final String account = accountInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToastById(R.string.login_name_null);
            return;
        }
        // The account is not trimmed or format-checked here, so any non-empty text is sent.
        NetIdentity.getIdentifySms(account, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String response, NetData<MineDetailInfo> data) {
                listener.onAccountVerified(account);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                showToastText(error.getMessage());
            }
        });
    }
}

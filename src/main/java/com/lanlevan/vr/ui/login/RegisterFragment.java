/*
 * Registers a new account with a phone number, an SMS verification code and a password. A valid
 * handset number lets the user request a code. A successful request reveals the code row, enables
 * the code field and starts a 180-second countdown that controls the resend buttons. The password
 * field is enabled only while the phone is valid and the code has the required length. Submitting
 * validates everything, calls the registration service, stores the first returned user and closes
 * the parent LoginRootFragment; errors appear as toasts.
 */
package com.lanlevan.vr.ui.login;

import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.ExceptionTipToast;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetUser;
import com.lanlevan.vr.libs.StringUtil;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.widget.view.LoginEditTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * Feature:注册窗口，关联的视图:fragment_register<br>
 */
@EFragment(R.layout.fragment_register)
public class RegisterFragment extends BaseFragment {

    @Override
    protected void initViews() {

    }

    @ViewById(R.id.phone_number_edit)
    LoginEditTextView phoneEdit;
    @ViewById(R.id.verify_code_edit)
    LoginEditTextView verifyCodeEdit;
    @ViewById(R.id.password_edit)
    LoginEditTextView passwordEdit;

    @ViewById(R.id.reacquire_verify_code_container)
    View verifyCodeContainer;

    @ViewById(R.id.textview_acquire_verify_code)
    TextView acquireCodeButton;

    @ViewById(R.id.textview_verify_code_rest_time)
    TextView restTimeText;

    @ViewById(R.id.textview_reacquire_verify_code)
    TextView reacquireButton;

    @StringRes(R.string.please_enter_your)
    String phoneHint;

    @StringRes(R.string.phone_number)
    String phoneLabel;

    @StringRes(R.string.please_enter_you_acquired)
    String verifyCodeHint;

    @StringRes(R.string.verify_code)
    String verifyCodeLabel;

    @StringRes(R.string.pleace_set_your)
    String passwordHint;

    @StringRes(R.string.account_password)
    String passwordLabel;

    private CountdownTimer countdownTimer;

    @AfterViews
    void setupViews() {
        // Each field gets a hint and a label from the string fields, which are loaded before the
        // view is bound.
        phoneEdit.setHintText(phoneHint, phoneLabel);
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Uses a phone keypad, and isPhoneValid accepts only handset numbers, not the emails the
        // login page allows.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setPhoneFormatIfNeeded(true);
        phoneEdit.setListener(new LoginEditTextView.LoginEditTextViewListener() {
            @Override
            public void OnEditTextChanged(LoginEditTextView editText) {
                updateSubmitState();
            }
        });

        // The code row stays hidden until the first code request succeeds.
        verifyCodeContainer.setVisibility(View.GONE);

        verifyCodeEdit.setHintText(verifyCodeHint, verifyCodeLabel);
        verifyCodeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Six digits, the same value as the VERIFY_CODE_LENGTH that the checks use.
        verifyCodeEdit.setTextMaxLength(6);
        verifyCodeEdit.setEnabled(false);
        verifyCodeEdit.setListener(new LoginEditTextView.LoginEditTextViewListener() {
            @Override
            public void OnEditTextChanged(LoginEditTextView editText) {
                updateSubmitState();
            }
        });

        passwordEdit.setHintText(passwordHint, passwordLabel);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Together with the minimum in validateForm, this keeps passwords between 6 and 20
        // characters.
        passwordEdit.setTextMaxLength(20);
        passwordEdit.setEnabled(false);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_GO) {
                    submit();
                    handled = true;
                }

                return handled;
            }
        });

        // Created here because it needs the activity to reach the main looper.
        countdownTimer = new CountdownTimer(getActivity(), new CountdownTimer.TickListener() {
            @Override
            public void onTick(int secondsRemaining) {
                // The first tick reports the full 180 seconds, so it hides the resend link and
                // shows the remaining time. The final tick reports 0, reverses that and enables
                // both request buttons. The ticks in between only refresh the text.
                if (secondsRemaining == LoginRootFragment.VERIFY_CODE_WAIT_SECONDS) {
                    reacquireButton.setVisibility(View.GONE);
                    restTimeText.setVisibility(View.VISIBLE);
                } else if (secondsRemaining == 0) {
                    reacquireButton.setVisibility(View.VISIBLE);
                    restTimeText.setVisibility(View.GONE);

                    reacquireButton.setEnabled(true);
                    acquireCodeButton.setEnabled(true);
                }

                updateRestTime(secondsRemaining);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops pending ticks so that the listener no longer touches this fragment's views after
        // it is destroyed.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    @Click(R.id.switch_to_login_button)
    void onSwitchToLogin() {
        getRootFragment().switchMode(LoginRootFragment.LoginMode.Login);
    }

    @Click(R.id.textview_acquire_verify_code)
    void onAcquireCodeClick() {
        requestVerifyCode();
    }

    @Click(R.id.textview_reacquire_verify_code)
    void onReacquireClick() {
        requestVerifyCode();
    }

    @Click(R.id.register_button)
    void onRegisterClick() {
        submit();
    }

    /**
     * The network and form checks run first. Any exception from them, or from starting the
     * request, becomes a toast, and the request is sent only when both checks pass.
     */
    private void submit() {
        try {
            DTUtils.checkNetworkAvailable(getActivity());
            validateForm();
            NetUser.registerByPhone(phoneEdit.getText(), verifyCodeEdit.getText(), getPassword(), new NetBase.JsonToDataListener<MineDetailInfo>() {
                @Override
                public void onSuccess(int code, String message, NetBase.NetData<MineDetailInfo> data) {
                    // The first record of the returned list becomes the current user.
                    UserStatus.set(data.getData().get(0));
                    dismissRoot();
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    super.onFailure(code, error);
                    new ExceptionTipToast(getActivity()).handle(error.getMessage());
                }
            });
        } catch (Exception e) {
            new ExceptionTipToast(getActivity()).handle(e.getMessage());
        }
    }

    private LoginRootFragment getRootFragment() {
        return (LoginRootFragment) getParentFragment();
    }

    private void dismissRoot() {
        getRootFragment().dismiss();
    }

    private boolean isPhoneValid() {
        String phone = phoneEdit.getText();
        if (phone != null && !TextUtils.isEmpty(phone)) {
            if (!StringUtil.isHandset(phone)) return false;
            return true;
        }
        return false;
    }

    private boolean isVerifyCodeValid() {
        String verifyCode = verifyCodeEdit.getText();
        // A null code counts as invalid. For example, "12345" fails and "123456" passes.
        if (verifyCode != null && verifyCode.length() == LoginRootFragment.VERIFY_CODE_LENGTH) {
            return true;
        }

        return false;
    }

    /**
     * Gates the password field, enabling it once the phone is a handset number and the code is
     * exactly six characters long.
     */
    private void updateSubmitState() {
        String verifyCode = verifyCodeEdit.getText();
        boolean enabled = isPhoneValid() && isVerifyCodeValid();
        passwordEdit.setEnabled(enabled);
    }

    /**
     * Both acquire buttons stay disabled while a code is pending; the countdown's last tick enables
     * them again.
     */
    private void requestVerifyCode() {
        // An invalid number stops here with a toast, before any button changes.
        if (!isPhoneValid()) {
            new ExceptionTipToast(getActivity()).handle(getString(R.string.plase_enter_valid_phone_number));
            return;
        }
        acquireCodeButton.setEnabled(false);
        reacquireButton.setEnabled(false);
        NetUser.getRegisterCode(phoneEdit.getText(), new NetBase.JsonToDataListener<Void>() {
            @Override
            public void onSuccess(int code, String message, NetBase.NetData<Void> data) {
                verifyCodeContainer.setVisibility(View.VISIBLE);
                verifyCodeEdit.setEnabled(true);
                // Starts the 180-second countdown at one tick per second. start clears any
                // countdown already running, so a resend restarts it.
                countdownTimer.start(LoginRootFragment.VERIFY_CODE_WAIT_SECONDS, 1000);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                // A failed request re-enables both buttons at once, since no countdown will reach
                // 0 to do it.
                acquireCodeButton.setEnabled(true);
                reacquireButton.setEnabled(true);
                new ExceptionTipToast(getActivity()).handle(error.getMessage());
            }
        });
    }

    private void updateRestTime(int seconds) {
        // Formats the remaining seconds into the verify_code_valid_time string.
        restTimeText.setText(getString(R.string.verify_code_valid_time, seconds));
    }

    /**
     * Throws with the first failing rule, in this order: phone not a handset number, empty code,
     * code not exactly six characters, empty password, password under six characters. For example,
     * a valid phone with code "12345" stops at the format message.
     */
    private void validateForm() throws Exception {
        if (!isPhoneValid()) {
            throw new Exception(getString(R.string.plase_enter_valid_phone_number));
        }

        String verifyCode = verifyCodeEdit.getText();
        if (TextUtils.isEmpty(verifyCode)) {
            throw new Exception(getString(R.string.please_enter_verify_code));
        }

        if (!(verifyCode.length() == LoginRootFragment.VERIFY_CODE_LENGTH)) {
            throw new Exception(getString(R.string.identify_format_error));
        }

        String password = passwordEdit.getText();
        if (TextUtils.isEmpty(password)) {
            throw new Exception(getString(R.string.login_password_null));
        }

        if (password.length() < 6) {
            throw new Exception(getString(R.string.register_pwd_role));
        }
    }

    private String getPassword() {
        return passwordEdit.getText();
    }
}

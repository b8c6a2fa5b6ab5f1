/*
 * Signs a user in either with an account and password or through a third-party platform using the
 * UMeng share API. The account text decides whether the password field is enabled. A login attempt
 * checks the network and the input, then calls the login service; on success it stores the first
 * returned user record and closes the parent LoginRootFragment. The OAuth path runs authorization,
 * then a profile fetch, maps the platform's profile fields and registers through the third-party
 * endpoint, ending the same way. Validation and network failures are shown as toasts.
 */
package com.lanlevan.vr.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.ExceptionTipToast;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetUser;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.libs.StringUtil;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.widget.view.LoginEditTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Feature:登录/注册窗口，关联的视图:fragment_login<br>
 */
@EFragment(R.layout.fragment_login)
public class LoginFragment extends BaseFragment {
    @Override
    protected void initViews() {

    }

    @ViewById(R.id.phone_number_edit)
    LoginEditTextView phoneEdit;
    @ViewById(R.id.password_edit)
    LoginEditTextView passwordEdit;

    @AfterViews
    void setupViews() {
        // 手机号码
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Uses the email-address input type because the account may be an email as well as a phone
        // number, as isInputValid allows.
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        phoneEdit.setPhoneFormatIfNeeded(true);
        // This runs on every edit, so the password field is enabled only while the account text is
        // a valid email or handset number.
        phoneEdit.setListener(new LoginEditTextView.LoginEditTextViewListener() {
            @Override
            public void OnEditTextChanged(LoginEditTextView editText) {
                passwordEdit.setEnabled(isInputValid());
            }
        });

        // 登陆密码
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The field starts disabled; only the account listener above enables it.
        passwordEdit.setEnabled(false);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Pressing the keyboard's Go action submits the same way the login button does.
                // Any other action is left to the default handling.
                if (i == EditorInfo.IME_ACTION_GO) {
                    attemptLogin();
                    handled = true;
                }

                return handled;
            }
        });
    }

    @Click(R.id.login_button)
    void onLoginClick() {
        attemptLogin();
    }

    @Click(R.id.switch_to_register_button)
    void onSwitchToRegister() {
        // The parent LoginRootFragment replaces this page with the register page in its container.
        getRootFragment().switchMode(LoginRootFragment.LoginMode.Register);
    }

    private UMShareAPI shareApi;

    /**
     * Runs two chained calls: authorization first, and only when it completes is the profile
     * requested; the profile map then goes to handlePlatformInfo. The error and cancel callbacks
     * at both stages do nothing, so the user sees no message from them.
     */
    public void oauthLogin(final Activity activity, final SHARE_MEDIA platform) {
        // Kept in a field so that onActivityResult can hand the platform's result back to it.
        shareApi = UMShareAPI.get(activity);
        shareApi.doOauthVerify(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
                shareApi.getPlatformInfo(activity, platform, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
                        handlePlatformInfo(map, platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media, int i) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {

            }
        });
    }

    /**
     * Maps each platform's profile keys onto the fields the third-party registration expects, with
     * gender defaulting to "0". A WeChat sex of "1" gives gender "1", and any other number gives
     * "0". QQ keeps the default gender, and Weibo's numeric gender is passed through. The
     * background text is the nickname, except on Weibo, where a non-empty description is used
     * instead.
     */
    private void handlePlatformInfo(Map<String, String> map, SHARE_MEDIA platform) {
        String nickName = null;
        String avatar = null;
        String thirdSource = null;
        String openid = null;
        String gender = "0";
        String backgroud = null;
        String unionId = null;

        switch (platform) {
            case WEIXIN:
                thirdSource = "weixin";
                openid = map.get("openid");
                avatar = map.get("headimgurl");
                nickName = map.get("nickname");
                int _gen = Integer.parseInt(map.get("sex"));
                gender = (_gen == 1) ? "1" : "0";
                unionId = map.get("unionid");
                backgroud = nickName;
                break;
            case QQ:
                thirdSource = "qq";
                openid = map.get("openid");
                avatar = map.get("profile_image_url");
                nickName = map.get("screen_name");
                backgroud = nickName;
                // QQ and Weibo send an empty union id rather than null.
                unionId = "";
                break;
            case SINA:
                thirdSource = "weibo";
                openid = map.get("uid");
                avatar = map.get("profile_image_url");
                nickName = map.get("screen_name");
                gender = String.valueOf(Integer.parseInt(map.get("gender")));
                if (StringUtil.isEmpty(map.get("description"))) {
                    backgroud = nickName;
                } else {
                    backgroud = map.get("description");
                }
                unionId = "";
                break;
        }

        NetUser.registerByThirdPart(nickName, avatar, thirdSource, openid, gender, backgroud, unionId, new NetBase.JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String message, NetBase.NetData<MineDetailInfo> data) {
                // Only the first record of the returned list is stored as the current user.
                UserStatus.set(data.getData().get(0));
                // Closes through navigateBackToRoot so that the close runs on the UI thread,
                // whatever thread the callback arrives on.
                navigateBackToRoot();
            }

            @Override
            public void onFailure(int code, Throwable error) {
                super.onFailure(code, error);
                new ExceptionTipToast(getActivity()).handle(error.getMessage());
            }
        });
    }

    @UiThread
    void navigateBackToRoot() {
        closeLoginRoot();
    }

    /**
     * Forwards every activity result to the share API stored by oauthLogin, so the platform's
     * authorization response can reach the listeners registered there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    private void attemptLogin() {
        // Any exception thrown in this block, including the messages from validateInput, ends the
        // attempt and its message is shown as a toast. The request is sent only after both checks
        // pass.
        try {
            DTUtils.checkNetworkAvailable(getActivity());
            validateInput();
            NetUser.loginByDetu(phoneEdit.getText(), getPassword(), new NetBase.JsonToDataListener<MineDetailInfo>() {
                @Override
                public void onSuccess(int code, String message, NetBase.NetData<MineDetailInfo> data) {
                    UserStatus.set(data.getData().get(0));
                    // Uses the same close path as a successful third-party registration.
                    navigateBackToRoot();
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    super.onFailure(code, error);
                    new ExceptionTipToast(getActivity()).handle(error.getMessage());
                }
            });

        } catch (Exception e) {
            ExceptionTipToast tipUtils = new ExceptionTipToast(getActivity());
            tipUtils.handle(e.getMessage());
        }
    }

    /**
     * Checks in order and throws with the first failing message: empty account, then an account
     * that is neither an email nor a handset number, then an empty password. For example, "abc"
     * with password "x" stops at the second check. Password length is not checked here.
     */
    private void validateInput() throws Exception {
        String phone = phoneEdit.getText();
        String pwd = passwordEdit.getText();
        if ((phone != null && TextUtils.isEmpty(phone))) {
            throw new Exception(getString(R.string.login_name_null));
        }
        if (!(StringUtil.checkEmail(phone) || StringUtil.isHandset(phone))) {
            throw new Exception(getString(R.string.login_account_invalid));
        }

        if ((pwd != null && TextUtils.isEmpty(pwd))) {
            throw new Exception(getString(R.string.login_password_null));
        }

    }

    private String getPassword() {
        return passwordEdit.getText();
    }

    private LoginRootFragment getRootFragment() {
        // Expects this fragment to be a child of LoginRootFragment; the cast fails under any other
        // parent.
        return (LoginRootFragment) getParentFragment();
    }

    private void closeLoginRoot() {
        getRootFragment().dismiss();
    }

    /**
     * Applies the same email-or-handset rule as validateInput, but returns false for null or empty
     * text instead of throwing.
     */
    private boolean isInputValid() {
        String phone = phoneEdit.getText();
        if (phone != null && !TextUtils.isEmpty(phone)) {
            if (!(StringUtil.checkEmail(phone) || StringUtil.isHandset(phone))) return false;
            return true;
        }
        return false;
    }

}

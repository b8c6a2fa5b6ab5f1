/*
 * A container page that shows either the login or the register page in one layout slot and closes
 * the whole flow. A boolean argument picks the starting page. setupLayout switches the window to
 * resize for the keyboard and shows that page. onDestroy restores the window's previous keyboard
 * mode and tells an optional listener. The child pages call switchMode and dismiss on it, and read
 * its code-length and wait constants.
 */
package com.lanlevan.vr.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Feature:登录根视图，关联的视图:fragment_login_root<br>
 */
@EFragment(R.layout.fragment_login_root)
public class LoginRootFragment extends BaseFragment {

    public static final String ARG_REGISTER = "Register";
    /**
     * The required verification code length and the countdown start in seconds, both used by the
     * register page.
     */
    public static final int VERIFY_CODE_LENGTH = 6;
    public static final int VERIFY_CODE_WAIT_SECONDS = 180;
    public enum LoginMode {
        Login,
        Register,
        ForgetPassword
    }

    private LoginMode mode;

    private int initialHeight;

    private int originalSoftInputMode;

    @Override
    protected void initViews() {

    }

    public static interface OnDestroyListener {
        void onRootDestroyed();
    }

    private OnDestroyListener destroyListener;

    public void setDestroyListener(OnDestroyListener listener) {
        destroyListener = listener;
    }

    public void switchMode(LoginMode newMode) {
        Object fragment = null;
        // A null mode opens login; ForgetPassword has no page here and changes nothing.
        if (newMode == null || newMode == LoginMode.Login) {
            fragment = LoginFragment_.builder().build();
        } else if (newMode == LoginMode.Register) {
            fragment = RegisterFragment_.builder().build();
        }

        if (fragment != null) {
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, where commit would throw.
            getChildFragmentManager().beginTransaction().replace(R.id.ll_content_container, (Fragment) fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hides the keyboard first, then closes the flow by sending a back press to the host activity;
     * skips the back press when detached.
     */
    public void dismiss() {
        UiUtils.hideSoftInput(getView());
        if (getActivity() != null) { getActivity().onBackPressed(); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mode stays null, and switchMode receives that null.
        if (getArguments() != null) {
            boolean isRegister = getArguments().getBoolean(ARG_REGISTER);
            mode = isRegister ? LoginMode.Register : LoginMode.Login;
        }
    }

    @ViewById(R.id.ll_content_container)
    LinearLayout contentContainer;


    @AfterViews
    void setupLayout() {
        // Saved before switching to adjust-resize so that onDestroy can put it back.
        originalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        switchMode(mode);

        getView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is recorded only the first time, while the field is still 0.
        if (initialHeight == 0) {
            initialHeight = getView().getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, initialHeight);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getWindow().setSoftInputMode(originalSoftInputMode);

        if (destroyListener != null) {
            destroyListener.onRootDestroyed();
        }
    }

    void handleBack() {
        dismiss();
    }



}

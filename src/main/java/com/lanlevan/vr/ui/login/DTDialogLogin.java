package com.lanlevan.vr.ui.login;

import android.support.v4.app.FragmentActivity;

import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.ui.widget.dialog.DTDialog;

/**
 * Feature:登录对话框<br>
 * Shows a LoginRootFragment. The root is added to the activity's fragment manager with a back
 * stack entry, so the root's own dismiss (the activity's back handling) removes it; its removal
 * closes this dialog and tells the listener whether a user is now logged in.
 */
public class DTDialogLogin extends DTDialog implements LoginRootFragment.OnDestroyListener {
    private static final String TAG = "DTDialogLogin";

    public interface LoginListener {
        void onLoginSucceeded();

        void onLoginFailed();
    }

    private final FragmentActivity activity;
    private LoginRootFragment rootFragment;
    private LoginListener listener;

    public DTDialogLogin(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setWidthPercentage(0.9f);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        rootFragment = LoginRootFragment_.builder().create();
        rootFragment.setDestroyListener(this);
        // Added without a container: the root's view is created all the same and shown here.
        activity.getSupportFragmentManager().beginTransaction().add(rootFragment, TAG).addToBackStack(TAG).commitAllowingStateLoss();
        // Runs the add at once, so getView() below returns the root's view rather than null.
        activity.getSupportFragmentManager().executePendingTransactions();
        setView(rootFragment.getView());
        show();
    }

    public void dismissDialog() {
        cancel();
    }

    /**
     * Back key, a touch outside and dismissDialog all close through the root while it is there.
     */
    @Override
    public void cancel() {
        // While the root is added, closing goes through its back handling, and its removal calls
        // onRootDestroyed. Otherwise the dialog is dismissed directly.
        if (rootFragment != null && rootFragment.isAdded()) {
            rootFragment.handleBack();
        } else {
            dismiss();
        }
    }

    @Override
    public void onRootDestroyed() {
        // The outcome is read from UserStatus after the root is gone, not passed in. So it
        // reflects whatever the root's screens stored.
        dismiss();
        if (listener != null) {
            if (UserStatus.isLogin()) {
                listener.onLoginSucceeded();
            } else {
                listener.onLoginFailed();
            }
        }
    }
}

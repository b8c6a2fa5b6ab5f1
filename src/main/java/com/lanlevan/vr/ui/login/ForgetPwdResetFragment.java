/*
 * Shows the last layout of the find-password flow, whose only wired control is the finish button;
 * tapping it calls BaseFragment's finishActivity, with no network call or listener involved.
 */
package com.lanlevan.vr.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.BaseFragment;

/**
 * Find password step 3: the password has been reset; finishing closes the screen.
 */
public class ForgetPwdResetFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pwd_reset, container, false);
        view.findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        return view;
    }
}

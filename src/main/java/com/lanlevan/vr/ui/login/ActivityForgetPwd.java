package com.lanlevan.vr.ui.login;

import android.os.Bundle;
import android.view.WindowManager;
import android.support.v4.app.Fragment;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.annotation.ViewById;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;
import com.lanlevan.vr.ui.widget.DTProgressIndicator;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-step password recovery (account, code, reset) driven by a pager and a matching progress
 * indicator.
 */
public class ActivityForgetPwd extends ActivityBase implements ForgetPwdAccountFragment.ForgetPwdAccountListener, ForgetPwdCodeFragment.ForgetPwdCodeListener {

    @ViewById(R.id.vp_register)
    DTViewPager viewPager;
    @ViewById(R.id.dtpi_progress)
    DTProgressIndicator progressIndicator;

    /**
     * Kept so the verified account can be handed to the code step when the pager advances.
     */
    private ForgetPwdCodeFragment codeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_pwd);
        setContentView(R.layout.activity_forget_pwd);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setDimAmount(0.5f);
        progressIndicator.setCurrentItem(0);


        // Page order matters: indices 0, 1 and 2 are the ones used by the step callbacks below.
        List<Fragment> fragmentList = new ArrayList<>(3);
        fragmentList.add(new ForgetPwdAccountFragment(this));

        codeFragment = new ForgetPwdCodeFragment(this);
        fragmentList.add(codeFragment);
        fragmentList.add(new ForgetPwdResetFragment());

        viewPager.setAdapter(new DTFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
    }


    /**
     * Pager and indicator are moved together so the indicator always shows the visible step.
     */
    @Override
    public void onAccountVerified(String account) {
        viewPager.setCurrentItem(1);
        progressIndicator.setCurrentItem(1);
        codeFragment.setAccount(account);
    }


    @Override
    public void showResetStep() {
        viewPager.setCurrentItem(2);
        progressIndicator.setCurrentItem(2);
    }


}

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
 * Two-step registration: account with SMS code, then profile info.
 */
public class ActivityRegister extends ActivityBase implements RegisterAccountFragment.RegisterAccountListener, RegisterInfoFragment.RegisterInfoListener {

    @ViewById(R.id.vp_register)
    DTViewPager viewPager;
    @ViewById(R.id.dtpi_progress)
    DTProgressIndicator progressIndicator;

    /**
     * Kept so the account and SMS code can be passed to the second page.
     */
    RegisterInfoFragment infoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(R.string.register);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setDimAmount(0.5f);

        progressIndicator.setCurrentItem(0);

        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(new RegisterAccountFragment(this));

        infoFragment = new RegisterInfoFragment(this);
        fragmentList.add(infoFragment);
        viewPager.setAdapter(new DTFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
    }


    /**
     * Credentials are set on the info page right after switching to it at index 1.
     */
    @Override
    public void onAccountSubmitted(String account, String smsCode) {
        viewPager.setCurrentItem(1);
        infoFragment.setCredentials(account, smsCode);
        progressIndicator.setCurrentItem(1);
    }


    /**
     * Returning to step 0 resets both the pager and the indicator so they stay in step.
     */
    @Override
    public void showAccountStep() {
        viewPager.setCurrentItem(0);
        progressIndicator.setCurrentItem(0);
    }


}

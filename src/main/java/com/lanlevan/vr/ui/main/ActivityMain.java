/*
 * Shows a two-page pager with a mine fragment at index 0 and a find fragment at index 1, and uses
 * two image buttons as tab selectors. initViews builds the fragments in Tab order, wires the pager
 * and its adapter, selects the mine tab, registers for user-status changes and may start an update
 * check. Every tab switch goes through selectMineTab or selectFindTab, which swap the button
 * images, move the pager and call initStatusBar. Button clicks, a pager that settles on a page,
 * and logging out all use these same two methods. The user-status listener added in initViews is
 * removed in onDestroy.
 */
package com.lanlevan.vr.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.update.AppNetInfo;
import com.lanlevan.vr.application.update.AppUpdateInfo;
import com.lanlevan.vr.application.update.AppUpdateManager;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.LocalMediaManager;
import com.lanlevan.vr.ui.main.find.FindFragment;
import com.lanlevan.vr.ui.main.find.FindFragmentBinder;
import com.lanlevan.vr.ui.main.mine.FragmentMine;
import com.lanlevan.vr.ui.main.mine.FragmentMine_;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class ActivityMain extends ActivityBase implements ViewPager.OnPageChangeListener,
        UserStatus.OnUserStatusChangedListener {

    @ViewById(R.id.icon_mine)
    ImageButton mineButton;

    @ViewById(R.id.viewPager)
    DTViewPager viewPager;

    @ViewById(R.id.icon_find)
    ImageButton findButton;

    /**
     * Each ordinal is used as a pager index, so MINE (0) and FIND (1) must stay in the same order
     * as the fragments added to fragmentList.
     */
    public enum Tab {
        MINE, FIND;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setOverLying(true);
        toggleTitleBarVisible(false);

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        FragmentMine mineFagment = FragmentMine_.createBuilder().build();
        FindFragment findFragment = FindFragmentBinder.create().build();
        // The order of these adds decides the pager index of each page and must match the Tab
        // ordinals.
        fragmentList.add(mineFagment);
        fragmentList.add(findFragment);

        viewPager.setEnableSwap(false);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new DTFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        // Starts on page 0 with the mine icons and initStatusBar(true), whatever the pager showed
        // before.
        selectMineTab();
        // This registration is paired with the removal in onDestroy, so callbacks stop once the
        // activity is destroyed.
        UserStatus.addUserStatusChangedListener(this);

        // The update check runs only when needCheckAppUpdate returns true.
        if (AppUpdateInfo.needCheckAppUpdate())
            checkAppUpdate();
    }

    @Override
    public void onUserStatusChanged(MineDetailInfo newUserInfo) {
        // 退出登录
        if (!UserStatus.isLogin()) {
            // Only a change that ends in a logged-out state moves the view back to the mine tab; a
            // login leaves the current tab as it is.
            selectMineTab();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //开始计算媒体
        LocalMediaManager.getInstance().scan(true);
    }

    public void checkAppUpdate(){
        // The chained calls all act on the shared AppUpdateManager instance, with automatic
        // updating turned off before the net info is requested.
        AppUpdateManager.getInstance()
                .setAutoUpdate(false)
                .getNetAppInfo()
                .regesterUpDataListener(new AppUpdateManager.AppUpdateListener() {
                    @Override
                    public void haveNewApp(boolean have, AppNetInfo appNetInfo) {

                        if (have) {
                            // The dialog appears only when have is true; otherwise nothing is
                            // shown.
                            AppUpdateManager.getInstance().showNewAppInfoInDialog(ActivityMain.this.getContext(),appNetInfo);
                        }
                    }

                    @Override
                    public boolean downLoadInWifiNet(AppNetInfo info) {
                        AppUpdateManager.getInstance().showIsDownLoadDialog(ActivityMain.this.getContext(),info);
                        // After showing the download dialog this always returns true.
                        return true;
                    }
                });

    }


    @Click(R.id.icon_mine)
    public void selectMineTab() {
        mineButton.setImageResource(R.mipmap.mine_checked);
        findButton.setImageResource(R.mipmap.find_unchecked);
        viewPager.setCurrentItem(Tab.MINE.ordinal());

        // The mine tab passes true to initStatusBar and the find tab passes false, so each tab
        // sets the status bar its own way.
        initStatusBar(true);
    }

    @Click(R.id.icon_find)
    public void selectFindTab() {
        mineButton.setImageResource(R.mipmap.mine_unchecked);
        findButton.setImageResource(R.mipmap.find_checked);
        viewPager.setCurrentItem(Tab.FIND.ordinal());

        initStatusBar(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of exactly 0 means the pager rests on position. For example, after a swipe to
        // the find page this is called with (1, 0.0) and selectFindTab runs. Any position other
        // than 0 or 1 is ignored.
        if (positionOffset == 0.0f) {
            if (position == 0) {
                selectMineTab();
            } else if (position == 1) {
                selectFindTab();
            }
        }
    }

    /**
     * Left empty because tab state follows onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        UserStatus.removeUserStatusChangedListener(this);
    }
}

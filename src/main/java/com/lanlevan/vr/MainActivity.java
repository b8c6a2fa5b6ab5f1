/*
 * Runs the home screen: it shows either the channel list fragment or a waiting/retry view, and
 * keeps the login icon in step with the login state. setUpViews shows channels at once when
 * ChannelService has them cached. Otherwise it hides the content area and waits for a retry tap,
 * which fetches channels from the network and calls showChannels on success. Login changes reach
 * refreshMineButton through two EventBus tags and a UserStatus listener. Both registrations are
 * made in setUpViews and removed in onDestroy. Tapping the login icon opens the mine screen when
 * logged in, or else hosts a login fragment in an overlay container.
 */
package com.lanlevan.vr;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.lanlevan.vr.application.App;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.ExceptionTipToast;
import com.lanlevan.vr.application.SettingState;
import com.lanlevan.vr.data.bean.BannerAdsIntegrationInfo;
import com.lanlevan.vr.data.bean.ChannelClassify;
import com.lanlevan.vr.data.service.BannerAdService;
import com.lanlevan.vr.data.service.ChannelService;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.login.LoginRootFragment;
import com.lanlevan.vr.ui.login.LoginRootFragment_;
import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.ui.main_screen.MainScreenFactory;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.view.WaitingWithRetryView;
import com.lanlevan.vr.ui.widget.dialog.DTMoreDialog;
import com.lanlevan.vr.ui2.ActivityBase;
import com.lanlevan.module.app.TitleBarContainer;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(R.layout.activity_main_channels)
public class MainActivity extends ActivityBase {

    @ViewById(R.id.waiting_with_retry_view)
    WaitingWithRetryView waitingRetryView;

    @ViewById(R.id.register_container)
    View registerContainer;

    @ViewById(R.id.main_fragment_container)
    View mainFragmentContainer;

    @ViewById(R.id.iv_login)
    ImageView loginIcon;

    LoginRootFragment registerFragment;

    @Override
    protected void setUpViews() {
        // The @Subscriber methods below get events only while this registration lasts; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        App.setForeground(true);
        // Sets the icon before any click or event, so it matches the login state when the screen
        // opens.
        refreshMineButton();
        // A null cache means no channel list is available. In that case nothing is requested here:
        // the first network request starts only when the user taps retry.
        if (ChannelService.getChannelsFromCache() == null) {
            mainFragmentContainer.setVisibility(View.GONE);
            waitingRetryView.setVisibility(View.VISIBLE);
            waitingRetryView.setRetryOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry control stays hidden while a request runs and is shown again on a
                    // failed result or a thrown exception.
                    waitingRetryView.setRetryShown(false);
                    requestChannels();
                }
            });
        } else {
            showChannels();
        }
        // The listener stays registered until onDestroy, so login or logout while this screen
        // lives redraws the icon.
        UserStatus.addUserStatusChangedListener(loginStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        UserStatus.removeUserStatusChangedListener(loginStateListener);
    }

    /**
     * Uses replace rather than add, so a second call after a retry swaps the fragment instead of
     * stacking another one. It then queues the banner ad request.
     */
    private void showChannels(){
        mainFragmentContainer.setVisibility(View.VISIBLE);
        waitingRetryView.setVisibility(View.GONE);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_fragment_container, MainScreenFactory.getInstance().createFragment());
        ft.commit();

        // On the running MainActivity_ instance this call is delayed 5000 ms on the main thread
        // instead of running at once.
        requestBannerAds();
    }

    private void requestChannels(){
        try {
            // Any exception from here or from the request call goes to the catch block: its
            // message is shown as a toast and the retry control comes back.
            DTUtils.checkNetworkAvailable(this);
            ChannelService.requestChannelsFromNet(new ChannelService.ChannelServiceListener() {
                @Override
                public void OnResult(boolean success, List<ChannelClassify> result) {
                    if (success){
                        showChannels();
                    } else{
                        waitingRetryView.setRetryShown(true);
                        showMessageDialog(R.string.load_data_failed, true);
                    }
                }
            }, false);
        }catch (Exception e){
            new ExceptionTipToast(this).handle(e.getMessage());
            waitingRetryView.setRetryShown(true);
        }
    }

    @UiThread(delay = 5 * 1000)
    void requestBannerAds() {
        BannerAdService.requestBannerAdsFromNet(false, this, new BannerAdService.BannerAdServiceListener() {
            @Override
            public void OnResult(boolean success, BannerAdsIntegrationInfo result) {
                // The result is only logged; a failed ad request changes nothing on screen.
                LogUtil.d(getClass().getSimpleName(), "startRefreshAdInfos()," + "success=" + success);
            }
        }, false);
    }

    @Override
    protected boolean isToolbarVisible(TitleBarContainer titlebar) {
        // Returning false keeps the base class toolbar hidden on this screen.
        return false;
    }

    @Click(R.id.iv_login)
    void initStatusBar(){
        if (UserStatus.isLogin()){
            if (SettingState.isNewMsgArrived()){
                SettingState.setNewMsgArrived(false);
                refreshMineButton();
            }
            openMineActivity();
        } else {
            registerContainer.setVisibility(View.VISIBLE);
            registerFragment = LoginRootFragment_.builder().create();
            registerFragment.setDestroyListener(new LoginRootFragment.OnDestroyListener() {
                @Override
                public void onRootDestroyed() {
                    registerContainer.setVisibility(View.GONE);
                    registerFragment = null;

                    if (UserStatus.isLogin()){
                        openMineActivity();
                    }
                }
            });

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.register_container, registerFragment);
            // Putting the transaction on the back stack lets Back pop the login fragment instead
            // of leaving the activity.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Click(R.id.iv_more)
    void initTitleBar() {
        new DTMoreDialog(this).show();
    }

    @Subscriber(tag = "CurUserStateChanged")
    private void OnCurUserStateChanged(int state) {
        refreshMineButton();
    }

    @Subscriber(tag = "JPush_Message_Received")
    private void OnJPushMessageReceived(int nothing) {
        refreshMineButton();
    }

    private void refreshMineButton() {
        // Three outcomes: logged in with a new message gives the newinfo icon, logged in without
        // one gives the plain icon, and logged out gives the not-logged-in icon.
        final int resourceId;
        if (UserStatus.isLogin()) {
            resourceId = SettingState.isNewMsgArrived() ? R.mipmap.main_mine_btn_newinfo : R.mipmap.main_mine_btn;
        } else {
            resourceId = R.mipmap.main_mine_nologging_btn;
        }
        loginIcon.setImageResource(resourceId);
    }

    void openMineActivity() {
        ActivityMain_.intent(this).start();
    }

    /**
     * The login state is UserStatus: a login or logout redraws the mine button.
     */
    private UserStatus.OnUserStatusChangedListener loginStateListener = new UserStatus.OnUserStatusChangedListener() {
        @Override
        public void onUserStatusChanged(MineDetailInfo userInfo) {
            refreshMineButton();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng SSO handler that matches the request code. Codes
        // with no handler return null and are ignored.
        UMSsoHandler umSsoHandler = DTDelegate.getInstance().getSocialService().getConfig().getSsoHandler(requestCode);
        if (umSsoHandler != null) {
            umSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

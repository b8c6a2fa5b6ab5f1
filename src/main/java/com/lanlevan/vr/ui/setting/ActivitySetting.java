/*
 * Settings screen with a header that shows the stored card and rows for account, app version,
 * legal text, about, cache clearing, and creating and managing panoramas. initViews binds the
 * card, fills the rows and starts an async cache-size calculation. It runs again from onResume and
 * after a successful login, so the rows follow the current login state. Cache work runs in
 * background methods, and the subclass posts their UI follow-ups to the main thread. Images picked
 * for a panorama pass through onActivityResult before the editor opens.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.update.AppNetInfo;
import com.lanlevan.vr.application.update.AppUpdateManager;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.editer.ActivityPanoEditor_;
import com.lanlevan.vr.ui.editer.ActivityPanoManager_;
import com.lanlevan.vr.ui.login.DTDialogLogin;
import com.lanlevan.vr.ui.widget.SettingItem;
import com.lanlevan.vr.ui.widget.dialog.DTTipDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class ActivitySetting extends ActivityBase implements DTDialogLogin.LoginListener {

    /**
     * Request code used both for the image picker and for the panorama editor started from the
     * picker's result.
     */
    public static final int REQUEST_CODE_PANO_EDITOR = 100;

    @ViewById(R.id.rl_background)
    RelativeLayout backgroundLayout;
    @ViewById(R.id.civ)
    CircleImageView avatarView;
    @ViewById(R.id.tv_name)
    TextView nameView;
    @ViewById(R.id.item_app_version)
    SettingItem appVersionItem;
    @ViewById(R.id.item_account_manager)
    SettingItem accountItem;
    @ViewById(R.id.item_law)
    SettingItem lawItem;
    @ViewById(R.id.item_about)
    SettingItem aboutItem;
    @ViewById(R.id.item_clear_cache)
    SettingItem clearCacheItem;
    @ViewById(R.id.item_createPano)
    SettingItem createPanoItem;
    @ViewById(R.id.item_minePano)
    SettingItem minePanoItem;

    /**
     * Holds the current login dialog so showLoginDialog can dismiss it before opening a new one,
     * and onLoginSucceeded can close it.
     */
    DTDialogLogin loginDialog;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.setting);

        // The card is read and bound now; the listener keeps the header in step with later changes
        // until onDestroy removes it.
        CardManager.Card cardInfo = CardManager.getInstance().getCard();
        CardManager.getInstance().addOnCardInfoChangedListener(cardInfoListener);
        bindCard(cardInfo);
        initSettingItems();
        calculateCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the whole setup, so login state, card and cache size are refreshed each time the
        // screen comes back to the front.
        initViews();
    }

    @Background
    void calculateCacheSize() {
        // The size is computed off the main thread and then handed to showCacheSize, which the
        // subclass posts to the UI thread.
        String size = FileUtil.getCacheFileSize();
        showCacheSize(size);
    }

    @UiThread
    void showCacheSize(String size) {
        clearCacheItem.setDetail(size);
    }

    private void initSettingItems() {
        accountItem.setLeftImg(R.string.img_account_manager);
        accountItem.setTitle(R.string.setting_account_manager);
        // The detail text reflects UserStatus when this runs and changes only when initViews runs
        // again.
        if (UserStatus.isLogin()) {
            accountItem.setDetail(R.string.login_yes);
        } else {
            accountItem.setDetail(R.string.login_no);
        }

        appVersionItem.setLeftImg(R.string.img_app_version);
        appVersionItem.setTitle(R.string.setting_app_version);
        appVersionItem.setTvEnterVisible(false);
        // Fills the app_version format string with the version from DTUtils; the enter marker is
        // hidden because this row only shows information.
        appVersionItem.setDetail(getResources().getString(R.string.app_version, DTUtils.getAppVersion(this)));

        lawItem.setLeftImg(R.string.img_law);
        lawItem.setTitle(R.string.setting_law);

        aboutItem.setLeftImg(R.string.img_about);
        aboutItem.setTitle(R.string.setting_about);

        clearCacheItem.setBottomLineVisible(false);
        clearCacheItem.setLeftImg(R.string.img_clear_cache);
        clearCacheItem.setTitle(R.string.setting_clear_cache);

        createPanoItem.setLeftImg(R.string.img_create_pano);
        createPanoItem.setTitle(R.string.create_pano);

        minePanoItem.setBottomLineVisible(false);
        minePanoItem.setTitle(R.string.mine_pano);
        minePanoItem.setLeftImg(R.string.img_mine_pano);
    }

    private void bindCard(CardManager.Card cardInfo) {
        backgroundLayout.setBackgroundResource(R.mipmap.head_main_back_small);
        // A null card and an empty card are handled the same way: fixed placeholder text and the
        // default avatar.
        boolean cardEmpty = cardInfo == null || cardInfo.isEmpty();
        nameView.setTextColor(getColorById(android.R.color.white));
        nameView.setText(cardEmpty ? "没有名片信息,请设置名片" : cardInfo.getName());
        if (cardEmpty) {
            avatarView.setImageResource(R.mipmap.head_no);
        } else {
            ImageLoader.getInstance().displayImage("file://" + cardInfo.getIcon(), avatarView);
        }
    }

    public void showLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismissDialog();
            loginDialog = null;
        }
        loginDialog = new DTDialogLogin(this);
        loginDialog.setListener(this);
        loginDialog.showDialog();
    }

    @Click(R.id.item_account_manager)
    void onAccountClick() {
        // Logged-in users go to account management; others get the login dialog, whose success
        // callback refreshes this screen.
        if (UserStatus.isLogin()) {
            ActivityAccountManager_.intent(this).start();
        } else {
            showLoginDialog();
        }
    }

    @Click(R.id.item_app_version)
    void onAppUpdateClick() {
        // Registers a listener with the update manager: if a newer version exists its info dialog
        // opens, otherwise a toast says the app is current.
        AppUpdateManager.getInstance().setAutoUpdate(false).getNetAppInfo().regesterUpDataListener(new AppUpdateManager.AppUpdateListener() {
            @Override
            public void haveNewApp(boolean hasNew, AppNetInfo appNetInfo) {
                if (hasNew) {
                    AppUpdateManager.getInstance().showNewAppInfoInDialog(getContext(), appNetInfo);
                } else {
                    showToastById(R.string.app_is_new);
                }
            }

            @Override
            public boolean downLoadInWifiNet(AppNetInfo appNetInfo) {
                // Shows the download dialog for this version and returns true.
                AppUpdateManager.getInstance().showIsDownLoadDialog(getContext(), appNetInfo);
                return true;
            }
        });
    }

    @Click(R.id.item_law)
    void onLawClick() {
        ActivityLaw_.intent(this).start();
    }

    @Click(R.id.item_about)
    void onAboutClick() {
        ActivityAbout_.intent(this).start();
    }

    @Click(R.id.rl_background)
    void onCardSettingClick() {
        ActivityCardSetting_.intent(this).start();
    }

    @Click(R.id.item_createPano)
    void onCreatePanoClick() {
        // The picker's result comes back to onActivityResult under REQUEST_CODE_PANO_EDITOR.
        PlaybackLauncher.pickImages(this, REQUEST_CODE_PANO_EDITOR);
    }

    @Click(R.id.item_minePano)
    void onMinePanoClick() {
        ActivityPanoManager_.intent(this).start();
    }

    @Click(R.id.item_clear_cache)
    void onClearCacheClick() {
        final DTTipDialog dialog = new DTTipDialog(this);
        dialog.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here is hidden by onCacheCleared once the background removal
                // ends.
                showLoadingRes(R.string.tip_clear_cache_ing);
                clearCache();
                dialog.dismiss();
            }
        });
        dialog.updataMessage(R.string.tip_clear_cache);
        dialog.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Background
    void clearCache() {
        // Removes the cache files, then hides the progress and blanks the size detail; both
        // follow-ups go through the same main-thread handler, so they run in this order.
        FileUtil.removeCache();
        onCacheCleared();
        showCacheSize("");
    }

    @UiThread
    void onCacheCleared() {
        hideProgress();
    }

    @Override
    public void onLoginSucceeded() {
        // Closes the dialog and re-runs initViews so the account row shows the logged-in text.
        loginDialog.dismissDialog();
        initViews();
    }

    /**
     * Nothing happens on failure; the dialog is not dismissed here.
     */
    @Override
    public void onLoginFailed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PANO_EDITOR) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK result with a non-empty "extra_data" list goes on; all of its
                // extras are passed to the editor, which starts under the same request code.
                ArrayList<?> pickedItems = data.getParcelableArrayListExtra("extra_data");
                if (pickedItems != null && !pickedItems.isEmpty()) {
                    ActivityPanoEditor_.intent(this).extras(data).startForResult(REQUEST_CODE_PANO_EDITOR);
                }
            }
        }
    }

    /**
     * The field initializer runs at construction, before initViews registers it, so the listener
     * is set by the time it is added.
     */
    private CardManager.OnCardInfoChangedListener cardInfoListener = new CardManager.OnCardInfoChangedListener() {
        @Override
        public void onCardInfoChanged(CardManager.Card card) {
            bindCard(card);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same listener instance that initViews adds.
        CardManager.getInstance().removeCardInfoListener(cardInfoListener);
    }
}

/*
 * Account screen: shows the logged-in user's head photo and nickname from UserStatus. Tapping
 * bt_logout clears UserStatus, shows a toast and closes the screen.
 */
package com.lanlevan.vr.ui.setting;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.ui.ActivityBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_account_manager)
public class ActivityAccountManager extends ActivityBase {
    @ViewById(R.id.iv_head)
    ImageView headImage;
    @ViewById(R.id.tv_name)
    TextView nameText;


    @Override
    protected void initViews() {
        super.initViews();

        setTitle(R.string.setting_account_manager);
        loadUserInfo();
    }
    private void loadUserInfo(){
        MineDetailInfo userInfo = UserStatus.getUserInfo();
        // With no stored user info, both views keep what the layout gives them.
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.getHeadphoto(), headImage);
            nameText.setText(userInfo.getNickname());
        }
    }

    @Click(R.id.bt_logout)
    void logout() {
        // The status is cleared before the toast and finish, so the screen closes only after the
        // logout step has run.
        UserStatus.set(null);
        showToastById(R.string.tip_logout_success);
        finish();
    }

}

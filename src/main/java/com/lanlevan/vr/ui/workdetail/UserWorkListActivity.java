/*
 * Profile page for one user: shows avatar, background, name, description, work and credit counts
 * and follow buttons, and embeds a work list fragment for that user's domain name. Profile data
 * comes from UserService's cache, or on a miss a placeholder built from the passed UserInfo is
 * shown while a network request fills in the real data. Follow and unfollow taps go through
 * ensureLoggedIn, which sends the request at once for a logged-in user or first shows a login
 * fragment and continues only if login succeeded. Follow buttons are refreshed from the cache on
 * every resume and hidden entirely on the current user's own page.
 */
package com.lanlevan.vr.ui.workdetail;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.module.net.user.UserDetailInfo;
import com.lanlevan.module.net.user.UserInfo;
import com.lanlevan.vr.data.bean.WorkListSourceInfo;
import com.lanlevan.vr.data.service.DisplayImageOptionsFactory;
import com.lanlevan.vr.data.service.UserService;
import com.lanlevan.vr.ui.login.LoginRootFragment;
import com.lanlevan.vr.ui.login.LoginRootFragment_;
import com.lanlevan.vr.ui.worklist.WorkListFragment;
import com.lanlevan.vr.ui.worklist.WorkListFragments;
import com.lanlevan.vr.ui2.ActivityBase;
import com.lanlevan.module.app.TitleBarContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_user_work_list)
public class UserWorkListActivity extends ActivityBase {
    public static final String EXTRA_USER_INFO = "UserInfo";

    /**
     * Filled from the intent extra under this key; the methods below read its domain name, so it
     * must be present.
     */
    @Extra(EXTRA_USER_INFO)
    UserInfo userInfo;

    @StringRes(R.string.credit_colon)
    String creditColon;

    @StringRes(R.string.work_colon)
    String workColon;

    @ViewById(R.id.imageview_mine_background)
    ImageView backgroundImage;

    @ViewById(R.id.imageview_avatar)
    ImageView avatarImage;

    @ViewById(R.id.textview_person_desc)
    TextView personDescText;

    @ViewById(R.id.textview_user_name)
    TextView nameText;

    @ViewById(R.id.textview_work_count)
    TextView workCountText;

    @ViewById(R.id.textview_credit)
    TextView creditText;

    @ViewById(R.id.button_follow)
    TextView followButton;

    @ViewById(R.id.button_cancel_follow)
    TextView cancelFollowButton;

    @ViewById(R.id.register_container)
    View registerContainer;
    /**
     * Non-null only while the login fragment is shown; cleared when that fragment reports it was
     * destroyed.
     */
    private LoginRootFragment registerFragment;

    @Override
    protected void setUpViews() {
        // A cache hit binds once; on a miss the UI is bound now from the basic UserInfo and bound
        // again if the request succeeds, and a failed request leaves the placeholder.
        UserDetailInfo userDetailInfo = UserService.getUserDetailInfoFromCache(userInfo.getDomainname());
        if (userDetailInfo == null) {
            UserService.requestUserDetailInfoFromNet(userInfo.getDomainname(), new UserService.UserServiceUserDetailInfoListener() {
                @Override
                public void OnResult(boolean success, UserDetailInfo userInfo) {
                    if(success) {
                        bindUserInfo(userInfo);
                    }
                }
            });

            userDetailInfo = new UserDetailInfo(userInfo);
        }

        bindUserInfo(userDetailInfo);

        // The fragment receives a source listing this user's works, under the argument key
        // "WorkListSourceInfo".
        WorkListFragment fragment = WorkListFragments.builder().arg("WorkListSourceInfo", WorkListSourceInfo.buildForUserWorksSource(userInfo.getDomainname())).build();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.work_list_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the cached follow state each time the page returns to the foreground; on a
        // cache miss the buttons stay as they are.
        refreshFollowState();
    }

    @Override
    protected boolean isToolbarVisible(TitleBarContainer titleBarContainer) {
        return false;
    }

    @Override
    protected boolean isStatusBarHidden() {
        return true;
    }

    /**
     * Back button handler.
     */
    @Click(R.id.button_back)
    void initStatusBar() {
        onBackPressed();
    }

    /**
     * Follow button handler: requests follow = true.
     */
    @Click(R.id.button_follow)
    void initTitleBar() {
        setTranslucentFlag(true);
    }

    /**
     * Unfollow button handler: requests follow = false.
     */
    @Click(R.id.button_cancel_follow)
    void onUnfollowClick() {
        setTranslucentFlag(false);
    }

    /**
     * Once logged in, sends the follow or unfollow request and switches the buttons to the
     * requested state right after sending it, without waiting for the answer. On success with a
     * value the buttons take the returned state and an event is posted with the user; on failure
     * or a null value the buttons are reset from the cached state.
     */
    private void setTranslucentFlag(final boolean follow) {
        ensureLoggedIn(new AfterLoginAction() {
            @Override
            public void run() {
                UserService.requestSetFollow(userInfo.getDomainname(), follow, new UserService.UserServiceFollowListener() {
                    @Override
                    public void OnResult(boolean success, Boolean mfollow) {
                        if(success && mfollow != null) {
                            boolean is_follow = mfollow;
                            updateFollowButtons(is_follow);

                            // The event tag follows the returned state, not the requested one.
                            EventBus.getDefault().post(userInfo, is_follow? "FollowUser_From_UserHomePage" : "UnFollowUser_From_UserHomePage");
                        } else {
                            refreshFollowState();
                        }
                    }
                });

                updateFollowButtons(follow);
            }
        });
    }

    private interface AfterLoginAction{ void run(); };
    /**
     * Logged in: the action runs at once. Otherwise a login fragment is placed in
     * registerContainer and added to the back stack; when it is destroyed the container is hidden
     * and the action runs only if the user is now logged in, so leaving login without signing in
     * drops the request.
     */
    private void ensureLoggedIn(final AfterLoginAction action) {
        if(UserStatus.isLogin()) {
            if(action != null) {
                action.run();
            }
        } else {
            registerContainer.setVisibility(View.VISIBLE);

            registerFragment = LoginRootFragment_.builder().create();
            registerFragment.setDestroyListener(new LoginRootFragment.OnDestroyListener() {
                @Override
                public void onRootDestroyed() {
                    registerContainer.setVisibility(View.GONE);
                    registerFragment = null;

                    if(action != null && UserStatus.isLogin()) {
                        action.run();
                    }
                }
            });

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.register_container, registerFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    private void bindUserInfo(UserDetailInfo userDetailInfo) {
        final String backgroundUrl = userDetailInfo.getBackgroundThumb();
        // The background is loaded only when a URL is present.
        if(backgroundUrl != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(backgroundUrl, backgroundImage, DisplayImageOptionsFactory.getDisplayImageOptions(this, DisplayImageOptionsFactory.DisplayImageOptionsType.UserBackground));
        }

        ImageLoader.getInstance().displayImage(userDetailInfo.getHeadphoto(), avatarImage, DisplayImageOptionsFactory.getDisplayImageOptions(this, DisplayImageOptionsFactory.DisplayImageOptionsType.UserAvatar));

        personDescText.setText(userDetailInfo.getPersonalinfo());

        nameText.setText(userDetailInfo.getNickname());

        // The label prefixes come from string resources; for example a work count of 12 shows as
        // workColon followed by "12".
        workCountText.setText(workColon + String.valueOf(userDetailInfo.getWorkCount()));

        creditText.setText(creditColon + String.valueOf(userDetailInfo.getCredit()));

        updateFollowButtons(userDetailInfo.is_follow());
    }

    private void refreshFollowState() {
        UserDetailInfo userDetailInfo = UserService.getUserDetailInfoFromCache(userInfo.getDomainname());
        if(userDetailInfo != null) {
            updateFollowButtons(userDetailInfo.is_follow());
        }
    }

    private void updateFollowButtons(boolean is_follow) {
        // On the current user's own page both buttons are hidden whatever the follow state;
        // otherwise exactly one of the two is visible.
        if(UserStatus.isCurrentUser(userInfo.getDomainname())) {
            followButton.setVisibility(View.GONE);
            cancelFollowButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(is_follow? View.GONE : View.VISIBLE);
            cancelFollowButton.setVisibility(is_follow? View.VISIBLE : View.GONE);
        }
    }
}

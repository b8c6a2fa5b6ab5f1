/*
 * Shows one work's detail screen: a player fragment on top and, below it, a draggable info
 * container with the author row, the description and a comments/recommendations tab area. The work
 * arrives as an intent extra or, when the activity is opened from an outside link, is fetched by
 * the id in the URI query, after which bindWorkInfo fills the views. WorkDetailInfoContainerView
 * drives the expansion through the Delegate callbacks, and applyInfoExpansion turns each height
 * and percent into padding, author margin and player updates. The like, comment and info actions
 * pause the player and lock portrait while an overlay fragment is shown, and a shared download
 * listener keeps the download icon in step with the download service.
 */
package com.lanlevan.vr.ui.workdetail;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.WelcomeActivity_;
import com.lanlevan.vr.application.App;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.data.bean.CommentInfo;
import com.lanlevan.vr.data.bean.DownloadState;
import com.lanlevan.vr.data.bean.PlaySourceInfo;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.data.bean.WorkListSourceInfo;
import com.lanlevan.vr.data.service.DisplayImageOptionsFactory;
import com.lanlevan.vr.data.service.WorkCommentsService;
import com.lanlevan.vr.data.service.WorkDownloadService;
import com.lanlevan.vr.data.service.WorkService;
import com.lanlevan.vr.filecache.vrcache.FileCacheListener;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.libs.NetworkUtil;
import com.lanlevan.vr.libs.QueryStringParser;
import com.lanlevan.vr.libs.StringUtil;
import com.lanlevan.vr.libs.share.ShareUtils;
import com.lanlevan.vr.ui.login.LoginRootFragment;
import com.lanlevan.vr.ui.login.LoginRootFragment_;
import com.lanlevan.vr.ui.utils.KeyboardUtils;
import com.lanlevan.vr.ui.view.DownloadStateImageView;
import com.lanlevan.vr.ui.view.StarsImageView;
import com.lanlevan.vr.ui.view.WorkModeImageView;
import com.lanlevan.vr.ui.view.XListView.XListView;
import com.lanlevan.vr.ui.worklist.WorkListFragment;
import com.lanlevan.vr.ui.worklist.WorkListFragments;
import com.lanlevan.vr.ui2.ActivityBase;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.module.app.TitleBarContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;
import org.simple.eventbus.EventBus;

/**
 * 作品详情Activity
 */
@EActivity(R.layout.activity_work_detail)
public class WorkDetailActivity extends ActivityBase
    implements WorkDetailInfoContainerView.Delegate, PlayerFragment.PlayerListener, WorkListFragment.ItemListener {

    /** 传递单个作品信息的Extra Key. */
    public static final String WORK_INFO_EXTRA_KEY = "WorkInfo";

    // =============================================================================================================
    // variables
    // =============================================================================================================

    private static String recommendFragmentTag = "recommend_worklist_fragment_tag";
    /**
     * Tags let switchInfoFragment find tab fragments already in the fragment manager, including
     * ones restored after recreation, so each tab fragment is added only once.
     */
    private static String commentsFragmentTag = "work_comments_fragment_tag";

    /** 视图的最小高度. */
    @DimensionPixelOffsetRes(R.dimen.work_detail_player_view_min_height)
    int playerMinHeight;

    /**
     * Top padding of the info container at expand percent 0; applyInfoExpansion shrinks it
     * linearly to 0 as the percent reaches 1.
     */
    @DimensionPixelOffsetRes(R.dimen.work_detail_info_container_toppadding)
    int infoContainerTopPadding;

    /**
     * Author row top margin at percent 0; updateAuthorLayoutMargin moves it toward
     * authorLayoutTopMarginLarge as the container expands.
     */
    @DimensionPixelOffsetRes(R.dimen.work_detail_author_layout_topmargin)
    int authorLayoutTopMargin;

    @DimensionPixelOffsetRes(R.dimen.work_detail_author_layout_topmargin2)
    int authorLayoutTopMarginLarge;

    /**
     * Passed to the recommended-works list as its thumbnail tint color.
     */
    @ColorRes(R.color.work_detail_content_container_background)
    int contentContainerBackground;

    // fragments

    private CommentInputFragment commentInputFragment;

    /**
     * Set while the login overlay is shown and cleared when that overlay is destroyed.
     */
    private LoginRootFragment registerFragment;

    private WorkInfoFragment infoFragment;


    // child work position label

    @InstanceState
    String positionLabel;

    // view variables

    @Extra(WORK_INFO_EXTRA_KEY)
    WorkInfo workInfo;

    /**
     * Receives expand state and percent from this activity and reports closes and collection
     * position changes back through PlayerListener.
     */
    @FragmentById(R.id.fragment_player)
    PlayerFragment playerFragment;

    @ViewById(R.id.register_container)
    View registerContainer;

    @ViewById(R.id.common_fragment_container)
    View commonFragmentContainer;

    @ViewById(R.id.detail_info_container)
    View detailInfoContainer;

    @ViewById(R.id.work_detail_action_bar)
    View actionBarView;

    @ViewById(R.id.work_author_info_container)
    View authorInfoContainer;

    @ViewById(R.id.imageview_workstar)
    StarsImageView starsImage;

    @ViewById(R.id.imageview_avatar)
    ImageView avatarImage;

    @ViewById(R.id.textview_work_author_name)
    TextView authorNameText;

    @ViewById(R.id.imageview_worktype)
    WorkModeImageView workModeImage;

    @ViewById(R.id.textview_work_title)
    TextView titleText;

    @ViewById(R.id.textview_child_work_title)
    TextView childTitleText;

    @ViewById(R.id.work_desc_container)
    View descContainer;

    @ViewById(R.id.textview_work_desc)
    TextView descText;

    @ViewById(R.id.radiogroup_relative_info)
    RadioGroup infoRadioGroup;

    /**
     * Bound to the same view id as detailInfoContainer; this field is used for the expansion API,
     * the other one for visibility.
     */
    @ViewById(R.id.detail_info_container)
    WorkDetailInfoContainerView infoContainerView;

    @ViewById(R.id.imageview_like)
    ImageView likeImage;

    @ViewById(R.id.imageview_download)
    DownloadStateImageView downloadImage;

    // data variables

    @InstanceState
    int infoContainerHeight = -1;

    /**
     * Current top margin of the description, kept between minus the description height and 0 by
     * scrollDescription and reapplied after recreation by refreshInfoLayout.
     */
    @InstanceState
    int scrollOffset = 0;

    // member variables

    private int minExpandedOffset = -1;

    /**
     * Both offsets stay -1 until layoutHeight is known; the getters then cache layoutHeight minus
     * the matching player height.
     */
    private int maxExpandedOffset = -1;

    /**
     * Content view height from the first global layout; -1 means not measured yet, and
     * refreshInfoLayout does nothing until it is set.
     */
    private int layoutHeight = -1;

    /**
     * Set only when the work came from a URI, so onBackPressed knows to bring the app forward or
     * start the welcome screen.
     */
    private boolean finishToHome = false;

    // =============================================================================================================
    // override functions for the work detail activity
    // =============================================================================================================

    @Override
    protected void setUpViews() {

        // A null extra means the activity was opened with a data URI instead of a WorkInfo.
        if(workInfo == null) {

            Uri uri = getIntent().getData(); /* 获取外部应用的传递参数 */

            if(uri == null) {
                // Without a URI there is no work to show; finishToHome is still false here, so
                // this is a plain back action, and the return skips all view setup.
                onBackPressed(); /* 返回 */
                return;
            } else {
                Log.i("ceshi", uri.toString());

            }

            String query = uri.getQuery();
            QueryStringParser p = new QueryStringParser(query); /* 提取Query String参数 */
            // Long.parseLong throws NumberFormatException when the id parameter is missing or not
            // numeric.
            long workId = Long.parseLong(p.get("id"));
            // loadWork binds the work and starts playback in its callback; until then workInfo
            // stays null, and bindWorkInfo and switchInfoFragment return early.
            loadWork(workId); /* 获取作品详情 */
            finishToHome = true; /* 使用完成以后回到Home */
        }

        // add player callback
        playerFragment.setPlayerListener(this);

        // initialize relative information container view
        infoContainerView.setDelegate(this);

        // select the comments radio button
        infoRadioGroup.check(R.id.radiobutton_comments);

        // The comments button was checked before this listener existed, so that first check did
        // not reach switchInfoFragment; bindWorkInfo switches to the comments tab itself.
        infoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                LogUtil.d(getClass().getSimpleName(), "onCheckedChanged()," +
                        "checkedId=" + checkedId);

                switchInfoFragment(checkedId);
            }
        });

        // wait for the layout to get the content view height
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The height is read in the first global layout because it is 0 before layout;
                // refreshInfoLayout needs layoutHeight to no longer be -1.
                layoutHeight = getContentView().getHeight();

                // Removing the listener makes this run once, so the layout params set by
                // refreshInfoLayout do not trigger it again on every later layout pass.
                getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // 刷新信息布局
                refreshInfoLayout();
            }
        });

        // 绑定数据
        bindWorkInfo();

        // For a URI launch workInfo is still null here, and loadWork's callback refreshes the
        // download state instead.
        if(workInfo != null) {
            refreshDownloadState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the full-screen or portrait layout on every resume, since the orientation may
        // have changed while the activity was in the background.
        updateOrientationLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops download callbacks reaching this destroyed activity; nothing is unregistered if
        // workInfo never arrived.
        registerDownloadListener(false);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the code below only decides what comes to the front
        // when the work was opened from a link.
        super.onBackPressed();
        if (finishToHome == false)
            return;

        ActivityManager mActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        if (App.isRunning()) {
            // Only the first task whose top activity belongs to the package "com.lanlevan.vr" is moved
            // to the front.
            List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1024);
            for (ActivityManager.RunningTaskInfo ti : rti) {
                // The match uses a fixed package name string, so it depends on the app's package
                // staying "com.lanlevan.vr".
                if (ti.topActivity.getPackageName().equals("com.lanlevan.vr")) {
                    mActivityManager.moveTaskToFront(ti.id, ActivityManager.MOVE_TASK_NO_USER_ACTION);
                    break;
                }
            }
        } else {
            // When the app is not running, the welcome screen is started in a new task because
            // this activity was launched from outside the app.
            WelcomeActivity_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d(getClass().getSimpleName(), "onConfigurationChanged()");
        // Same reflow as onResume, needed because this callback means the activity handles the
        // configuration change itself instead of being recreated.
        updateOrientationLayout();
    }

    // === 操作列事件 ===========================================================================================

    /** 显示评论输入框 */
    @Click(R.id.imageview_fire)
    void initStatusBar() {
        // Opens the comment input only once the user is logged in, which may be after the login
        // overlay finishes.
        requireLogin(new ContinueAction() {
            @Override
            public void run() {
                showCommentFragment();
            }
        });
    }

    @Click(R.id.imageview_like)
    void initTitleBar() {

        // The network check comes before the login prompt, so an offline user sees the error
        // without being asked to log in.
        if (!NetworkUtil.isNetworkAvailable(this)) {

            showMessageDialog(R.string.net_error_nonet, true);

        } else {

            requireLogin(new ContinueAction() {
                @Override
                public void run() {

                    // The target state is the opposite of the cached or server-provided state; for
                    // example, a liked work sends like=false.
                    boolean like = !isWorkLiked();
                    WorkService.requestSetLike(workInfo.getId(), like, new WorkService.WorkServiceLikeListener() {
                        @Override
                        public void OnResult(boolean success, Boolean like) {

                            // The callback's like parameter shadows the outer one and holds the
                            // server's result; a failure or a null result restores the icon from
                            // isWorkLiked.
                            if (success && like != null) {
                                showToastById(like? R.string.like_done: R.string.like_cancel);
                                setTranslucentFlag(like);
                                EventBus.getDefault().post(workInfo, like? "LikeWork_From_Detail": "LikeWork_From_Detail");
                            } else {
                                refreshLikeState();
                            }
                        }
                    });

                    // The icon is flipped before the request returns; the callback above confirms
                    // or reverts it.
                    setTranslucentFlag(like);
                }
            });
        }
    }

    /** 点击下载 */
    @Click(R.id.imageview_download)
    void onDownloadClick() {

        if (workInfo == null)
            return;

        // Only Undownloaded and DownloadFailed react to a click; the other states leave the icon
        // as it is.
        DownloadState downloadState = getDownloadState();

        if (downloadState == DownloadState.Undownloaded) {
            // The icon state and the listener change only when the service accepts the download.
            if (WorkDownloadService.startDownloadWork(workInfo)) {
                setDownloadState(DownloadState.Downloading);
                registerDownloadListener(true);
                EventBus.getDefault().post(workInfo, "DownloadWork_From_Detail");
            }
        } else if (downloadState == DownloadState.DownloadFailed) {
            // No registration is needed here: a failed download was either started in this session
            // with the listener already registered, or found failed by refreshDownloadState, which
            // registers it.
            WorkDownloadService.retryDownload(workInfo.getId());
            setDownloadState(DownloadState.Downloading);
        }

    }

    @Click(R.id.imageview_infomation)
    void onInfoClick() {
        showInfoFragment();
    }

    @Click(R.id.work_author_info_container)
    void onAuthorInfoClick() {

        // Passes the author's info under the "UserInfo" extra key to the author's work list
        // screen.
        UserWorkListActivity_.intentFor(this)
                .extra("UserInfo", workInfo.getAuthorInfo())
                .start();
    }

    // === 实现WorkDetailInfoContainerView.Delegate接口 ==========================================================

    @Override
    public WorkDetailInfoContainerView.PortraitExpandStatus getInfoContainerState() {

        // The state is inferred from the player's height: playerMinHeight means the info container
        // is fully expanded (Max), the default player height from KeyboardUtils means collapsed
        // (Min), and any other height means Mid.
        int height = playerFragment.getView().getHeight();

        if(height == playerMinHeight) {
            return WorkDetailInfoContainerView.PortraitExpandStatus.Max;
        } else if(height == KeyboardUtils.getPlayerHeight(this)) {
            return WorkDetailInfoContainerView.PortraitExpandStatus.Min;
        } else {
            return WorkDetailInfoContainerView.PortraitExpandStatus.Mid;
        }
    }

    @Override
    public int getMaxExpandedHeight() {

        // Before the first layout the value comes from the screen height and is not cached; once
        // layoutHeight is known it is cached. Example: layoutHeight 1800 and playerMinHeight 300
        // give 1500.
        int result = maxExpandedOffset;

        if(maxExpandedOffset == -1) {

            if(layoutHeight == -1) {
                result = KeyboardUtils.getScreenHeight(this) - playerMinHeight;
            } else {
                maxExpandedOffset = layoutHeight - playerMinHeight;
                result = maxExpandedOffset;
            }

        }


        return result;
    }

    @Override
    public int getMinExpandedHeight() {

        // Same caching as getMaxExpandedHeight but with the default player height; for example,
        // layoutHeight 1800 with a player height of 600 gives 1200.
        int result = minExpandedOffset;

        if(minExpandedOffset == -1) {

            if(layoutHeight == -1) {
                result = KeyboardUtils.getScreenHeight(this) - KeyboardUtils.getPlayerHeight(this);
            } else {
                minExpandedOffset = layoutHeight - KeyboardUtils.getPlayerHeight(this);
                result = minExpandedOffset;
            }
        }

        return result;
    }

    @Override
    public boolean canChildScroll(MotionEvent first, MotionEvent second, float distanceY) {

        // 只在展开时处理
        if(getInfoContainerState() == WorkDetailInfoContainerView.PortraitExpandStatus.Max) {

            // Returning false lets the selected tab's list keep the gesture, and true lets the
            // info container handle it; the list is only considered when the container is fully
            // expanded.
            XListView listView;

            // The list is looked up by id inside the view of whichever tab is selected.
            if(infoRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_comments) {
                listView = (XListView) infoContainerView.findViewById(R.id.listview_comments);
            } else {
                listView = (XListView) infoContainerView.findViewById(R.id.xlistview);
            }

            boolean contians = false;

            if(listView != null) {
                // contians stays false when the list is not found, so listView is dereferenced
                // below only when it is non-null.
                contians = KeyboardUtils.isTouchInside(listView, first);
            }

            // For a negative distance the list keeps the gesture only if it can scroll in the -1
            // direction; for a positive distance it keeps it if it can scroll in either direction.
            if(distanceY < 0) {

                if(contians && listView.canScroll(-1)) {
                    return false;
                }

            } else {

                if(contians) {

                    if(listView.canScroll(1)) {
                        return false;
                    }

                    if(listView.canScroll(-1)) {
                        return false;
                    }
                }

            }
        }

        return true;
    }

    @Override
    public boolean scrollDescription(int distanceY) {

        boolean scrolled = false;

        // Nothing scrolls while the description is hidden, as it is for works with no description.
        if (distanceY != 0 && descContainer.getVisibility() == View.VISIBLE) {

            // 计算offset
            int minOffset = -descContainer.getHeight();
            int maxOffset = 0;
            // Clamps the new offset to [-description height, 0]. Example: height 120, scrollOffset
            // -50 and distanceY -100 give max(-150, -120) = -120, so the description stops fully
            // hidden and true is returned because the offset changed.
            int finalOffset = Math.min(Math.max(scrollOffset + distanceY, minOffset), maxOffset);


            // 作品描述滚动
            if(finalOffset != scrollOffset) {

                scrollOffset = finalOffset;
                setDescTopMargin(finalOffset);
                scrolled = true;
            }

        } // if

        // False tells the caller the description did not move, either because it is at an end of
        // its range or because distanceY was 0.
        return scrolled;
    }

    @Override
    public void onInfoContainerHeightChanged(int height, float percent) {

        LogUtil.d(getClass().getSimpleName(), "OnInfoContainerViewHeightChanged()," +
                "height=" + height + "," +
                "expandPercent=" + percent);

        // Stored so the same height can be restored after recreation or an orientation change.
        infoContainerHeight = height;

        applyInfoExpansion(height, percent);
    }

    @Override
    public void onInfoStateChanging(WorkDetailInfoContainerView.PortraitExpandStatus state) {
        // Forwarded for every intermediate state so the player can follow the drag.
        playerFragment.onExpandStatusChanging(state);
    }

    @Override
    public void onInfoStateStart(WorkDetailInfoContainerView.PortraitExpandStatus state) {

    }

    @Override
    public void onInfoStateChanged(WorkDetailInfoContainerView.PortraitExpandStatus state) {
        // Mid is not reported to the player; the other states are passed on as finished changes.
        if (state != WorkDetailInfoContainerView.PortraitExpandStatus.Mid) {
            int height;
            if(state == WorkDetailInfoContainerView.PortraitExpandStatus.Max) {
                height = getMaxExpandedHeight();
            } else {
                height = getMinExpandedHeight();
            }
            playerFragment.onExpandStatusChanged(state);
        }
    }

    // === 实现PlayerFragment和WorkListFragment的回调接口 ========================================================

    @Override
    public void onClose() {
        finish();
        // Called after finish so the slide-out animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onPositionChanged(int positionInDatas, CollectionWorkScenes.WorkSceneItem workSceneItem, int datasCount) {
        // Stored in instance state and reapplied by bindWorkInfo. Example: position 0 of 5 in a
        // scene named "A" gives " - A(1/5)".
        positionLabel = " - " + workSceneItem.getName() + "(" + (positionInDatas + 1) + "/" + datasCount + ")";
        updateChildTitle(positionLabel);
    }

    @Override
    public boolean OnBeforeHandleItemClick(WorkInfo workInfo) {
        // Playback stops whenever a recommended work is clicked in the list.
        playerFragment.stop();
        return false;
    }

    @Override
    public void OnItemDeleteClick(WorkInfo workInfo) {

    }

    // =============================================================================================================
    // private functions for the work detail activity
    // =============================================================================================================

    private void updateAuthorLayoutMargin(float percent) {

        // Linear interpolation between the two margins. Example: margins 10 and 50 with percent
        // 0.25 give 10 + (int)(40 * 0.25) = 20.
        int topMargin = authorLayoutTopMargin + (int)((authorLayoutTopMarginLarge - authorLayoutTopMargin) * percent);

        // A fresh RelativeLayout.LayoutParams is built here, so the ALIGN_TOP and ALIGN_PARENT_RIGHT
        // rules must be added again each time or the row loses its anchor to the info container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(authorInfoContainer.getLayoutParams());
        layoutParams.setMargins(0, topMargin, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.detail_info_container);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        authorInfoContainer.setLayoutParams(layoutParams);
    }

    /** 更新方向布局 */
    private void updateOrientationLayout() {

        int orientation = getResources().getConfiguration().orientation;

        // Orientation values other than landscape and portrait leave the layout untouched.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {

            int newVisibility = View.VISIBLE;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 全屏模式
                newVisibility = View.GONE;
                // Landscape shows only the player, full screen, and keeps the screen on.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                     WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                       WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            detailInfoContainer.setVisibility(newVisibility);
            actionBarView.setVisibility(newVisibility);
            authorInfoContainer.setVisibility(newVisibility);
            starsImage.setVisibility(newVisibility);

            // In landscape refreshInfoLayout does nothing; in portrait it restores the container
            // height and the description offset.
            refreshInfoLayout();
        }
    }

    /** 刷新高度 */
    private void refreshInfoLayout() {
        // Runs only in portrait, and only after the first layout has measured layoutHeight.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && layoutHeight != -1) {

            // infoContainerHeight is -1 until the container is first sized, so it then starts
            // collapsed at the minimum expanded height.
            if (infoContainerHeight == -1) {
                infoContainerHeight = getMinExpandedHeight();
            }

            // A percent of -1 makes applyInfoExpansion derive the percent from the height.
            applyInfoExpansion(infoContainerHeight, -1);

            // Reapplies a description offset saved in instance state; an offset of 0 is the
            // default margin and needs no change.
            if (scrollOffset != 0) {
                setDescTopMargin(scrollOffset);
            }
        }
    }

    private void setDescTopMargin(int marginTop) {
        // The copied params keep only width and height from the old ones, and setMargins then sets
        // all four margins, so only the top margin can be non-zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(descContainer.getLayoutParams());
        layoutParams.setMargins(0, marginTop, 0, 0);
        descContainer.setLayoutParams(layoutParams);
    }

    private void applyInfoExpansion(int newHeight, float percent) {

        // A negative percent is the signal from refreshInfoLayout to compute the percent from the
        // height.
        if(percent < 0) {
            percent = infoContainerView.getExpandPercent(newHeight);
        }

        // The height is set first; the top padding below then goes from infoContainerTopPadding at
        // percent 0 to 0 at percent 1. Example: padding 40 at percent 0.5 gives 40 + (int)(-40 *
        // 0.5) = 20.
        infoContainerView.setContainerHeight(newHeight);

        // 计算出当前的Padding
        int curTopPadding = infoContainerTopPadding + (int)((0 - infoContainerTopPadding) * percent);

        // 应用到信息容器
        infoContainerView.setPadding(infoContainerView.getPaddingLeft(), curTopPadding,
                infoContainerView.getPaddingRight(), infoContainerView.getPaddingBottom());

        // 更新作者布局的位置
        updateAuthorLayoutMargin(percent);

        // 更新作者名
        authorNameText.setSelected(percent > 0.4f);

        // 回调到PlayerFragment那里
        playerFragment.setExpandPercent(percent);
    }

    /** 切换底部信息 */
    private void switchInfoFragment(int checkedId) {

        // With no work loaded nothing is switched; for a link-opened work, bindWorkInfo calls this
        // again after loading.
        if(workInfo == null)
            return;

        // Any checked id other than the comments button selects the recommendations tab.
        boolean isRecommend = checkedId != R.id.radiobutton_comments;
        boolean needAdd = false;
        WorkListFragment recommendFragment;
        WorkCommentsFragment commentsFragment;
        String nextFragmentTag = null;

        FragmentManager fragmentManager = getSupportFragmentManager();

        recommendFragment   = (WorkListFragment)fragmentManager.findFragmentByTag(recommendFragmentTag);
        commentsFragment    = (WorkCommentsFragment)fragmentManager.findFragmentByTag(commentsFragmentTag);

        BaseFragment nextFragment = null;
        BaseFragment hideFragment = null;

        if(isRecommend) {

            if(recommendFragment == null) {

                // The recommendation list is built for works related to this work's id.
                recommendFragment = WorkListFragments.builder()
                        .arg("WorkListSourceInfo", WorkListSourceInfo.buildForRelativeRecommendWorksSource(workInfo.getId()))
                        .arg("ListViewItemThumbTintColor", contentContainerBackground)
                        .build();

                // The item listener is attached only when the fragment is created here.
                recommendFragment.setItemListener(this);
                nextFragmentTag = recommendFragmentTag;
                nextFragment = recommendFragment;
                needAdd = true;
            } else {
                nextFragment = recommendFragment;
            }

            hideFragment = commentsFragment;

        } else {

            if(commentsFragment == null) {

                // The comments fragment starts with the comments already carried in workInfo.
                commentsFragment = WorkCommentsFragments.builder()
                        .arg("WorkId", workInfo.getId())
                        .arg("CommentInfos", workInfo.getCommentInfoList())
                        .build();

                nextFragmentTag = commentsFragmentTag;
                nextFragment = commentsFragment;
                needAdd = true;
            } else {
                nextFragment = commentsFragment;
            }

            hideFragment = recommendFragment;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fragment is added only on first use; after that it is found by tag and only shown or
        // hidden, so its list state survives tab switches.
        if(needAdd) {
            transaction.add(R.id.work_relative_infos_container, nextFragment, nextFragmentTag);
        }

        // The other tab's fragment is null if that tab has never been opened.
        if(hideFragment != null) {
            transaction.hide(hideFragment);
        }

        transaction.show(nextFragment).commit();
    }

    private void updateChildTitle(String labelInfo) {

        if(workInfo != null) {

            // The child title appears only for collection works with a non-empty label, such as
            // the one set by onPositionChanged.
            boolean visible = workInfo.getWorkMode() == WorkInfo.WorkMode.Collection
                    && labelInfo != null
                    && !labelInfo.isEmpty();

            childTitleText.setVisibility(visible ? View.VISIBLE : View.GONE);

            if(visible) {
                String title = labelInfo;
                childTitleText.setText(title);
            }
        }
    }

    private boolean isWorkLiked() {

        boolean like = false;

        if(workInfo != null) {

            // The cached like status from WorkService takes precedence over the flag that came
            // with workInfo, so a like made in this session is reflected; with no workInfo the
            // result is false.
            Boolean workLikeStatus = WorkService.getWorkLikeStatusFromCache(workInfo.getId());

            if(workLikeStatus == null) {
                like = workInfo.is_like();
            } else {
                like = workLikeStatus;
            }
        }

        return like;
    }

    private void refreshLikeState() {

        boolean like = isWorkLiked();
        setTranslucentFlag(like);
    }

    private void setTranslucentFlag(final boolean likeTranslucent) {
        // The selected state of the like icon marks the work as liked.
        likeImage.setSelected(likeTranslucent);
    }

    private interface ContinueAction {
        void run();
    }

    private void requireLogin(final ContinueAction action) {

        // A logged-in user runs the action at once; otherwise it is deferred until the login
        // overlay is destroyed.
        if (UserStatus.isLogin()) {
            if (action != null) {
                action.run();
            }
        } else {

            // Playback pauses and the screen stays in portrait while the overlay is up;
            // unlockOrientation undoes the lock when the overlay closes.
            playerFragment.pause();
            lockPortrait();

            registerContainer.setVisibility(View.VISIBLE);

            registerFragment = LoginRootFragment_.builder()
                    .create();

            registerFragment.setDestroyListener(new LoginRootFragment.OnDestroyListener() {
                @Override
                public void onRootDestroyed() {
                    registerContainer.setVisibility(View.GONE);
                    registerFragment = null;
                    unlockOrientation();

                    // The deferred action runs only if login succeeded, so closing the overlay
                    // without logging in drops it.
                    if (action != null && UserStatus.isLogin()) {
                        action.run();
                    }
                }
            });

            FragmentManager fragmentManger = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManger.beginTransaction();
            transaction.replace(R.id.register_container, registerFragment);
            // Added to the back stack so the back key removes the overlay, which leads to its
            // destroy listener.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private void showCommentFragment() {

        // Same overlay pattern as the login prompt: pause, lock portrait and show the container
        // here, then undo all three in onFinish.
        playerFragment.pause();
        lockPortrait();

        commonFragmentContainer.setVisibility(View.VISIBLE);
        commentInputFragment = CommentInputFragments.builder()
                .build();

        commentInputFragment.setCommentInputListener(new CommentInputFragment.CommentInputListener() {

            @Override
            public void onSend(String comment) {
                // Each comment entered in the overlay goes to the server through sendComment.
                sendComment(comment);
            }

            @Override
            public void onFinish() {
                commonFragmentContainer.setVisibility(View.GONE);
                commentInputFragment = null;
                unlockOrientation();
            }
        });

        FragmentManager fragmentManger = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        transaction.replace(R.id.common_fragment_container, commentInputFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showInfoFragment() {

        playerFragment.pause();
        lockPortrait();

        commonFragmentContainer.setVisibility(View.VISIBLE);

        // The info overlay is built from the current workInfo, so it shows whatever bindWorkInfo
        // last received.
        infoFragment = WorkInfoFragments.builder()
                .arg("WorkInfo", workInfo)
                .build();

        infoFragment.setWorkInfoListener(new WorkInfoFragment.WorkInfoListener() {
            @Override
            public void onFinish() {
                commonFragmentContainer.setVisibility(View.GONE);
                infoFragment = null;
                unlockOrientation();
            }
        });

        FragmentManager fragmentManger = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        transaction.replace(R.id.common_fragment_container, infoFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void lockPortrait() {

        int orientation = getRequestedOrientation();

        LogUtil.d(getClass().getSimpleName(), "setPortraitOrientation()," +
                "orientation=" + orientation);

        // Requests portrait only when it is not already the requested orientation, so the request
        // is not repeated.
        if(orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    private void unlockOrientation() {

        // Returns to SCREEN_ORIENTATION_UNSPECIFIED so the system decides the orientation again.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private void sendComment(String comment) {

        WorkCommentsService.requestSendComment(workInfo.getId(), comment, new WorkCommentsService.WorkCommentsServiceSendCommentListener() {
            @Override
            public void OnResult(boolean success, CommentInfo commentInfo) {
                // On success the new comment is added to the comments tab only if that fragment
                // exists; a tab that was never created is left alone.
                if (success) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    WorkCommentsFragment commentsFragment = (WorkCommentsFragment) fragmentManager.findFragmentByTag(commentsFragmentTag);
                    if (commentsFragment != null) {
                        commentsFragment.addComment(commentInfo);
                    }

                } else {
                    showMessageDialog(R.string.comment_send_failed, true);
                }
            }
        });

    }

    // =============================================================================================================
    // load work info and data bind
    // =============================================================================================================

    private void loadWork(long id) {

        // A progress dialog covers the screen until the work info callback arrives.
        showProgressDialog("", false);

        WorkService.requestWorkInfoById(id, new WorkService.WorkServiceWorkListener() {

            @Override
            public void OnResult(boolean success, WorkInfo workInfo) {

                dismissProgressDialog();

                // The callback parameter shadows the field, so the field is assigned through
                // WorkDetailActivity.this before binding.
                if(success && workInfo != null) {

                    // update the work info data

                    WorkDetailActivity.this.workInfo = workInfo;
                    bindWorkInfo();
                    refreshDownloadState();

                    // Playback starts only after bindWorkInfo has given the player its source.
                    playerFragment.play();

                } else {

                    showMessageDialog(R.string.get_work_info_failed, true);
                    // On failure the error dialog is requested and the screen is left;
                    // finishToHome decides whether the app comes to the front.
                    onBackPressed();
                }
            }
        });
    }

    private void bindWorkInfo() {

        if(workInfo == null)
            return;

        // player
        PlaySourceInfo playSourceInfo = PlaySourceInfo.createPlaySourceInfoFromWorkInfo(workInfo);
        playSourceInfo.setVideoQuality(WorkInfo.VideoQuality.valueOf(workInfo.getDefault_quality()));
        // The player's source must be set before loadWork calls play().
        playerFragment.setPlaySourceInfo(playSourceInfo);

        starsImage.setStars(workInfo.getStars());

        // author
        ImageLoader.getInstance().displayImage(workInfo.getAuthorInfo().getHeadphoto(),
                avatarImage,
                DisplayImageOptionsFactory.getDisplayImageOptions(this,
            DisplayImageOptionsFactory.DisplayImageOptionsType.WorkDetailAuthorAvatar));

        authorNameText.setText(workInfo.getAuthorInfo().getNickname());

        // title & type

        workModeImage.setWorkMode(workInfo.getWorkMode());
        titleText.setText(workInfo.getTitle());
        // Reapplies a child label restored from instance state.
        updateChildTitle(positionLabel);
        refreshLikeState();

        // desc
        String txtDesc = workInfo.getDescription();

        if(StringUtil.isEmpty(txtDesc)) {
            descContainer.setVisibility(View.GONE);
        } else {
            descContainer.setVisibility(View.VISIBLE);
            // The description text is prefixed with the two_full_space string resource.
            descText.setText(getResources().getString(R.string.two_full_space) + txtDesc);
        }

        // Ends on the comments tab, matching the radio button checked in setUpViews.
        switchInfoFragment(R.id.radiobutton_comments);
    }

    private DownloadState getDownloadState() {

        // With no work loaded the state is reported as Undownloaded.
        return workInfo == null ? DownloadState.Undownloaded : WorkDownloadService.getWorkDownloadState(workInfo.getId());
    }

    private void refreshDownloadState() {

        DownloadState state = getDownloadState();

        setDownloadState(state);

        boolean needRegisteLister = false;

        // These unfinished or recoverable states register the listener so later progress, success
        // or retry updates reach the icon; any other state does not register it.
        switch(state) {

            case Downloading:
            case DownloadWaiting:
            case DownloadPaused:
            case DownloadFailed:
                needRegisteLister = true;
        }

        if(needRegisteLister) {
            registerDownloadListener(true);
        }

        // A finished download passes its local XML path to the player.
        if(state == DownloadState.Downloaded) {
            loadDownloadedXml();
        }
    }

    private void loadDownloadedXml() {

        if(workInfo != null) {
            String downloadedXmlPath = WorkDownloadService.getWorkDownloadedXmlPath(workInfo.getId());
            // An empty or null path leaves the player's source unchanged.
            if(!TextUtils.isEmpty(downloadedXmlPath)) {
                playerFragment.setLocalXmlPath(downloadedXmlPath);
            }
        }
    }

    private void setDownloadState(DownloadState state) {

        // A null state is replaced by a fresh query of the download service.
        if(state == null) {
            state = getDownloadState();
        }

        downloadImage.setWorkMode(state);
    }

    private boolean isCurrentWork(long id) {

        // Download events arrive with a work id, and events for other works are ignored.
        return workInfo != null && workInfo.getId() == id;
    }

    /**
     * Registered with WorkDownloadService while a download of this work is pending; each callback
     * filters events by isCurrentWork.
     */
    private FileCacheListener downloadListener = new FileCacheListener() {
        @Override
        public void onProgress(long id, int progress) {

            LogUtil.d(getClass().getSimpleName(), "filedownload: onProgress()," +
                    "identityId=" + id + ","
                    + "progress=" + progress);

            if(isCurrentWork(id)) {
                setDownloadState(DownloadState.Downloading);
            }
        }

        @Override
        public void onSuccess(long id) {
            if(isCurrentWork(id)) {
                setDownloadState(DownloadState.Downloaded);
                // Success is the only callback that unregisters; failure and cancel keep listening
                // so that a retry still updates the icon.
                registerDownloadListener(false);
                loadDownloadedXml();
            }
        }

        @Override
        public void onFailure(long id) {
            if(isCurrentWork(id)) {
                setDownloadState(DownloadState.DownloadFailed);
            }
        }

        @Override
        public void onCancel(long id) {
            if(isCurrentWork(id)) {
                setDownloadState(DownloadState.DownloadPaused);
            }
        }
    };

    private void registerDownloadListener(boolean register) {

        if(workInfo != null) {
            // The same listener instance is registered and unregistered, so the call in onDestroy
            // removes the one registered earlier.
            WorkDownloadService.registerWorkDownloadListener(register, downloadListener);
        }
    }

    // =============================================================================================================
    // 分享处理
    // =============================================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results from share flows are forwarded to ShareUtils.
        ShareUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isToolbarVisible(TitleBarContainer containerLayout) {
        // Hides the base class toolbar; isStatusBarHidden below also hides the status bar.
        return false;
    }

    @Override
    protected boolean isStatusBarHidden() {
        return true;
    }

}

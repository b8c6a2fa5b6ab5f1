/*
 * Plays one panoramic picture, video, live stream or scene collection described by the
 * PlaySourceInfo passed in the "playerData" argument. Playback goes through PlayerListenerImpl,
 * which calls back into this fragment for loading, progress, play state, view mode, quality, gyro
 * and scene events. The orientation field drives layout: refreshLayouts rebuilds the title bar,
 * the surface size, the bottom controls and the info card, and live sources are always laid out as
 * landscape. In landscape a bottom menu hides itself after a few idle seconds, counted by a
 * handler tick into the static idleSeconds that user actions reset to zero. Net and Live sources
 * off wifi start only after the user confirms a dialog.
 */
package com.lanlevan.vr.ui.player;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.libs.DateUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.libs.NetworkUtil;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.player.pano.PanoItem;
import com.lanlevan.vr.ui.player.pano.PanoListAdapter;
import com.lanlevan.vr.ui.setting.ActivityCardSetting_;
import com.lanlevan.vr.ui.widget.IconFontTextView;
import com.lanlevan.vr.ui.widget.dialog.DTTipDialog;
import com.lanlevan.vr.ui.widget.popopwindow.DTPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.player.panoplayer.ViewMode;
import com.player.renderer.PanoPlayerSurfaceView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment(R.layout.fragment_player)
public class FragmentPlayer extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerListenerImpl.Callback {
    /**
     * Sentinel for "nothing": an unmatched radio button id passed to RadioGroup.check, which
     * clears the selection, and the result selectItemByTitle returns when no list item matches.
     */
    private static final int NO_VALUE = -1;

    @ViewById(R.id.player_surface_view)
    PanoPlayerSurfaceView surfaceView;

    /**
     * Created in initViews. Its public fields playState, viewMode, gyroEnabled and quality are
     * read directly to label and color the controls whenever the menu is rebuilt.
     */
    PlayerListenerImpl playerListener;

    @ViewById(R.id.fl_playerBottomContainer)
    FrameLayout bottomContainer;

    @ViewById(R.id.iv_loading)
    ImageView loadingView;

    /**
     * Read once from the fragment arguments; a null value makes initViews and startPlayback show
     * an error and close the activity.
     */
    PlaySourceInfo sourceInfo;

    /**
     * The orientation the layouts are built for, not always the device's: live sources force it to
     * landscape.
     */
    int orientation;

    /**
     * Last scene list from onScenesLoaded, kept so a rebuilt landscape collection menu can fill
     * its new RecyclerView again.
     */
    List<PlayerListenerImpl.Scene2> playList;

    @ColorRes(R.color.color_checkState)
    int colorChecked;
    @ColorRes(R.color.color_unCheckState)
    int colorUnchecked;
    /**
     * The view that auto-hide toggles. Landscape video sets it to the whole rl_bottomMenu
     * container, landscape pictures to the inflated control row, and portrait sets it to null,
     * which turns setControlsVisible and onClick2 into no-ops.
     */
    private View bottomMenuLayout;
    /**
     * These control views are reassigned on each updateBottomMenu rebuild; gyro, VR, fisheye and
     * quality stay null until a landscape menu holding them is built, which is why the callbacks
     * check them for null.
     */
    private TextView stateText;
    private TextView gyroText;
    private TextView vrModeText;
    private TextView qualityText;
    private TextView fisheyeText;
    /**
     * 记录播放的状态是否被seek改变
     */
    private boolean seekPending = false;
    /**
     * 标记是否滑动 seek 拖动条
     */
    private boolean tracking = false;
    /**
     * Taken from loadingView's drawable in initViews, so that drawable must be an animation list
     * or the cast throws.
     */
    private AnimationDrawable loadingAnimation;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Both are recreated by every onScenesLoaded call.
     */
    PanoListAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * 标记列表当前是否静止（静止时才响应点击）
     */
    private boolean autoScroll = true;

    PanoListAdapter.OnItemClickListener itemClickListener = new PanoListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Any list tap counts as activity and restarts the auto-hide countdown, even when it
            // is ignored.
            idleSeconds = 0;
            if (autoScroll) {
                // Taps are honored only while the list is idle; the scene's name is what
                // playSource loads, and selectItem moves the highlight to the tapped row.
                PlayerListenerImpl.Scene2 scene = adapter.getItem(position).getInfo();
                if (scene != null) {
                    playSource(scene.getName(), playerListener.viewMode);
                    adapter.selectItem(position);
                }
            }
        }
    };

    /**
     * The most recent view mode or quality popup; hiding the controls dismisses it if it is still
     * showing.
     */
    private DTPopupWindow popupWindow;

    /**
     * 滑动状态监听
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any non-idle state, dragging or settling, blocks item clicks until scrolling stops,
            // and every state change counts as activity.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                autoScroll = true;
            } else {
                autoScroll = false;
            }
            idleSeconds = 0;
        }
    };
    //无操作自动隐藏底部控制 Start
    private static int idleSeconds = 0;
    /**
     * Ticks arrive once per second. Trace from startIdleTimer: the counter is 0, the first tick at
     * about 1s raises it to 1, the tick at 5s raises it to 5, and the tick at 6s sees 5, hides the
     * controls, so they disappear about six seconds after the last reset.
     */
    private static final int IDLE_TIMEOUT_SECONDS = 5;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; each
     * message it handles is one idle second.
     */
    Handler idleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This also stops the ticks in portrait, where there is no menu to hide. stopIdleTimer
            // zeroes the counter before the increment below, so it rests at 1 until the next
            // start.
            if (idleSeconds == IDLE_TIMEOUT_SECONDS) {
                setControlsVisible(false);
                stopIdleTimer();
            }
            idleSeconds++;
        }
    };

    /**
     * 开始每秒触发的计时器
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posting itself first keeps one tick per second going until removeCallbacks; the
            // message's what value is not read by handleMessage.
            idleHandler.postDelayed(this, 1000);
            Message msg = new Message();
            msg.what = 1;
            idleHandler.sendMessage(msg);
        }

    };
    //无操作自动隐藏底部控制 End
    private DTTipDialog notWifiDialog;

    /**
     * The listener is built before the arguments are read so that callbacks have a target;
     * getArguments must be non-null. Without a source the fragment toasts and closes instead of
     * starting playback.
     */
    @Override
    public void initViews() {
        // The same Build.MODEL value decides back-key handling in onBackPressed.
        LogUtil.i("FragmentPlayer", "Current System model:" + android.os.Build.MODEL);
        playerListener = new PlayerListenerImpl(getActivity(), surfaceView, this);
        sourceInfo = getArguments().getParcelable("playerData");
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        if (sourceInfo != null) {
            startPlayback();
        } else {
            showToastById(R.string.error_source);
            finishActivity();
        }
    }

    /**
     * This dialog is the only way a Net or Live source starts on a non-wifi connection: declining
     * closes the activity, confirming hands the source to the player.
     */
    private void showNotWifiDialog() {
        notWifiDialog = new DTTipDialog(getContext()).updataMessage(R.string.not_in_wifi_new_isPlay).setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notWifiDialog.dismiss();
                finishActivity();
            }
        }).setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerListener.setSource(sourceInfo);
                notWifiDialog.dismiss();
            }
        });
        notWifiDialog.show();
    }

    /**
     * Showing starts the frame animation and hiding stops it before removing the view, so it never
     * runs while gone.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        } else {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Orientation is settled before refreshLayouts so the first layout already matches; live
     * sources request landscape and are laid out as landscape at once, without waiting for the
     * configuration change. The spinner is shown first and hidden only by onLoaded. Example: a Net
     * source on mobile data shows the spinner and the dialog, and setSource runs only after the
     * user confirms; a Local source always plays directly.
     */
    public void startPlayback() {
        if (sourceInfo != null) {
            setLoadingVisible(true);
            if (isLiveSource()) {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                change2LandOrientation();
            } else {
                orientation = getResources().getConfiguration().orientation;
            }
            refreshLayouts();

            if ((sourceInfo.getLocation() == PlaySourceInfo.SourceLocation.Net || sourceInfo.getLocation() == PlaySourceInfo.SourceLocation.Live) && !NetworkUtil.checkWifiConnected()) {
                showNotWifiDialog();
            } else {
                playerListener.setSource(sourceInfo);
            }
        } else {
            showToastById(R.string.error_source);
            finishActivity();
        }
    }

    private boolean isLiveSource() {
        return sourceInfo != null && sourceInfo.getLocation() == PlaySourceInfo.SourceLocation.Live;
    }

    /**
     * Order matters only in that updateSurfaceLayout also rebuilds the bottom menu; all three read
     * sourceInfo and assume it is non-null.
     */
    private void refreshLayouts() {
        updateTitleBar();
        updateSurfaceLayout();
        updateInfoCard();
    }

    /**
     * Rebuilds the layouts in place on rotation, keeping the player and its state; a live source
     * keeps its landscape layout whatever the new orientation is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (sourceInfo != null) {
            if (isLiveSource()) {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                orientation = newConfig.orientation;
            }
            refreshLayouts();
        }
    }

    /**
     * Shares only when the source has non-empty extra data, pausing the video first so it doesn't
     * keep playing behind the share screen. The click is always reported as handled, even when
     * nothing happens.
     */
    @Override
    protected boolean onRightMenuItemClicked(DTMenuItem item) {
        if (sourceInfo != null) {
            if (!TextUtils.isEmpty(sourceInfo.getExtra())) {
                playerListener.pauseVideo();

                PlaybackLauncher.startShare2(getContext(), sourceInfo);
            }
        }
        return true;
    }


    private void updateTitleBar() {
        // Integer division runs first: on a 1080-pixel-wide screen the limit is 1080 / 3 * 2 =
        // 720, on 1000 it is 333 * 2 = 666.
        getActivityWithTitleBar().getTitleMenuItem().setMaxWidth(getScreenWidth() / 3 * 2);
        getActivityWithTitleBar().getTitleMenuItem().setMaxLines(1);
        // Landscape starts the auto-hide countdown and lays a translucent title bar over the
        // video; portrait shows a solid white bar above it with a centered title.
        if (isLandscape(orientation)) {
            startIdleTimer();
            getActivityWithTitleBar().setOverLying(true);
            getActivityWithTitleBar().setTitleBarBackground(getResources().getDrawable(R.drawable.title_bar_top_background));
            toggleBottomLineVisible(false);

            getActivityWithTitleBar().setTitlePosition(ActivityWithTitleBar.TitlePosition.BACK_ARROW_RIGHT);// 使用窗口右侧模式

            getActivityWithTitleBar().getBackArrowMenuItem().setTextColor(getColorById(R.color.color_title_bar_back_land));
            getActivityWithTitleBar().getTitleMenuItem().setTextColor(getColorById(R.color.color_title_bar_title_land));
            getActivityWithTitleBar().getRightMemuItem().setTextColor(getColorById(R.color.color_title_bar_right_land));

        } else {
            toggleTitleBarVisible(true);
            getActivityWithTitleBar().setOverLying(false);
            toggleBottomLineVisible(true);
            getActivityWithTitleBar().setTitleBarColor(getResources().getColor(android.R.color.white));
            getActivityWithTitleBar().setTitlePosition(ActivityWithTitleBar.TitlePosition.MID);

            getActivityWithTitleBar().getBackArrowMenuItem().setTextColor(getColorById(R.color.color_title_bar_back_portrait));
            getActivityWithTitleBar().getTitleMenuItem().setTextColor(getColorById(R.color.color_title_bar_title_portrait));
            getActivityWithTitleBar().getRightMemuItem().setTextColor(getColorById(R.color.color_title_bar_right_portrait));
        }

        // The title comes from the source's creator field.
        getActivityWithTitleBar().setTitle(sourceInfo.getCreator());

        getActivityWithTitleBar().getRightMemuItem().setText(getString(R.string.img_share));

        PlaySourceInfo.SourceLocation location = sourceInfo.getLocation();
        // Local and Live sources can't be shared, so the share item is hidden for them.
        if (location == PlaySourceInfo.SourceLocation.Local || location == PlaySourceInfo.SourceLocation.Live) {
            getActivityWithTitleBar().toggleRightMenuItemVisible(false);
        } else {
            getActivityWithTitleBar().toggleRightMenuItemVisible(true);
        }
    }

    /**
     * Landscape fills the container edge to edge. Portrait fits the surface between the side
     * margins with a 2:1 width to height ratio, for example a 1080-pixel screen with 16-pixel
     * margins gives 1048 by 524. The layout params are changed in place, and the bottom menu is
     * always rebuilt after the resize.
     */
    private void updateSurfaceLayout() {
        RelativeLayout surfaceContainer = (RelativeLayout) findViewById(R.id.player_surface_view_container);
        RelativeLayout.MarginLayoutParams containerLayout = (RelativeLayout.MarginLayoutParams) surfaceContainer.getLayoutParams();

        RelativeLayout.LayoutParams surfaceLayout = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        if (isLandscape(orientation)) {
            containerLayout.topMargin = 0;
            containerLayout.leftMargin = 0;
            containerLayout.rightMargin = 0;
            surfaceLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceLayout.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            int leftMargin = getResources().getDimensionPixelSize(R.dimen.player_marginLeft);
            int rightMargin = getResources().getDimensionPixelSize(R.dimen.player_marginRight);
            int surfaceWidth = getScreenWidth() - leftMargin - rightMargin;
            int surfaceHeight = surfaceWidth / 2;

            surfaceLayout.width = surfaceWidth;
            surfaceLayout.height = surfaceHeight;

            containerLayout.topMargin = getResources().getDimensionPixelSize(R.dimen.player_marginTop);
            containerLayout.leftMargin = leftMargin;
            containerLayout.rightMargin = rightMargin;
        }

        updateBottomMenu();
    }

    /**
     * Clears rl_bottomMenu and builds controls for the current orientation and media type. In
     * portrait the video controls are the fl_playerControl area already in the fragment layout,
     * not inflated views. Media types outside the ones tested here get no controls.
     */
    private void updateBottomMenu() {
        RelativeLayout bottomMenu = (RelativeLayout) findViewById(R.id.rl_bottomMenu);
        bottomMenu.removeAllViews();

        PlaySourceInfo.MediaType sourceType = sourceInfo.getSourceType();
        if (isLandscape(orientation)) {
            if (sourceType == PlaySourceInfo.MediaType.VIDEO) {
                LinearLayout videoContainer = (LinearLayout) View.inflate(getContext(), R.layout.layout_player_video_control_land, null);
                // A fixed-height row pinned to the bottom, so the video and its controls share the
                // full-screen area.
                RelativeLayout.LayoutParams playControlLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.player_bottomMenuHeight));
                playControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                videoContainer.setBackgroundColor(getResources().getColor(R.color.color_000000_50));
                bottomMenu.addView(videoContainer, playControlLayout);
                bottomMenuLayout = bottomMenu;

                SeekBar seekBar = (SeekBar) findChildViewById(videoContainer, R.id.sb_seek);
                seekBar.setOnSeekBarChangeListener(this);

                stateText = (TextView) findChildViewById(videoContainer, R.id.player_state);
                stateText.setOnClickListener(this);
                // Stop, pause and finish show the start icon and playing shows the pause icon; any
                // state not listed keeps the inflated text.
                switch (playerListener.playState) {
                    case Stop:
                    case Pause:
                    case Finish:
                        stateText.setText(R.string.img_player_start);
                        break;
                    case Playing:
                        stateText.setText(R.string.img_player_pause);
                        break;
                }
                TextView curTime = (TextView) findChildViewById(videoContainer, R.id.tv_curTime);
                TextView totalTime = (TextView) findChildViewById(videoContainer, R.id.tv_totalTime);
                curTime.setTextColor(getColorById(android.R.color.white));
                totalTime.setTextColor(getColorById(android.R.color.white));

                gyroText = (TextView) findChildViewById(videoContainer, R.id.player_gyro);
                gyroText.setTextColor(playerListener.gyroEnabled ? colorChecked : colorUnchecked);
                vrModeText = (TextView) findChildViewById(videoContainer, R.id.player_module_vr);
                vrModeText.setTextColor(playerListener.viewMode == ViewMode.VIEWMODE_VR ? colorChecked : colorUnchecked);

                qualityText = (TextView) findChildViewById(videoContainer, R.id.player_quality);
                qualityText.setTextColor(getColorById(android.R.color.white));
                // Reuses the quality callback to label the button with the player's current
                // quality.
                onQualityChanged(playerListener.quality);

                PlaySourceInfo.SourceLocation location = sourceInfo.getLocation();
                LinearLayout leftLL = (LinearLayout) findChildViewById(videoContainer, R.id.leftLL);
                LinearLayout rightLL = (LinearLayout) findChildViewById(videoContainer, R.id.llRight);
                RelativeLayout qualityLayout = (RelativeLayout) findChildViewById(videoContainer, R.id.rl_Quality);
                // Local and Live sources offer no quality choice, so that button is hidden and the
                // left side takes 70% of the row instead of 60%.
                if (location == PlaySourceInfo.SourceLocation.Local || location == PlaySourceInfo.SourceLocation.Live) {
                    qualityLayout.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) leftLL.getLayoutParams()).weight = 0.7f;
                    ((LinearLayout.LayoutParams) rightLL.getLayoutParams()).weight = 0.3f;
                } else {
                    ((LinearLayout.LayoutParams) leftLL.getLayoutParams()).weight = 0.6f;
                    ((LinearLayout.LayoutParams) rightLL.getLayoutParams()).weight = 0.4f;
                    qualityLayout.setVisibility(View.VISIBLE);
                }

                fisheyeText = (TextView) findChildViewById(videoContainer, R.id.player_module_fisheye);
                fisheyeText.setTextColor(playerListener.viewMode == ViewMode.VIEWMODE_FISHEYE ? colorChecked : colorUnchecked);

                // In the landscape video row the rl_ containers take the clicks rather than the
                // text views; onClick accepts both sets of ids.
                findChildViewById(videoContainer, R.id.rl_gyro).setOnClickListener(this);
                findChildViewById(videoContainer, R.id.rl_module_vr).setOnClickListener(this);

                findChildViewById(videoContainer, R.id.rl_Quality).setOnClickListener(this);
                findChildViewById(videoContainer, R.id.rl_module_fisheye).setOnClickListener(this);
            } else if (sourceType == PlaySourceInfo.MediaType.PIC || sourceType == PlaySourceInfo.MediaType.Live || sourceType == PlaySourceInfo.MediaType.Collection) {
                // Collections get the layout with the scene list; pictures and live streams get
                // the plain picture controls.
                LinearLayout container = (LinearLayout) View.inflate(getContext(), sourceType == PlaySourceInfo.MediaType.Collection ? R.layout.layout_player_pano_control_land : R.layout.layout_player_picture_control_land, null);
                RelativeLayout.LayoutParams picControlLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.player_bottomMenuHeight));
                picControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                bottomMenu.addView(container, picControlLayout);

                bottomMenuLayout = container;

                // The menu was just rebuilt, so a cached scene list is put into the new
                // RecyclerView.
                if (playList != null && !playList.isEmpty()) {
                    onScenesLoaded(playList);
                }

                gyroText = (TextView) findChildViewById(container, R.id.player_gyro);
                gyroText.setOnClickListener(this);
                gyroText.setTextColor(playerListener.gyroEnabled ? colorChecked : colorUnchecked);

                vrModeText = (TextView) findChildViewById(container, R.id.player_module_vr);
                vrModeText.setOnClickListener(this);
                vrModeText.setTextColor(playerListener.viewMode == ViewMode.VIEWMODE_VR ? colorChecked : colorUnchecked);

                fisheyeText = (TextView) findChildViewById(container, R.id.player_module_fisheye);
                fisheyeText.setOnClickListener(this);
                fisheyeText.setTextColor(playerListener.viewMode == ViewMode.VIEWMODE_FISHEYE ? colorChecked : colorUnchecked);
            }
        } else {
            // No auto-hide in portrait: with this null, the idle tick and tap toggles leave the
            // controls alone.
            bottomMenuLayout = null;
            if (sourceType == PlaySourceInfo.MediaType.PIC || sourceType == PlaySourceInfo.MediaType.Live || sourceType == PlaySourceInfo.MediaType.Collection) {
                LinearLayout container = (LinearLayout) View.inflate(getContext(), R.layout.layout_player_picture_control, null);
                // Pictures need no seek bar or play button, so the whole video control area is
                // hidden and only the full-screen row is shown.
                FrameLayout controlContainer = (FrameLayout) findViewById(R.id.fl_playerControl);
                controlContainer.setVisibility(View.GONE);
                findChildViewById(controlContainer, R.id.player_video_control).setVisibility(View.GONE);

                RelativeLayout.LayoutParams playControlLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                playControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                bottomMenu.addView(container, playControlLayout);

                findChildViewById(container, R.id.player_fullScreen).setOnClickListener(this);
            } else if (sourceType == PlaySourceInfo.MediaType.VIDEO) {
                FrameLayout videoControl = (FrameLayout) findViewById(R.id.fl_playerControl);
                videoControl.setVisibility(View.VISIBLE);
                findChildViewById(videoControl, R.id.player_video_control).setVisibility(View.VISIBLE);

                SeekBar seekBar = (SeekBar) findChildViewById(videoControl, R.id.sb_seek);
                seekBar.setOnSeekBarChangeListener(this);

                findChildViewById(videoControl, R.id.player_state).setOnClickListener(this);
                findChildViewById(videoControl, R.id.player_fullScreen).setOnClickListener(this);

                TextView curTime = (TextView) findChildViewById(videoControl, R.id.tv_curTime);
                TextView totalTime = (TextView) findChildViewById(videoControl, R.id.tv_totalTime);

                curTime.setTextColor(getColorById(R.color.color_999999));
                totalTime.setTextColor(getColorById(R.color.color_999999));

                stateText = (TextView) findChildViewById(videoControl, R.id.player_state);
                stateText.setOnClickListener(this);
                switch (playerListener.playState) {
                    case Stop:
                    case Pause:
                    case Finish:
                        stateText.setText(R.string.img_player_start);
                        break;
                    case Playing:
                        stateText.setText(R.string.img_player_pause);
                        break;
                }
            }
        }
    }

    /**
     * Fills the area under the player. A Local source shows the user's card, or a prompt whose
     * button opens card settings when no card is set; a Net source shows media details; a Live
     * source leaves the area empty. onResume calls this again so a card edited in settings shows
     * on return.
     */
    private void updateInfoCard() {
        bottomContainer.removeAllViews();
        View info;

        if (sourceInfo.getLocation() == PlaySourceInfo.SourceLocation.Local) {
            CardManager.Card card = CardManager.getInstance().getCard();
            if (card != null && !card.isEmpty()) {
                info = View.inflate(getContext(), R.layout.layout_player_idcard, null);
                bottomContainer.addView(info);

                ImageView iv_head = (ImageView) findChildViewById(info, R.id.iv_head);
                // Disk and memory caching are off so an icon replaced at the same file path is
                // read fresh each time.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(false)
                        .cacheInMemory(false)
                        .imageScaleType(ImageScaleType.NONE)
                        .build();
                ImageLoader.getInstance().displayImage("file://" + card.getIcon(), iv_head, options);
                ((TextView) findChildViewById(info, R.id.tv_title)).setText(card.getCompanyName());
                ((TextView) findChildViewById(info, R.id.tv_name)).setText(card.getName());
                ((TextView) findChildViewById(info, R.id.tv_tel)).setText(card.getPhone());
                ((TextView) findChildViewById(info, R.id.tv_address)).setText(card.getCompanyAddress());

            } else {
                LogUtil.e(getTag(), "User Card is null  !!! ");
                info = View.inflate(getContext(), R.layout.layout_to_set_card, null);
                bottomContainer.addView(info);

                findChildViewById(info, R.id.btnSetCard).setOnClickListener(this);
            }
        } else if (sourceInfo.getLocation() == PlaySourceInfo.SourceLocation.Net) {
            // getDuration is passed to formatDate, so it is shown as a calendar date of epoch
            // milliseconds, not as a running time.
            info = View.inflate(getContext(), R.layout.layout_player_media_info, null);
            bottomContainer.addView(info);

            ((TextView) findChildViewById(info, R.id.tv_title)).setText(sourceInfo.getCreator());
            ((TextView) findChildViewById(info, R.id.tv_author)).setText(getString(R.string.wen_) + sourceInfo.getCoverUrl());
            ((TextView) findChildViewById(info, R.id.tv_time)).setText(formatDate(sourceInfo.getDuration()));
            ((TextView) findChildViewById(info, R.id.tv_desc)).setText(sourceInfo.getShareUrl());
        }
    }

    /**
     * Year, month and day separated by dots, in the device's default time zone; one static
     * instance is shared by all callers.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * The long is boxed to a Long, and DateFormat.format(Object) treats a Number as milliseconds
     * since the epoch.
     */
    static String formatDate(long millSec) {
        return dateFormat.format(millSec);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is refreshed on every resume, before the player resumes.
        updateInfoCard();
        //  播放器继续
        if (playerListener != null) {
            // playerListener is only set in initViews, hence the null check here and in onPause
            // and onDestroy.
            playerListener.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //  播放器暂停
        if (playerListener != null) {
            playerListener.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //  释放播放器
        if (playerListener != null) {
            playerListener.release();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the latest change counts: a drag leaves this true, while a programmatic setProgress
        // from onProgressChanged2 sets it back to false.
        seekPending = fromUser;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        if (seekPending) {
            // Progress uses the same units the player reports, since onProgressChanged2 sets the
            // bar's max to the player's total.
            playerListener.seekTo(seekBar.getProgress());
        }
    }

    /**
     * The generated subclass posts calls to the UI thread. Hiding also hides the title bar, closes
     * any open popup and stops the countdown; showing restores the title bar and restarts the
     * countdown from zero.
     */
    @UiThread
    public void setControlsVisible(boolean visible) {
        if (bottomMenuLayout != null) {
            if (!visible && bottomMenuLayout.getVisibility() != View.GONE) {
                bottomMenuLayout.setVisibility(View.GONE);
                toggleTitleBarVisible(false);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                stopIdleTimer();
            } else if (bottomMenuLayout.getVisibility() != View.VISIBLE) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
                toggleTitleBarVisible(true);
                startIdleTimer();
            }
        }
    }


    /**
     * Player tap callback: toggles the landscape controls and does nothing in portrait, where
     * bottomMenuLayout is null.
     */
    @Override
    public void onClick2() {
        if (bottomMenuLayout != null) {
            if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                setControlsVisible(false);
            } else {
                setControlsVisible(true);
            }
        }
    }

    /**
     * The list is cached first, then the RecyclerView is looked up in the current layout, which
     * only the landscape collection menu provides; without it only the cache is kept. The first
     * item starts checked, and if a scene is already known it is selected and scrolled into view.
     * Each call adds the scroll listener again.
     */
    @Override
    public void onScenesLoaded(List<PlayerListenerImpl.Scene2> scenes) {
        playList = scenes;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            if (scenes != null) {
                List<PanoItem> items = new ArrayList<>();
                for (PlayerListenerImpl.Scene2 scene : scenes) {
                    items.add(new PanoItem(scene));
                }
                if (items.size() > 0) {
                    items.get(0).setChecked(true);
                }
                adapter = new PanoListAdapter(items);
                adapter.setOnItemClickListener(itemClickListener);
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(scrollListener);

                if (!TextUtils.isEmpty(currentSourceId)) {
                    scrollToSource(currentSourceId);
                }
            }
        }
    }

    /**
     * Selection is by scene name; an unmatched name returns NO_VALUE and leaves the scroll
     * position alone.
     */
    public void scrollToSource(String sceneId) {
        if (adapter != null && recyclerView != null) {
            int position = adapter.selectItemByTitle(sceneId);
            if (position != NO_VALUE) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Remembers the scene's name so a list rebuilt later, for example after rotation, selects the
     * same scene.
     */
    @Override
    public void onSceneChanged(int index, PlayerListenerImpl.Scene2 scene, int total) {
        if (scene != null) {
            currentSourceId = scene.getName();
            if (!TextUtils.isEmpty(currentSourceId)) {
                scrollToSource(currentSourceId);
            }
        }
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded() {
        // The spinner was started in startPlayback, not in onLoading.
        setLoadingVisible(false);
    }

    @Override
    public void onError(PlayerListenerImpl.ErrorType error) {
        // Every error type is handled the same way: toast and close.
        showToastById(R.string.error_source);
        finishActivity();
    }

    /**
     * The views are looked up on every update because the menu may have been rebuilt since the
     * last one. While the user drags, the bar keeps its max and progress so the thumb doesn't jump
     * back, but the time labels still update. DateUtil turns progress and total into minute and
     * second text.
     */
    @Override
    public void onProgressChanged2(int progress, int total, int buffer) {
        TextView curTime = (TextView) findViewById(R.id.tv_curTime);
        TextView totalTime = (TextView) findViewById(R.id.tv_totalTime);
        if (!tracking) {
            SeekBar seekBar = (SeekBar) findViewById(R.id.sb_seek);
            seekBar.setMax(total);
            seekBar.setProgress(progress);
        }
        curTime.setText(DateUtil.formatDuringMMss(progress));
        totalTime.setText(DateUtil.formatDuringMMss(total));
    }

    @Override
    public void onPlayStateChanged(PlayerListenerImpl.PlayState state) {
        // Looks the button up again in whichever control layout is current; the view must be an
        // IconFontTextView.
        stateText = (IconFontTextView) findViewById(R.id.player_state);
        switch (state) {
            case Stop:
            case Pause:
            case Finish:
                stateText.setText(R.string.img_player_start);
                break;
            case Playing:
                stateText.setText(R.string.img_player_pause);
                break;
        }
    }

    @Override
    public void onViewModeChanged(ViewMode viewMode) {
        // The VR button is colored only for VR mode. The fisheye button's label names the current
        // non-VR mode and always keeps the unchecked color; in VR mode its label stays as it was.
        if (vrModeText != null) {
            vrModeText.setTextColor(viewMode == ViewMode.VIEWMODE_VR ? colorChecked : colorUnchecked);
        }
        if (fisheyeText != null) {
            switch (viewMode) {
                case VIEWMODE_FISHEYE:
                    fisheyeText.setText(R.string.img_player_module_fishEye);
                    break;
                case VIEWMODE_LITTLEPLANET:
                    fisheyeText.setText(R.string.img_player_module_planet);
                    break;
                case VIEWMODE_DEF:
                    fisheyeText.setText(R.string.img_player_module_def);
                    break;
            }
            fisheyeText.setTextColor(colorUnchecked);
            fisheyeText.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onQualityChanged(PlaySourceInfo.Definition quality) {
        if (qualityText != null) {
            // The label resource for each level comes from this mapping, not from matching names:
            // ORIGIN_1 shows quality_normal and SUPER_4 shows quality_origin.
            switch (quality) {
                case ORIGIN_1:
                    qualityText.setText(R.string.quality_normal);
                    break;
                case FAST_2:
                    qualityText.setText(R.string.quality_high);
                    break;
                case STANDARD_3:
                    qualityText.setText(R.string.quality_super);
                    break;
                case SUPER_4:
                    qualityText.setText(R.string.quality_origin);
                    break;
            }
        }
    }

    @Override
    public void onGyroChanged(boolean isEnable) {
        if (gyroText != null) {
            gyroText.setTextColor(isEnable ? colorChecked : colorUnchecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Landscape picture controls use the text view ids and landscape video controls use the
        // rl_ container ids, so both map to the same action.
        switch (v.getId()) {
            case R.id.player_gyro:
            case R.id.rl_gyro:
                playerListener.toggleGyro();
                break;
            case R.id.player_module_vr:
            case R.id.rl_module_vr:
                // VR toggles against the default mode, never against fisheye or little planet.
                if (playerListener.viewMode == ViewMode.VIEWMODE_VR) {
                    playerListener.setViewMode(ViewMode.VIEWMODE_DEF);
                } else {
                    playerListener.setViewMode(ViewMode.VIEWMODE_VR);
                }
                break;
            case R.id.player_module_fisheye:
                // Picture controls anchor the popup with gravity 0, video controls with 40, each
                // inside its own control row.
                showPopupMenu(R.id.player_pic_control, R.id.player_module_fisheye, 0);
                break;
            case R.id.player_fullScreen:
                change2LandOrientation();
                break;
            case R.id.player_state:
                playerListener.resumeByState();
                break;
            case R.id.rl_Quality:
                showQualityMenu();
                break;
            case R.id.rl_module_fisheye:
                showPopupMenu(R.id.player_video_control, R.id.rl_module_fisheye, 40);
                break;
            case R.id.btnSetCard:
                ActivityCardSetting_.intent(this).start();
                break;
        }
        // Every click, handled or not, counts as activity for the auto-hide countdown.
        idleSeconds = 0;
    }

    private void showPopupMenu(int targetParentID, int targetChildID, int gravity) {
        View menu = View.inflate(getContext(), R.layout.layout_video_player_module, null);
        RadioGroup group = (RadioGroup) findChildViewById(menu, R.id.radioGroup);
        // In VR mode no button matches, so check(NO_VALUE) leaves nothing selected.
        int checkId = NO_VALUE;
        switch (playerListener.viewMode) {
            case VIEWMODE_FISHEYE:
                checkId = R.id.radioButton_module_fishEye;
                break;
            case VIEWMODE_LITTLEPLANET:
                checkId = R.id.radioButton_module_planet;
                break;
            case VIEWMODE_DEF:
                checkId = R.id.radioButton_module_def;
                break;
        }
        // Checking before the listener is attached keeps this initial selection from changing the
        // view mode.
        group.check(checkId);
        this.popupWindow = new DTPopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View parentTarget = findViewById(targetParentID);
        View target = findChildViewById(parentTarget, targetChildID);
        // Shown before the listeners are attached; the popup closes through the checked-change
        // listener or through setControlsVisible.
        popupWindow.showAtLocation(target, parentTarget, gravity);

        int count = group.getChildCount();

        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (radioButton.getId() == R.id.radioButton_module_planet) {
                    }
                }
            });
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports only real changes, so tapping the already-checked mode leaves
                // the popup open and the mode unchanged.
                popupWindow.dismiss();

                switch (checkedId) {
                    case R.id.radioButton_module_fishEye:
                        playerListener.setViewMode(ViewMode.VIEWMODE_FISHEYE);
                        break;
                    case R.id.radioButton_module_def:
                        playerListener.setViewMode(ViewMode.VIEWMODE_DEF);
                        break;
                    case R.id.radioButton_module_planet:
                        playerListener.setViewMode(ViewMode.VIEWMODE_LITTLEPLANET);
                        break;
                }
            }
        });
    }

    /**
     * The source's maximum definition code decides which buttons are enabled: the switch falls
     * through, so code 3 makes buttons 3, 2 and 1 clickable and unchecked and leaves 4 as
     * inflated. Codes outside 1 to 4 change nothing. The player's current quality is then checked
     * before the listener is attached, so that step causes no quality change.
     */
    private void showQualityMenu() {
        View menu = View.inflate(getContext(), R.layout.layout_video_quality, null);
        RadioGroup group = (RadioGroup) findChildViewById(menu, R.id.radioGroup);


        PlaySourceInfo.Definition definition = sourceInfo.getDefinition();
        RadioButton r1 = (RadioButton) findChildViewById(menu, R.id.radioButton_1);
        RadioButton r2 = (RadioButton) findChildViewById(menu, R.id.radioButton_2);
        RadioButton r3 = (RadioButton) findChildViewById(menu, R.id.radioButton_3);
        RadioButton r4 = (RadioButton) findChildViewById(menu, R.id.radioButton_4);
        switch (definition.code) {
            case 4:
                r4.setClickable(true);
                r4.setChecked(false);
            case 3:
                r3.setClickable(true);
                r3.setChecked(false);
            case 2:
                r2.setClickable(true);
                r2.setChecked(false);
            case 1:
                r1.setClickable(true);
                r1.setChecked(false);
                break;
        }
        int checkId = NO_VALUE;
        switch (playerListener.quality) {
            case ORIGIN_1:
                checkId = R.id.radioButton_1;
                break;
            case FAST_2:
                checkId = R.id.radioButton_2;
                break;
            case STANDARD_3:
                checkId = R.id.radioButton_3;
                break;
            case SUPER_4:
                checkId = R.id.radioButton_4;
                break;
        }
        group.check(checkId);
        this.popupWindow = new DTPopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View parentTarget = findViewById(R.id.player_video_control);
        View target = findChildViewById(parentTarget, R.id.rl_Quality);

        popupWindow.showAtLocation(target, parentTarget, 40);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking a quality restarts the idle timer from zero.
                startIdleTimer();
                // The popup is closed before switching quality.
                popupWindow.dismiss();

                switch (checkedId) {
                    case R.id.radioButton_1:
                        playerListener.setQuality(PlaySourceInfo.Definition.ORIGIN_1);
                        break;
                    case R.id.radioButton_2:
                        playerListener.setQuality(PlaySourceInfo.Definition.FAST_2);
                        break;
                    case R.id.radioButton_3:
                        playerListener.setQuality(PlaySourceInfo.Definition.STANDARD_3);
                        break;
                    case R.id.radioButton_4:
                        playerListener.setQuality(PlaySourceInfo.Definition.SUPER_4);
                        break;
                }
            }
        });

    }

    /**
     * Name of the scene the player last reported; onScenesLoaded uses it to select the matching
     * row.
     */
    private String currentSourceId;

    /**
     * The generated subclass runs this on a background thread; the scene is loaded by name.
     */
    @Background
    public void playSource(String location, ViewMode viewMode) {
        playerListener.loadPanoUrl(location);
    }

    //无操作自动隐藏底部控制 Start
    private void startIdleTimer() {
        // Stopping first keeps exactly one tick chain running and starts the count at zero; the
        // first tick comes one second later.
        stopIdleTimer();
        idleHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * removeCallbacks drops only pending tick runnables; a tick message already sent is still
     * handled.
     */
    private void stopIdleTimer() {
        // Resets the counter so a later start runs the full idle countdown.
        idleSeconds = 0;
        idleHandler.removeCallbacks(tickRunnable);
    }
    //无操作自动隐藏底部控制 End

    @Override
    protected boolean onBackPressed() {
        // The dialog is dismissed, but the key is still processed below.
        if (notWifiDialog != null && notWifiDialog.isShowing()) {
            notWifiDialog.dismiss();
        }

        boolean result;
        // For non-live sources, back in landscape returns to portrait and consumes the key; live
        // sources, portrait layouts and the "VM2" model get the default back handling.
        if (isLandscape(orientation) && !isLiveSource() && !android.os.Build.MODEL.equals("VM2")) {
            change2PortraitOrientation();
            result = true;
        } else {
            result = super.onBackPressed();
        }

        return result;
    }


}

/*
 * Plays a list of panoramic videos full screen, fetching either one video by id or the videos of
 * an album by album id, both taken from the intent extras. onCreate builds the PanoPlayer on the
 * GL surface and may show a one-time guide overlay. It then loads data at once on Wi-Fi, or after
 * a confirmation dialog otherwise. DataCallback stores the list, fills the album strip with the
 * first item checked and calls playCurrent. The player then reports back through the listener
 * methods, which capture the VideoPlugin and record playStatus. playStatus, shouldResume and
 * startPosition are shared between the lifecycle methods and these callbacks, and UI work
 * triggered by callbacks is posted through runOnUiThread.
 */
package com.lanlevan.vr.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.application.SettingState;
import com.lanlevan.vr.application.Constants;
import com.lanlevan.vr.libs.NetworkUtil;
import com.lanlevan.vr.application.annotation.Click;
import com.lanlevan.vr.application.annotation.ViewById;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetVideoPlayer;
import com.lanlevan.vr.application.net.NetVideoPlayer.DataVideo;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.alas.ActivityDetailsPageShare;
import com.lanlevan.vr.ui.alas.ActivityLocation;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.ui.widget.DTPanoPlayerSurfaceView;
import com.lanlevan.vr.ui.widget.ItemCheck;
import com.lanlevan.vr.ui.widget.RoundProgressBar;
import com.lanlevan.vr.ui.widget.dialog.DTTipDialog;
import com.lanlevan.vr.ui.widget.recyclerview.DTAblumRecyclerView;
import com.lanlevan.vr.ui.widget.recyclerview.DTRecyclerAdapter;
import com.lanlevan.vr.ui.widget.recyclerview.DividerItemDecoration;
import com.lanlevan.vr.ui.widget.tipview.DTTipContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayer.PanoPlayerErrorCode;
import com.player.panoplayer.PanoPlayer.PanoPlayerErrorStatus;
import com.player.panoplayer.PanoPlayer.PanoVideoPluginStatus;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.ViewMode;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放器
 */
public class ActivityVideoPlayer extends ActivityBase implements IPanoPlayerListener, IPanoPlayerVideoPluginListener {

    private final static String TAG = ActivityVideoPlayer.class.getSimpleName();
    /**
     * Intent extra keys read as CharSequence in loadData; when both are present, the video id
     * takes priority over the album id.
     */
    public final static String KEY_DATA_VIDEO_ID = "key_dataVideo_id";
    public final static String KEY_VIDEO_ALBUM_ID = "key_videoAlbum_id";
    @ViewById(R.id.sb_progress)
    SeekBar progressSeekBar;
    /**
     * One URL object reused for every item; playCurrent overwrites its video and thumbnail URLs
     * before each Play call.
     */
    private PanoPlayerUrl playerUrl;
    private PanoPlayer panoPlayer;
    /**
     * Null until PanoPlayOnLoaded receives a VideoPlugin, and set back to null in onDestroy; every
     * use checks for null first.
     */
    VideoPlugin videoPlugin;

    /**
     * Null until DataCallback succeeds; currentIndex indexes into it, so every reader assumes it
     * is non-empty.
     */
    private List<NetVideoPlayer.DataVideo> dataList;
    @ViewById(R.id.glview)
    private DTPanoPlayerSurfaceView glView;
    private DTMenuItem titleMenuItem;
    /**
     * Captured in configIsShowPriorRightMenuItem; updateGyro depends on it being set.
     */
    private DTMenuItem gyroMenuItem;
    @ViewById(R.id.pb)
    ProgressBar progressBar;
    @ViewById(R.id.pb_buffer)
    RoundProgressBar bufferProgressBar;
    @ViewById(R.id.dtrv_album)
    DTAblumRecyclerView albumRecyclerView;
    @ViewById(R.id.iv_romaing)
    ImageView roamingView;
    @ViewById(R.id.iv_info)
    ImageView infoView;
    @ViewById(R.id.iv_recreate)
    ImageView recreateView;
    @ViewById(R.id.iv_share)
    ImageView shareView;
    @ViewById(R.id.bottom_menu)
    private LinearLayout bottomMenu;
    boolean gyroEnabled = false;
    /**
     * Becomes true on the first manual gyro toggle and is never cleared, which stops VR mode from
     * switching the gyro from then on.
     */
    boolean gyroUserSet = false;
    @ViewById(R.id.iv_temp)
    ImageView tempView;
    /**
     * Wi-Fi and the auto-play setting must both hold; here it only chooses the play button image
     * in playCurrent.
     */
    boolean autoPlay = false;
    boolean menuVisible = true;
    /**
     * Records which panel, bottom menu or roaming list, setMenuVisible restores when the menus are
     * shown again.
     */
    private int menuState = STATE_BOTTOM_MENU;
    static final int STATE_BOTTOM_MENU = 1;
    static final int STATE_ROAMING = 2;
    @ViewById(R.id.iv_play)
    ImageView playView;


    /**
     * Last status reported by the plugin; onPlayClick and onPause branch on it.
     */
    private PanoVideoPluginStatus playStatus = PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED;
    @ViewById(R.id.time_progress)
    TextView progressTimeView;
    @ViewById(R.id.time_total)
    TextView totalTimeView;
    private AlbumAdapter albumAdapter;
    /**
     * While true, PluginVideoOnProgressChanged posts no progress update.
     */
    boolean seeking = false;
    int currentIndex = 0;
    /**
     * Position passed to seekTo when a video loads with shouldResume set; playNext resets it to 0.
     */
    int startPosition = 0;
    /**
     * Starts true, so the first load seeks to startPosition. PanoPlayOnLoaded clears it, onPause
     * sets it from the current status, and onRestart restarts playback only when it is true.
     */
    boolean shouldResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(isFullScreen());
        setContentView(R.layout.activity_pano_videoplayer);
        titleMenuItem = getTitleMenuItem();
        titleMenuItem.setTextColor(getResources().getColor(R.color.white));

        // The player must exist before loadData, because DataCallback ends in playCurrent, which
        // uses panoPlayer and playerUrl.
        initPlayer();
        initTipViews();

        if (NetworkUtil.checkWifiConnected()) {
            loadData();
        } else {
            // Off Wi-Fi the user must confirm before loading; choosing the negative button closes
            // the activity without loading.
            final DTTipDialog dialog = new DTTipDialog(this);
            dialog.setTitle(R.string.Hint);
            dialog.updataMessage(R.string.tip_net_notWiFi);
            dialog.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    loadData();
                }
            });
            dialog.setOnNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void initTipViews() {
        // The guide appears until its confirm image is clicked, which records the flag so it is
        // not shown again.
        if (!SettingState.isHaveShownVideoGuide()) {
            final DTTipContainer container = new DTTipContainer(this).builder();

            // Each target gets two drawables: the tip picture, and its own icon drawn again on the
            // overlay.
            container.drawDrawble(new DTTipContainer.DataTipDrawble(getBackArrowMenuItem(), R.drawable.tip_pano_back));
            container.drawDrawble(new DTTipContainer. DataTipDrawble(getBackArrowMenuItem(), R.drawable.back_white));

            container.drawDrawble(new DTTipContainer.DataTipDrawble(getPriorRightMenuItem(), R.drawable.tip_pano_gyro));
            container.drawDrawble(new DTTipContainer. DataTipDrawble(getPriorRightMenuItem(), R.drawable.gyro));

            container.drawDrawble(new DTTipContainer.DataTipDrawble(getRightMemuItem(), R.drawable.tip_pano_vr));
            container.drawDrawble(new DTTipContainer. DataTipDrawble(getRightMemuItem(), R.drawable.vr));

            container.drawDrawble(new DTTipContainer.DataTipDrawble(roamingView, R.drawable.tip_pano_list));
            container.drawDrawble(new DTTipContainer. DataTipDrawble(roamingView, R.drawable.romaing));

            container.drawDrawble(new DTTipContainer.DataTipDrawble(infoView, R.drawable.tip_pano_location));
            container.drawDrawble(new DTTipContainer. DataTipDrawble(infoView, R.drawable.info));

            container.drawDrawble(new DTTipContainer.DataTipDrawble(shareView, R.drawable.tip_video_share));
            container.drawDrawble(new DTTipContainer. DataTipDrawble(shareView, R.drawable.share));

            ImageView knowView = new ImageView(this);
            knowView.setImageResource(R.drawable.tip_pano_know);
            knowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.drop();
                    SettingState.setHaveShownVideoGuide(true);
                }
            });

            // The confirm image is placed on the overlay at the position of tempView.
            container.drawView(new DTTipContainer.DataTipView(tempView, knowView));


        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts only if onPause paused an active video; a video the user had paused or stopped
        // stays paused.
        if (shouldResume) {
            if (videoPlugin != null) {
                videoPlugin.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("PanoPlay", "onPause");
        // A video already paused or stopped is left alone and flagged not to resume; any other
        // status is paused and flagged for resume. With no plugin yet, shouldResume keeps its
        // value.
        if (playStatus == PanoVideoPluginStatus.VIDEO_STATUS_STOP || playStatus == PanoVideoPluginStatus.VIDEO_STATUS_PAUSE) {
            shouldResume = false;
        } else {
            if (videoPlugin != null) {
                videoPlugin.pause();
                shouldResume = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("PanoPlay", "onDestroy()");
        // Releasing and nulling the plugin makes later null-checking paths, such as onPlayClick
        // and onRestart, do nothing.
        if (videoPlugin != null) {
            videoPlugin.release();
            videoPlugin = null;
        }
    }

    final void loadData() {
        String videoId = (String) getIntent().getCharSequenceExtra(KEY_DATA_VIDEO_ID);
        String videoAlbumId = (String) getIntent().getCharSequenceExtra(KEY_VIDEO_ALBUM_ID);
        // Video id first, album id second; if both are missing or empty, a parse-error toast is
        // shown and the activity closes.
        if (videoId != null && videoId.length() > 0) {
            NetVideoPlayer.getVideoInfo(videoId, new DataCallback());
        } else if (videoAlbumId != null && videoAlbumId.length() > 0) {
            NetVideoPlayer.getVideosByDiscover(videoAlbumId, 0, new DataCallback());
        } else {
            showToastById(R.string.net_error_dataparse);
            finish();
        }
    }

    @Override
    protected boolean configIsShowBackArrow(DTMenuItem iMenuItem) {
        iMenuItem.setImageResource(R.drawable.back_white);
        return true;
    }

    @Override
    protected boolean configIsShowPriorRightMenuItem(DTMenuItem iMenuItem) {
        // The item is kept so updateGyro can change its icon later; the initial icon follows
        // gyroEnabled.
        gyroMenuItem = iMenuItem;
        iMenuItem.setImageResource(gyroEnabled ? R.drawable.gyro_check : R.drawable.gyro);
        return true;
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem iMenuItem) {
        iMenuItem.setImageResource(R.drawable.vr);
        return true;
    }

    private void initPlayer() {
        playerUrl = new PanoPlayerUrl();
        autoPlay = SettingState.getAutoPlay() && NetworkUtil.checkWifiConnected();

        // The player renders into glView and receives both listeners, so all its loading, status
        // and progress callbacks arrive in this activity.
        panoPlayer = new PanoPlayer(glView, this);
        panoPlayer.setListener(this);
        panoPlayer.setVideoPluginListener(this);
        panoPlayer.setGyroEnable(gyroEnabled);
        glView.setRenderer(panoPlayer);
        // A tap on the panorama flips menuVisible and shows or hides the title bar and panels
        // together.
        glView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuVisible = !menuVisible;
                setMenuVisible(menuVisible);
            }
        });

    }

    final void playCurrent() {
        // Reads dataList at currentIndex, so dataList must be non-null and currentIndex within its
        // range.
        LogUtil.i("setVideoData", "url_Original : " + dataList.get(currentIndex).getOriginal() + "  url_Thumburl :  " + dataList.get(currentIndex).getThumburl());
        if (dataList.get(currentIndex) != null) {
            titleMenuItem.setText(dataList.get(currentIndex).getName());
        }
        // Icon depends only on autoPlay, not on the plugin status.
        playView.setImageResource(autoPlay ? R.drawable.play : R.drawable.stop);
        // Sets the video and thumbnail URLs on the shared playerUrl and starts loading; a fresh
        // seek bar listener is attached on each call.
        playerUrl.SetVideoUrlImage(dataList.get(currentIndex).getOriginal(), dataList.get(currentIndex).getThumburl());
        panoPlayer.Play(playerUrl);

        progressSeekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    final void playNext() {
        // Unchecks the old row, then advances with wrap-around: with 3 items and index 2, the
        // index becomes 3, equals the size and resets to 0. The new row is checked and played from
        // position 0.
        setAlbumItemChecked(currentIndex, false);
        currentIndex++;
        startPosition = 0;
        if (currentIndex == dataList.size()) {
            currentIndex = 0;
        }
        setAlbumItemChecked(currentIndex, true);
        playCurrent();
    }

    private void updateGyro() {
        // Keeps the player's gyro state and the menu icon in step.
        panoPlayer.setGyroEnable(gyroEnabled);
        gyroMenuItem.setImageResource(gyroEnabled ? R.drawable.gyro_check : R.drawable.gyro);
    }

    @Override
    protected void onPriorRightMenuItemClicked(DTMenuItem imenuItem) {
        gyroUserSet = true;
        gyroEnabled = !gyroEnabled;
        updateGyro();
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem imenuItem) {
        // Menus are hidden first, and the mode switch is skipped when the player reports no view
        // mode.
        setMenuVisible(false);
        ViewMode viewMode = panoPlayer.getViewMode();
        if (viewMode == null) {
            return;
        }
        switch (viewMode) {
            case VIEWMODE_DEF: {
                panoPlayer.setViewMode(ViewMode.VIEWMODE_VR);
                imenuItem.setImageResource(R.drawable.vr_check);
                // Entering VR mode turns on the gyro automatically, but only if the user has never
                // toggled it. A manual choice through onPriorRightMenuItemClicked always wins.
                if (gyroEnabled == false && !gyroUserSet) {
                    gyroEnabled = true;
                    updateGyro();
                }
            }
            break;
            case VIEWMODE_VR: {
                panoPlayer.setViewMode(ViewMode.VIEWMODE_DEF);
                imenuItem.setImageResource(R.drawable.vr);
                // Leaving VR undoes the automatic gyro switch under the same rule, leaving a
                // manual choice untouched.
                if (gyroEnabled == true && !gyroUserSet) {
                    gyroEnabled = false;
                    updateGyro();
                }
            }
            break;
        }
    }

    @Click(R.id.iv_play)
    private void onPlayClick() {
        LogUtil.i("PanoPlay", "click_play : " + playStatus.toString());
        if (videoPlugin != null) {
            // Playing and buffer-empty pause; paused and stopped start. Any other status, such as
            // unprepared or finish, is ignored.
            switch (playStatus) {
                case VIDEO_STATUS_PLAYING:
                    videoPlugin.pause();
                    break;
                case VIDEO_STATUS_PAUSE:
                    videoPlugin.start();
                    break;
                case VIDEO_STATUS_STOP:
                    videoPlugin.start();
                    break;
                case VIDEO_STATUS_BUFFER_EMPTY:
                    videoPlugin.pause();
                    break;
            }
        }
    }

    @Override
    public void PanoPlayOnLoading() {
        Log.d("PanoPlay", "PanoPlayOnLoading");
        // Shows the loading bar; DataCallback.onSuccess hides the same bar after calling
        // playCurrent.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void PanoPlayOnLoaded() {
        LogUtil.i("PanoPlay", "PanoPlayOnLoaded");
        Plugin plugin = panoPlayer.getCurPlugin();
        // Only a VideoPlugin is adopted; other plugin types leave videoPlugin unchanged.
        if (plugin instanceof VideoPlugin) {
            videoPlugin = (VideoPlugin) plugin;

            if (shouldResume) {
                // The seek is applied only while shouldResume is set, and the flag is then
                // cleared, so a later load seeks only if onPause sets it again.
                videoPlugin.seekTo(startPosition);
            }
            shouldResume = false;
            runOnUiThread(new VideoLoadedRunnable(this));
        }
    }

    @Override
    public void PluginVideoOnStatusChanged(PanoVideoPluginStatus status) {
        LogUtil.i("PanoPlay", "PluginVideoOnStatusChanged " + status.toString());
        // A general update is posted for every status before the field changes. The switch then
        // adds a status-specific update, and other statuses only update playStatus.
        runOnUiThread(new StatusChangedRunnable(this));
        playStatus = status;
        switch (status) {
            case VIDEO_STATUS_PLAYING:
                runOnUiThread(new PlayingRunnable(this));
                break;
            case VIDEO_STATUS_PAUSE:
                runOnUiThread(new PausedRunnable(this));
                break;
            case VIDEO_STATUS_STOP:
                runOnUiThread(new StoppedRunnable(this));
                break;
            case VIDEO_STATUS_FINISH:
                runOnUiThread(new FinishedRunnable(this));
                break;
            case VIDEO_STATUS_BUFFER_EMPTY:
                runOnUiThread(new BufferEmptyRunnable(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void PluginVideoOnProgressChanged(int sec, int duration, int percent) {
        // Progress is dropped while seeking so the seek bar is not moved under the user's finger.
        if (!seeking) {
            runOnUiThread(new ProgressRunnable(this, sec, percent, duration));
        }
    }

    @Override
    public void PanoPlayOnEnter(com.player.data.panoramas.PanoramaData node) {
        Log.d("PanoPlay", "PanoPlayOnEnter");
    }

    @Override
    public void PanoPlayOnLeave(com.player.data.panoramas.PanoramaData node) {
        LogUtil.i("PanoPlay", "PanoPlayOnLeave");
    }

    @Override
    public void PluginVideoOnSeekFinished() {
        LogUtil.i("PanoPlay", "PluginVideoOnSeekFinished");
    }

    @Override
    public void PluginVideoOnInit() {
    }

    @Override
    public void PluginVideOnPlayerError(PanoPlayerErrorStatus status, String error) {
        LogUtil.e("PanoPlay", "PluginVideOnPlayerError" + error);
        // The error text from the player is shown to the user as it is.
        showToast(error);
    }

    @Click(R.id.rl_bottom_menu)
    private void onBottomTabClick() {
        // The chosen panel is stored in menuState so that the next tap on the panorama shows the
        // same panel.
        menuState = STATE_BOTTOM_MENU;
        setRoamingVisible(false);
        setBottomMenuVisible(true);
    }

    @Click(R.id.rl_romaing)
    private void onRoamingTabClick() {
        menuState = STATE_ROAMING;
        setRoamingVisible(true);
        setBottomMenuVisible(false);
    }

    @Click(R.id.rl_location)
    private void onLocationClick() {
        // Rapid repeat taps are ignored; before the list has loaded, a loading toast is shown
        // instead of opening the screen.
        if (isFastDoubleClick())
            return;
        if (dataList == null || dataList.get(currentIndex) == null) {
            showToastById(R.string.dataIsLoading);
        } else {
            Intent intent = new Intent(this, ActivityLocation.class);
            intent.putExtra("data", dataList.get(currentIndex));
            startActivity(intent);
        }
    }

    @Click(R.id.rl_share)
    private void onShareClick() {
        if (isFastDoubleClick())
            return;
        // Passes the current video to ActivityDetailsPageShare under the extra key "data".
        if (dataList == null || dataList.get(currentIndex) == null) {
            showToastById(R.string.dataIsLoading);
        } else {
            Intent intent = new Intent(this, ActivityDetailsPageShare.class);
            intent.putExtra("data", dataList.get(currentIndex));
            startActivity(intent);
        }

    }

    @Click(R.id.rl_details)
    private void onDetailsClick() {
        if (isFastDoubleClick())
            return;
        // Same guard and target activity as onShareClick, with the current video as the "data"
        // extra.
        if (dataList == null || dataList.get(currentIndex) == null) {
            showToastById(R.string.dataIsLoading);
        } else {
            Intent intent = new Intent(this, ActivityDetailsPageShare.class);
            intent.putExtra("data", dataList.get(currentIndex));
            startActivity(intent);
        }
    }

    private void initAlbumList() {
        // Adds dividers between thumbnails and routes taps on album rows to
        // AlbumItemClickListener.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 0);
        itemDecoration.setDividerDrawable(getResources().getDrawable(R.drawable.shape_line_vertical_w_8));
        albumRecyclerView.addItemDecoration(itemDecoration);
        albumRecyclerView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    final void setAlbumItemChecked(int index, boolean checked) {
        // Does nothing before the adapter exists or when the row has no item. notifyItemChanged
        // rebinds only that row, so bindItem repaints its highlight.
        if (albumAdapter != null && albumAdapter.getItem(index) != null) {
            ((AlbumItem) albumAdapter.getItem(index)).setChecked(checked);
            albumAdapter.notifyItemChanged(index);
        }
    }

    private void setMenuVisible(boolean visible) {
        // Showing restores the title bar plus exactly one panel chosen by menuState; hiding
        // removes all three.
        if (visible) {
            switch (menuState) {
                case STATE_BOTTOM_MENU: {
                    toggleTitleBarVisible(true);
                    setBottomMenuVisible(true);
                    setRoamingVisible(false);
                }
                break;
                case STATE_ROAMING: {
                    toggleTitleBarVisible(true);
                    setBottomMenuVisible(false);
                    setRoamingVisible(true);
                }
                break;
            }
        } else {
            toggleTitleBarVisible(false);
            setBottomMenuVisible(false);
            setRoamingVisible(false);
        }
    }

    private void setBottomMenuVisible(boolean visible) {
        bottomMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRoamingVisible(boolean visible) {
        // The roaming list and its close control are looked up by id on each call and always
        // toggled together.
        findViewById(R.id.romaing).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.close).setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    class DataCallback extends NetBase.NetCallback<NetVideoPlayer.DataVideo> {
        @Override
        public void onSuccess(int code, NetBase.NetResponse<NetVideoPlayer.DataVideo> response) {
            // Replaces any earlier list; an empty or null result only shows a parse-error toast
            // and leaves the activity open.
            dataList = response.getData();
            if (dataList != null && dataList.size() > 0) {
                int dataCount = dataList.size();

                List<AlbumItem> albumItemList = new ArrayList<>();
                // Only the first row starts checked, matching the first video that playCurrent
                // plays.
                for (int i = 0; i < dataCount; i++) {
                    if (i == 0)
                        albumItemList.add(new AlbumItem(dataList.get(i), true));
                    else {
                        albumItemList.add(new AlbumItem(dataList.get(i), false));
                    }
                }
                albumAdapter = new AlbumAdapter(ActivityVideoPlayer.this, R.layout.item_panoplayer_album, albumItemList);

                albumRecyclerView.setAdapter(albumAdapter);
                // Decoration and click handling are attached after the adapter is set; playback
                // then starts and the loading bar is hidden.
                initAlbumList();

                playCurrent();
                progressBar.setVisibility(View.GONE);
            } else
                showToastById(R.string.net_error_dataparse);
        }
    }

    public boolean isFullScreen() {
        // Read once in onCreate and passed to fullScreen before the layout is set.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pairs one video with the checked flag inherited from ItemCheck, which bindItem uses to
     * highlight the row that is playing.
     */
    private class AlbumItem extends ItemCheck {
        DataVideo video;


        public AlbumItem(DataVideo video, boolean checked) {
            setChecked(checked);
            this.video = video;
        }

        public DataVideo getVideo() {
            return video;
        }
    }


    private class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            // Looks up the thumbnail view once per holder, so binding does no further lookups.
            thumbView = (ImageView) ViewInjector.findView(itemView, R.id.iv_img);
        }
    }

    private class AlbumAdapter extends DTRecyclerAdapter<AlbumItem, AlbumViewHolder> {
        @Override
        protected void getView(int position, AlbumViewHolder holder, ViewGroup parent) {
            // Delegates to bindItem, which sets the thumbnail and the highlight.
            bindItem(position, (AlbumViewHolder) holder, parent);
        }

        public AlbumAdapter(Context context, int resource, List<AlbumItem> data) {
            super(context, resource, data);
        }

        protected void bindItem(int position, AlbumViewHolder holder, ViewGroup parent) {
            AlbumItem item = (AlbumItem) getItem(position);
            DataVideo video = item.getVideo();
            if (video != null) {
                // Loads a thumbnail URL scaled through Constants, using the Universal Image Loader
                // singleton.
                ImageLoader.getInstance().displayImage(Constants.getVideoPicPathSpecifiedScale(ActivityVideoPlayer.this, video.getThumburl()), holder.thumbView);
                LogUtil.d(TAG, "videoThumbPath \uff1a  " + Constants.getVideoPicPathSpecifiedScale(ActivityVideoPlayer.this, video.getThumburl()));
            }
            // The checked row gets the highlight color; all others are reset to transparent
            // because recycled views keep their old background.
            if (item.isChecked()) {
                holder.itemView.setBackgroundColor(ActivityVideoPlayer.this.getResources().getColor(R.color.color_47cdff));
            } else {
                holder.itemView.setBackgroundColor(ActivityVideoPlayer.this.getResources().getColor(android.R.color.transparent));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the social SSO handler registered for this request code, if there
        // is one, before the normal handling.
        UMSsoHandler ssoHandler = DTDelegate.getInstance().getSocialService().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void PanoPlayOnError(PanoPlayerErrorCode code) {
        // Player errors are only logged by their code name; the user is not told.
        LogUtil.e("PanoPlay", code.name());
    }
}

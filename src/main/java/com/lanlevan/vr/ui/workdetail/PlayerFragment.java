/*
 * Drives a panorama player inside a fragment. Once the views are bound, afterViews takes the
 * renderer from the surface view, registers for player and video-plugin events and schedules a
 * load. load either reads a local XML file or passes an online address. The events then fill the
 * scene list, reapply the gyro and VR choices and hand the video plugin to VideoPlayer, which
 * tracks state and position. updateControls derives every control's look from that state after
 * each change, and a quality switch stores the position and state and restores them once the new
 * video is prepared.
 */
package com.lanlevan.vr.ui.workdetail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PlaySourceInfo;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.utils.KeyboardUtils;
import com.lanlevan.vr.ui.widget.DTPanoPlayerSurfaceView;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.plugin.VideoPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The work player (WorkPlayerFragment_): plays a work's online XML at the chosen video quality, or
 * a local XML (a downloaded work, a local file), with play/pause and seek for videos, gyro, VR mode,
 * full screen and, for collections, the list of scenes. In the work detail its height follows the
 * expansion of the info area below it.
 */
public class PlayerFragment extends BaseFragment implements IPanoPlayerListener, IPanoPlayerVideoPluginListener {

    public interface PlayerListener {
        void onClose();

        void onPositionChanged(int positionInDatas, CollectionWorkScenes.WorkSceneItem workSceneItem, int datasCount);
    }

    // views (bound by WorkPlayerFragment_)
    ImageView backButton;
    RelativeLayout seekBarContainer;
    DTPanoPlayerSurfaceView playerSurfaceView;
    ListView subworksList;
    RelativeLayout playTitleBar;
    View playerSurfaceContainer;
    ProgressBar loadingProgress;
    WorkPlayerContainerView playerContainer;
    RelativeLayout tipContainer;
    ImageView playButton;
    ImageView menuButton;
    ImageView gyroButton;
    View menuButtonContainer;
    Button qualityButton;
    ImageView vrModeButton;
    View subworksContainer;
    ImageView fullscreenButton;
    SeekBar seekBar;

    // dimensions
    int titleBarTopPadding;
    int titleBarTopPaddingLand;
    int subworksTopPadding;
    int subworksTopPaddingLand;
    int playBarBottomMargin;
    int playBarBottomMarginLand;
    int menuButtonLeftPadding;
    int menuButtonSelectLeftPadding;
    int playerContainerLeftMargin;

    // saved state
    int curWorkSceneIndex;
    PlaySourceInfo playSourceInfo;
    int restoreSeekTime;
    /**
     * Set once the user taps gyro; from then on each load reapplies gyroEnable instead of taking
     * the player's own setting.
     */
    boolean gyroManualChanged;
    /**
     * Non-null only while a restore is pending; it is cleared when the reloaded video reaches
     * prepared.
     */
    VideoPlayer.VideoPlayStatus restoreVideoPlayStatus;
    boolean gyroEnable;
    /**
     * Starts at Min, the only status that shows the controls in portrait.
     */
    WorkDetailInfoContainerView.PortraitExpandStatus portraitExpandStatus = WorkDetailInfoContainerView.PortraitExpandStatus.Min;
    boolean vrModeEnable;

    private PanoPlayer player;
    private final VideoPlayer videoPlayer = new VideoPlayer();
    private PlayerListener playerListener;
    /**
     * Replaced, not cleared, on each load; an empty list means the collection's scenes still have
     * to be read.
     */
    private ArrayList<CollectionWorkScenes.WorkSceneItem> scenes = new ArrayList<>();
    private final SceneAdapter sceneAdapter = new SceneAdapter();
    /**
     * True while the user drags the seek bar, so progress events do not move the thumb under the
     * finger.
     */
    private boolean seeking;

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setPlaySourceInfo(PlaySourceInfo playSourceInfo) {
        this.playSourceInfo = playSourceInfo;
        // A new source starts at its first scene.
        curWorkSceneIndex = 0;
        scheduleLoad();
    }

    /** Plays the XML file at this path in place of the online source. */
    public void setLocalXmlPath(String xmlPath) {
        // Without a source there is nothing to attach the path to, and the call does nothing.
        if (playSourceInfo != null) {
            playSourceInfo.setOfflinePlayXmlPath(xmlPath);
            scheduleLoad();
        }
    }

    public void play() {
        // With no video plugin, play means loading the source again.
        if (videoPlayer.hasVideo()) {
            videoPlayer.start();
        } else {
            scheduleLoad();
        }
    }

    public void pause() {
        videoPlayer.pause();
    }

    public void stop() {
        videoPlayer.stop();
    }

    /** 0: the player at its normal height, 1: shrunk to its min height under the expanded info. */
    public void setExpandPercent(float percent) {
        if (playerContainer != null && getActivity() != null) {
            int normal = KeyboardUtils.getPlayerHeight(getActivity());
            int min = getResources().getDimensionPixelOffset(R.dimen.work_detail_player_view_min_height);
            // The height is linear between the two values: with normal 600, min 200 and percent
            // 0.5 it is 600 - (int)(400 * 0.5) = 400. The cast truncates toward zero.
            playerContainer.setContainerHeight(normal - (int) ((normal - min) * percent));
        }
    }

    /**
     * The moving state and the settled state are applied the same way, so the controls hide as
     * soon as the info area leaves Min.
     */
    public void onExpandStatusChanging(WorkDetailInfoContainerView.PortraitExpandStatus state) {
        portraitExpandStatus = state;
        updateControls();
    }

    public void onExpandStatusChanged(WorkDetailInfoContainerView.PortraitExpandStatus state) {
        portraitExpandStatus = state;
        updateControls();
    }

    void afterViews() {
        // The renderer comes from the surface view, so this must run after the views are bound;
        // every later player call relies on it.
        player = playerSurfaceView.getRender();
        player.setListener(this);
        player.setVideoPluginListener(this);
        subworksList.setAdapter(sceneAdapter);
        subworksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the scene by its XML name; the current index is updated later, when the
                // player reports entering that scene.
                player.loadPano(scenes.get(position).getId());
            }
        });
        updateOrientationLayout();
        updateControls();
        // A source set before the views existed was not loaded, because scheduleLoad needs the
        // surface view; this call picks it up.
        scheduleLoad();
    }

    void reloadDelayed() {
        // Runs load at once, not through the posted runnable.
        load();
    }

    void onBackClick() {
        // In landscape, Back first returns to portrait; only in portrait does it close, through
        // the listener or by finishing the activity.
        if (isLandscapeNow()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (playerListener != null) {
            playerListener.onClose();
        } else {
            getActivity().finish();
        }
    }

    void onFullscreenClick() {
        getActivity().setRequestedOrientation(isLandscapeNow() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    void onPlayClick() {
        videoPlayer.toggle();
    }

    void onMenuClick() {
        // Toggles the scene list; the menu button's padding and selected state follow it.
        boolean show = subworksContainer.getVisibility() != View.VISIBLE;
        subworksContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        menuButtonContainer.setPadding(show ? menuButtonSelectLeftPadding : menuButtonLeftPadding, 0, 0, 0);
        menuButton.setSelected(show);
    }

    /** Switches a video between the fast and the original quality. */
    void onQualityClick() {
        if (playSourceInfo != null) {
            playSourceInfo.setVideoQuality(playSourceInfo.getVideoQuality() == WorkInfo.VideoQuality.ORIGIN
                    ? WorkInfo.VideoQuality.FAST : WorkInfo.VideoQuality.ORIGIN);
            // Position and state are read before stop and the reload, because load resets the
            // video to Stopped at position 0; PluginVideoOnStatusChanged applies them when the new
            // video is prepared.
            restoreSeekTime = videoPlayer.getPosition();
            restoreVideoPlayStatus = videoPlayer.getStatus();
            videoPlayer.stop();
            updateControls();
            reloadDelayed();
        }
    }

    void onGyroClick() {
        // Marks the choice as the user's, so PanoPlayOnLoaded keeps it.
        gyroManualChanged = true;
        gyroEnable = !gyroEnable;
        player.setGyroEnable(gyroEnable);
        updateControls();
    }

    void onVrModeClick() {
        vrModeEnable = !vrModeEnable;
        player.setViewMode(vrModeEnable ? ViewMode.VIEWMODE_VR : ViewMode.VIEWMODE_DEF);
        updateControls();
    }

    void onSeekBarStartTracking(SeekBar seekBar) {
        seeking = true;
    }

    void onSeekBarStopTracking(SeekBar seekBar) {
        seeking = false;
        // The seek is sent only on release, at the bar's progress, whose max is set from the
        // plugin's reported duration.
        videoPlayer.seekTo(seekBar.getProgress());
    }

    private boolean isLandscapeNow() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void scheduleLoad() {
        if (playerSurfaceView != null) {
            // Removing the pending runnable first collapses several calls in one pass into a
            // single load; before the views exist this does nothing.
            playerSurfaceView.removeCallbacks(loadRunnable);
            playerSurfaceView.post(loadRunnable);
        }
    }

    /** A local XML is given to the player as text, an online one by its address. */
    private void load() {
        if (player == null || playSourceInfo == null) {
            return;
        }
        // Dropping the plugin hides the video controls until the new source brings its own, and
        // emptying the scene list lets PanoPlayOnLoaded read the new collection.
        videoPlayer.setPlugin(null);
        scenes = new ArrayList<>();
        sceneAdapter.notifyDataSetChanged();
        PanoPlayerUrl url = new PanoPlayerUrl();
        String offlinePath = playSourceInfo.getOfflinePlayXmlPath();
        // A non-empty offline path wins over the online address; the file is read whole and passed
        // to the player as content.
        if (!TextUtils.isEmpty(offlinePath)) {
            url.setXmlContent(readFile(offlinePath));
        } else {
            url.setXmlUrl(playSourceInfo.getOnlinePlayXmlPath());
        }
        player.Play(url);
    }

    private static String readFile(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // A read may return fewer bytes than asked, so the loop runs until the buffer is full
            // or the stream ends; only the bytes actually read are decoded, as UTF-8.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            // A read failure yields null, not an exception.
            return null;
        }
    }

    private boolean isCollection() {
        return playSourceInfo != null && playSourceInfo.getPlaySourceType() == PlaySourceInfo.PlaySourceType.Collection;
    }

    private void updateControls() {
        // Callers may run before afterViews, when no view is bound yet.
        if (playButton == null) {
            return;
        }
        boolean video = videoPlayer.hasVideo();
        // The title and seek bars show in landscape, or in portrait only while the info area is at
        // Min; any other expand status hides them.
        boolean controlsShown = isLandscapeNow() || portraitExpandStatus == WorkDetailInfoContainerView.PortraitExpandStatus.Min;
        seekBarContainer.setVisibility(controlsShown ? View.VISIBLE : View.INVISIBLE);
        playTitleBar.setVisibility(controlsShown ? View.VISIBLE : View.INVISIBLE);
        playButton.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
        seekBar.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
        // The play button shows the stop image while playing and the play image otherwise.
        playButton.setImageResource(videoPlayer.getStatus() == VideoPlayer.VideoPlayStatus.Playing ? R.drawable.stop : R.drawable.play);
        // The quality button exists only for Video sources, and its label follows the current
        // quality.
        qualityButton.setVisibility(playSourceInfo != null && playSourceInfo.getPlaySourceType() == PlaySourceInfo.PlaySourceType.Video
                ? View.VISIBLE : View.GONE);
        if (playSourceInfo != null) {
            qualityButton.setText(playSourceInfo.getVideoQuality() == WorkInfo.VideoQuality.ORIGIN ? R.string.quality_origin : R.string.quality_normal);
        }
        menuButtonContainer.setVisibility(isCollection() ? View.VISIBLE : View.GONE);
        gyroButton.setImageResource(gyroEnable ? R.drawable.gyro_check : R.drawable.gyro);
        vrModeButton.setImageResource(vrModeEnable ? R.drawable.vr_check : R.drawable.vr);
    }

    private void updateOrientationLayout() {
        boolean land = isLandscapeNow();
        // Landscape takes the Land dimensions and sets the surface's left margin to 0.
        playTitleBar.setPadding(playTitleBar.getPaddingLeft(), land ? titleBarTopPaddingLand : titleBarTopPadding,
                playTitleBar.getPaddingRight(), playTitleBar.getPaddingBottom());
        subworksContainer.setPadding(subworksContainer.getPaddingLeft(), land ? subworksTopPaddingLand : subworksTopPadding,
                subworksContainer.getPaddingRight(), subworksContainer.getPaddingBottom());
        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) seekBarContainer.getLayoutParams();
        barParams.bottomMargin = land ? playBarBottomMarginLand : playBarBottomMargin;
        seekBarContainer.setLayoutParams(barParams);
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) playerSurfaceContainer.getLayoutParams();
        containerParams.leftMargin = land ? 0 : playerContainerLeftMargin;
        playerSurfaceContainer.setLayoutParams(containerParams);
        fullscreenButton.setSelected(land);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playTitleBar != null) {
            updateOrientationLayout();
            updateControls();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a video the stored values are left as they were.
        if (videoPlayer.hasVideo()) {
            restoreSeekTime = videoPlayer.getPosition();
            restoreVideoPlayStatus = videoPlayer.getStatus();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video pauses when the fragment leaves the foreground and does not resume by itself.
        pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerSurfaceView != null) {
            // A load that was posted but has not run yet is cancelled.
            playerSurfaceView.removeCallbacks(loadRunnable);
        }
        if (player != null) {
            // A notice still on its way must not reach this fragment once it is gone.
            player.setListener(null);
            player.setVideoPluginListener(null);
            player.release();
        }
    }

    // === the player's events ========================================================================

    @Override
    public void PanoPlayOnLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void PanoPlayOnLoaded() {
        loadingProgress.setVisibility(View.GONE);
        // Scenes are read only for a collection and only while the list is empty, so loaded events
        // after the first keep the list.
        if (scenes.isEmpty() && isCollection()) {
            scenes = CollectionWorkScenes.of(player.getManagerData());
            sceneAdapter.notifyDataSetChanged();
            notifyPosition();
        }
        // The user's gyro choice wins; otherwise the button just reflects what the player chose.
        if (gyroManualChanged) {
            player.setGyroEnable(gyroEnable);
        } else {
            gyroEnable = player.getGyroEnable();
        }
        if (vrModeEnable) {
            player.setViewMode(ViewMode.VIEWMODE_VR);
        }
        updateControls();
    }

    @Override
    public void PanoPlayOnEnter(PanoramaData panoramaData) {
        for (int i = 0; i < scenes.size(); i++) {
            // Scenes are matched by XML name. With no match the index stays; with duplicate names
            // the last match wins, and each match notifies.
            if (scenes.get(i).getId().equals(panoramaData.name)) {
                curWorkSceneIndex = i;
                notifyPosition();
            }
        }
    }

    @Override
    public void PanoPlayOnLeave(PanoramaData panoramaData) {
    }

    @Override
    public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode) {
        loadingProgress.setVisibility(View.GONE);
        // Loading errors and video errors end the same way: the spinner hides and one message is
        // shown.
        showToastById(R.string.get_work_info_failed);
    }

    private void notifyPosition() {
        sceneAdapter.notifyDataSetChanged();
        // The adapter refresh moves the highlight; the bound check covers an index left over from
        // an earlier source.
        if (playerListener != null && curWorkSceneIndex < scenes.size()) {
            playerListener.onPositionChanged(curWorkSceneIndex, scenes.get(curWorkSceneIndex), scenes.size());
        }
    }

    @Override
    public void PluginVideoOnInit() {
        // Only a VideoPlugin is taken, and setPlugin resets the status and position.
        if (player.getCurPlugin() instanceof VideoPlugin) {
            videoPlayer.setPlugin((VideoPlugin) player.getCurPlugin());
        }
    }

    @Override
    public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) {
        videoPlayer.onStatusChanged(status);
        // a reload (another quality, a restored screen) goes on where the video was
        if (status == PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PREPARED && restoreVideoPlayStatus != null) {
            // Runs once per restore, on prepared: it seeks to the stored position and, if the
            // video was not playing, pauses on the next UI pass after this callback returns.
            videoPlayer.seekTo(restoreSeekTime);
            if (restoreVideoPlayStatus != VideoPlayer.VideoPlayStatus.Playing) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.pause();
                    }
                });
            }
            // Clearing it keeps later prepared events from seeking back.
            restoreVideoPlayStatus = null;
        }
        updateControls();
    }

    @Override
    public void PluginVideoOnProgressChanged(int curPosition, int duration, int bufferPosition) {
        // The position is recorded even while dragging, so a quality switch during a drag keeps
        // the playing position.
        videoPlayer.onProgress(curPosition);
        if (!seeking) {
            seekBar.setMax(duration);
            seekBar.setProgress(curPosition);
            seekBar.setSecondaryProgress(bufferPosition);
        }
    }

    @Override
    public void PluginVideoOnSeekFinished() {
    }

    @Override
    public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus status, String msg) {
        loadingProgress.setVisibility(View.GONE);
        showToastById(R.string.get_work_info_failed);
    }

    private class SceneAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return scenes.size();
        }

        @Override
        public CollectionWorkScenes.WorkSceneItem getItem(int position) {
            return scenes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CollectionWorkSceneListItemView itemView = (CollectionWorkSceneListItemView) convertView;
            if (itemView == null) {
                itemView = (CollectionWorkSceneListItemView) View.inflate(getActivity(), R.layout.view_collection_scene_item, null);
            }
            // The row at curWorkSceneIndex is drawn as selected.
            itemView.bind(getItem(position), position == curWorkSceneIndex);
            return itemView;
        }
    }
}

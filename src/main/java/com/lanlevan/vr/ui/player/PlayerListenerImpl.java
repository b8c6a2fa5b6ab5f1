/*
 * Wraps a panorama player taken from a surface view and turns its loading, scene, video-plugin and
 * touch events into calls on one Callback. A source is set first, and loadSource turns it into a
 * player URL and starts playback. The player's load event then builds the scene list for
 * collections, picks up the video plugin, applies any seek asked for before the plugin existed,
 * and reconciles the view mode. Video plugin status events drive playState, which in turn decides
 * what resumeByState and auto-advance do. Scene index, pending seek, quality, gyro flag and view
 * mode are shared between these events and the public commands.
 */
package com.lanlevan.vr.ui.player;

import android.content.Context;
import android.text.TextUtils;

import com.lanlevan.vr.application.OnlineConfigure;
import com.player.data.ManagerData;
import com.player.data.panoramas.ImageViewData;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.GLGesture;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.PlayerClearColor;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PlayerListenerImpl implements
        GLGesture.ClickPanoViewListener,
        GLGesture.LongClickPanoViewListener, IPanoPlayerListener,
        IPanoPlayerVideoPluginListener {
    private static final int NO_SELECTION = -1;
    private static final String TAG = PlayerListenerImpl.class.getSimpleName();
    public static final int INVALID_INDEX = -1;

    public enum ErrorType {
        Success, InvalidData, OtherError
    }

    public enum PlayState {
        Playing, Pause, Stop, Finish, BufferEmpty
    }

    private ManagerData managerData;
    private PanoPlayerSurfaceView surfaceView;
    private VideoPlugin videoPlugin;
    private Callback callback;
    private PanoPlayer player;
    private PlaySourceInfo source;
    private boolean autoPlay = true;
    /**
     * Index into scenes of the panorama now shown; it stays at -1 until loadScenes picks index 0
     * or PanoPlayOnEnter matches a scene name.
     */
    private int currentIndex = NO_SELECTION;
    private List<Scene2> scenes = new ArrayList<>();
    /**
     * Seek position held until a video plugin exists; -1 means no seek is waiting.
     */
    private int pendingSeek = -1;
    /**
     * Mirrors the last mapped video plugin status and is null after an unmapped one, in which case
     * resumeByState does nothing.
     */
    PlayState playState = PlayState.Stop;
    /**
     * The view mode this listener keeps applying; PanoPlayOnLoaded reapplies it when a loaded
     * panorama declares a different one.
     */
    public ViewMode viewMode = ViewMode.VIEWMODE_DEF;
    /**
     * When false, PanoPlayOnLoaded leaves the panorama's own declared view mode alone.
     */
    private boolean autoSwitchViewMode = true;

    public void setAutoSwitchViewMode(boolean autoSwitchViewMode) {
        this.autoSwitchViewMode = autoSwitchViewMode;
    }

    @Override
    public void onClickPanoView(float v, float v1) {
        if (callback != null) {
            callback.onClick2();
        }
    }

    @Override
    public void onLongClickPanoView(float v, float v1) {

    }

    public PanoPlayer getPlayer() {
        return player;
    }

    /**
     * Receives every state change this listener derives from the player, so the UI never talks to
     * the player's listener interfaces directly.
     */
    public interface Callback {
        void onProgressChanged2(int current, int duration,int buffer);

        void onSceneChanged(int index, Scene2 scene, int sceneCount);

        void onQualityChanged(PlaySourceInfo.Definition quality);

        void onError(ErrorType errorType);

        void onPlayStateChanged(PlayState playState);

        void onViewModeChanged(ViewMode viewMode);

        void onScenesLoaded(List<Scene2> scenes);

        void onGyroChanged(boolean enable);

        void onClick2();

        /**
         * 开始加载
         */
        void onLoading();

        /**
         * 加载完成
         */
        void onLoaded();
    }

    /**
     * Immutable entry in the scene list; the name is the key matched against panorama names and
     * passed to loadPano.
     */
    public static class Scene2 {

        private String name;
        private String thumbUrl;
        private String title;
        private boolean isVideo;

        public Scene2(String name, String thumbUrl, String title, boolean isVideo) {
            this.name = name;
            this.thumbUrl = thumbUrl;
            this.title = title;
            this.isVideo = isVideo;
        }

        public String getName() {
            return name;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getTitle() {
            return title;
        }

        public boolean isVideo() {
            return isVideo;
        }
    }

    /**
     * Uses the surface view's renderer as the player and registers this object for all four
     * listener kinds, so every player event comes back here. On one specific device model the
     * player's MediaCodec option is switched off before any source is played.
     */
    public PlayerListenerImpl(Context context, PanoPlayerSurfaceView surfaceView
            , Callback callback) {
        this.callback = callback;
        this.surfaceView = surfaceView;
        player = this.surfaceView.getRender();
        if (android.os.Build.MODEL.equals("Coolpad 8675")) {
            player.setMediaCodeC(false);
        }
        player.setListener(this);
        player.setVideoPluginListener(this);
        player.setOnClickPanoViewListener(this);
        player.setOnLongClickPanoViewListener(this);
    }

    public void resetClearColor(PlayerClearColor playerClearColor) {
        player.setPlayerGLClearColor(new PlayerClearColor(0xffffffff));
    }

    public void setSource(PlaySourceInfo source) {
        this.source = source;
        loadSource();
    }

    public void reload() {
        loadSource();
    }

    boolean gyroEnabled;

    /**
     * Flips the local flag, pushes it to the player and reports it; setGyroEnabled does the same
     * with an explicit value.
     */
    public void toggleGyro() {
        gyroEnabled = !gyroEnabled;
        player.setGyroEnable(gyroEnabled);
        if (callback != null) {
            callback.onGyroChanged(gyroEnabled);
        }
    }

    /**
     * Acts as a play/pause toggle keyed on the last status: Playing pauses, Pause starts, Stop
     * reloads the whole source, and Finish advances to the next scene. BufferEmpty falls through
     * with no action.
     */
    public void resumeByState() {
        if (playState != null) {
            switch (playState) {
                case Playing:
                    pauseVideo();
                    break;
                case Pause:
                    startVideo();
                    break;
                case Stop:
                    reload();
                    break;
                case Finish:
                    playNextScene();
                    break;
            }
        }
    }

    /**
     * Stops and releases the video plugin before the player itself, then nulls both; replay checks
     * for null, so it does nothing after this.
     */
    public void release() {
        if (player != null) {
            if (videoPlugin != null) {
                videoPlugin.stop();
                videoPlugin.release();
                videoPlugin = null;
            }
            player.release();
            player = null;
        }
    }

    public void pause() {
        player.pauseAllHotMusic();
        player.pauseAllBackgroundMusic();
        pauseVideo();
    }

    /**
     * Pauses only while Playing or BufferEmpty, so a video that is already paused, stopped or
     * finished gets no pause call.
     */
    public void pauseVideo() {
        if (videoPlugin != null) {
            if (playState == PlayState.Playing || playState == PlayState.BufferEmpty) {
                videoPlugin.pause();
            }
        }
    }

    public void resume() {
        player.resumeAllBackgroundMusic();
        player.resumeAllHotMusic();
    }

    public void replay() {
        if (player != null) {
            player.rePlay();
        }
    }

    private void startVideo() {
        if (videoPlugin != null) {
            videoPlugin.start();
        }
    }

    public void setGyroEnabled(boolean enabled) {
        gyroEnabled = enabled;
        player.setGyroEnable(gyroEnabled);
        if (callback != null) {
            callback.onGyroChanged(gyroEnabled);
        }
    }

    public void setFov(float fov) {
        player.setFov(fov);
    }

    public void selectScene(int index) {
        switchScene(index, true);
    }

    /**
     * Loads the scene at the given index; when skipIfCurrent is set, the
     * already selected scene is not loaded again.
     */
    private void switchScene(int index, boolean skipIfCurrent) {
        if (skipIfCurrent) {
            if (index == currentIndex)
                return;
        }
        Scene2 scene = getScene(index);
        if (scene != null) {
            this.notifySceneChanged();
            this.player.loadPano(scene.getName());
        }
    }

    /**
     * Calls with the same value as the waiting seek are ignored. Without a plugin the position is
     * only stored, and PanoPlayOnLoaded applies it later. For example, seekTo(5000) before loading
     * stores 5000, and the load event seeks there and resets it to -1. seekTo(-1) clears a waiting
     * seek.
     */
    public void seekTo(int progress) {
        if (progress != pendingSeek) {
            pendingSeek = progress;
            if (videoPlugin != null) {
                if (pendingSeek != -1) {
                    videoPlugin.seekTo(progress);
                    pendingSeek = -1;
                }
            }
        }
    }

    public boolean hasVideoPlugin() {
        return videoPlugin != null;
    }

    /**
     * For a collection the answer comes from the flag of the scene at currentIndex, so it is false
     * until scenes are loaded; otherwise it comes from the source's media type.
     */
    public boolean isCurrentVideo() {
        if (isCollection()) {
            Scene2 scene2 = getScene(currentIndex);
            return scene2 != null && scene2.isVideo();
        } else {
            return source != null && source.getSourceType() == PlaySourceInfo.MediaType.VIDEO;
        }
    }

    public void loadPanoUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            player.loadPano(url);
        }
    }

    @Override
    public void PluginVideoOnInit() {
        Plugin plugin = player.getCurPlugin();
        if (plugin != null && plugin instanceof VideoPlugin) {
            videoPlugin = (VideoPlugin) plugin;
            videoPlugin.setLogLevel(8);
        }
    }

    @Override
    public void PanoPlayOnEnter(PanoramaData panoramaData) {
        // indexOfScene returns -1 when the scene list is empty or has no entry with that name, so
        // nothing is reported then; re-entering the current scene is also ignored.
        int index = indexOfScene(panoramaData.name);
        if (index != -1 && index != currentIndex) {
            currentIndex = index;
            notifySceneChanged();
        }
    }

    @Override
    public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode panoPlayerErrorCode) {
        // Every non-success player error code is reported as InvalidData.
        if (callback != null && panoPlayerErrorCode != PanoPlayer.PanoPlayerErrorCode.PANO_PLAY_SUCCESS) {
            callback.onError(ErrorType.InvalidData);
        }
    }

    @Override
    public void PanoPlayOnLeave(PanoramaData panoramaData) {
    }

    @Override
    public void PanoPlayOnLoaded() {
        // The manager data must be fetched before loadScenes, which builds the list from it. The
        // scenes must be loaded before isCurrentVideo, which reads the scene at currentIndex for
        // collections.
        managerData = player.getManagerData();
        // Copies the gyro flag into the new panorama's view data so a freshly loaded panorama
        // keeps the gyro state chosen earlier.
        player.getCurrentPanoramaData().imageViewData.gyroEnable = gyroEnabled;
        loadScenes();
        if (callback != null) {
            callback.onLoaded();
        }

        if (isCurrentVideo()) {

            Plugin plugin = player.getCurPlugin();
            if (plugin instanceof VideoPlugin) {
                videoPlugin = (VideoPlugin) plugin;
                // Applies a seek that seekTo could only store while no plugin existed.
                if (pendingSeek != -1) {
                    videoPlugin.seekTo(pendingSeek);
                    pendingSeek = -1;
                }
                if (!player.GetVideoHardcodecs()) {
                }
                playState = PlayState.Playing;
            }
        }

        final PanoramaData panoramaData = player.getCurrentPanoramaData();
        if (panoramaData != null) {
            final ImageViewData imageViewData = panoramaData.imageViewData;
            if (imageViewData != null) {
                // If the panorama declares a mode other than the stored one, the stored mode is
                // applied again, so a user's choice survives scene changes.
                ViewMode viewMode2 = parseViewMode(imageViewData.viewmode);
                if (autoSwitchViewMode && viewMode2.ordinal() != this.viewMode.ordinal()) {
                    setViewMode(this.viewMode);
                }
            }
        }
        if (callback != null) {
            callback.onViewModeChanged(viewMode);
        }
    }

    /**
     * Compares case-insensitively; unknown strings and null both give VIEWMODE_DEF. For example,
     * "VR" maps to VIEWMODE_VR and "sphere" maps to VIEWMODE_DEF.
     */
    public ViewMode parseViewMode(String viewModeStr) {
        ViewMode viewMode = ViewMode.VIEWMODE_DEF;
        if ("default".equalsIgnoreCase(viewModeStr)) {
            viewMode = ViewMode.VIEWMODE_DEF;
        } else if ("fisheye".equalsIgnoreCase(viewModeStr)) {
            viewMode = ViewMode.VIEWMODE_FISHEYE;
        } else if ("vr".equalsIgnoreCase(viewModeStr)) {
            viewMode = ViewMode.VIEWMODE_VR;
        } else if ("littleplanet".equalsIgnoreCase(viewModeStr)) {
            viewMode = ViewMode.VIEWMODE_LITTLEPLANET;
        }
        return viewMode;
    }

    @Override
    public void PanoPlayOnLoading() {
        if (callback != null) {
            callback.onLoading();
        }
    }

    @Override
    public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus panoPlayerErrorStatus,
                                        String msg) {
        callback.onError(ErrorType.OtherError);
    }

    @Override
    public void PluginVideoOnProgressChanged(int curPosition, int duration, int bufferPosition) {
        callback.onProgressChanged2(curPosition, duration,bufferPosition);
    }

    @Override
    public void PluginVideoOnSeekFinished() {
    }

    @Override
    public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus panoVideoPluginStatus) {
        // Maps each plugin status to a PlayState; any other status clears playState, and no
        // callback is made for it.
        switch (panoVideoPluginStatus) {
            case VIDEO_STATUS_PLAYING:
                playState = PlayState.Playing;
                break;
            case VIDEO_STATUS_PAUSE:
                playState = PlayState.Pause;
                break;
            case VIDEO_STATUS_STOP:
                playState = PlayState.Stop;
                break;
            case VIDEO_STATUS_FINISH:
                playState = PlayState.Finish;
                break;
            case VIDEO_STATUS_BUFFER_EMPTY:
                playState = PlayState.BufferEmpty;
                break;
            default:
                playState = null;
                break;
        }
        if (playState != null) {
            callback.onPlayStateChanged(playState);
        }
    }

    /**
     * Scene list and index are reset first so the next load event rebuilds them for the new
     * source. Inputs are tried in order: inline XML content from the name, then an XML URL built
     * from the path, then manager data. If none is present, or the player has been released,
     * InvalidData is reported.
     */
    private void loadSource() {
        if (source != null) {
            scenes.clear();
            currentIndex = NO_SELECTION;
            PanoPlayerUrl url = null;
            String playContent = source.getName();
            String playUrl = source.getPath();
            ManagerData managerData = source.getManagerData();
            if (!TextUtils.isEmpty(playContent)) {
                url = new PanoPlayerUrl();
                url.setXmlContent(playContent);
            } else if (!TextUtils.isEmpty(playUrl)) {
                if (quality == null) {
                    quality = source.getDefinitionFromCode();
                }
                url = new PanoPlayerUrl();
                // The quality code is appended as the last path segment: with path p and code c
                // the XML URL is p/c, so changing quality changes the requested URL.
                url.setXmlUrl(playUrl + "/" + quality.getCode());
                if (callback != null) {
                    callback.onQualityChanged(quality);
                }
            } else if (managerData != null) {
                this.managerData = managerData;
                url = new PanoPlayerUrl();
                url.setManagerData(managerData);
            }
            if (url != null && player != null) {
                player.Play(url);
            } else if (callback != null) {
                callback.onError(ErrorType.InvalidData);
            }
        }
    }

    /**
     * Quality used to build URL-based sources; setQuality reloads with it.
     */
    PlaySourceInfo.Definition quality = PlaySourceInfo.Definition.ORIGIN_1;

    public void setQuality(PlaySourceInfo.Definition quality) {
        // Qualities are compared by code, so selecting the current quality does not reload the
        // source.
        if (this.quality.code != quality.code) {
            this.quality = quality;
            loadSource();
        }
    }

    /**
     * Returns whether anything was started. In a collection the index wraps: with 3 scenes and
     * currentIndex 2, the next index is (2+1)%3 = 0. A single-scene collection reloads scene 0,
     * because skipIfCurrent is false here. A lone video is replayed instead.
     */
    private boolean playNextScene() {
        if (autoPlay) {
            if (isCollection()) {
                int sceneCount = getSceneCount();
                int nextIndex;
                if (sceneCount > 0) {
                    nextIndex = (currentIndex + 1) % sceneCount;
                    switchScene(nextIndex, false);
                    return true;
                }
            } else if (isCurrentVideo()) {
                replay();
                return true;
            }
        }
        return false;
    }

    private boolean isCollection() {
        return source != null && source.getSourceType() == PlaySourceInfo.MediaType.Collection;
    }

    private int getSceneCount() {
        return scenes == null ? 0 : scenes.size();
    }

    /**
     * Returns null for any index outside the list, including -1, so callers can pass currentIndex
     * before a selection exists.
     */
    private Scene2 getScene(int index) {
        int count = getSceneCount();
        if (index >= 0 && index < count) {
            return scenes.get(index);
        }
        return null;
    }

    private int indexOfScene(String name) {
        int count = getSceneCount();
        for (int i = 0; i < count; i++) {
            final Scene2 scene = scenes.get(i);
            if (scene.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the list only while it is empty, so it is done once per loadSource. A panorama counts
     * as a video when its image type is exactly "video". The first scene is selected only when
     * nothing else was selected.
     */
    private void loadScenes() {
        if (isCollection()) {
            if (scenes.size() == 0 && managerData != null) {
                List<Scene2> list = new ArrayList<>();
                for (PanoramaData panoramaData : managerData.scenes.panoramalist) {
                    boolean isVideo = panoramaData.image.type.equals("video");
                    Scene2 scene = new Scene2(panoramaData.name, panoramaData.thumbUrl, panoramaData.title, isVideo);
                    list.add(scene);
                }
                scenes = list;
                if (callback != null) {
                    callback.onScenesLoaded(list);
                }
                if (currentIndex == NO_SELECTION && list.size() > 0) {
                    currentIndex = 0;
                    notifySceneChanged();
                }
            }
        }
    }

    private void notifySceneChanged() {
        if (callback != null) {
            callback.onSceneChanged(currentIndex, scenes.get(currentIndex), scenes.size());
        }
    }

    /**
     * The mode is stored before the switch, so even values without a case are remembered and
     * reported. Default mode takes its fov limits from the configured settings and animates to
     * them. Fisheye sets fov and limits before switching. Little planet animates with fixed
     * values. VR turns the gyro on first, which also fires onGyroChanged.
     */
    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        switch (viewMode) {
            case VIEWMODE_DEF:
                player.setFovMax(getDefaultSettings().fovmax);
                player.setFovMin(getDefaultSettings().fovmin);
                player.setAnimationViewMode(ViewMode.VIEWMODE_DEF
                        , getDefaultSettings().fov, 0, 0,0,0.1f);
                break;
            case VIEWMODEL_SPHERE:
                player.setViewMode(ViewMode.VIEWMODEL_SPHERE);
                break;
            case VIEWMODE_FISHEYE:
                player.setFov(getFisheyeSettings().fov);
                player.setFovMax(getFisheyeSettings().fovmax);
                player.setFovMin(getFisheyeSettings().fovmin);
                player.setViewMode(ViewMode.VIEWMODE_FISHEYE);
                break;
            case VIEWMODE_LITTLEPLANET:
                player.setAnimationViewMode(ViewMode.VIEWMODE_LITTLEPLANET
                        , 120, -90, 0,-0.9f,0.1f);
                break;
            case VIEWMODE_VR:
                this.setGyroEnabled(true);
                player.setViewMode(ViewMode.VIEWMODE_VR);
                break;
        }
        if (callback != null) {
            callback.onViewModeChanged(viewMode);
        }
    }

    /**
     * Returns the first configured view whose mode is "fisheye", ignoring case, and otherwise a
     * built-in fallback; each call scans the configured list again.
     */
    private com.lanlevan.vr.entity.settings.View getFisheyeSettings() {
        List<com.lanlevan.vr.entity.settings.View> viewList = OnlineConfigure.getInstance()
                .getPlayerJsonViewSettings().getView();
        for (com.lanlevan.vr.entity.settings.View view : viewList) {
            if ("fisheye".equalsIgnoreCase(view.viewmode)) {
                return view;
            }
        }
        return new com.lanlevan.vr.entity.settings.View("fisheye", 0f, 0f, 53f, 100f
                , 0.5f, 0f, 35f, 66f, 110f);
    }

    /**
     * Same lookup for the "default" mode; setViewMode calls it three times for one switch, and
     * each call rescans the list.
     */
    private com.lanlevan.vr.entity.settings.View getDefaultSettings() {
        List<com.lanlevan.vr.entity.settings.View> viewList = OnlineConfigure.getInstance()
                .getPlayerJsonViewSettings().getView();
        for (com.lanlevan.vr.entity.settings.View view : viewList) {
            if ("default".equalsIgnoreCase(view.viewmode)) {
                return view;
            }
        }
        return new com.lanlevan.vr.entity.settings.View("default", 0f, 0f, 96f,
                100f, 0.5f, 0f, 53f, 96f, 110f);
    }

}

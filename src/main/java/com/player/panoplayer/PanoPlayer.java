/*
 * Drives panorama playback on top of GLPlayerView. Play or loadPano resets the scene and has
 * PanoPlayerUrl parse the data, then applies the result on the main thread through setManagerData,
 * which picks a panorama and queues playCurrentPanoInternal2 as a PlaybackEvent. That method
 * checks calibration for video, swaps the active plugin from a map keyed by image type, starts
 * tour-wide and per-scene background music, applies view data and adds hotspots. draw wraps the
 * superclass drawing in a video plugin's startdraw/enddraw, and renderModeType renders hotspots
 * and triggers. Every listener callback is posted to a shared main-looper handler, so it arrives
 * asynchronously on the UI thread.
 */
package com.player.panoplayer;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.player.core.AngleUtil;
import com.player.core.PlaybackEvent;
import com.player.core.ShowImage;
import com.player.calibration.CalibrationManager;
import com.player.data.ManagerData;
import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.event.TriggerDetector;
import com.player.panoplayer.hotpot.HotspotManager;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;
import com.player.panoplayer.music.impl.MusicPlayerFactory;
import com.player.panoplayer.plugin.CubePlugin;
import com.player.panoplayer.plugin.Sphere4Plugin;
import com.player.panoplayer.plugin.SpherePlugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.plugin.VideoRecordPlugin;
import com.player.panoplayer.plugin.WVideoPlugin;
import com.player.panoplayer.plugin.WideAngleImgPLugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.DLog;
import com.player.util.ThreadConvert;

import java.util.HashMap;

import org.opencv.android.OpenCVLoader;

public class PanoPlayer extends GLPlayerView {
    /**
     * Codes sent through notifyPanoPlayOnError: setManagerData reports the empty data, settings,
     * list and URL cases, and playCurrentPanoInternal2 reports PANO_LACK_CALIBRATION and
     * PANO_IMAGE_LOAD_ERROR.
     */
    public enum PanoPlayerErrorCode {
        PANO_PLAY_SUCCESS, PANO_PLAY_MANAGER_DATA_IS_EMPTY, PANO_SETTING_DATA_IS_EMPTY, PANO_PANORAMALIST_IS_EMPTY, PANO_PLAY_URL_IS_EMPTY, PANO_IMAGE_LOAD_ERROR, PANO_LACK_CALIBRATION
    }

    public enum PanoVideoPluginStatus {
        VIDEO_STATUS_PLAYING, VIDEO_STATUS_PAUSE, VIDEO_STATUS_STOP, VIDEO_STATUS_FINISH, VIDEO_STATUS_BUFFER_EMPTY, VIDEO_STATUS_PREPARED, VIDEO_STATUS_UNPREPARED
    }

    public enum PanoPlayerErrorStatus {
        ERRORSTATUS_NERWORK, ERRORSTATUS_FORMAT
    }

    private static final String TAG = "PanoPlayer";
    /**
     * Static, so one main-looper handler is shared by every instance; it moves parse results and
     * listener callbacks onto the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Handed to the plugin each time playCurrentPanoInternal2 enables one, so a change only takes
     * effect on the next panorama switch.
     */
    private boolean scale3K = false;
    /**
     * Guards the tour-wide background music so it is created once per Play or loadPano; resetScene
     * sets it back to false.
     */
    private boolean isScenesInit = false;
    /**
     * Passed to the plugin on enable, like scale3K; setting it mid-scene does not affect the
     * running plugin.
     */
    protected boolean isMediacodeC = true;

    public void setMediaCodeC(boolean isMediacodeC) {
        this.isMediacodeC = isMediacodeC;
    }

    public PanoPlayer(PanoPlayerSurfaceView view, Context context) {
        super(view, context);
    }

    /**
     * One instance per type key, created in initPlayer and reused across scene switches, so plugin
     * state must be reset by DisablePlugin/EnablePlugin rather than by creating new ones.
     */
    private HashMap<String, Plugin> plugindic;

    @Override
    protected void initPlayer() {
        super.initPlayer();
        this.plugindic = new HashMap<String, Plugin>();
        plugindic.put("video", new VideoPlugin(this));
        plugindic.put("record", new VideoRecordPlugin(this));
        plugindic.put("cube", new CubePlugin(this));
        plugindic.put("sphere", new SpherePlugin(this));
        plugindic.put("sphere4", new Sphere4Plugin(this));
        plugindic.put("wangle", new WideAngleImgPLugin(this));
        plugindic.put("wvideo", new WVideoPlugin(this));
        // The trigger detector and hotspot manager are built here as well, so methods that use
        // them rely on initPlayer having run.
        mcontext = context;
        triggerDetector = new TriggerDetector(this);
        hotspotManager = new HotspotManager(mcontext, this);
    }

    public void pauseAllBackgroundMusic() {
        // Either lookup can yield no player, for example when the scene or tour has no background
        // music, hence the separate null checks.
        if (this.getCurSceneMusicPlayer() != null) {
            this.getCurSceneMusicPlayer().pauseBackgroundMusic();
        }
        if (this.getScenesMusicPlayer() != null) {
            this.getScenesMusicPlayer().pauseBackgroundMusic();
        }
    }

    public void resumeAllBackgroundMusic() {
        if (this.getCurSceneMusicPlayer() != null) {
            this.getCurSceneMusicPlayer().resumeBackgroundMusic();
        }
        if (this.getScenesMusicPlayer() != null) {
            this.getScenesMusicPlayer().resumeBackgroundMusic();
        }
    }

    public void pauseAllHotMusic() {
        hotspotManager.pauseHotMusic();
    }

    public void resumeAllHotMusic() {
        hotspotManager.resumeHotMusic();
    }

    public RelativeLayout getHotLayout() {
        return panoView.getHotLayout();
    }

    public void setListener(IPanoPlayerListener listener) {
        this.listener = listener;
    }

    public IPanoPlayerListener getListener() {
        return listener;
    }

    private IPanoPlayerVideoPluginListener videopluginlistener;

    public void setVideoPluginListener(IPanoPlayerVideoPluginListener listener) {
        // The stored listener is the ThreadConvert.convertVideo result, so getVideoPluginListener
        // returns that object, not the one passed in.
        this.videopluginlistener = ThreadConvert
                .convertVideo(getContext(), listener);
    }

    public IPanoPlayerVideoPluginListener getVideoPluginListener() {
        return this.videopluginlistener;
    }

    private IPanoPlayerHotpotListener hotpotlistener;

    public void setHotpotListener(IPanoPlayerHotpotListener hotpotlistener) {
        this.hotpotlistener = hotpotlistener;
    }

    public IPanoPlayerHotpotListener getHotpotListener() {
        return hotpotlistener;
    }

    public void SetScale3K(boolean scale3k) {
        this.scale3K = scale3k;
    }

    /**
     * The player id is derived from currentPanoramaData, so the result changes as soon as
     * setManagerData switches the current panorama.
     */
    public AbsMusicPlayer getCurSceneMusicPlayer() {
        String playerid = MusicPlayerFactory.get().getSceneBgPlayerId(
                currentPanoramaData);
        return MusicManager.get().getMusicPlayerById(playerid);
    }

    public AbsMusicPlayer getScenesMusicPlayer() {
        String playerid = MusicPlayerFactory.get().getScenesBgPlayerId();
        return MusicManager.get().getMusicPlayerById(playerid);
    }

    /**
     * Static one-time setup of the calibration manager and OpenCV; it touches no PanoPlayer
     * instance.
     */
    public static void init(Application application) {
        CalibrationManager.getInstance().init(application);
        OpenCVLoader.initDebug();
    }

    private ManagerData managerData;

    private PanoramaData currentPanoramaData;

    private HotspotManager hotspotManager;

    private TriggerDetector triggerDetector;

    IPanoPlayerListener listener;
    private Plugin curPlugin;
    private Context mcontext;

    private String basePath;

    /**
     * Run before each new parse: releases the GL model only when one exists, re-arms the tour
     * music, drops hotspots and releases both music players.
     */
    private void resetScene() {
        if (model != null) {
            release();
        }
        isScenesInit = false;
        hotspotManager.ClearHot();
        MusicManager.get().release(getCurSceneMusicPlayer());
        MusicManager.get().release(getScenesMusicPlayer());
    }

    /**
     * Besides the superclass work, nulls model and flatTouch, so setHLookAt, setVLookAt and setFov
     * do nothing until a new model exists; it also releases all music and the video plugin
     * whichever plugin is current.
     */
    @Override
    public void release() {
        super.release();
        model = null;
        flatTouch = null;
        MusicManager.get().releaseAll();
        ((VideoPlugin) plugindic.get("video")).release();
    }

    PanoPlayerUrl playerurl;

    /**
     * A null URL is ignored; otherwise it is kept in playerurl so loadPano can parse the same
     * source again.
     */
    public void Play(PanoPlayerUrl url) {
        if (url != null) {
            playerurl = url;
            resetScene();
            basePath = url.basePath;
            // The callback is posted to the handler so setManagerData and the listener
            // notifications it triggers run on the main thread.
            url.ParserManagerData(new PanoPlayerUrl.PanoPlayerParserCallBack() {
                @Override
                public void Success(ManagerData data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The data is applied on the main thread, using the initial pano name
                            // from the settings; setManagerData reports missing data or settings.
                            setManagerData(data, data != null && data.settings != null ? data.settings.panoinit : null);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onGLSurfaceViewPause() {
        super.onGLSurfaceViewPause();
        pauseAllBackgroundMusic();
        pauseAllHotMusic();
    }

    @Override
    public void onGLSurfaceViewResume() {
        super.onGLSurfaceViewResume();
        // 恢复背景音乐
        resumeAllBackgroundMusic();
        // 恢复热点语音音乐
        resumeAllHotMusic();
    }

    /**
     * Does nothing unless the current plugin is a VideoPlugin.
     */
    public void rePlay() {
        if (curPlugin != null && curPlugin instanceof VideoPlugin) {
            ((VideoPlugin) curPlugin).replayer();
        }
    }

    /**
     * Re-parses the stored URL and selects a panorama by name; before the first Play, playerurl is
     * null and the call does nothing.
     */
    public void loadPano(String name) {
        if (playerurl != null) {
            resetScene();
            basePath = playerurl.basePath;
            playerurl.ParserManagerData(new PanoPlayerUrl.PanoPlayerParserCallBack() {
                @Override
                public void Success(ManagerData data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setManagerData(data, name);
                        }
                    });
                }
            });
        }
    }

    /**
     * basePath is copied into the data and the hotspot manager before validation. The first entry
     * whose name equals panoname wins; a null, empty or unmatched name falls back to the first
     * entry, so for a list [a, b] the name "b" selects b and "c" selects a.
     */
    public void setManagerData(ManagerData data, String panoname) {
        managerData = data;
        if (managerData != null) {
            managerData.basePath = basePath;
            hotspotManager.setBasepath(basePath);
            if (managerData.settings == null) {
                notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_SETTING_DATA_IS_EMPTY);
                return;
            }
            // scenes itself is not null-checked here, only the size of its list.
            if (managerData.scenes.panoramalist.size() == 0) {
                notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_PANORAMALIST_IS_EMPTY);
                return;
            }
            PanoramaData pano = null;
            for (int i = 0; i < managerData.scenes.panoramalist.size(); i++) {
                PanoramaData p = managerData.scenes.panoramalist.get(i);
                if (!TextUtils.isEmpty(panoname) && panoname.equals(p.name)) {
                    pano = p;
                    break;
                }
            }
            currentPanoramaData = pano == null ? managerData.scenes.panoramalist.get(0) : pano;
            // Only a null URL is rejected here; an empty string passes and is left to the plugin.
            if (currentPanoramaData.image.url == null) {
                notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_URL_IS_EMPTY);
                return;
            }
            startPlayback();
        } else {
            notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_MANAGER_DATA_IS_EMPTY);
        }
    }

    /**
     * Reached through the PlaybackEvent queued by startPlayback. It validates the current
     * panorama, then switches plugin, music, view data and hotspots in that order.
     */
    final void playCurrentPanoInternal2() {
        if (currentPanoramaData == null) {
            DLog.w(TAG, "playCurrentPanoInternal()-->currentPanoramaData==null ,return!!!");
            return;
        }
        //标注信息处理判断
        final Image _image = currentPanoramaData.image;
        // True when the image comes from a device (device not 0), carries no lens parameters and
        // the view mode is not "flat" (null counts as not flat). Example: device 1, empty
        // lenParam, viewmode "sphere" gives true; viewmode "FLAT" gives false.
        final boolean calibrationError =
                    _image.device != 0
                        && _image.lenParam.size() == 0
                        && (currentPanoramaData.imageViewData.viewmode == null ||
                        !"flat".equalsIgnoreCase(currentPanoramaData.imageViewData.viewmode));
        // The calibration check is only enforced for the "video" type; other types play even when
        // calibrationError is true.
        if (_image.type.equals("video") ? calibrationError : false) {
            notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_LACK_CALIBRATION);
            DLog.e(TAG, "标注问题退出播放，device:" + _image.device + ",lenparam size:" + _image.lenParam.size() + ",model:" + currentPanoramaData.imageViewData.viewmode);
            return;
        }

        // Triggers and hotspots of the previous scene are cleared before the new plugin is chosen.
        triggerDetector.clear();
        hotspotManager.ClearHot();
        Log.d(TAG, "current paly " + _image.type);
        String type = _image.type;
        // The old plugin is disabled first, so two plugins are never enabled at the same time.
        if (curPlugin != null) {
            curPlugin.DisablePlugin();
        }
        if (this.getCurSceneMusicPlayer() != null) {
            this.getCurSceneMusicPlayer().release();
        }
        // Only the listed type strings pick a plugin. For any other type curPlugin is cleared,
        // an error is reported and playback stops.
        if (type.equals("cube"))
            curPlugin = plugindic.get("cube");
        else if (type.equals("sphere"))
            curPlugin = plugindic.get("sphere");
        else if (type.equals("sphere4"))
            curPlugin = plugindic.get("sphere4");
        else if (type.equals("video"))
            curPlugin = plugindic.get("video");
        else if (type.equals("record"))
            curPlugin = plugindic.get("record");
        else if (type.equals("wangle"))
            curPlugin = plugindic.get("wangle");
        else if (type.equals("wvideo"))
            curPlugin = plugindic.get("wvideo");
        else {
            curPlugin = null;
            notifyPanoPlayOnError(PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
            return;
        }

        // Enable comes first, then the scale, codec flag and panorama data, so the plugin receives
        // its settings before the data it will play.
        curPlugin.EnablePlugin();
        curPlugin.setScale3K(scale3K);
        curPlugin.setMediaCodeC(this.isMediacodeC);
        curPlugin.SetPanoData(currentPanoramaData);
        // The enter event is posted after the plugin has its data but before music, view data and
        // hotspots are set up, so the listener may run before those finish.
        notifyPanoOnEnter(currentPanoramaData);
        if (!isScenesInit) {
            // Tour-wide music comes from managerData.backmp3 and starts only when a URL is present
            // and isautoplay is set; otherwise it is created but stays paused.
            final BackMusic _backmp3 = managerData.backmp3;
            if (_backmp3 != null && !TextUtils.isEmpty(_backmp3.url)) {
                AbsMusicPlayer scenesplayer = MusicPlayerFactory.get()
                        .createScenesBgPlayer(this.mcontext, _backmp3);
                scenesplayer.setBackgroundVolume(_backmp3.volume);
                if (_backmp3.isautoplay) {
                    scenesplayer.startBackgroundMusic();
                }
            }
            // Set even when there was no tour music, so later scene switches do not try again
            // until resetScene.
            isScenesInit = true;
        }
        // Per-scene music is recreated on every panorama switch from the current panorama's own
        // backmp3 entry.
        BackMusic backmp3 = currentPanoramaData.backmp3;
        if (backmp3 != null && !TextUtils.isEmpty(backmp3.url)) {
            AbsMusicPlayer player = MusicPlayerFactory.get()
                    .createSceneMusicPlayer(this.mcontext, currentPanoramaData);
            player.setBackgroundVolume(currentPanoramaData.backmp3.volume);
            if (backmp3.isautoplay) {
                player.startBackgroundMusic();
            }
        }
        // 初始化视角参数
        setImageViewData(currentPanoramaData.imageViewData);
        // 处理热点
        hotspotManager.AddPanoData(currentPanoramaData);
    }

    /**
     * Posts the loading notification, then defers the real work to the events queue instead of
     * running it on the calling thread.
     */
    private void startPlayback() {
        notifyPanoOnLoading();
        events.add(new PlaybackEvent() {

            @Override
            public void run() {
                playCurrentPanoInternal2();
            }
        });
    }

    public ManagerData getManagerData() {
        return managerData;
    }

    public TriggerDetector getTriggerDetector() {
        return triggerDetector;
    }

    public PanoramaData getCurrentPanoramaData() {
        return currentPanoramaData;
    }

    public void setShowImage(Bitmap bitmap) {
        if (bitmap != null && curPlugin != null) {
            curPlugin.setShowImage(bitmap);
        }
    }

    public void setShowImage(ShowImage dialog) {
        if (dialog != null && curPlugin != null) {
            curPlugin.setShowImage(dialog);
        }
    }

    //region 设置视角变化
    public void setHLookAt(float cur) {
        // Both the gesture and the model must exist; the angle is in degrees and is converted
        // before it is stored in both.
        if (gesture != null && model != null) {
            gesture.yaw = AngleUtil.toRadians(cur);
            model.yaw = AngleUtil.toRadians(cur);
        }
    }

    public void setVLookAt(float cur) {
        if (gesture != null && model != null) {
            // Degrees to radians, for example 90 gives about 1.5708; it sets both the gesture and
            // the model pitch.
            gesture.pitch = (float) Math.toRadians(cur);
            model.pitch = (float) Math.toRadians(cur);
        }
    }

    public void setGHLookAt(float ghcur) {
        if (gesture != null) {
            // Unlike setHLookAt this is relative: the degrees are converted and added to the
            // current gesture yaw, and the model is not touched.
            gesture.yaw += (float) Math.toRadians(ghcur);
        }
    }

    public void setGVLookAt(float gvcur) {

        if (gesture != null) {
            gesture.pitch += (float) Math.toRadians(gvcur);
        }
    }

    public void setFov(float cur) {
        if (gesture != null && model != null) {
            // The field of view is stored as given, with no unit conversion, in both the gesture
            // and the model.
            gesture.setFovy(cur);
            model.fovy = cur;
        }
    }

    public void setFovMin(float cur) {
        if (currentPanoramaData != null
                && currentPanoramaData.imageViewData != null) {
            // Only changes the limit stored in the current panorama's view data; it takes effect
            // when that data is read again.
            currentPanoramaData.imageViewData.fovmin = cur;
        }
    }

    public void setFovMax(float cur) {
        if (currentPanoramaData != null
                && currentPanoramaData.imageViewData != null) {
            currentPanoramaData.imageViewData.fovmax = cur;
        }
    }

    public Plugin getCurPlugin() {
        return curPlugin;
    }

    //endregion
    public boolean GetVideoHardcodecs() {
        // Returns false when no plugin is active or the active plugin is not a VideoPlugin.
        boolean use = false;
        if (curPlugin != null && curPlugin instanceof VideoPlugin) {
            use = ((VideoPlugin) curPlugin).GetVideoHardcodecs();
        }
        return use;
    }

    @Override
    protected void draw() {
        // For VideoPlugin and WVideoPlugin, the superclass drawing is wrapped in
        // startdraw/enddraw; any other plugin, or none, draws directly.
        if (curPlugin != null && curPlugin instanceof VideoPlugin) {
            VideoPlugin plugin = (VideoPlugin) curPlugin;
            plugin.startdraw();
            super.draw();//绘制自己
            plugin.enddraw();
        } else if (curPlugin != null && curPlugin instanceof WVideoPlugin) {
            WVideoPlugin plugin = (WVideoPlugin) curPlugin;
            plugin.startdraw();
            super.draw();//绘制自己
            plugin.enddraw();
        } else {
            super.draw();//绘制自己
        }
    }

    @Override
    public void renderModeType(ViewModeType mode) {
        // Needs parsed settings, a hotspot manager and a model whose view mode is not plane,
        // line-flat or wide-angle.
        if (managerData != null && managerData.settings != null
                && hotspotManager != null
                && model != null
                && (model.viewMode != ViewMode.VIEWMODE_PLANE && model.viewMode != ViewMode.VIEWMODEL_LINEFLAT && model.viewMode != ViewMode.VIEWMODEL_WIDE_ANGLE)) {
            // Hotspots are not rendered in the plane, line-flat and wide-angle view modes.
            // Triggers are rendered in all cases.
            hotspotManager.Render(mode);
        }
        triggerDetector.render(mode);
    }

    // 通知全景加载中
    private void notifyPanoOnLoading() {
        // The listener is read when the runnable runs, not when it is posted, so a listener set in
        // between receives the event.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.PanoPlayOnLoading();
                }
            }
        });
    }

    // 通知全景加载完成
    public void notifyPanoOnLoaded() {
        // Public, unlike the other notifiers, and not called within this class; it posts
        // PanoPlayOnLoaded the same way.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.PanoPlayOnLoaded();
                }
            }
        });
    }

    // 通知进入全景
    private void notifyPanoOnEnter(final PanoramaData panoramaData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.PanoPlayOnEnter(panoramaData);
                }
            }
        });
    }

    // 通知离开全景
    private void notifyPanoOnLeave(final PanoramaData panoramaData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.PanoPlayOnLeave(panoramaData);
                }
            }
        });
    }

    // 通知全景播放错误
    public void notifyPanoPlayOnError(final PanoPlayerErrorCode errorcode) {
        // Posting makes the error callback asynchronous; callers return right after calling this,
        // so the listener runs only once that return has happened.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.PanoPlayOnError(errorcode);
                }
            }
        });
    }
}

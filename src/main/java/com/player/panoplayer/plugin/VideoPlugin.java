/*
 * Each SetPanoData releases the old decoder, sets the scene, draws the preview if any and prepares
 * a new VideoDecoder. onPrepared reports PREPARED, tells the player the scene is loaded and starts
 * playback. status tracks the lifecycle and gates start and stop. Changes made through setStatus
 * reach the listener. release resets status to UNPREPARED without a report, and stop reports later
 * through the main-looper handler.
 */
package com.player.panoplayer.plugin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.player.calibration.CalibrationManager;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayer.PanoVideoPluginStatus;
import com.player.panoplayer.Plugin;
import com.player.render.VideoDecoder;

/**
 * A panorama video. The preview is drawn while the decoder plays; the player hears PanoPlayOnLoaded
 * when the video is prepared, and playback then starts. State, progress (ms), seeks and errors go
 * to the player's video plugin listener.
 */
public class VideoPlugin extends Plugin implements VideoDecoder.Listener {
    private VideoDecoder decoder;
    /**
     * Written by setStatus, by stop directly, and by release and onError without a status report.
     */
    private PanoVideoPluginStatus status = PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED;
    /**
     * Set only in SetPanoData, so it describes the most recent scene.
     */
    private boolean hardcodecs;
    /**
     * Kept so that a decoder created later gets the same level.
     */
    private int logLevel;
    /**
     * Used only to post stop's deferred status report.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VideoPlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    public void SetPanoData(PanoramaData data) {
        // Releasing first leaves at most one decoder for this plugin.
        release();
        setScene(data);
        String preview = previewUrl(data);
        if (!TextUtils.isEmpty(preview)) {
            loadImage(preview, false);
        }
        String url = resolve(data.image.url);
        // option 1: hardware decoding of this source
        hardcodecs = mediaCodeC && CalibrationManager.getInstance().isSupportDevice(1, url);
        decoder = new VideoDecoder(this);
        decoder.setLogLevel(logLevel);
        decoder.setDataSource(url);
        decoder.prepareAsync();
        IPanoPlayerVideoPluginListener listener = mplayer.getVideoPluginListener();
        if (listener != null) {
            // Init is reported right after preparation begins, before any PREPARED report.
            listener.PluginVideoOnInit();
        }
    }

    @Override
    public void DisablePlugin() {
        super.DisablePlugin();
        release();
    }

    public void start() {
        // Starts only when the decoder reports a duration of zero or more and is not already
        // playing, so a repeated start sends no second PLAYING report.
        if (decoder != null && decoder.getDuration() >= 0 && !decoder.isPlaying()) {
            decoder.start();
            setStatus(PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
        }
    }

    public void pause() {
        if (decoder != null && decoder.isPlaying()) {
            decoder.pause();
            setStatus(PanoVideoPluginStatus.VIDEO_STATUS_PAUSE);
        }
    }

    public void stop() {
        // Skips an unprepared or already stopped video, so a repeated stop calls the decoder only
        // once.
        if (decoder != null && status != PanoVideoPluginStatus.VIDEO_STATUS_STOP
                && status != PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED) {
            decoder.stop();
            status = PanoVideoPluginStatus.VIDEO_STATUS_STOP;
            // Reported after the caller's turn, and only if no release came in between: a stop that
            // comes with a release (a screen that is going) reaches no listener.
            final VideoDecoder stopped = decoder;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (decoder == stopped && status == PanoVideoPluginStatus.VIDEO_STATUS_STOP) {
                        setStatus(PanoVideoPluginStatus.VIDEO_STATUS_STOP);
                    }
                }
            });
        }
    }

    public void seekTo(int position) {
        if (decoder != null) {
            decoder.seekTo(position);
        }
    }

    public void replayer() {
        if (decoder != null) {
            // While the video is still playing, start does nothing and this is just a seek to 0.
            // After a pause or finish it plays again from the start.
            decoder.seekTo(0);
            start();
        }
    }

    public void release() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        // Reset even when there is no decoder, so a posted stop report finds a different status
        // and is dropped.
        status = PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED;
    }

    public void setLogLevel(int level) {
        logLevel = level;
        if (decoder != null) {
            decoder.setLogLevel(level);
        }
    }

    public boolean GetVideoHardcodecs() {
        return hardcodecs;
    }

    /**
     * Frame hooks around the player's draw; the decoder gives no pictures to bind, the preview is drawn.
     */
    public void startdraw() {
    }

    public void enddraw() {
    }

    private void setStatus(PanoVideoPluginStatus newStatus) {
        status = newStatus;
        IPanoPlayerVideoPluginListener listener = mplayer.getVideoPluginListener();
        if (listener != null) {
            listener.PluginVideoOnStatusChanged(newStatus);
        }
    }

    @Override
    public void onPrepared(int duration) {
        setStatus(PanoVideoPluginStatus.VIDEO_STATUS_PREPARED);
        // The player hears the scene is loaded only now, after the preview was drawn in
        // SetPanoData.
        mplayer.notifyPanoOnLoaded();
        start();
    }

    @Override
    public void onProgress(int position, int duration, int buffered) {
        IPanoPlayerVideoPluginListener listener = mplayer.getVideoPluginListener();
        if (listener != null) {
            listener.PluginVideoOnProgressChanged(position, duration, buffered);
        }
    }

    @Override
    public void onSeekComplete() {
        IPanoPlayerVideoPluginListener listener = mplayer.getVideoPluginListener();
        if (listener != null) {
            listener.PluginVideoOnSeekFinished();
        }
    }

    @Override
    public void onCompletion() {
        // After FINISH, replayer can seek to 0 and start again, since the decoder is then not
        // playing.
        setStatus(PanoVideoPluginStatus.VIDEO_STATUS_FINISH);
    }

    @Override
    public void onError(boolean network, String msg) {
        // Reset without a status report, so stop does nothing afterwards until a new scene is set.
        status = PanoVideoPluginStatus.VIDEO_STATUS_UNPREPARED;
        IPanoPlayerVideoPluginListener listener = mplayer.getVideoPluginListener();
        if (listener != null) {
            // A network error maps to ERRORSTATUS_NERWORK and any other to ERRORSTATUS_FORMAT.
            listener.PluginVideOnPlayerError(network ? PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_NERWORK
                    : PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_FORMAT, msg);
        }
    }
}

/*
 * Plays a wide-angle lens video as the scene. SetPanoData releases any old decoder, sets the
 * scene, draws the preview if there is one, and prepares a looping VideoDecoder on the resolved
 * image url. createModel projects with the image's parameters. Only preparation and errors are
 * acted on: preparation tells the player the scene is loaded and starts playback, while an error
 * is logged and reported.
 */
package com.player.panoplayer.plugin;

import android.text.TextUtils;

import com.player.data.panoramas.PanoramaData;
import com.player.model.PanoModel;
import com.player.model.ProjectionModel;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.VideoDecoder;
import com.player.util.DLog;

/**
 * A wide-angle lens video, looped; the scene is loaded once the video is prepared.
 */
public class WVideoPlugin extends Plugin implements VideoDecoder.Listener {
    private static final String TAG = "WVideoPlugin";
    private VideoDecoder decoder;

    public WVideoPlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    protected PanoModel createModel(PanoramaData data) {
        return new ProjectionModel(data.image);
    }

    @Override
    public void SetPanoData(PanoramaData data) {
        release();
        setScene(data);
        String preview = previewUrl(data);
        if (!TextUtils.isEmpty(preview)) {
            loadImage(preview, false);
        }
        decoder = new VideoDecoder(this);
        // With looping on, the video restarts by itself, and onCompletion does nothing here.
        decoder.setLooping(true);
        decoder.setDataSource(resolve(data.image.url));
        decoder.prepareAsync();
    }

    @Override
    public void DisablePlugin() {
        super.DisablePlugin();
        release();
    }

    public void release() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    /**
     * Frame hooks around the player's draw; the decoder gives no pictures to bind, the preview is drawn.
     */
    public void startdraw() {
    }

    public void enddraw() {
    }

    @Override
    public void onPrepared(int duration) {
        // The player hears the scene is loaded only once the video is ready, not when the preview
        // is drawn.
        mplayer.notifyPanoOnLoaded();
        decoder.start();
    }

    @Override
    public void onProgress(int position, int duration, int buffered) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(boolean network, String msg) {
        DLog.e(TAG, msg);
        // Network and format errors both map to PANO_IMAGE_LOAD_ERROR; the message only goes to
        // the log.
        mplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
    }
}

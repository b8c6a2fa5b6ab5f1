/*
 * Prepares a looping VideoDecoder on the given path at construction. When preparation ends it
 * marks itself prepared and asks the player to render, so that a later frame's updateFrame call
 * starts playback. updateFrame does nothing before then, and afterwards starts the decoder
 * whenever it is not playing. The context argument is not stored.
 */
package com.player.render;

import android.content.Context;

import com.player.panoplayer.PanoPlayer;
import com.player.util.DLog;

/**
 * The looping video of a graphic hotspot; it plays from the first frame the hotspot is drawn.
 */
public class VideoHotspot implements VideoDecoder.Listener {
    private static final String TAG = "VideoHotspot";
    private final PanoPlayer player;
    private final VideoDecoder decoder;
    /**
     * Set only in onPrepared; stays false after an error, so updateFrame never starts a failed
     * video.
     */
    private boolean prepared;

    public VideoHotspot(PanoPlayer player, Context context, String path) {
        this.player = player;
        decoder = new VideoDecoder(this);
        decoder.setLooping(true);
        decoder.setDataSource(path);
        decoder.prepareAsync();
    }

    public void updateFrame() {
        if (prepared && !decoder.isPlaying()) {
            decoder.start();
        }
    }

    public void release() {
        decoder.release();
    }

    @Override
    public void onPrepared(int duration) {
        prepared = true;
        // Asks for a frame so updateFrame runs and starts playback without waiting for some other
        // redraw.
        player.requestRender();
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
        // Errors are only logged; prepared is left as it was.
        DLog.e(TAG, msg);
    }
}

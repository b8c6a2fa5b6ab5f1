/*
 * Wraps one MediaPlayer, prepared asynchronously in the constructor. playing records a wish to
 * play, so a start before preparation takes effect in onPrepared. paused lets resume restart only
 * after a pause. volume is kept on a 0..100 scale and applied once prepared. If setup fails,
 * player is null and calls only change flags.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.player.data.panoramas.BackMusic;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.util.DLog;

/**
 * Music on android.media.MediaPlayer, prepared asynchronously; a start before it is prepared plays
 * once it is. Background tracks loop.
 */
public class MediaMusicPlayer extends AbsMusicPlayer {
    private static final String TAG = "MediaMusicPlayer";
    private MediaPlayer player;
    /**
     * Set only by onPrepared; until then start, pause, stop and volume only change flags.
     */
    private boolean prepared;
    private boolean playing;
    private boolean paused;
    private float volume;

    public MediaMusicPlayer(String id, Context context, BackMusic music, boolean loop) {
        super(id);
        volume = music.volume;
        player = new MediaPlayer();
        try {
            // A url with a scheme or a "file:" prefix goes through Uri with the context; anything
            // else is passed as a plain path.
            if (music.url.contains("://") || music.url.startsWith("file:")) {
                player.setDataSource(context, Uri.parse(music.url));
            } else {
                player.setDataSource(music.url);
            }
            player.setLooping(loop);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    applyVolume();
                    // A start asked for while preparing plays here; a pause or stop in between
                    // clears playing, so nothing starts.
                    if (playing) {
                        mp.start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clearing playing makes a later pause a no-op, so resume will not restart a
                    // finished track.
                    playing = false;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            DLog.e(TAG, "cannot play " + music.url + ": " + e);
            player.release();
            player = null;
        }
    }

    @Override
    public void startBackgroundMusic() {
        playing = true;
        paused = false;
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    public void pauseBackgroundMusic() {
        if (playing) {
            playing = false;
            paused = true;
            if (player != null && prepared) {
                player.pause();
            }
        }
    }

    @Override
    public void resumeBackgroundMusic() {
        if (paused) {
            startBackgroundMusic();
        }
    }

    @Override
    public void stopBackgroundMusic() {
        playing = false;
        paused = false;
        if (player != null && prepared) {
            // Pausing and seeking to 0 keeps the MediaPlayer prepared, so a later start plays from
            // the beginning without preparing again.
            player.pause();
            player.seekTo(0);
        }
    }

    @Override
    public void setBackgroundVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null && prepared) {
            // Example: volume 80 gives 0.8 on both channels; 150 is clamped to 1 and -5 to 0.
            float v = Math.max(0f, Math.min(1f, volume / 100f));
            player.setVolume(v, v);
        }
    }

    @Override
    public void release() {
        playing = false;
        paused = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

/*
 * Plays a hotspot's music clip. Parsing the event argument creates a single hotspot music player
 * from the "target" URL and "volume". Each requested UI state is passed on to the registered
 * MusicPlayerListener together with the owning view. The music player is handed to MusicManager
 * when the hotspot is released.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.text.TextUtils;

import com.player.data.panoramas.BackMusic;
import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;
import com.player.panoplayer.music.impl.MusicPlayerFactory;
import com.player.util.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Mp3EventTargImpl extends AbsEventType {
    private static final String TAG = Mp3EventTargImpl.class.getSimpleName();
    String target = null;

    protected AbsMusicPlayer musicPlayer;

    @Override
    public void parseEventTargJson(String eventJson) {
        // Clears copyhidden so that updatePosition in the view keeps this hotspot visible.
        hotspot.copyhidden = false;
        // Used when "volume" is absent, or when parsing fails before that key is reached.
        int volume = 30;
        try {
            JSONObject jsonObject = new JSONObject(hotspot.eventarg);
            if (jsonObject.has("target")) {
                target = jsonObject.getString("target");
            }
            if (jsonObject.has("volume")) {
                volume = jsonObject.getInt("volume");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(target)) {
            DLog.w(TAG, " playMusic() .target is null,  return !!! ");
        } else {
            // Created at most once per instance, with autoplay off.
            if (musicPlayer == null) {
                BackMusic music = new BackMusic();
                music.url = target;
                music.isautoplay = false;
                music.volume = volume;
                musicPlayer = MusicPlayerFactory.get().createHotMusicPlayer(mpanoplayer.getContext(), music, hotspot);
            }
        }
    }


    @Override
    public void eventTargChange(AbsHotspotView.UIState state) {
        // Every case only reports to musicPlayerListener; with no listener registered, the call
        // has no effect.
        switch (state) {
            case Stop:
                stopPlayMusic();
            case Pause:
                pausePlayMusic();
                break;
            case Start:
                startPlayMusic();
                break;
            case Resume:
                resumePlayMusic();
                break;
            default:
                break;
        }
    }


    /**
     * Each of these four methods calls the matching listener callback and passes the view given to
     * setPanoPlayerData.
     */
    public void stopPlayMusic() {
        if (musicPlayerListener != null) {
            musicPlayerListener.onStop(hotspotView);
        }
    }


    public void startPlayMusic() {
        if (musicPlayerListener != null) {
            musicPlayerListener.onPlay(hotspotView);
        }
    }


    public void pausePlayMusic() {
        if (musicPlayerListener != null) {
            musicPlayerListener.onPause(hotspotView);
        }
    }


    public void resumePlayMusic() {
        if (musicPlayerListener != null) {
            musicPlayerListener.onResume(hotspotView);
        }
    }


    @Override
    public void release() {
        super.release();
        // Passes the music player to MusicManager; it is still null if the target was empty.
        MusicManager.get().release(musicPlayer);
    }
}

/*
 * A singleton that names the music players and creates each as a MediaMusicPlayer registered in
 * MusicManager. Creating a player for an id already in use therefore releases the old one. The
 * tour player has a fixed id and loops. Scene players use "scene:" plus the scene name and loop,
 * and hotspot players use the hotspot's name and play once.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;

import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;

/**
 * Makes and names the music players: one for the whole tour, one per scene, one per music hotspot
 * (named after the hotspot). Each new player is registered in MusicManager.
 */
public class MusicPlayerFactory {
    private static final MusicPlayerFactory instance = new MusicPlayerFactory();

    public static MusicPlayerFactory get() {
        return instance;
    }

    public String getScenesBgPlayerId() {
        return "scenes:bg";
    }

    public String getSceneBgPlayerId(PanoramaData data) {
        // A null scene gives a null id, which MusicManager.getMusicPlayerById answers with null.
        return data == null ? null : "scene:" + data.name;
    }

    public String getHotMusicPlayerId(Hotspot hotspot) {
        // A hotspot named "scenes:bg" or "scene:" plus a scene name would share that id and
        // replace that player when created.
        return hotspot.name;
    }

    public AbsMusicPlayer createScenesBgPlayer(Context context, BackMusic music) {
        return register(new MediaMusicPlayer(getScenesBgPlayerId(), context, music, true));
    }

    public AbsMusicPlayer createSceneMusicPlayer(Context context, PanoramaData data) {
        return register(new MediaMusicPlayer(getSceneBgPlayerId(data), context, data.backmp3, true));
    }

    public AbsMusicPlayer createHotMusicPlayer(Context context, BackMusic music, Hotspot hotspot) {
        return register(new MediaMusicPlayer(getHotMusicPlayerId(hotspot), context, music, false));
    }

    private AbsMusicPlayer register(AbsMusicPlayer player) {
        MusicManager.get().add(player);
        return player;
    }
}

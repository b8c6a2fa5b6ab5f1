/*
 * Holds one process-wide map from id to music player. add releases a different player stored under
 * the same id. release removes a player only if it is still the one mapped to its id, and
 * releaseAll releases each player.
 */
package com.player.panoplayer.music;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The music players in use, by id; a new player replaces (and releases) one with the same id.
 */
public class MusicManager {
    private static final MusicManager instance = new MusicManager();
    private final Map<String, AbsMusicPlayer> players = new ConcurrentHashMap<String, AbsMusicPlayer>();

    public static MusicManager get() {
        return instance;
    }

    public void add(AbsMusicPlayer player) {
        AbsMusicPlayer old = players.put(player.getId(), player);
        // Adding the same instance again keeps it alive instead of releasing it.
        if (old != null && old != player) {
            old.release();
        }
    }

    public AbsMusicPlayer getMusicPlayerById(String id) {
        return id == null ? null : players.get(id);
    }

    public void release(AbsMusicPlayer player) {
        if (player != null) {
            // Two-argument remove leaves a newer player with the same id in place.
            players.remove(player.getId(), player);
            player.release();
        }
    }

    public void releaseAll() {
        for (AbsMusicPlayer player : players.values()) {
            release(player);
        }
    }
}

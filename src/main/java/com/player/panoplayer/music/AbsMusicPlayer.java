package com.player.panoplayer.music;

/**
 * One music track (tour, scene or hotspot music), registered in MusicManager under its id.
 * Volume is 0..100.
 */
public abstract class AbsMusicPlayer {
    /**
     * The key in MusicManager. Adding another player with the same id releases this one.
     */
    protected final String id;

    protected AbsMusicPlayer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract void startBackgroundMusic();

    public abstract void pauseBackgroundMusic();

    /**
     * Plays on only when paused by pauseBackgroundMusic.
     */
    public abstract void resumeBackgroundMusic();

    public abstract void stopBackgroundMusic();

    public abstract void setBackgroundVolume(float volume);

    /**
     * Frees the player. MusicManager calls it when this player is replaced or removed.
     */
    public abstract void release();
}

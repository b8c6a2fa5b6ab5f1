package com.player.core;

/**
 * Work queued for the render thread; the player runs queued events at the start of the next frame.
 */
public abstract class PlaybackEvent implements Runnable {
}

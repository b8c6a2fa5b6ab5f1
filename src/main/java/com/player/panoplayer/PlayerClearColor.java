package com.player.panoplayer;

/**
 * Background colour (ARGB) drawn where the panorama does not cover the view.
 */
public class PlayerClearColor {
    public final int color;

    public PlayerClearColor(int color) {
        this.color = color;
    }
}

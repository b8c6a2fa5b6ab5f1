/*
 * Uses the base Plugin's behaviour unchanged and only passes the player on to it.
 */
package com.player.panoplayer.plugin;

import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

/**
 * A stitched 2:1 (equirectangular) panorama image.
 */
public class SpherePlugin extends Plugin {

    public SpherePlugin(PanoPlayer player) {
        super(player);
    }
}

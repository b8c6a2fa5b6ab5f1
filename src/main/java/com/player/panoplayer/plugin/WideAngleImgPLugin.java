package com.player.panoplayer.plugin;

import com.player.data.panoramas.PanoramaData;
import com.player.model.PanoModel;
import com.player.model.ProjectionModel;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

/**
 * A single wide-angle (fisheye) lens image, projected with its lens parameters.
 */
public class WideAngleImgPLugin extends Plugin {

    public WideAngleImgPLugin(PanoPlayer player) {
        super(player);
    }

    @Override
    protected PanoModel createModel(PanoramaData data) {
        // Each call builds a new ProjectionModel from the panorama image alone; the plugin keeps
        // no model of its own.
        return new ProjectionModel(data.image);
    }
}

package com.player.panoplayer.plugin;

import com.player.data.panoramas.PanoramaData;
import com.player.model.PanoModel;
import com.player.model.ProjectionModel;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

/**
 * A raw four-lens camera image, projected with the image's lens parameters.
 */
public class Sphere4Plugin extends Plugin {

    public Sphere4Plugin(PanoPlayer player) {
        super(player);
    }

    @Override
    protected PanoModel createModel(PanoramaData data) {
        // The model is ProjectionModel on data.image, so the lens parameters come from the image.
        return new ProjectionModel(data.image);
    }
}

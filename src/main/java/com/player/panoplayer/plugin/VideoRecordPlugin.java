package com.player.panoplayer.plugin;

import com.player.data.panoramas.PanoramaData;
import com.player.model.PanoModel;
import com.player.model.ProjectionModel;
import com.player.panoplayer.PanoPlayer;

/**
 * A video as the camera recorded it (raw lenses), projected with the image's lens parameters.
 */
public class VideoRecordPlugin extends VideoPlugin {

    public VideoRecordPlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    protected PanoModel createModel(PanoramaData data) {
        // Same as VideoPlugin but for the model: ProjectionModel on data.image.
        return new ProjectionModel(data.image);
    }
}

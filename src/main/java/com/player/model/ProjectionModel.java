package com.player.model;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

import java.util.List;

/**
 * Model for raw camera media (fisheye lenses) projected onto the sphere with the image's lens
 * parameters; its zero meridian lies a quarter turn from the image centre.
 */
public class ProjectionModel extends PanoModel {
    public List<LenParam> lenParams;

    public ProjectionModel(Image image) {
        super(image);
        lenParams = image.lenParam;
        yawOffset = 90;
    }
}

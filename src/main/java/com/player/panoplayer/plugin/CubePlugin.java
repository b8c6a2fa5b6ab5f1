package com.player.panoplayer.plugin;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

/**
 * A cube panorama: the image url is a pattern with %s for the face (f, r, b, l, u, d); the
 * preview is the cube strip. The front face is the image drawn.
 */
public class CubePlugin extends Plugin {

    public CubePlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    protected String imageUrl(PanoramaData data) {
        String url = super.imageUrl(data);
        // Every %s becomes "f": "pano_%s.jpg" gives "pano_f.jpg". A null url, or one without %s,
        // is returned as it is.
        return url == null || !url.contains("%s") ? url : url.replace("%s", "f");
    }
}

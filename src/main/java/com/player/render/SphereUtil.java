package com.player.render;

public class SphereUtil {

    /**
     * {longitude, latitude} in radians to a point on the unit sphere {x, y, z}, y up.
     */
    public static float[] toCartesian(float[] lonLat) {
        double lon = lonLat[0];
        double lat = lonLat[1];
        // Example: lon 0, lat 0 gives {1, 0, 0}; lat π/2 gives {0, 1, 0}, the up pole; lon π/2,
        // lat 0 gives {0, 0, 1}.
        return new float[]{
                (float) (Math.cos(lat) * Math.cos(lon)),
                (float) Math.sin(lat),
                (float) (Math.cos(lat) * Math.sin(lon))
        };
    }
}

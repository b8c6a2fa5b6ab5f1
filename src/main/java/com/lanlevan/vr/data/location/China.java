/*
 * Top of the location data that Gson parses from china.json: its provinces.
 */
package com.lanlevan.vr.data.location;

import java.util.List;

public class China {
    public List<Province> provinces;
}

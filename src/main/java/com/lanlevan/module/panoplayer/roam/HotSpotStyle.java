/*
 * Hotspot styles; getStringValue returns the lowercase names "linkpoint" and "sound".
 */
package com.lanlevan.module.panoplayer.roam;

public enum HotSpotStyle {

    LINKPOINT,
    SOUND,
    ;

    public static String getStringValue(HotSpotStyle style){
        return style.name().toLowerCase();
    }
}

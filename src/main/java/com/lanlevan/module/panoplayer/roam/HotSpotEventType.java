/*
 * Hotspot event types; getStringValue returns the lowercase names "link" and "sound".
 */
package com.lanlevan.module.panoplayer.roam;

public enum HotSpotEventType {

    LINK,
    SOUND,
    ;

    public static String getStringValue(HotSpotEventType type){
        return type.name().toLowerCase();
    }
}

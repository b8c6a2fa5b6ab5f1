/*
 * Single view mode whose string form is its lowercase name, "default".
 */
package com.lanlevan.module.panoplayer.roam;

public enum DetuVrViewMode {

    DEFAULT,

    ;

    public static String getStringByViewMode(DetuVrViewMode viewMode){
        return viewMode.name().toLowerCase();
    }
}

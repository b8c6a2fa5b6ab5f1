/*
 * Holds one path string from a hotspot style argument and exposes it read-only.
 */
package com.lanlevan.module.offlineroam.enitity;

public class TextStyleArg {
    String path;//点击热点后显示的文字

    public String getPath() {
        return path;
    }

}

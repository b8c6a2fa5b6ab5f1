/*
 * Holds the tunnel and thumb values of a link hotspot's style argument. It has no XML annotations
 * and nothing here sets its fields.
 */
package com.lanlevan.module.offlineroam.enitity;

public class LinkStyleArg {

    String tunnel;//热点的跳转的music或者页面中局部图的url
    String thumb;//热点的图片路径，有可能是网络的图片
    public String getThumb() {
        return thumb;
    }

    public String getTunnel() {
        return tunnel;
    }
}

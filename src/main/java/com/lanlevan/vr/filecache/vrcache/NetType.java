/*
 * Network usage mode, each constant carrying an int code that valueOf(int) maps back.
 */
package com.lanlevan.vr.filecache.vrcache;

/**
 * 网络使用模式
 * <p>
 */
public enum NetType {

    /** 默认无线本模式 */
    WIFI_ONLY(0),

    /** 全网络使用模式 */
    ALL(1);

    int value;

    NetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Unknown codes fall back to WIFI_ONLY, for example valueOf(2) returns WIFI_ONLY.
     */
    public static NetType valueOf(int value) {
        NetType net;
        switch (value) {
            case 0:
                net = NetType.WIFI_ONLY;
                break;
            case 1:
                net = NetType.ALL;
                break;
            default:
                net = NetType.WIFI_ONLY;
        }
        return net;
    }


}

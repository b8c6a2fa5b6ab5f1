package com.lanlevan.vr.filecache.vrcache;

/**
 * 返回错误码
 * <p>
 */
public interface NetError {

    /**
     * 手机离线(没有网络)
     */
    int E_OFFLINE = 502;

}

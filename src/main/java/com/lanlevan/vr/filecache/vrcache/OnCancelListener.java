package com.lanlevan.vr.filecache.vrcache;

/**
 * 删除监听
 * <p>
 */
public interface OnCancelListener {
    /**
     * @param gid    回调有取消成功的gid
     * @param ifCode 是否是公网id，true 服务器取消
     */
    void onCancel(long gid, boolean ifCode);
}

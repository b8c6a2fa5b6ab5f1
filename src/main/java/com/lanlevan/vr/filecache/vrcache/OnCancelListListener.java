package com.lanlevan.vr.filecache.vrcache;

import java.util.List;

/**
 * 批量操作监听
 * <p>
 */
public interface OnCancelListListener {
    /**
     *
     * @param gids 回调有取消成功的gid
     */
    void onCanceled(List<Long> gids);
}

package com.lanlevan.vr.ui.editer;

/**
 * Pano列表项上的动作
 *
 */
public interface PanoActionListener {
    /**
     * 播放Pano
     */
    void playPano(int position);

    /**
     * 展开Pano的菜单
     */
    void scrollToPosition(int position);
}

/*
 * Base for a hotspot's event action: it holds the player, hotspot data and owning view, plus a
 * snapshot of the view mode and gyro state taken at setup. setPanoPlayerData must run before
 * parseEventTargJson or eventTargChange, because the subclasses read these fields; AbsHotspotView
 * calls it and then parses the hotspot's argument JSON.
 */
package com.player.panoplayer.hotpot.event;

import android.support.annotation.NonNull;

import com.player.listener.MusicPlayerListener;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

public abstract class AbsEventType {
    protected AbsHotspotView hotspotView;
    protected Hotspot hotspot;
    protected PanoPlayer mpanoplayer;
    protected ViewMode viewmodel_tmp;
    protected boolean gyro;
    protected MusicPlayerListener musicPlayerListener;

    public void setPanoPlayerData(@NonNull PanoPlayer player, @NonNull Hotspot hotspot, @NonNull AbsHotspotView view) {
        this.mpanoplayer = player;
        viewmodel_tmp = player.getViewMode();
        gyro = player.getGyroEnable();
        this.hotspot = hotspot;
        this.hotspotView = view;
    }

    public void setPlayerPlayListener(MusicPlayerListener musicPlayerListener) {
        this.musicPlayerListener = musicPlayerListener;
    }

    /**
     * 解析event->argJson 中的target
     */
    public abstract void parseEventTargJson(String eventargJson);


    /**
     * 切换点击时  不同Target 执行的操作
     */
    public abstract void eventTargChange(AbsHotspotView.UIState state);


    /**
     * Default does nothing; subclasses that hold resources override it.
     */
    public void release() {

    }
}

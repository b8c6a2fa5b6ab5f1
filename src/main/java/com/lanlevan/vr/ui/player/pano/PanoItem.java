package com.lanlevan.vr.ui.player.pano;

import android.widget.Checkable;

import com.lanlevan.vr.ui.player.PlayerListenerImpl;

/**
 * Wrapper class for panoramas shown in the {@link PanoListAdapter}.
 * Tracks whether the
 * {@link android.support.v7.widget.RecyclerView.Adapter} item is checked.
 * <p>
 * Keep reference to the backing panorama object.
 */
public class PanoItem implements Checkable {
    PlayerListenerImpl.Scene2 info;
    /**
     * Starts unchecked. The adapter's select methods keep at most one item checked.
     */
    private boolean checked = false;

    public PanoItem(PlayerListenerImpl.Scene2 info){
        this.info = info;
    }
    public PlayerListenerImpl.Scene2 getInfo() {
        return info;
    }

    @Override
    public void setChecked(boolean b) {
        checked = b;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }
}

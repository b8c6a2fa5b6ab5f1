package com.player.panoplayer.event;

import com.player.panoplayer.hotpot.view.AbsHotspotView;

/**
 * A gaze target for VR mode: the hotspot view and its direction (radians).
 */
public class VrEventObject {
    public final AbsHotspotView view;
    /**
     * Radians, set after construction and read every frame by TriggerDetector.
     */
    public float yaw;
    public float pitch;

    public VrEventObject(AbsHotspotView view) {
        this.view = view;
    }
}

package com.player.panoplayer.event;

import android.os.SystemClock;

import com.player.model.PanoModel;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * VR gaze trigger: a hotspot kept within HIT_DEGREES of the view centre for
 * AbsHotspotView.TIIMER_COUNT ms is clicked; its mask shows the progress (0..100) meanwhile.
 */
public class TriggerDetector {
    private static final float HIT_DEGREES = 10;
    private final PanoPlayer player;
    /**
     * Iterated every frame; the copy-on-write list lets add and clear run during that loop without
     * a ConcurrentModificationException.
     */
    private final List<VrEventObject> events = new CopyOnWriteArrayList<VrEventObject>();
    private VrEventObject gazed;
    private long gazeStart;
    private boolean triggered;

    public TriggerDetector(PanoPlayer player) {
        this.player = player;
    }

    public void addVrEvent(VrEventObject event) {
        events.add(event);
    }

    public void clear() {
        events.clear();
        gazed = null;
    }

    /**
     * Called for every eye of every frame; the gaze is checked once per frame, on the left eye.
     */
    public void render(GLPlayerView.ViewModeType mode) {
        if (mode != GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
            return;
        }
        PanoModel model = player.model;
        VrEventObject hit = null;
        // Outside VR, or with no model, hit stays null, so a gaze in progress is reset and its
        // mask cleared.
        if (model != null && player.getViewMode() == ViewMode.VIEWMODE_VR) {
            float yaw = (float) Math.toDegrees(model.yaw);
            float pitch = (float) Math.toDegrees(model.pitch);
            for (VrEventObject event : events) {
                // Java's % keeps the sign, giving -360..360; the next line folds it into
                // -180..180. Event 30°, offset 0, view 250°: 30 - 90 + 250 = 190, folded to -170.
                float dYaw = ((float) Math.toDegrees(event.yaw) - 90 - model.yawOffset + yaw) % 360;
                dYaw = dYaw > 180 ? dYaw - 360 : (dYaw < -180 ? dYaw + 360 : dYaw);
                // The view pitch is added, not subtracted, so a hit is where the two are equal and
                // opposite.
                float dPitch = (float) Math.toDegrees(event.pitch) + pitch;
                // The first event in list order within range wins.
                if (Math.abs(dYaw) < HIT_DEGREES && Math.abs(dPitch) < HIT_DEGREES) {
                    hit = event;
                    break;
                }
            }
        }
        // Uptime does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        // Any change of target, to or from null included, clears the old mask and restarts the
        // timer.
        if (hit != gazed) {
            if (gazed != null) {
                gazed.view.SetMaskProcess(0);
            }
            gazed = hit;
            gazeStart = now;
            triggered = false;
        }
        // After a click nothing more happens until the gaze leaves this hotspot and comes back.
        if (gazed == null || triggered) {
            return;
        }
        long elapsed = now - gazeStart;
        if (elapsed >= AbsHotspotView.TIIMER_COUNT) {
            triggered = true;
            gazed.view.SetMaskProcess(0);
            gazed.view.clickHotView();
        } else {
            // The product is a long. For a count of 2000 ms, 500 ms elapsed gives 25.
            gazed.view.SetMaskProcess((int) (elapsed * 100 / AbsHotspotView.TIIMER_COUNT));
        }
    }
}

package com.player.panoplayer.hotpot;

import android.graphics.PointF;

/**
 * Moves a hotspot view to where its direction is drawn in the right eye.
 */
class RightEyePositionTask implements Runnable {
    private final HotspotView view;

    RightEyePositionTask(HotspotView view) {
        this.view = view;
    }

    @Override
    public void run() {
        PointF point = view.player.calWinPointByDegRightEye(view.hotspotInfo.ath, view.hotspotInfo.atv, view.width, view.height);
        // An x of -Integer.MAX_VALUE, one above Integer.MIN_VALUE, is mapped to the exact hiding
        // value before applyPosition.
        if (point.x == -Integer.MAX_VALUE) {
            // this view hides on Integer.MIN_VALUE
            point.set(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        HotspotView.applyPosition(view, point);
    }
}

package com.player.panoplayer;

import com.player.data.panoramas.Hotspot;

public interface IPanoPlayerHotpotListener {
    /**
     * A hotspot was tapped (or gazed at in VR), before its event runs.
     */
    void PanoPlayOnTapBeforeHotPot(Hotspot hotspot);

    /**
     * A link hotspot has started loading its target scene.
     */
    void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String target);
}

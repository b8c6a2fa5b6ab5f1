package com.player.data.hotspot;

import com.player.data.panoramas.Hotspot;

/**
 * What a hotspot style view draws: its style JSON, position, scale, alpha and, for the graphic
 * style, the outline points ("x,y|x,y|...", degrees).
 */
public class HotspotInfo {
    public String styleJson;
    public float ath;
    public float atv;
    public float scale = 1.0f;
    public float alpha = 1.0f;
    public String points;

    public HotspotInfo(Hotspot hotspot) {
        styleJson = hotspot.stylearg;
        ath = hotspot.ath;
        atv = hotspot.atv;
        scale = hotspot.scale;
        alpha = hotspot.alpha;
        points = hotspot.locdata;
    }
}

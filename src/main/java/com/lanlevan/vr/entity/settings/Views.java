package com.lanlevan.vr.entity.settings;

import java.util.List;

/**
 * Player view presets from the online setting "PlayerViewSetting" (JSON {"view":[...]}).
 */
public class Views {
    /**
     * Stays null unless the JSON contained a "view" array; check before iterating.
     */
    private List<View> view;

    public List<View> getView() {
        return view;
    }
}

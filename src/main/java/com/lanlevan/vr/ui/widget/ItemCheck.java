package com.lanlevan.vr.ui.widget;

/**
 * A list entry that can be checked; the album strips highlight the checked one.
 */
public class ItemCheck {
    /**
     * Entries start unchecked.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

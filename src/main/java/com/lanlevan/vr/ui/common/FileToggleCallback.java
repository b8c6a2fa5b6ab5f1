/*
 * Callback contract for reporting toggled files and the select-all, cancel, delete and share
 * actions.
 */
package com.lanlevan.vr.ui.common;

import java.util.ArrayList;

public interface FileToggleCallback {

    void onFilesToggled(ArrayList<ToggleFileInfo> selected);

    void onSelectAll();

    void onCancelSelect();

    void onDelete();

    void onShare();

}

/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package com.lanlevan.vr.ui.common;

public interface Refreshable {

    /**
     * 刷新
     */
    void onRefresh();
}

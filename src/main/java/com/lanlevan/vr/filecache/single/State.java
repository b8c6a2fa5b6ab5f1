/*
 * Download states, each a distinct single bit. They increase in order, so
 * DownloadCallback.isStopped can test "greater than RUNNING".
 */
package com.lanlevan.vr.filecache.single;

public enum  State {
    PENDING(0x01), RUNNING(0x10), PAUSED(0x100), SUCCESSFUL(0x1000), FAILURE(0x10000), DELETE(0x100000);

    private int value;

    private State(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Converts a stored int back to a constant; any unknown value falls through to PENDING.
     */
    public static State valueOf(int val) {
        switch (val) {
            case 0x01:
            default:
                return PENDING;
            case 0x10:
                return RUNNING;
            case 0x100:
                return PAUSED;
            case 0x1000:
                return SUCCESSFUL;
            case 0x10000:
                return FAILURE;
            case 0x100000:
                return DELETE;
        }
    }

}

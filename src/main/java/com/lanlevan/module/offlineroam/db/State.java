package com.lanlevan.module.offlineroam.db;

/**
 * State of a roam cache and of each of its download items, stored as value().
 */
public enum State {
    /**
     * These values are stored in the database, so changing one misreads existing rows. Each value
     * is a distinct bit.
     */
    RUNNING(0x10), PAUSED(0x100), SUCCESSFUL(0x1000), FAILURE(0x10000);

    private int value;

    private State(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    /**
     * Any unknown value maps to PAUSED, the state a new item starts in.
     */
    public static State valueOf(int val) {
        // A null or zero value that has been unboxed also lands on PAUSED.
        switch (val) {
            case 0x10:
                return RUNNING;
            case 0x1000:
                return SUCCESSFUL;
            case 0x10000:
                return FAILURE;
            case 0x100:
            default:
                return PAUSED;
        }
    }
}

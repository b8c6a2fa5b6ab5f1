/*
 * Media kinds, each with a fixed integer value that fromValue maps back; any value other than 0, 1
 * or 2 falls back to PIC.
 */
package com.lanlevan.vr.ui.main.entity;

public enum  MediaType {
    PIC(0), VIDEO(1), NONE(2);
    int value;
    private MediaType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }

    public static MediaType fromValue(int value){
        switch (value){
            case 0:
                return PIC;
            case 1:
                return VIDEO;
            case 2:
                return NONE;
        }
        return PIC;
    }
}

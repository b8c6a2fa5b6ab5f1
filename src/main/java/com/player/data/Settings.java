/*
 * Holds the attributes of a tour's settings element, read by Simple XML with unknown content
 * allowed and every attribute optional, and passes them between components as a Parcelable. The
 * parcel constructor must read the fields in the order writeToParcel writes them: three strings,
 * then one byte for enablevr. Any field added to one side only shifts every value read after it.
 */
package com.player.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The settings element: the scene to open first, its mode and the tour title.
 */
@Root(name = "settings", strict = false)
public class Settings implements Parcelable {
    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel source) {
            return new Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };
    /**
     * 初始场景名
     */
    @Attribute(name = "init", required = false)
    public String panoinit;
    @Attribute(name = "initmode", required = false)
    public String initmode;
    @Attribute(name = "title", required = false)
    public String title;
    /**
     * Stays false when the attribute is absent.
     */
    @Attribute(name = "enablevr", required = false)
    public boolean enablevr;

    public Settings() {
    }

    protected Settings(Parcel in) {
        this.panoinit = in.readString();
        this.initmode = in.readString();
        this.title = in.readString();
        // The boolean is carried as one byte, written as 1 or 0; any nonzero byte reads back as
        // true.
        this.enablevr = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.panoinit);
        dest.writeString(this.initmode);
        dest.writeString(this.title);
        dest.writeByte(this.enablevr ? (byte) 1 : (byte) 0);
    }
}

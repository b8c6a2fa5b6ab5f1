/*
 * Describes a channel category with an id, a name and a colour kept as a hex string, and carries
 * it across Android Parcels. The constructor turns the int colour into text, and getColor parses
 * that text back on every call, falling back to 0.
 */
package com.lanlevan.vr.data.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChannelClassify implements Parcelable {
    private long id;
    private String name;
    /**
     * Gson maps the JSON key color onto this field, so the stored text must be a form
     * Color.parseColor accepts.
     */
    @SerializedName("color")
    private String colorHexString;

    public ChannelClassify(long id, String name, int color) {
        colorHexString = colorToHexString(color);
        this.id = id;
        this.name = name;
    }

    public int getColor() {
        return colorFromHexString(colorHexString);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, then the colour string.
     */
    protected ChannelClassify(Parcel in) {
        id = in.readLong();
        name = in.readString();
        colorHexString = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(colorHexString);
    }

    public static final Creator<ChannelClassify> CREATOR = new Creator<ChannelClassify>() {
        @Override
        public ChannelClassify createFromParcel(Parcel in) {
            return new ChannelClassify(in);
        }

        @Override
        public ChannelClassify[] newArray(int size) {
            return new ChannelClassify[size];
        }
    };

    /**
     * No zero padding is added: 0xFF112233 becomes "#ff112233", which parseColor reads back as the
     * same ARGB value.
     */
    private String colorToHexString(int color) {
        return "#" + Integer.toHexString(color);
    }

    /**
     * If parseColor throws for any reason, the exception is swallowed and 0 is returned.
     */
    private int colorFromHexString(String hexString) {
        int color = 0;
        try {
            color = Color.parseColor(hexString);
        } catch (Exception e) {

        }
        return color;
    }
}

/*
 * Holds a set of integer and float lens values with no XML mapping. It reaches other components
 * only as a Parcelable and is flattened into text by getData.
 */
package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

public class LenParam implements Parcelable{
    public int dr = 0;
    /**
     * 中心点坐标
     */
    public int centerx = 0;
    public int centery = 0;
    /**
     * 欧拉角
     */
    public float yaw = 0;
    public float pitch = 0;
    public float roll = 0;
    public float a = 0.0f;
    public float b = 0.0f;
    public float c = 0.0f;
    public float d = 0.0f;
    public float e = 0.0f;


    public LenParam() {
    }

    /**
     * Reads three ints and then eight floats in the order writeToParcel writes them; keep both
     * lists aligned when adding a field.
     */
    protected LenParam(Parcel in) {
        this.dr = in.readInt();
        this.centerx = in.readInt();
        this.centery = in.readInt();
        this.yaw = in.readFloat();
        this.pitch = in.readFloat();
        this.roll = in.readFloat();
        this.a = in.readFloat();
        this.b = in.readFloat();
        this.c = in.readFloat();
        this.d = in.readFloat();
        this.e = in.readFloat();
    }

    /**
     * 参数 中间 _ 间隔
     */
    public String getData(){
        // Joins values with underscores in the order written here. Ints print without a decimal
        // point and floats with one, so default values produce a string beginning 0_0_0_0.0_.
        return dr + "_" + centerx + "_" + centery + "_" + yaw + "_" + pitch + "_" + pitch + "_" + roll + "_"
                + a + "_" + b + "_" + c + "_" + d + "_" + e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dr);
        dest.writeInt(this.centerx);
        dest.writeInt(this.centery);
        dest.writeFloat(this.yaw);
        dest.writeFloat(this.pitch);
        dest.writeFloat(this.roll);
        dest.writeFloat(this.a);
        dest.writeFloat(this.b);
        dest.writeFloat(this.c);
        dest.writeFloat(this.d);
        dest.writeFloat(this.e);
    }

    /**
     * Parcel readers look up this static CREATOR field by name, so it must stay public and static.
     */
    public static final Creator<LenParam> CREATOR = new Creator<LenParam>() {
        @Override
        public LenParam createFromParcel(Parcel source) {
            return new LenParam(source);
        }

        @Override
        public LenParam[] newArray(int size) {
            return new LenParam[size];
        }
    };
}

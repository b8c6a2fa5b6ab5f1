/*
 * Maps a scene's view element and carries it through Parcels: the initial look direction and field
 * of view, the limits around them, and the stereo settings. Some attribute names differ from their
 * fields: maxfov feeds fovmax and viewmodel feeds viewmode. fovmin, defovmax and the four
 * look-direction bounds are not read from XML. They keep their initializers unless set in code or
 * read from a parcel.
 */
package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "view", strict = false)
public class ImageViewData implements Parcelable {
    public static final Parcelable.Creator<ImageViewData> CREATOR = new Parcelable.Creator<ImageViewData>() {
        @Override
        public ImageViewData createFromParcel(Parcel source) {
            return new ImageViewData(source);
        }

        @Override
        public ImageViewData[] newArray(int size) {
            return new ImageViewData[size];
        }
    };
    /**
     * 视角方向
     */
    @Attribute(name = "hlookat", required = false)
    public float hlookat = 0.0f;
    /**
     * Absent attributes keep the initializers; for example, a view element with only fov='60' ends
     * with fov 60, fovmax 130 and vrfov 90.
     */
    @Attribute(name = "vlookat", required = false)
    public float vlookat = 0.0f;
    /**
     * 视角
     */
    @Attribute(name = "fov", required = false)
    public float fov = 80;
    public float fovmin = 65;
    /**
     * XML maxfov lands here; fovmin has no attribute, so an XML file can change only the upper
     * limit.
     */
    @Attribute(name = "maxfov", required = false)
    public float fovmax = 130;
    public float defovmax = 110;
    /**
     * 视角方向的范围
     */
    public float hlookatmin = -180.0f;
    public float hlookatmax = 180.0f;
    public float vlookatmin = -90.0f;
    public float vlookatmax = 90.0f;
    /**
     * 双目视角相关
     */
    @Attribute(name = "vrfov", required = false)
    public float vrfov = 90.0f;
    @Attribute(name = "righteye", required = false)
    public float righteye = 0f;
    @Attribute(name = "viewmodel", required = false)
    public String viewmode;

    /**
     * 是否开启陀螺仪
     */
    @Attribute(name = "gyroEnable", required = false)
    public boolean gyroEnable = false;

    public ImageViewData() {
    }

    /**
     * Reads the 14 values in writeToParcel's order: ten floats from hlookat to vlookatmax, then
     * vrfov, righteye, viewmode and the gyro byte, where nonzero means enabled.
     */
    protected ImageViewData(Parcel in) {
        this.hlookat = in.readFloat();
        this.vlookat = in.readFloat();
        this.fov = in.readFloat();
        this.fovmin = in.readFloat();
        this.fovmax = in.readFloat();
        this.defovmax = in.readFloat();
        this.hlookatmin = in.readFloat();
        this.hlookatmax = in.readFloat();
        this.vlookatmin = in.readFloat();
        this.vlookatmax = in.readFloat();
        this.vrfov = in.readFloat();
        this.righteye = in.readFloat();
        this.viewmode = in.readString();
        this.gyroEnable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.hlookat);
        dest.writeFloat(this.vlookat);
        dest.writeFloat(this.fov);
        dest.writeFloat(this.fovmin);
        dest.writeFloat(this.fovmax);
        dest.writeFloat(this.defovmax);
        dest.writeFloat(this.hlookatmin);
        dest.writeFloat(this.hlookatmax);
        dest.writeFloat(this.vlookatmin);
        dest.writeFloat(this.vlookatmax);
        dest.writeFloat(this.vrfov);
        dest.writeFloat(this.righteye);
        dest.writeString(this.viewmode);
        dest.writeByte(this.gyroEnable ? (byte) 1 : (byte) 0);
    }
}

/*
 * Maps a scene's image element, read by Simple XML, where only type is required, and carries it as
 * a Parcelable. Besides the XML attributes, the parcel also carries label, panow, panoh and
 * lenParam, which are set only in code. CalibrationManager.calibrate fills lenParam from biaoding
 * and skips any image whose list is already non-empty. The parcel constructor and writeToParcel
 * must list the fields in the same order.
 */
package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The image element of a scene: media type (sphere, cube, sphere4, video, record, wangle, wvideo),
 * its url and, for raw camera media, the device and calibration data.
 */
@Root(name = "image", strict = false)
public class Image implements Parcelable {
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    /**
     * The only required attribute: an image element without type fails to deserialize.
     */
    @Attribute(name = "type")
    public String type;
    @Attribute(name = "url", required = false)
    public String url;
    /**
     * 0 for stitched media; otherwise the camera that shot it
     */
    @Attribute(name = "device", required = false)
    public int device;
    @Attribute(name = "devicename", required = false)
    public String devicename;
    /**
     * 标定数据, parsed into lenParam by CalibrationManager
     */
    @Attribute(name = "biaoding", required = false)
    public String biaoding;
    @Attribute(name = "outputPath", required = false)
    public String outputPath;
    @Attribute(name = "rectdata", required = false)
    public String rectdata;
    @Attribute(name = "degree", required = false)
    public float degree;
    /**
     * The XML attribute maskdre is read into maskdegree; the field name and the attribute name
     * differ.
     */
    @Attribute(name = "maskdre", required = false)
    public float maskdegree;
    @Attribute(name = "gamma", required = false)
    public float gamma;
    @Attribute(name = "rx", required = false)
    public float rx;
    @Attribute(name = "ry", required = false)
    public float ry;
    @Attribute(name = "rz", required = false)
    public float rz;
    @Attribute(name = "width", required = false)
    public int width;
    @Attribute(name = "height", required = false)
    public int height;
    /**
     * owidth and oheight are read into originwidth and originheight.
     */
    @Attribute(name = "owidth", required = false)
    public int originwidth;
    @Attribute(name = "oheight", required = false)
    public int originheight;
    @Attribute(name = "hd", required = false)
    public float hd;
    @Attribute(name = "ve", required = false)
    public float ve;
    @Attribute(name = "sg", required = false)
    public float sg;
    @Attribute(name = "st", required = false)
    public float st;
    /**
     * label, panow and panoh have no XML attribute; they are set in code and kept only through the
     * parcel.
     */
    public int label;
    public int panow;
    public int panoh;
    /**
     * Starts empty. An empty list is what lets CalibrationManager.calibrate parse this image; once
     * filled, the image is skipped.
     */
    public List<LenParam> lenParam = new ArrayList<LenParam>();

    public Image() {
    }

    /**
     * Each read must match the write at the same place in writeToParcel; one field out of step
     * corrupts every value after it.
     */
    protected Image(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
        this.device = in.readInt();
        this.devicename = in.readString();
        this.biaoding = in.readString();
        this.outputPath = in.readString();
        this.rectdata = in.readString();
        this.degree = in.readFloat();
        this.maskdegree = in.readFloat();
        this.gamma = in.readFloat();
        this.rx = in.readFloat();
        this.ry = in.readFloat();
        this.rz = in.readFloat();
        this.width = in.readInt();
        this.height = in.readInt();
        this.originwidth = in.readInt();
        this.originheight = in.readInt();
        this.hd = in.readFloat();
        this.ve = in.readFloat();
        this.sg = in.readFloat();
        this.st = in.readFloat();
        this.label = in.readInt();
        this.panow = in.readInt();
        this.panoh = in.readInt();
        // Rebuilt through LenParam.CREATOR, the counterpart of the writeTypedList call at the end
        // of writeToParcel.
        this.lenParam = in.createTypedArrayList(LenParam.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeInt(this.device);
        dest.writeString(this.devicename);
        dest.writeString(this.biaoding);
        dest.writeString(this.outputPath);
        dest.writeString(this.rectdata);
        dest.writeFloat(this.degree);
        dest.writeFloat(this.maskdegree);
        dest.writeFloat(this.gamma);
        dest.writeFloat(this.rx);
        dest.writeFloat(this.ry);
        dest.writeFloat(this.rz);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.originwidth);
        dest.writeInt(this.originheight);
        dest.writeFloat(this.hd);
        dest.writeFloat(this.ve);
        dest.writeFloat(this.sg);
        dest.writeFloat(this.st);
        dest.writeInt(this.label);
        dest.writeInt(this.panow);
        dest.writeInt(this.panoh);
        // A null list is written as a marker that createTypedArrayList reads back as null, so
        // lenParam is not guaranteed to be non-null after parceling.
        dest.writeTypedList(this.lenParam);
    }
}

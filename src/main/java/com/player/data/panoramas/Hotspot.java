/*
 * Maps one hotspot element of a scene and carries it through Parcels. Only name is required; the
 * other annotated attributes fall back to the field defaults when absent. nextath, nextatv,
 * nextfov, yoffset, distorted, hidden, copyhidden and isvrtiles have no XML mapping. They start at
 * their defaults after parsing and travel only through the parcel.
 */
package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "hotspot", strict = false)
public class Hotspot implements Parcelable {
    public static final Creator<Hotspot> CREATOR = new Creator<Hotspot>() {
        @Override
        public Hotspot createFromParcel(Parcel source) {
            return new Hotspot(source);
        }

        @Override
        public Hotspot[] newArray(int size) {
            return new Hotspot[size];
        }
    };
    /**
     * A missing name attribute makes the whole enclosing document fail to parse.
     */
    @Attribute(name = "name")
    public String name = null;
    @Attribute(name = "ath", required = false)
    public float ath = 0f;
    @Attribute(name = "atv", required = false)
    public float atv = 0f;
    @Attribute(name = "eventtype", required = false)
    public String eventtype = null;
    @Attribute(name = "eventarg", required = false)
    public String eventarg = null;
    @Attribute(name = "style", required = false)
    public String style;
    @Attribute(name = "stylearg", required = false)
    public String stylearg;
    @Attribute(name = "locdata", required = false)
    public String locdata;
    /**
     * Set only from code or a parcel, never from XML.
     */
    public float nextath = 0f;
    public float nextatv = 0f;
    public float nextfov = 0f;

    /**
     * 热点的缩放
     */
    @Attribute(name = "scale", required = false)
    public float scale = 1.0f;

    /**
     * 热点的透明度
     */
    @Attribute(name = "alpha", required = false)
    public float alpha = 1.0f;
    public float yoffset = 0;

    public boolean distorted = false;
    public boolean hidden = false;
    /**
     * checkrange is the only boolean here that is read from XML.
     */
    @Attribute(name = "checkrange", required = false)
    public boolean checkrange = false;
    public boolean copyhidden = false;
    /**
     * 是否是Vr切片
     */
    public boolean isvrtiles = false;

    /**
     * Parsing uses this no-argument constructor, so the field initializers are the defaults for
     * absent attributes.
     */
    public Hotspot() {
    }

    /**
     * Reads 19 values in the same order writeToParcel writes them. First come the eight values
     * from name through locdata, then six floats from nextath through yoffset, then five booleans
     * as single bytes, where any nonzero byte is true. A new field must be added at the same
     * position on both sides.
     */
    protected Hotspot(Parcel in) {
        this.name = in.readString();
        this.ath = in.readFloat();
        this.atv = in.readFloat();
        this.eventtype = in.readString();
        this.eventarg = in.readString();
        this.style = in.readString();
        this.stylearg = in.readString();
        this.locdata = in.readString();
        this.nextath = in.readFloat();
        this.nextatv = in.readFloat();
        this.nextfov = in.readFloat();
        this.scale = in.readFloat();
        this.alpha = in.readFloat();
        this.yoffset = in.readFloat();
        this.distorted = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.checkrange = in.readByte() != 0;
        this.copyhidden = in.readByte() != 0;
        this.isvrtiles = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; Parcel.writeString accepts null and readString returns it.
        dest.writeString(this.name);
        dest.writeFloat(this.ath);
        dest.writeFloat(this.atv);
        dest.writeString(this.eventtype);
        dest.writeString(this.eventarg);
        dest.writeString(this.style);
        dest.writeString(this.stylearg);
        dest.writeString(this.locdata);
        dest.writeFloat(this.nextath);
        dest.writeFloat(this.nextatv);
        dest.writeFloat(this.nextfov);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.alpha);
        dest.writeFloat(this.yoffset);
        dest.writeByte(this.distorted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checkrange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.copyhidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isvrtiles ? (byte) 1 : (byte) 0);
    }
}

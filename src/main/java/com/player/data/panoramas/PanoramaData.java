/*
 * Maps one scene element: its name, title and thumbnail, the optional preview, view and background
 * music, the required image, and a list of hotspots. Scenes collects these objects, and each one
 * can be written to a Parcel with its nested objects and hotspot list in a fixed order. Only the
 * image element is required, so a scene without one fails the whole parse.
 */
package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Scenes 里面每一个scene 对应的数据
 */

@Root(name = "scene", strict = false)
public class PanoramaData implements Parcelable {

    public static final Parcelable.Creator<PanoramaData> CREATOR = new Parcelable.Creator<PanoramaData>() {
        @Override
        public PanoramaData createFromParcel(Parcel source) {
            return new PanoramaData(source);
        }

        @Override
        public PanoramaData[] newArray(int size) {
            return new PanoramaData[size];
        }
    };
    @Attribute(name = "name", required = false)
    public String name;
    @Attribute(name = "title", required = false)
    public String title;
    @Attribute(name = "thumburl", required = false)
    public String thumbUrl;
    @Element(name = "preview", required = false)
    public Preview preview;
    @Element(name = "view", required = false)
    public ImageViewData imageViewData;
    @Element(name = "image")
    public Image image;
    @Element(name = "backgroundmusic", required = false)
    public BackMusic backmp3;

    /**
     * 下面是Hotspot list
     */
    @ElementList(name = "hotsport", required = false, inline = true)
    public List<Hotspot> hotspotList = new ArrayList<Hotspot>();

    public PanoramaData() {
    }

    /**
     * Nested objects are read with their own class's loader, and a null written by writeParcelable
     * reads back as null, so an absent preview, view or music element survives the round trip.
     */
    protected PanoramaData(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.thumbUrl = in.readString();
        this.preview = in.readParcelable(Preview.class.getClassLoader());
        this.imageViewData = in.readParcelable(ImageViewData.class.getClassLoader());
        this.image = in.readParcelable(Image.class.getClassLoader());
        this.backmp3 = in.readParcelable(BackMusic.class.getClassLoader());
        // Rebuilds the hotspots with Hotspot.CREATOR; this must come after backmp3 because
        // writeToParcel writes the list last.
        this.hotspotList = in.createTypedArrayList(Hotspot.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.thumbUrl);
        dest.writeParcelable(this.preview, flags);
        dest.writeParcelable(this.imageViewData, flags);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.backmp3, flags);
        // writeTypedList records the count first, so createTypedArrayList knows how many hotspots
        // to read.
        dest.writeTypedList(this.hotspotList);
    }
}

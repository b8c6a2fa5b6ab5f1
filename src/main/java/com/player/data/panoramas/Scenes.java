/*
 * Maps the scenes element as an inline list of scene entries and passes that list through Parcels
 * for ManagerData.
 */
package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "scenes", strict = false)
public class Scenes implements Parcelable {
    public static final Parcelable.Creator<Scenes> CREATOR = new Parcelable.Creator<Scenes>() {
        @Override
        public Scenes createFromParcel(Parcel source) {
            return new Scenes(source);
        }

        @Override
        public Scenes[] newArray(int size) {
            return new Scenes[size];
        }
    };
    /**
     * Each scene element directly under scenes becomes one PanoramaData, kept in document order.
     */
    @ElementList(name = "scene", inline = true)
    public List<PanoramaData> panoramalist = new ArrayList<PanoramaData>();

    public Scenes() {
    }

    /**
     * Must mirror writeToParcel, which writes only this list; PanoramaData.CREATOR rebuilds each
     * entry.
     */
    protected Scenes(Parcel in) {
        this.panoramalist = in.createTypedArrayList(PanoramaData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.panoramalist);
    }
}

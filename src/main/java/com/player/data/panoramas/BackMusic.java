/*
 * Maps the backgroundmusic element, which both a whole document and a single scene may carry, and
 * can be written to a Parcel.
 */
package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "backgroundmusic", strict = false)
public class BackMusic implements Parcelable {
    public static final Parcelable.Creator<BackMusic> CREATOR = new Parcelable.Creator<BackMusic>() {
        @Override
        public BackMusic createFromParcel(Parcel source) {
            return new BackMusic(source);
        }

        @Override
        public BackMusic[] newArray(int size) {
            return new BackMusic[size];
        }
    };
    /**
     * Volume 20 and no autoplay apply whenever the attribute is absent; url has no default and is
     * required.
     */
    @Attribute(name = "volume", required = false)
    public float volume = 20.0f;
    @Attribute(name = "url")
    public String url;
    @Attribute(name = "isautoplay", required = false)
    public boolean isautoplay = false;

    public BackMusic() {
    }

    /**
     * Parcel order is url, volume, then the autoplay byte, matching writeToParcel rather than
     * field order; any nonzero byte reads as true.
     */
    protected BackMusic(Parcel in) {
        this.url = in.readString();
        this.volume = in.readFloat();
        this.isautoplay = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeFloat(this.volume);
        dest.writeByte(this.isautoplay ? (byte) 1 : (byte) 0);
    }
}

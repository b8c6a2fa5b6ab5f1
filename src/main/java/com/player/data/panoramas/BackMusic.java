package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import org.b.a.a_2;
import org.b.a.o;

@o(a = "backgroundmusic", b = false)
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
     * Volume defaults to 20 and autoplay to false when the attributes are absent, since both are
     * optional.
     */
    @a_2(a = "volume", c = false)
    public float volume = 20.0f;
    @a_2(a = "url")
    public String url;
    @a_2(a = "isautoplay", c = false)
    public boolean isautoplay = false;

    public BackMusic() {
    }

    /**
     * Read order url, volume, isautoplay must match writeToParcel.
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

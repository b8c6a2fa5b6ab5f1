package com.player.data.panoramas;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Small image shown while the scene's full image loads (and for videos while they play).
 */
@Root(name = "preview", strict = false)
public class Preview implements Parcelable {
    public static final Parcelable.Creator<Preview> CREATOR = new Parcelable.Creator<Preview>() {
        @Override
        public Preview createFromParcel(Parcel source) {
            return new Preview(source);
        }

        @Override
        public Preview[] newArray(int size) {
            return new Preview[size];
        }
    };
    @Attribute(name = "url", required = false)
    public String url;
    @Attribute(name = "type", required = false)
    public String type;

    public Preview() {
    }

    protected Preview(Parcel in) {
        this.url = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.type);
    }
}

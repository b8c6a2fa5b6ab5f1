/*
 * Carries one banner entry that Android components can pass to each other as a Parcelable. The
 * platform rebuilds it through CREATOR, which calls the Parcel constructor, and that constructor
 * reads the four strings in the same order writeToParcel writes them.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页轮播广告; 字段名即服务器返回的键
 */
public class BannerAdInfo implements Parcelable {
    private String title;
    private String img;//广告图片地址
    private String type;//local, online, offline
    private String url;//点击打开的地址

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads title, img, type and url in exactly the order writeToParcel writes them; reordering
     * either side would put values into the wrong fields.
     */
    protected BannerAdInfo(Parcel in) {
        title = in.readString();
        img = in.readString();
        type = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(type);
        dest.writeString(url);
    }

    public static final Creator<BannerAdInfo> CREATOR = new Creator<BannerAdInfo>() {
        @Override
        public BannerAdInfo createFromParcel(Parcel in) {
            return new BannerAdInfo(in);
        }

        @Override
        public BannerAdInfo[] newArray(int size) {
            return new BannerAdInfo[size];
        }
    };
}

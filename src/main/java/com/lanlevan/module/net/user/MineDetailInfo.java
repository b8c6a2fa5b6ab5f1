/*
 * The logged-in user's own profile: it extends the detail record with a user code and a mobile
 * number. Both travel through a Parcel after the inherited fields, so the constructor and
 * writeToParcel must keep the same order.
 */
package com.lanlevan.module.net.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户详情
 */

public class MineDetailInfo extends UserDetailInfo {
    private String usercode;

    private String mobile;


    public String getUsercode() {
        return usercode;
    }

    public String getMobile() {
        return mobile;
    }

    public MineDetailInfo(Parcel in) {
        super(in);
        // These are read after super(in) because writeToParcel writes these two strings after the
        // parent's fields.
        usercode = in.readString();
        mobile = in.readString();

    }


    public static final Parcelable.Creator<MineDetailInfo> CREATOR = new Parcelable.Creator<MineDetailInfo>() {
        @Override
        public MineDetailInfo createFromParcel(Parcel source) {
            return new MineDetailInfo(source);
        }

        @Override
        public MineDetailInfo[] newArray(int size) {
            return new MineDetailInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(usercode);
        dest.writeString(mobile);
    }
}

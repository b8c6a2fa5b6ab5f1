/*
 * Extends the parceled user detail with a promotion code and a bound phone number, which travel in
 * the same parcel after all the inherited fields.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;

public class MineDetailInfo extends UserDetailInfo{

    private String usercode;//用户推广码
    private String mobile;//用户绑定的手机号

    public String getUsercode() {
        return usercode;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Reads the inherited fields first, then usercode and mobile, in the same order writeToParcel
     * writes them; changing either order corrupts every field read after the change.
     */
    protected MineDetailInfo(Parcel in) {
        super(in);
        usercode = in.readString();
        mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(usercode);
        dest.writeString(mobile);

    }

    @SuppressWarnings("unused")
    public static final Creator<MineDetailInfo> CREATOR = new Creator<MineDetailInfo>() {
        @Override
        public MineDetailInfo createFromParcel(Parcel in) {
            return new MineDetailInfo(in);
        }

        @Override
        public MineDetailInfo[] newArray(int size) {
            return new MineDetailInfo[size];
        }
    };
}

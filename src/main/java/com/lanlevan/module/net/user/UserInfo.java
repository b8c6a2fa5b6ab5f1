/*
 * Public profile of a user, parcelable so it can pass between Android components. Its copy
 * constructor and checkUpdateFrom let a held instance be duplicated or refreshed from newer data.
 * Subclasses extend both the merge and the Parcel layout by calling up first.
 */
package com.lanlevan.module.net.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户信息
 */

public class UserInfo implements Parcelable {

    private String nickname;
    private String domainname;
    private String headphoto;
    private String personalinfo;
    private boolean is_follow;


    /**
     * Copies field by field; userInfo must be non-null.
     */
    public UserInfo(UserInfo userInfo) {
        nickname = userInfo.nickname;
        domainname = userInfo.domainname;
        headphoto = userInfo.headphoto;
        personalinfo = userInfo.personalinfo;
        is_follow = userInfo.is_follow;
    }

    /**
     * Only nickname, headphoto and personalinfo are compared and copied; domainname and is_follow
     * keep their current values. TextUtils.equals treats two nulls as equal.
     */
    public boolean checkUpdateFrom(UserInfo info) {
        boolean isChanged = false;
        if (!TextUtils.equals(nickname, info.nickname)) {
            nickname = info.nickname;
            isChanged = true;
        }
        if (!TextUtils.equals(headphoto, info.headphoto)) {
            headphoto = info.headphoto;
            isChanged = true;
        }
        if (!TextUtils.equals(personalinfo, info.personalinfo)) {
            personalinfo = info.personalinfo;
            isChanged = true;
        }
        return isChanged;
    }

    protected UserInfo(Parcel in) {
        nickname = in.readString();
        domainname = in.readString();
        headphoto = in.readString();
        personalinfo = in.readString();
        // The boolean travels as one byte, and any value other than 1 reads back as false.
        is_follow = in.readByte() == 1;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getDomainname() {
        return domainname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean is_follow() {
        return is_follow;
    }

    public String getPersonalinfo() {
        return personalinfo;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(domainname);
        dest.writeString(headphoto);
        dest.writeString(personalinfo);
        // This field order is the order the Parcel constructor reads, and subclasses write their
        // own fields after it.
        dest.writeByte((byte) (is_follow ? 1 : 0));
    }
}

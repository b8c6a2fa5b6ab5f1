/*
 * Holds a user's public profile (nickname, domain name, head photo, personal info and follow flag)
 * and moves it through a Parcel. Subclasses extend both the copy-constructor chain and the parcel
 * layout, and checkUpdateFrom is the base of their field-by-field merge.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserInfo implements Parcelable{
    private String nickname;
    private String domainname;
    private String headphoto;
    private String personalinfo;
    private boolean is_follow;

    /**
     * Field-for-field copy that subclasses use to start from a base profile; copySource must not
     * be null.
     */
    public UserInfo(UserInfo copySource) {
        this.nickname=copySource.nickname;
        this.domainname=copySource.domainname;
        this.headphoto=copySource.headphoto;
        this.personalinfo=copySource.personalinfo;
        this.is_follow=copySource.is_follow;
    }

    /**
     * Only nickname, head photo and personal info are compared and copied; the domain name and the
     * follow flag stay as they are. TextUtils.equals treats two nulls as equal, so a field changes
     * only when exactly one side is null or both hold different text, and in that case it takes
     * src's value, even null.
     */
    public boolean checkUpdateFrom(UserInfo src){
        boolean updated=false;
        if (!TextUtils.equals(nickname, src.nickname)) {
            nickname = src.nickname;
            updated = true;
        }
        if (!TextUtils.equals(headphoto, src.headphoto)) {
            headphoto = src.headphoto;
            updated = true;
        }
        if (!TextUtils.equals(personalinfo, src.personalinfo)) {
            personalinfo = src.personalinfo;
            updated = true;
        }
        return updated;
    }

    protected UserInfo(Parcel in) {
        nickname = in.readString();
        domainname = in.readString();
        headphoto = in.readString();
        personalinfo = in.readString();
        // The follow flag travels as a byte, 1 for true and 0 for false, and it must stay last to
        // match writeToParcel.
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

    public String getNickname(){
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
        dest.writeByte((byte) (is_follow ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

}

/*
 * Holds one comment's id, text and author, and carries them across Android Parcels; the only
 * constructor reads from a Parcel.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.module.net.user.UserInfo;
import com.google.gson.annotations.SerializedName;

public class CommentInfo implements Parcelable {
    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public UserInfo getAuthorInfo() {
        return authorInfo;
    }

    public String getContent() {
        return content;
    }

    /**
     * Gson fills this from the JSON key author.
     */
    @SerializedName("author")
    private UserInfo authorInfo;

    /**
     * Field order must match writeToParcel exactly; the author is read with UserInfo's class
     * loader so its Parcelable type can be resolved.
     */
    protected CommentInfo(Parcel in) {
        id = in.readLong();
        content = in.readString();
        authorInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        // Passing flags on gives the author's own writeToParcel the same write flags.
        dest.writeParcelable(authorInfo, flags);
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };
}

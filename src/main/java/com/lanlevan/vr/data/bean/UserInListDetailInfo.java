/*
 * Adds a top collection, made of a name and an upload time, to UserDetailInfo and appends it after
 * the superclass's Parcel data. The getters turn a missing collection into an empty name and a
 * zero time.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.module.net.user.UserDetailInfo;

public class UserInListDetailInfo extends UserDetailInfo {

    private TopCollection top_collection;

    /**
     * super(in) must run first because the superclass fields come before the collection in the
     * Parcel; this is the only constructor, and it reads from a Parcel.
     */
    protected UserInListDetailInfo(Parcel in) {
        super(in);
        top_collection = in.readParcelable(TopCollection.class.getClassLoader());
    }

    /**
     * Returns an empty string rather than null when there is no collection; a collection whose
     * name is null still returns null.
     */
    public String getTopCollectionName() {
        return top_collection == null ? "" : top_collection.getName();
    }

    /**
     * Returns 0 when there is no collection.
     */
    public long getTopCollectionUploadTime() {
        return top_collection == null ? 0 : top_collection.getUploadtime();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(top_collection, flags);
    }

    /**
     * Declared here so that unparcelling through this class's CREATOR builds the subclass and
     * reads the extra field.
     */
    public static final Parcelable.Creator<UserInListDetailInfo> CREATOR = new Parcelable.Creator<UserInListDetailInfo>() {
        @Override
        public UserInListDetailInfo createFromParcel(Parcel in) {
            return new UserInListDetailInfo(in);
        }

        @Override
        public UserInListDetailInfo[] newArray(int size) {
            return new UserInListDetailInfo[size];
        }
    };

    public static class TopCollection implements Parcelable {
        private String name;
        private long uploadtime;

        public String getName() {
            return name;
        }

        public long getUploadtime() {
            return uploadtime;
        }

        /**
         * Reads the name, then the upload time, matching writeToParcel.
         */
        protected TopCollection(Parcel in) {
            name = in.readString();
            uploadtime = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeLong(uploadtime);
        }

        public static final Creator<TopCollection> CREATOR = new Creator<TopCollection>() {
            @Override
            public TopCollection createFromParcel(Parcel in) {
                return new TopCollection(in);
            }

            @Override
            public TopCollection[] newArray(int size) {
                return new TopCollection[size];
            }
        };
    }
}

/*
 * Extends the public user record with work counts, a credit value and an optional background
 * image. checkUpdateFrom merges fresh data into an existing object field by field and reports
 * whether anything changed. It hands the shared fields to UserInfo and the background to its own
 * merge. Parceling appends these fields after the parent's in a fixed order, and the background is
 * written as a nested Parcelable that may be null.
 */
package com.lanlevan.module.net.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户详情信息
 */

public class UserDetailInfo extends UserInfo {

    private int pano_count;
    private int video_count;
    private int jianji_count;

    private int credit;

    private Background background;


    /**
     * Copies only the UserInfo fields; the counts and credit start at 0 and the background starts
     * at null.
     */
    public UserDetailInfo(UserInfo userInfo) {
        super(userInfo);
    }

    public int getCredit() {
        return credit;
    }

    /**
     * Sums the three per-kind counts; for example, counts of 3, 2 and 1 give 6.
     */
    public int getWorkCount() {
        return pano_count + video_count + jianji_count;
    }

    public String getBackgroundThumb() {
        return background == null ? null : background.getThumb();
    }

    /**
     * info must be non-null. Each differing field is copied over and sets the flag, and every
     * comparison runs, so no earlier change skips a later field.
     */
    public boolean checkUpdateFrom(UserDetailInfo info) {
        boolean isChanged = super.checkUpdateFrom(info);
        if (pano_count != info.pano_count) {
            pano_count = info.pano_count;
            isChanged = true;
        }
        if (video_count != info.video_count) {
            video_count = info.video_count;
            isChanged = true;
        }
        if (jianji_count != info.jianji_count) {
            jianji_count = info.jianji_count;
            isChanged = true;
        }
        if (credit != info.credit) {
            credit = info.credit;
            isChanged = true;
        }
        // If either side has no background, the references are compared. Both null means
        // unchanged; otherwise ours is replaced, possibly by null, and marked changed. Only when
        // both exist is the nested merge used, which keeps our Background object and updates it in
        // place; |= still runs that merge when isChanged is already true.
        if (background == null || info.background == null) {
            if (background != info.background) {
                background = info.background;
                isChanged = true;
            }
        } else {
            isChanged |= background.checkUpdateFrom(info.background);
        }
        return isChanged;
    }

    protected UserDetailInfo(Parcel in) {
        super(in);
        pano_count = in.readInt();
        video_count = in.readInt();
        jianji_count = in.readInt();
        credit = in.readInt();
        // Background's class loader is needed to recreate the nested object, and a null written by
        // writeParcelable reads back as null.
        background = in.readParcelable(Background.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserDetailInfo> CREATOR = new Parcelable.Creator<UserDetailInfo>() {
        @Override
        public UserDetailInfo createFromParcel(Parcel source) {
            return new UserDetailInfo(source);
        }

        @Override
        public UserDetailInfo[] newArray(int size) {
            return new UserDetailInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(pano_count);
        dest.writeInt(video_count);
        dest.writeInt(jianji_count);
        dest.writeInt(credit);
        // This order must match the Parcel constructor above.
        dest.writeParcelable(background, flags);
    }

    public static class Background implements Parcelable {

        private String thumb;
        private String app_config;

        public String getThumb() {
            return thumb;
        }

        public String getApp_config() {
            return app_config;
        }

        /**
         * Strings are compared null-safely with TextUtils.equals. The argument must be non-null,
         * which the outer merge ensures by calling this only when both backgrounds exist.
         */
        public boolean checkUpdateFrom(Background background) {
            boolean isChanged = false;
            if (!TextUtils.equals(thumb, background.thumb)) {
                thumb = background.thumb;
                isChanged = true;
            }
            if (!TextUtils.equals(app_config, background.app_config)) {
                app_config = background.app_config;
                isChanged = true;
            }
            return isChanged;
        }

        protected Background(Parcel in) {
            thumb = in.readString();
            app_config = in.readString();
        }

        public static final Creator<Background> CREATOR = new Creator<Background>() {
            @Override
            public Background createFromParcel(Parcel source) {
                return new Background(source);
            }

            @Override
            public Background[] newArray(int size) {
                return new Background[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumb);
            dest.writeString(app_config);
        }
    }
}

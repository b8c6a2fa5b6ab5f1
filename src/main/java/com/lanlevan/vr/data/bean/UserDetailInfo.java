/*
 * Extends the basic user profile with work counts, credit points and a background image, and lets
 * a freshly fetched copy be merged into an existing one. checkUpdateFrom runs the base merge
 * first, then compares each extra field and copies any changed value. It reports whether anything
 * differed, so callers can decide whether to refresh. The extra fields are written to and read
 * from a Parcel after the base fields, with the background nested as its own Parcelable.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserDetailInfo extends UserInfo{

    private int pano_count;//作品中图片的数量
    private int video_count;//作品中视频的数量
    private int jianji_count;//集迹作品数量
    private int credit;//用户积分
    private Background background;//用户的背景图

    /**
     * Copies only the base profile; the counts and credit start at 0 and the background at null
     * until a merge or a parcel fills them.
     */
    public UserDetailInfo(UserInfo userInfo) {
        super(userInfo);
    }

    public int getCredit() {
        return credit;
    }

    /**
     * Total of the three kinds of work, e.g. 3 pictures, 2 videos and 1 collection give 6.
     */
    public int getWorkCount(){
        return pano_count+video_count+jianji_count;
    }

    public String getBackgroundThumb(){
        return background == null ? null : background.getThumb();
    }

	public boolean checkUpdateFrom(UserDetailInfo src) {
		// src must be non-null, because the base comparison reads its fields directly.
		boolean updated = super.checkUpdateFrom(src);
		if(pano_count!=src.pano_count) {
			pano_count=src.pano_count;
			updated=true;
		}
		if (video_count!=src.video_count) {
			video_count=src.video_count;
			updated=true;
		}
		if (jianji_count!=src.jianji_count) {
			jianji_count=src.jianji_count;
			updated=true;
		}
		if(credit!=src.credit){
			credit=src.credit;
			updated=true;
		}


		// With no background yet, the source's object is adopted by reference; otherwise the
		// existing object is updated in place, and a null source background leaves ours unchanged.
		if (background == null) {
			if (src.background != null) {
				background = src.background;
				updated = true;
			}
		} else if(background.checkUpdateFrom(src.background)) updated=true;
		return updated;
	}

	protected UserDetailInfo(Parcel in) {
        super(in);
        pano_count = in.readInt();
        video_count = in.readInt();
        jianji_count = in.readInt();
        credit = in.readInt();
        // Read with Background's own class loader; a background written as null comes back as
        // null.
        background = in.readParcelable(Background.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(pano_count);
        dest.writeInt(video_count);
        dest.writeInt(jianji_count);
        dest.writeInt(credit);
        dest.writeParcelable(background, flags);

    }

    @SuppressWarnings("unused")
    public static final Creator<UserDetailInfo> CREATOR = new Creator<UserDetailInfo>() {
        @Override
        public UserDetailInfo createFromParcel(Parcel in) {
            return new UserDetailInfo(in);
        }

        @Override
        public UserDetailInfo[] newArray(int size) {
            return new UserDetailInfo[size];
        }
    };

    public static class Background implements Parcelable{
        private String thumb;//背景图缩略图
        private String app_config;//背景图配置文件

        protected Background(Parcel in) {
            thumb = in.readString();
            app_config = in.readString();
        }

        public String getThumb() {
            return thumb;
        }

        public String getApp_config() {
            return app_config;
        }

        /**
         * Returns false for a null source, so it never clears the current thumb or config;
         * otherwise it copies each string that differs.
         */
        public boolean checkUpdateFrom(Background src){
            boolean updated=false;
            if (src == null) return false;
            if (!TextUtils.equals(thumb, src.thumb)) {
                thumb = src.thumb;
                updated = true;
            }
            if (!TextUtils.equals(app_config, src.app_config)) {
                app_config = src.app_config;
                updated = true;
            }
            return updated;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumb);
            dest.writeString(app_config);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<Background> CREATOR = new Parcelable.Creator<Background>() {
            @Override
            public Background createFromParcel(Parcel in) {
                return new Background(in);
            }

            @Override
            public Background[] newArray(int size) {
                return new Background[size];
            }
        };
    }

}

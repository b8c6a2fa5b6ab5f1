/*
 * Describes one published work, a picture, video or collection, as read from JSON and passed
 * between Android components through a Parcel. Fields are exposed through getters; a few getters
 * interpret raw values, such as getWorkMode mapping picmode and getStars clamping the rating.
 * Nested enums translate integer codes for video quality and work mode and fall back for unknown
 * codes, and the Parcel constructor and writeToParcel must list every field in the same order.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.module.net.user.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkInfo implements Parcelable {
    private boolean is_like;//此条appid 用户是否喜欢
    private String cutsize;//裁切尺寸
    private long syncstatus;//同步状态
    private long id;//此作品的id
    private String html5_3dpreview;//3D web预览地址
    private long like_count;//此条作品获得喜欢的数量
    /**
     * Gson fills description from the key imagedes, title from name, authorInfo from author and
     * commentInfoList from comments.
     */
    @SerializedName("imagedes")
    private String description;//此条作品的描述
    private String uploadtime;//上传时间
    private long width;//图像的宽
    private String html5_path;//web的地址
    private long stars;//图片的star等级
    private long viewcount;//阅读次数
    private String thumburl;//缩略图地址
    private String original;//	高清分辨率图片
    private long height;//图像的高
    private long common_count;//此条作品获得评论的数量
    private String app_config;//	（不同位置信息）
    private String address;//作品的地址位置
    private String devicename;//设备的名字
    @SerializedName("name")
    private String title;
    private int picmode;//  图片类型
    private String imagesize;//图片尺寸（分辨率）
    @SerializedName("author")
    private UserInfo authorInfo;
    @SerializedName("comments")
    private ArrayList<CommentInfo> commentInfoList;
    /**
     * Package-private, unlike the other fields; default_quality starts at 1, the ORIGIN code in
     * VideoQuality, for objects built by the no-argument constructor, while the Parcel constructor
     * overwrites it.
     */
    int max_quality;
    int default_quality = 1;

    public UserInfo getAuthorInfo() {
        return authorInfo;
    }

    @SuppressWarnings("UnusedDeclaration")
    public class Coordinates implements Serializable {
        private static final long serialVersionUID = 8040882198683529974L;
        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }

    public String getDescription() {
        return description;
    }

    public long getHeight() {
        return height;
    }

    public boolean is_like() {
        return is_like;
    }

    public long getId() {
        return id;
    }

    public int getPicmode() {
        return picmode;
    }

    public long getSyncstatus() {
        return syncstatus;
    }

    public long getLike_count() {
        return like_count;
    }

    public long getCommon_count() {
        return common_count;
    }

    public String getCutsize() {
        return cutsize;
    }

    public String getImagesize() {
        return imagesize;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public String getDevicename() {
        return devicename;
    }

    public long getViewcount() {
        return viewcount;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Delegates to WorkMode.valueOf, so a picmode of 4 yields Pic.
     */
    public WorkMode getWorkMode() {
        return WorkMode.valueOf(picmode);
    }

    /**
     * Clamps the stored long into 0 to 5 before narrowing it to int: 7 gives 5, -2 gives 0, 3
     * gives 3.
     */
    public int getStars() {
        return stars < 0 ? 0 : stars > 5 ? 5 : (int) stars;
    }

    public String getTitle() {
        return title;
    }

    public long getWidth() {
        return width;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getHtml5_3dpreview() {
        return html5_3dpreview;
    }

    public String getHtml5_path() {
        return html5_path;
    }

    public String getOriginal() {
        return original;
    }

    public String getApp_config() {
        return app_config;
    }

    public ArrayList<CommentInfo> getCommentInfoList() {
        return commentInfoList;
    }

    public int getMax_quality() {
        return max_quality;
    }

    public int getDefault_quality() {
        return default_quality;
    }

    /**
     * Video quality; its code ends the play XML path (app_config + "/" + code).
     */
    public enum VideoQuality {
        /**
         * Codes 1 to 4; valueOf(int) and value() convert between a constant and its code.
         */
        ORIGIN(1),
        FAST(2),
        STANDARD(3),
        SUPER(4),
        ;

        int quality;

        VideoQuality(int quality) {
            this.quality = quality;
        }

        /**
         * Returns the integer code, the same number valueOf(int) matches.
         */
        public int value() {
            return quality;
        }

        /**
         * Unknown codes fall back to ORIGIN.
         */
        public static VideoQuality valueOf(int quality) {
            for (VideoQuality videoQuality : values()) {
                if (videoQuality.quality == quality) {
                    return videoQuality;
                }
            }
            return ORIGIN;
        }
    }

    /**
     * Work kinds with their picmode codes.
     */
    public enum WorkMode {
        Pic(3),
        Video(6),
        Collection(7),
        ;

        int mode;

        WorkMode(int mode) {
            this.mode = mode;
        }

        /**
         * Overloads the enum's built-in valueOf(String); any code other than 3, 6 or 7 falls back
         * to Pic.
         */
        public static WorkMode valueOf(int mode) {
            switch (mode) {
                case 3:
                    return WorkMode.Pic;
                case 6:
                    return WorkMode.Video;
                case 7:
                    return WorkMode.Collection;
            }
            return WorkMode.Pic;
        }
    }

    /**
     * Another non-static inner Serializable class: a text label placed at two angles, with public
     * fields as well as getters.
     */
    public class Picmark implements Serializable {
        private static final long serialVersionUID = -4117706581435703921L;
        public double angleX;
        public double angleY;
        public String text;

        public double getAngleY() {
            return angleY;
        }

        public double getAngleX() {
            return angleX;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Order must mirror writeToParcel field by field; is_like travels as a byte, and any nonzero
     * byte reads back as true.
     */
    protected WorkInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        stars = in.readLong();
        picmode = in.readInt();
        width = in.readLong();
        height = in.readLong();
        is_like = in.readByte() != 0;
        syncstatus = in.readLong();
        like_count = in.readLong();
        common_count = in.readLong();
        cutsize = in.readString();
        imagesize = in.readString();
        uploadtime = in.readString();
        devicename = in.readString();
        viewcount = in.readLong();
        address = in.readString();
        description = in.readString();
        thumburl = in.readString();
        html5_path = in.readString();
        html5_3dpreview = in.readString();
        original = in.readString();
        app_config = in.readString();
        max_quality = in.readInt();
        default_quality = in.readInt();
        // Nested objects come last: the author through UserInfo's class loader, then the comment
        // list rebuilt with CommentInfo.CREATOR.
        authorInfo = in.readParcelable(UserInfo.class.getClassLoader());
        commentInfoList = in.createTypedArrayList(CommentInfo.CREATOR);
    }

    /**
     * Used when no Parcel is involved; fields keep Java defaults, apart from default_quality.
     */
    public WorkInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeLong(stars);
        dest.writeInt(picmode);
        dest.writeLong(width);
        dest.writeLong(height);
        // Writes 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte((byte) (this.is_like ? 1 : 0));
        dest.writeLong(this.syncstatus);
        dest.writeLong(like_count);
        dest.writeLong(common_count);
        dest.writeString(cutsize);
        dest.writeString(imagesize);
        dest.writeString(uploadtime);
        dest.writeString(devicename);
        dest.writeLong(viewcount);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(thumburl);
        dest.writeString(html5_path);
        dest.writeString(html5_3dpreview);
        dest.writeString(original);
        dest.writeString(app_config);
        dest.writeInt(max_quality);
        dest.writeInt(default_quality);
        dest.writeParcelable(authorInfo, flags);
        // writeTypedList pairs with createTypedArrayList on the reading side; both depend on
        // CommentInfo's Parcel layout.
        dest.writeTypedList(commentInfoList);
    }

    /**
     * Rebuilds through the protected Parcel constructor.
     */
    public static final Creator<WorkInfo> CREATOR = new Creator<WorkInfo>() {
        public WorkInfo createFromParcel(Parcel in) {
            return new WorkInfo(in);
        }

        public WorkInfo[] newArray(int size) {
            return new WorkInfo[size];
        }
    };
}

/*
 * Describes one saved panorama scene: its local row id, an upload id, a thumbnail URL, a name and
 * a JSON string, with Parcel support. PanoDataManager serializes the whole object into one
 * database column and sets columnId from the row it read.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanoJson implements Parcelable {
    /**
     * 在本地数据库中的对应id
     */
    private Long columnId;
    /**
     * Boxed like columnId, so null can mean no value, and the Parcel code keeps that null.
     */
    private Long uploadId;

    public Long getUploadId() {
        return uploadId;
    }

    public void setUploadId(Long uploadId) {
        this.uploadId = uploadId;
    }

    private String scenesThumbUrl;

    public String getScenesThumbUrl() {
        return scenesThumbUrl;
    }

    public void setScenesThumbUrl(String scenesThumbUrl) {
        this.scenesThumbUrl = scenesThumbUrl;
    }

    private String scenesName;

    public String getScenesName() {
        return scenesName;
    }

    public void setScenesName(String scenesName) {
        this.scenesName = scenesName;
    }

    public Long getColumnId() {
        return columnId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    private String jsonStr;

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Long ids so a null survives the Parcel; the constructor
        // reads them back with readValue in the same order.
        dest.writeValue(this.columnId);
        dest.writeValue(this.uploadId);
        dest.writeString(this.scenesThumbUrl);
        dest.writeString(this.scenesName);
        dest.writeString(this.jsonStr);
    }

    /**
     * Leaves every field null until set.
     */
    public PanoJson() {
    }

    protected PanoJson(Parcel in) {
        this.columnId = (Long) in.readValue(Long.class.getClassLoader());
        this.uploadId = (Long) in.readValue(Long.class.getClassLoader());
        this.scenesThumbUrl = in.readString();
        this.scenesName = in.readString();
        this.jsonStr = in.readString();
    }

    public static final Parcelable.Creator<PanoJson> CREATOR = new Parcelable.Creator<PanoJson>() {
        public PanoJson createFromParcel(Parcel source) {
            return new PanoJson(source);
        }

        public PanoJson[] newArray(int size) {
            return new PanoJson[size];
        }
    };
}

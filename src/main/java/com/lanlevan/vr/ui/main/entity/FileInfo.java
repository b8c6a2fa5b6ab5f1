/*
 * Holds one media file's path, display name, thumbnail, type, state, URL and size, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, path through size, because the reader takes values in exactly the
 * order the writer wrote them. The MediaType is carried as its ordinal, with -1 standing for null.
 * Equality is decided by path alone.
 */
package com.lanlevan.vr.ui.main.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FileInfo implements Parcelable {
    private String path;
    private String thumbnail;
    private String fileName;
    private MediaType type;
    private int state;
    private String url;
    private long size;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public MediaType getType() {
        return type;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The file name without its last extension: "a.b.jpg" gives "a.b"; the stored name is kept.
     */
    public String getBaseName(){
        if(!TextUtils.isEmpty(fileName) && fileName.contains("."))
            return fileName.substring(0,fileName.lastIndexOf("."));
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public FileInfo() {
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal only when both paths are non-empty and match, so an object whose
        // path is null or empty is not equal even to itself.
        if(o == null || !(o instanceof FileInfo))
            return false;
        FileInfo other = (FileInfo) o;
        boolean result = false;
        String fileName = getPath();
        String otherFileName = other.getPath();
        if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(otherFileName)) {
            result = fileName.equals(otherFileName);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.thumbnail);
        dest.writeString(this.fileName);
        // The ordinal is written instead of the value field, so reordering the MediaType constants
        // changes what an existing parcel decodes to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.state);
        dest.writeString(this.url);
        dest.writeLong(this.size);
    }

    protected FileInfo(Parcel in) {
        this.path = in.readString();
        this.thumbnail = in.readString();
        this.fileName = in.readString();
        int tmpType = in.readInt();
        // Reverses the -1 convention from writeToParcel and looks up any other number by ordinal
        // in values().
        this.type = tmpType == -1 ? null : MediaType.values()[tmpType];
        this.state = in.readInt();
        this.url = in.readString();
        this.size = in.readLong();
    }

    /**
     * Rebuilds objects through the protected Parcel constructor; the framework finds this static
     * field by its name when unparcelling.
     */
    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}

/*
 * Holds a playable source that can be passed between Android components as a Parcelable. It
 * carries the path, name, media type, definition, location, display metadata and an optional
 * ManagerData. The getters for media type, definition and location return PIC, ORIGIN_1 and Local
 * when the field is null. The definition exists twice: as an enum field and as a separate integer
 * code, and each has its own setter. The nested enums turn integer codes into constants, sending
 * unknown codes to a default. writeToParcel and the Parcel constructor must read and write the
 * fields in the same order.
 */
package com.lanlevan.vr.ui.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.vr.data.bean.WorkInfo;
import com.player.data.ManagerData;

public class PlaySourceInfo implements Parcelable{
    /**
     * Needed by the Parcelable contract. It rebuilds each instance through the protected Parcel
     * constructor.
     */
    public static final Creator<PlaySourceInfo> CREATOR = new Creator<PlaySourceInfo>() {
        @Override
        public PlaySourceInfo createFromParcel(Parcel in) {
            return new PlaySourceInfo(in);
        }

        @Override
        public PlaySourceInfo[] newArray(int size) {
            return new PlaySourceInfo[size];
        }
    };

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    private String sourceId;

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Null here means never set, or read from a parcel as -1. Either way callers get PIC and never
     * null.
     */
    public MediaType getSourceType() {
        return (null == sourceType) ? MediaType.PIC : sourceType;
    }
    public void setSourceType(MediaType sourceType) {
        this.sourceType = sourceType;
    }
    public Definition getDefinition() {
        return (null == definition) ? Definition.ORIGIN_1 : definition;
    }
    public void setDefinition(Definition definition) {
        this.definition = definition;
    }
    public String getCreator() {
        return creator;
    }
    public void setCreator(String creator) {
        this.creator = creator;
    }
    public String getCoverUrl() {
        return coverUrl;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public long getDuration() {
        return duration;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public String getShareUrl() {
        return shareUrl;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public String getExtra() {
        return extra;
    }
    public SourceLocation getLocation() {
        // An unset location is reported as Local.
        return (null == location) ? SourceLocation.Local : location;
    }
    public void setLocation(SourceLocation location) {
        this.location = location;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Based on definitionCode, not on the definition field. A code that was never set (0) or is
     * unknown maps to ORIGIN_1. For example, 3 gives STANDARD_3 and 9 gives ORIGIN_1.
     */
    public Definition getDefinitionFromCode() {
        return Definition.fromCode(definitionCode);
    }

    public void setDefinitionCode(int definitionCode) {
        this.definitionCode = definitionCode;
    }

    private String path;
    private String name;
    private MediaType sourceType;
    /**
     * Kept apart from the definition field: setDefinitionCode and setDefinition do not update each
     * other.
     */
    private int definitionCode;
    private Definition definition;
    private String thumbnail;
    private String creator;
    private String coverUrl;
    private long duration;
    private String shareUrl;
    private String fileName;
    private String extra;
    private SourceLocation location;
    private ManagerData managerData;

    public ManagerData getManagerData() {
        return managerData;
    }

    public void setManagerData(ManagerData managerData) {
        this.managerData = managerData;
    }

    /**
     * The three WorkMode cases map one to one. Any other constant leaves the result null, and a
     * null workMode throws NullPointerException when the switch runs.
     */
    public static PlaySourceInfo.MediaType toMediaType(WorkInfo.WorkMode workMode) {
        PlaySourceInfo.MediaType sourceType=null;
        switch (workMode) {
            case Pic:
                sourceType = PlaySourceInfo.MediaType.PIC;
                break;
            case Video:
                sourceType = PlaySourceInfo.MediaType.VIDEO;
                break;
            case Collection:{
                sourceType= PlaySourceInfo.MediaType.Collection;
                break;
            }

        }
        return sourceType;
    }
    public enum MediaType {
        PIC(0),VIDEO(1), Collection(2), Live(3);
        int code;

        MediaType(int code) {
            this.code = code;
        }

        /**
         * Returns the code of the constant it is called on; the argument is never read.
         */
        public int getCode(PlaySourceInfo.MediaType type) {
            return this.code;
        }

        /**
         * 1, 2 and 3 map to VIDEO, Collection and Live. 0 and any other value, such as -5 or 42,
         * fall through to PIC.
         */
        public static MediaType fromCode(int code){
            PlaySourceInfo.MediaType type;
            switch (code) {
                case 1:
                    type = PlaySourceInfo.MediaType.VIDEO;
                    break;
                case 2:
                    type = PlaySourceInfo.MediaType.Collection;
                    break;
                case 3:
                    type = PlaySourceInfo.MediaType.Live;
                    break;
                case 0:
                default:
                    type = PlaySourceInfo.MediaType.PIC;
                    break;
            }
            return type;
        }
    }

    public enum Definition {
        ORIGIN_1(1),FAST_2(2), STANDARD_3(3), SUPER_4(4);
        int code;

        Definition(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * 2, 3 and 4 map to their constants. 1 and every other value give ORIGIN_1, so fromCode(0)
         * returns ORIGIN_1.
         */
        public static Definition fromCode(int code) {
            PlaySourceInfo.Definition definition;
            switch (code) {
                case 2:
                    definition = PlaySourceInfo.Definition.FAST_2;
                    break;
                case 3:
                    definition = PlaySourceInfo.Definition.STANDARD_3;
                    break;
                case 4:
                    definition = PlaySourceInfo.Definition.SUPER_4;
                    break;
                case 1:
                    definition = PlaySourceInfo.Definition.ORIGIN_1;
                    break;
                default:
                    definition = PlaySourceInfo.Definition.ORIGIN_1;
                    break;
            }
            return definition;
        }
    }

    public enum SourceLocation {Local, Net, Live}

    /**
     * Leaves every field null or zero. The defaulting getters still return PIC, ORIGIN_1 and
     * Local.
     */
    public PlaySourceInfo() {
    }

    /**
     * sourceId, definitionCode, creator, coverUrl, duration, shareUrl, fileName, extra and
     * managerData keep their default null or zero values.
     */
    public PlaySourceInfo(String path, String name, String thumbnail, MediaType sourceType, Definition definition, SourceLocation location) {
        this.path = path;
        this.thumbnail = thumbnail;
        this.name = name;
        this.sourceType = sourceType;
        this.definition = definition;
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        // Enums are written by ordinal, not by code, and -1 means null. For Definition, ORIGIN_1
        // is ordinal 0 but code 1. Reordering the enum constants changes how an ordinal is read
        // back.
        dest.writeInt(this.sourceType == null ? -1 : this.sourceType.ordinal());
        dest.writeInt(this.definitionCode);
        dest.writeInt(this.definition == null ? -1 : this.definition.ordinal());
        dest.writeString(this.thumbnail);
        dest.writeString(this.creator);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.duration);
        dest.writeString(this.shareUrl);
        dest.writeString(this.sourceId);
        dest.writeString(this.fileName);
        dest.writeString(this.extra);
        dest.writeInt(this.location == null ? -1 : this.location.ordinal());
        // Written last, and read back last with ManagerData's class loader. Each new field has to
        // be added at the same place in both methods.
        dest.writeParcelable(this.managerData, flags);
    }

    /**
     * Reads the same fields, of the same types, in the order writeToParcel wrote them. Any
     * mismatch shifts every value read after it.
     */
    protected PlaySourceInfo(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        int tmpSourceType = in.readInt();
        // -1 becomes null, and getSourceType then turns that null into PIC.
        this.sourceType = tmpSourceType == -1 ? null : MediaType.values()[tmpSourceType];
        this.definitionCode = in.readInt();
        int tmpDefinition = in.readInt();
        this.definition = tmpDefinition == -1 ? null : Definition.values()[tmpDefinition];
        this.thumbnail = in.readString();
        this.creator = in.readString();
        this.coverUrl = in.readString();
        this.duration = in.readLong();
        this.shareUrl = in.readString();
        this.sourceId = in.readString();
        this.fileName = in.readString();
        this.extra = in.readString();
        int tmpLocation = in.readInt();
        this.location = tmpLocation == -1 ? null : SourceLocation.values()[tmpLocation];
        this.managerData = in.readParcelable(ManagerData.class.getClassLoader());
    }
}

/*
 * FileInfo with a checked flag that travels through a Parcel, used for selectable media items.
 */
package com.lanlevan.vr.ui.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.vr.ui.main.entity.FileInfo;

public class ToggleFileInfo extends FileInfo implements Parcelable {
    boolean checked;
    /**
     * Copies the path, type, size, base name and thumbnail of file; the copy starts unchecked.
     */
    public ToggleFileInfo(FileInfo file){
        setPath(file.getPath());
        setChecked(false);
        setType(file.getType());
        setSize(file.getSize());
        setFileName(file.getBaseName());
        setThumbnail(file.getThumbnail());
    }


    public boolean getChecked(){
        return checked;
    }

    public void setChecked(boolean checked){
        this.checked=checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields first, then the flag as one byte. The Parcel constructor reads them in the
        // same order, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public ToggleFileInfo() {
    }

    protected ToggleFileInfo(Parcel in) {
        super(in);
        this.checked = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided by FileInfo.equals; checked is not compared here.
        return super.equals(o);
    }

    public static final Parcelable.Creator<ToggleFileInfo> CREATOR = new Parcelable.Creator<ToggleFileInfo>() {
        @Override
        public ToggleFileInfo createFromParcel(Parcel source) {
            return new ToggleFileInfo(source);
        }

        @Override
        public ToggleFileInfo[] newArray(int size) {
            return new ToggleFileInfo[size];
        }
    };
}

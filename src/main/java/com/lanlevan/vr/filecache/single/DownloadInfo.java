/*
 * Plain mutable holder for one download: its URL, its State value, the file name and directory,
 * and two byte counts.
 */
package com.lanlevan.vr.filecache.single;

public class DownloadInfo {

    String url;
    /**
     * Holds a State.value() bit such as 0x10, not an ordinal; use State.valueOf to turn it back
     * into the enum.
     */
    int state;
    String name;
    String dir;
    /**
     * Set only through the constructor or setWrite; nothing in this class updates it.
     */
    long write;
    long size;

    public DownloadInfo(String url, int state, String name, String dir, long write, long size) {
        this.url = url;
        this.state = state;
        this.name = name;
        this.dir = dir;
        this.write = write;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getDir() {
        return dir;
    }

    public long getWrite() {
        return write;
    }

    public long getSize() {
        return size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setWrite(long write) {
        this.write = write;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

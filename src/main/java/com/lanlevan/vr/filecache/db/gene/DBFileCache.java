/*
 * Entity for one cache group row: its own row id, the group's identityId, a State value, the
 * folder path, a time value and the total size. Every field is boxed, so any of them can be null.
 */
package com.lanlevan.vr.filecache.db.gene;

/**
 * One cache group (a work): its id, State value, folder, time added and total size.
 */
public class DBFileCache {

    private Long id;
    /**
     * Separate from id, which serves only as the row key.
     */
    private Long identityId;
    /**
     * Holds an integer State value, as DBDownload.state does.
     */
    private Integer state;
    private String dir;
    private Long time;
    private Long totalSize;

    public DBFileCache() {
    }

    public DBFileCache(Long id, Long identityId, Integer state, String dir, Long time, Long totalSize) {
        this.id = id;
        this.identityId = identityId;
        this.state = state;
        this.dir = dir;
        this.time = time;
        this.totalSize = totalSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(Long identityId) {
        this.identityId = identityId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

}

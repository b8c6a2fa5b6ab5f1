/*
 * Entity for one row of DBDOWNLOAD, which is one file of a cache group. Every field is boxed, so
 * each can be null: DBDownloadDao leaves the column of a null field NULL on write and returns null
 * for a NULL column on read.
 */
package com.lanlevan.vr.filecache.db.gene;

/**
 * One file download of a cache group: url, State value, file name and dir, size, group id.
 */
public class DBDownload {

    private Long id;
    private String url;
    /**
     * Stored in an INTEGER column; DBDownloadDao writes it through bindLong and reads it back with
     * getInt.
     */
    private Integer state;
    private String name;
    private String dir;
    private Long size;
    /**
     * Kept in column IDENTITY_ID with no foreign key, so nothing in the table ties it to an
     * existing group row.
     */
    private Long identityId;

    public DBDownload() {
    }

    public DBDownload(Long id, String url, Integer state, String name, String dir, Long size, Long identityId) {
        this.id = id;
        this.url = url;
        this.state = state;
        this.name = name;
        this.dir = dir;
        this.size = size;
        this.identityId = identityId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(Long identityId) {
        this.identityId = identityId;
    }

}

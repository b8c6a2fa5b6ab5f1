/*
 * Plain entity for one saved response: a numeric type, a string subType, the data text, a second
 * context text and the time it was saved, with id as the row key. Every field except type is an
 * object, so it can be null.
 */
package com.lanlevan.vr.data.dao;

/**
 * Entity row for OFFLINE_INFO: one saved server response (offlineData) of a type and subType.
 */
public class OfflineInfo {

    private Long id;
    /**
     * This field is primitive, so new OfflineInfo() has type 0 rather than null, unlike every
     * other field.
     */
    private long type;
    private String subType;
    private String offlineData;
    private String offlineDataContext;
    private java.util.Date updateTime;

    public OfflineInfo() {
    }

    /**
     * Fills all six fields in declaration order.
     */
    public OfflineInfo(Long id, long type, String subType, String offlineData, String offlineDataContext, java.util.Date updateTime) {
        this.id = id;
        this.type = type;
        this.subType = subType;
        this.offlineData = offlineData;
        this.offlineDataContext = offlineDataContext;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getOfflineData() {
        return offlineData;
    }

    public void setOfflineData(String offlineData) {
        this.offlineData = offlineData;
    }

    public String getOfflineDataContext() {
        return offlineDataContext;
    }

    public void setOfflineDataContext(String offlineDataContext) {
        this.offlineDataContext = offlineDataContext;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

}

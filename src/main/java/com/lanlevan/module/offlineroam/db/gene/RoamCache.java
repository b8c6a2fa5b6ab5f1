/*
 * Entity that RoamCacheDao maps to one ROAM_CACHE row: identityId is the primary key,
 * downloadContext is stored as JSON through DownloadContextConverter, state holds a State value
 * and timeStamp the time added. Boxed types let each column be null.
 */
package com.lanlevan.module.offlineroam.db.gene;

import com.lanlevan.module.offlineroam.cache.DownloadContext;
import com.lanlevan.module.offlineroam.db.State;

/**
 * One offline roam (tour) cache: tour id, its download items, State value and time added.
 */
public class RoamCache {

    private Long identityId;
    private DownloadContext downloadContext;
    /**
     * Raw int from State.value(); State.valueOf turns it back, and any unknown value reads as
     * PAUSED.
     */
    private Integer state;
    private Long timeStamp;

    public RoamCache() {
    }

    /**
     * RoamCacheDao.readEntity calls this with the four columns in table order.
     */
    public RoamCache(Long identityId, DownloadContext downloadContext, Integer state, Long timeStamp) {
        this.identityId = identityId;
        this.downloadContext = downloadContext;
        this.state = state;
        this.timeStamp = timeStamp;
    }

    public Long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(Long identityId) {
        this.identityId = identityId;
    }

    public DownloadContext getDownloadContext() {
        return downloadContext;
    }

    public void setDownloadContext(DownloadContext downloadContext) {
        this.downloadContext = downloadContext;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** Stores the value of the given State. */
    public void setEnumState(State state) {
        this.state = state.value();
    }

}

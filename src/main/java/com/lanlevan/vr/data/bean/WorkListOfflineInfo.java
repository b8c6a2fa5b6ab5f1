/*
 * Bundles a list of works with its WorkListRequestContextInfo, both set at construction and
 * returned as the same references.
 */
package com.lanlevan.vr.data.bean;

import java.util.ArrayList;

/**
 * 应用于离线保存作品列表数据
 */
public class WorkListOfflineInfo {
    private ArrayList<WorkInfo> mWorkInfos;
    private WorkListRequestContextInfo mRequestContextInfo;

    /**
     * Either argument may be null; nothing is checked or copied.
     */
    public WorkListOfflineInfo(ArrayList<WorkInfo> workInfos, WorkListRequestContextInfo requestContextInfo) {
        this.mRequestContextInfo = requestContextInfo;
        this.mWorkInfos = workInfos;
    }

    public WorkListRequestContextInfo getRequestContextInfo() {
        return mRequestContextInfo;
    }

    public ArrayList<WorkInfo> getWorkInfos() {
        return mWorkInfos;
    }
}

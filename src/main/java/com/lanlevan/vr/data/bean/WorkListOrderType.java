package com.lanlevan.vr.data.bean;

/**
 * 作品列表 排序类型
 */
public enum WorkListOrderType {
    /**
     * Sort orders for work lists.
     */
    Unknown,
    UploadTime,
    Hot,
    Recommend // 综合推荐
}

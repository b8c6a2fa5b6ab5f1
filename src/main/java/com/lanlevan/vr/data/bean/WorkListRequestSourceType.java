package com.lanlevan.vr.data.bean;

/**
 * 作品列表请求资源类型
 */
public enum WorkListRequestSourceType {
    /**
     * Kinds of source a work list request can come from.
     */
    Channel,
    SearchKeyword,
    RelativeRecommendWorks,
    SubWorks, // 为 WorkInfo 数据封装类的 子作品成员 而设
    UserWorks,
    LikeWorks,
    OfflineWorks, // 代表 离线数据 资源
}

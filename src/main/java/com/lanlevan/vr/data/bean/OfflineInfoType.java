/*
 * Names the kinds of information kept for offline use.
 */
package com.lanlevan.vr.data.bean;

/**
 * 离线信息类型
 */
public enum OfflineInfoType {
    Unknown,
    ChannelClassify,
    BannerAd,
    ChannelWorkList,
    CurUserInfo // 当前用户的信息
}

/*
 * Read-only holder for one help entry's title, creation time text, author, thumbnail address and
 * detail page address; there are no setters, so the shown code never changes a value once it is
 * filled in.
 */
package com.lanlevan.vr.data.bean;

import com.lanlevan.module.net.user.UserInfo;

/**
 * 趣梦说明的一条; 字段名即服务器返回的键
 */
public class DataHelp {
    private String title;
    private String createtime;//yyyy-MM-dd HH:mm:ss
    private UserInfo author;
    private String contextThumb;//缩略图地址
    private String detailUrl;//详情页地址

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public UserInfo getAuthor() {
        return author;
    }

    public String getContextThumb() {
        return contextThumb;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}

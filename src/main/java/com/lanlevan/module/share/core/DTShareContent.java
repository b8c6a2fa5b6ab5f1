/*
 * Describes one share request to a social platform: the target platform, an optional title,
 * description and link, and an image given either as a Bitmap or as a URL or local path. The
 * constructors choose the image source. getShareImageUrl normalizes local paths and leaves network
 * URLs unchanged, and onlySharePhoto reports whether anything besides the image is set. The share
 * result starts at WAIT and is changed through setShareResult, which can be chained.
 */
package com.lanlevan.module.share.core;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * eg:
 * 1. for need a server : "http://xxx.xxx.xxx.xxx:xx/xxx.xxx?xx=xx&xxx=xxx",
 * 2. for only share photo / url  : "http://xxx.xxx.xxx.png"
 */
public class DTShareContent {

    private static final String TAG = DTShareContent.class.getSimpleName();

    /**
     * 分享的结果 （默认为 等待）
     */
    private DTShareResult shareResult = DTShareResult.WAIT;

    private SHARE_MEDIA share_media;

    private Bitmap shareBitmap;//分享的bitmap

    private String shareImageUrl;//分享的imageurl
    private String shareTargetUrl;// dt url
    private String shareTitle;//分享标题
    private String shareDescription;//分享的描述message

    /***
     * 分享的内容
     * @param share_media 分享的渠道
     * @param shareTitle 分享标题
     * @param shareDescription 分享的描述message
     * @param shareImageUrl 分享的imageurl （这个参数目前只有qq，微信，微信朋友圈能用到，其他的默认为null）
     * @param shareBitmap 分享的bitmap
     */
    public DTShareContent(@NonNull SHARE_MEDIA share_media,
                          String shareTitle,
                          String shareDescription,
                          String shareImageUrl,
                          @NonNull Bitmap shareBitmap) {
        this.share_media = share_media;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        this.shareBitmap = shareBitmap;
        // A recycled bitmap is only logged, and the object is still built with it. A null bitmap
        // throws NullPointerException at this call.
        if (this.shareBitmap.isRecycled())
            Log.e(TAG, " SORRY !!! this share bitmap has be recycled...");
    }

    /***
     * 分享的内容（只有网络图片）
     * @param share_media 分享的渠道
     * @param shareTitle 分享标题
     * @param shareDescription 分享的描述message
     * @param shareTargetUrl 点击分享链接
     */
    public DTShareContent(@NonNull SHARE_MEDIA share_media,
                          String shareTitle,
                          String shareDescription,
                          @NonNull String shareImageUrl,
                          @Nullable String shareTargetUrl) {
        this.share_media = share_media;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        this.shareTargetUrl = shareTargetUrl;

    }

    /**
     * Bitmap-only share: title, description and image URL are all null, so onlySharePhoto returns
     * true.
     */
    public DTShareContent(@NonNull SHARE_MEDIA share_media,@NonNull Bitmap shareBitmap) {
        this(share_media,null,null,null,shareBitmap);
    }

    /**
     * The (String) cast selects the URL constructor, because a bare null would match both
     * five-argument constructors. Title, description and target link stay null.
     */
    public DTShareContent(@NonNull SHARE_MEDIA share_media,@NonNull String shareImageUrl) {
        this(share_media,null,null,shareImageUrl,(String) null);
    }


    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    /**
     * Network URLs are returned unchanged. Anything else is treated as a local path: each
     * backslash becomes a slash, then each non-overlapping pair of slashes becomes one. For
     * example, C:\a\\b.png becomes C:/a//b.png and then C:/a/b.png, while "///" only shrinks to
     * "//".
     */
    public String getShareImageUrl() {
        return shareImageUrl == null ? null
                : shareImageUrlIsNet() ? shareImageUrl
                : shareImageUrl.replaceAll("\\\\", "/").replaceAll("//", "/");
    }

    public String getShareTargetUrl() {
        return shareTargetUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /**
     * Returns this, so the result can be set inside a chained expression.
     */
    public DTShareContent setShareResult(DTShareResult shareResult) {
        this.shareResult = shareResult;
        return this;
    }

    public DTShareResult getShareResult() {
        return shareResult;
    }

    /**
     * True when the title, description and target link are all null or empty; the image itself is
     * not checked. For example, a share built by the two-argument URL constructor also returns
     * true.
     */
    public boolean onlySharePhoto() {
        return TextUtils.isEmpty(getShareDescription())
                && TextUtils.isEmpty(getShareTargetUrl())
                && TextUtils.isEmpty(getShareTitle());
    }

    /**
     * Counts as network only when no bitmap is set and URLUtil.isNetworkUrl accepts the string (an
     * http or https URL; null is rejected). It logs its decision on every call, including each
     * call from getShareImageUrl.
     */
    public boolean shareImageUrlIsNet() {
        if (getShareBitmap() == null && URLUtil.isNetworkUrl(shareImageUrl)) {
            Log.w(TAG, "图片数据来源于网络...");
            return true;
        } else {
            Log.w(TAG, "图片数据来源于本地...");
            return false;
        }
    }


}

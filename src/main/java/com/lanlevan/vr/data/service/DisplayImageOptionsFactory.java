/*
 * Builds Universal Image Loader display options for each image purpose. It caches one instance per
 * enum value in a static map, so repeat calls for a type share one object. Every type caches in
 * memory and on disk.
 */
package com.lanlevan.vr.data.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

public class DisplayImageOptionsFactory {

    public enum DisplayImageOptionsType {
        Default,  // 默认图
        BannerAdImage, // banner图片广告
        WorkThumbOfListView,  // 作品列表中缩略图
        WorkAuthorAvatar, // 作品列表中作者头像
        CommentAuthorAvatar, // 评论列表中评论作者头像
        WorkDetailAuthorAvatar, // 作品明细页面中作者头像
        UserAvatar, // 用户头像
        UserBackground, // 用户背景
        UserListAvatar ,// 用户列表中头像
        CommentAt,//调到我的下@我的

    }

    private static Map<DisplayImageOptionsType, DisplayImageOptions> displayImageOptionsMap = new HashMap<DisplayImageOptionsType, DisplayImageOptions>();


    public static DisplayImageOptions getDisplayImageOptions(Context context, DisplayImageOptionsType type) {
        DisplayImageOptions displayImageOptions = displayImageOptionsMap.get(type);
        // Only the first request for a type builds and stores its options.
        if (displayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);

            switch (type) {
                case Default:
                    // Default decodes bitmaps as RGB_565, two bytes per pixel rather than four.
                    builder.bitmapConfig(Bitmap.Config.RGB_565).build();
                    break;
                // Clears the view before loading, so a reused list row does not show its old image
                // while the new one loads.
                case WorkThumbOfListView:
                    // 作品列表中的缩略图
                    builder.resetViewBeforeLoading(true);
                    break;
                // Other types get only the caching settings.
                default:
                    break;

            }
            displayImageOptions = builder.build();
            displayImageOptionsMap.put(type, displayImageOptions);
        }
        return displayImageOptions;
    }

}

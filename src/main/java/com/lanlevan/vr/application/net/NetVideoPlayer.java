/*
 * Fetches video data the same way NetPanoPlayer does for panoramas: a paged list keyed on an
 * author id and a last video id, and a detail request by id, both sent by POST with a
 * video-specific response parser. DataVideo holds the result in private fields with getters and
 * reuses NetPanoPlayer's Picmark, Coordinates and Author types.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.application.AppSettings;

import java.io.Serializable;

//视频相关网络请求
public class NetVideoPlayer extends NetBase {

    /**
     * 分页获取视频列表
     *
     * @param author_id 查询的 id
     * @param video_id  作为 lastid 传给后台
     */

    public static void getVideosByDiscover(String author_id, int video_id, NetCallback<DataVideo> callback) {
        // Unlike the pano list, the page size comes from the general getPageSize and the last id
        // is an int.
        NetParam param = new NetParam()
                .action(ACTION_VIDEOS_BY_DISCOVER)
                .column("pagesize", AppSettings.getInstance().getPageSize())
                .column("lastid", video_id)
                .column(KEY_ID, author_id);

        request(Method.POST, param, callback, new VideoListResponse());
    }

    /**
     * 获取视频详情
     *
     * @param pano_id 视频id
     */

    public static void getVideoInfo(String pano_id, NetCallback<DataVideo> callback) {
        NetParam param = new NetParam()
                .action(ACTION_INFO_BY_ID)
                .column("pagesize", AppSettings.getInstance().getPageSize())
                .column(KEY_ID, pano_id);

        // Action and key match NetPanoPlayer.getPanoInfo; only the VideoInfoResponse parser
        // differs.
        request(Method.POST, param, callback, new VideoInfoResponse());
    }

    private static final String ACTION_VIDEOS_BY_DISCOVER = "get_videos_by_discover";
    private static final String ACTION_INFO_BY_ID = "get_info_by_id";
    private static final String KEY_ID = "id";

    /**
     * data bean for Video Detail
     */
    public static class DataVideo implements Serializable {

        /**
         * Fixed so Java serialization does not compute a version number from the class shape.
         */
        private static final long serialVersionUID = 6936381980486161913L;
        /**
         * Private and String-typed, unlike the public int id of DataPanoPlayer.
         */
        private String id;
        private String name;
        private String thumburl;
        /**
         * original and the three suffixed original fields are each exposed through their own
         * getter.
         */
        private String original;
        private String original_m;
        private String original_l;
        private String original_s;
        private int like_count;
        private boolean is_like;
        private int comment_count;
        private String syncstatus;
        /**
         * Shared nested types from NetPanoPlayer, so pano and video details expose marks, location
         * and author alike.
         */
        private NetPanoPlayer.Picmark[] picmark;
        private String cutsize;
        private String picmode;
        private String imagedes;
        private NetPanoPlayer.Coordinates coordinates;
        private NetPanoPlayer.Author author;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSyncstatus() {
            return syncstatus;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * Named getIs_like, where DataPanoPlayer uses isIs_like for the same flag.
         */
        public boolean getIs_like() {
            return is_like;
        }

        public int getComment_count() {
            return comment_count;
        }

        public NetPanoPlayer.Picmark[] getPicmark() {
            return picmark;
        }

        public String getCutsize() {
            return cutsize;
        }

        public String getPicmode() {
            return picmode;
        }

        public NetPanoPlayer.Coordinates getCoordinates() {
            return coordinates;
        }

        public String getOriginal() {
            return original;
        }

        public String getOriginal_m() {
            return original_m;
        }

        public String getOriginal_l() {
            return original_l;
        }

        public String getOriginal_s() {
            return original_s;
        }

        public String getThumburl() {
            return thumburl;
        }

        public NetPanoPlayer.Author getAuthor() {
            return author;
        }

        public String getImagedes() {
            return imagedes;
        }

    }
}

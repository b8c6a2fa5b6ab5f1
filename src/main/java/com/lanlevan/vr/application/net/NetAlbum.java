/*
 * Requests recommended albums from the get_discover action, once for pano and once for video, with
 * the page size from AppSettings and a type column choosing the kind. Each call hands
 * NetBase.request the params, the caller's callback and a type-specific response parser, and
 * DataAlbum carries an item's id, image and title.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.application.AppSettings;

import java.io.Serializable;

//专辑相关网络请求
public class NetAlbum extends NetBase {


    /**
     * 推荐的全景专辑
     */

    public static void getPanoAlbums(int newest_time, NetCallback<DataAlbum> callback) {
        NetParam param = new NetParam()
                .action(ACTION_GET_DISCOVER)
                .column("pagesize", AppSettings.getInstance().getPanoAlbumPageSize())
                .column(TYPE_KEY, TYPE_PANO);

        // Sent with GET, while the video album request below uses POST.
        request(Method.GET, param, callback, new PanoAlbumResponse());
    }

    /**
     * 推荐的视频专辑
     */

    public static void getVideoAlbums(int newest_time, NetCallback<DataAlbum> callback) {
        NetParam param = new NetParam()
                .action(ACTION_GET_DISCOVER)
                .column("pagesize", AppSettings.getInstance().getVideoAlbumPageSize())
                .column(TYPE_KEY, TYPE_VIDEO);

        request(Method.POST, param, callback, new VideoAlbumResponse());
    }

    /**
     * Both album requests share this action; only the type value sent with it differs.
     */
    private static final String ACTION_GET_DISCOVER = "get_discover";
    private static final String TYPE_KEY = "type";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_PANO = "pano";

    /**
     * An album item returned by the discover request.
     */
    public static class DataAlbum implements Serializable {
        private static final long serialVersionUID = -530378083698863929L;
        public String img;
        public String id;
        public String title;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }


    }
}

/*
 * Fetches panorama data: a paged list for an author id and the detail of one panorama, both sent
 * by POST through NetBase.request with a list or detail response parser. DataPanoPlayer is the
 * detail bean and nests Picmark entries, Coordinates and an Author, all Serializable;
 * NetVideoPlayer.DataVideo reuses these three nested types.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.application.AppSettings;

import java.io.Serializable;

//全景相关网络请求
public class NetPanoPlayer extends NetBase {

    /**
     * 分页获取全景列表
     *
     * @param author_id 查询的 id
     * @param pano_id   作为 lastid 传给后台
     */

    public static void getPanosByDiscover(String author_id, String pano_id, NetCallback<DataPanoPlayer> callback) {
        // Paging sends pano_id as lastid plus a page size taken from AppSettings.getPanoPageSize.
        NetParam param = new NetParam()
                .action(ACTION_PANOS_BY_DISCOVER)
                .column("pagesize", AppSettings.getInstance().getPanoPageSize())
                .column(KEY_ID, author_id)
                .column("lastid", pano_id);

        request(Method.POST, param, callback, new PanoListResponse());
    }

    /**
     * 获取全景详情
     *
     * @param pano_id 全景id
     */

    public static void getPanoInfo(String pano_id, NetCallback<DataPanoPlayer> callback) {
        // The detail request also sends a page size, here the general getPageSize value, beside
        // the panorama id.
        NetParam param = new NetParam()
                .action(ACTION_INFO_BY_ID)
                .column("pagesize", AppSettings.getInstance().getPageSize())
                .column(KEY_ID, pano_id);

        request(Method.POST, param, callback, new PanoInfoResponse());
    }

    /**
     * get_info_by_id is the same action string that NetVideoPlayer uses for its detail request.
     */
    private static final String ACTION_PANOS_BY_DISCOVER = "get_panos_by_discover";
    private static final String ACTION_INFO_BY_ID = "get_info_by_id";
    /**
     * The id key carries the author id in the list request and the panorama id in the detail
     * request.
     */
    private static final String KEY_ID = "id";

    /**
     * data bean for pano detail
     */
    public static class DataPanoPlayer implements Serializable {

        /**
         * Fixed so Java serialization does not derive a version number from the class shape.
         */
        private static final long serialVersionUID = 8611413361507496749L;
        public int like_count;
        public int comment_count;
        public boolean is_like;
        /**
         * Marks placed on the panorama, each with two angle values and a text, all stored as
         * strings.
         */
        public Picmark[] picmark;
        public String cutsize;
        public Coordinates coordinates;
        public Author author;
        public String picmode;
        public String html5_path;
        public String html5_3dpreview;
        public String imagedes;
        public String uploadtime;
        /**
         * Numeric here, while DataVideo keeps its id as a String.
         */
        public int id;
        public String name;
        /**
         * An int here, while DataVideo stores syncstatus as a String.
         */
        public int syncstatus;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSyncstatus() {
            return syncstatus;
        }

        public int getLike_count() {
            return like_count;
        }

        public boolean isIs_like() {
            return is_like;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getHtml5_3dpreview() {
            return html5_3dpreview;
        }

        public String getHtml5_path() {
            return html5_path;
        }

        public Picmark[] getPicmark() {
            return picmark;
        }

        public String getCutsize() {
            return cutsize;
        }

        public Coordinates getCoordinates() {
            return coordinates;
        }

        public Author getAuthor() {
            return author;
        }

        public String getPicmode() {
            return picmode;
        }

        public String getImagedes() {
            return imagedes;
        }

        public String getUploadtime() {
            return uploadtime;
        }

    }


    public static class Picmark implements Serializable {

        private static final long serialVersionUID = -1866678828112509631L;
        /**
         * Angles are kept as strings and are not parsed by this class.
         */
        public String angleY;
        public String angleX;
        public String text;

        public String getAngleY() {
            return angleY;
        }

        public String getAngleX() {
            return angleX;
        }

        public String getText() {
            return text;
        }

    }

    public static class Coordinates implements Serializable {

        private static final long serialVersionUID = 7565705141880157260L;
        /**
         * Longitude and latitude are kept as doubles, unlike Picmark's string angles.
         */
        public double longitude;
        public double latitude;

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }

    public static class Author implements Serializable {

        private static final long serialVersionUID = 2302041192580981413L;
        public String nickname;
        public String domainname;
        public String headphoto;
        public String personalinfo;
        public String sex;
        public String address;
        /**
         * A follow flag delivered with the author record, read through isIs_follow.
         */
        public boolean is_follow;

        public String getNickname() {
            return nickname;
        }

        public String getDomainname() {
            return domainname;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public String getPersonalinfo() {
            return personalinfo;
        }

        public String getSex() {
            return sex;
        }

        public String getAddress() {
            return address;
        }

        public boolean isIs_follow() {
            return is_follow;
        }
    }
}

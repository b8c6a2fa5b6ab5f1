/*
 * Asks the app_data_source action for the download details of one id and path, and delivers them
 * to the listener as NetInfo items decoded by Gson from the reply's data.
 */
package com.lanlevan.vr.filecache.vrcache;

class NetDownload extends NetBase {

    /**
     * Download Infos
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_PATH = "path";

    /**
     * Download Infos
     *
     * @param gid          download id
     * @param path         download  path
     * @param jsonListener on completeStatus
     */
    public static void getInfos(long gid, String path, JsonToDataListener<NetInfo> jsonListener) {
        // id and path go out as GET query columns; jsonListener must be a subclass typed with
        // NetInfo so execute can decode into it.
        NetParam param = new NetParam()
                .action("app_data_source")
                .column(COLUMN_ID, gid)
                .column(COLUMN_PATH, path);
        NetBase.execute(Method.GET, param, jsonListener, new PathInitialization());
    }

    public static class NetInfo {

        String url;
        String path;

        public String getUrl() {
            return url;
        }


        public String getPath() {
            return path;
        }
    }


}

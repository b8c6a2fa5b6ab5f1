/*
 * Sends two POST requests about a single work: one loads its WorkInfo by id, the other sets or
 * clears the like on it. Both pass the caller's listener straight to the inherited execute, with
 * no adapting of the response.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.data.bean.WorkInfo;

public class NetWork extends NetBase {

    public static class LikeResultData {
        private boolean is_like;

        public boolean is_like() {
            return is_like;
        }
    }

    private static final String COLUMN_ID = "id";
    private static final String ACTION_NAME_GET_COLLECTION_BY_ID = "get_collection_by_id";
    private static final String ACTION_NAME_SET_LIKE = "set_like";
    private static final String COLUMN_STATUS = "status";

    public static void getWorkInfoById(long id, JsonToDataListener<WorkInfo> listener) {
        NetParam param = new NetParam().action(ACTION_NAME_GET_COLLECTION_BY_ID).column(COLUMN_ID, id);
        execute(Method.POST, param, listener);
    }

    /**
     * like is sent in the status column as "1" for true and "0" for false.
     */
    public static void setLike(long workId, boolean like, JsonToDataListener<LikeResultData> listener) {
        NetParam param = new NetParam().action(ACTION_NAME_SET_LIKE).column(COLUMN_ID, workId)
                .column(COLUMN_STATUS, like ? "1" : "0");
        execute(Method.POST, param, listener);
    }

}

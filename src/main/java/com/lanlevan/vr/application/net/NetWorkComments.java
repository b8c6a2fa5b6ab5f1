/*
 * Reads and posts comments on a work, passing the caller's listener directly to the inherited
 * execute. requestComments sends a GET for one page after lastId with pagesize 30.
 * requestSendComment sends a POST carrying the comment text.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.data.bean.CommentInfo;

public class NetWorkComments extends NetBase {

    public static final int DEFAULT_PAGE_SIZE = 30;

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_LASTID = "lastid";
    private static final String COLUMN_PAGESIZE = "pagesize";
    private static final String COLUMN_CONTENT = "content";

    private static final String ACTION_NAME_GET_COMMENT = "get_comment";
    private static final String ACTION_NAME_SET_COMMENT = "set_comment";

    /**
     * workId goes in the id column and lastId in lastid; pagesize is always DEFAULT_PAGE_SIZE.
     */
    public static void requestComments(long workId, long lastId, JsonToDataListener<CommentInfo> listener) {
        NetParam param = new NetParam().action(ACTION_NAME_GET_COMMENT).column(COLUMN_ID, workId).column(COLUMN_LASTID, lastId)
                .column(COLUMN_PAGESIZE, DEFAULT_PAGE_SIZE);
        execute(Method.GET, param, listener);
    }

    /**
     * content is sent as given; no length or empty check is made here.
     */
    public static void requestSendComment(long workId, String content, JsonToDataListener<CommentInfo> listener) {
        NetParam param = new NetParam().action(ACTION_NAME_SET_COMMENT).column(COLUMN_ID, workId).column(COLUMN_CONTENT, content);
        execute(Method.POST, param, listener);
    }

}

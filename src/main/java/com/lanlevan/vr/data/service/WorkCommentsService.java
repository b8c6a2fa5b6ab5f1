/*
 * Fetches and posts comments for a work. Only the first page of each work's comments is cached, as
 * raw JSON in an LRU cache keyed by work ID, for up to 100 works. On a refresh the new JSON is
 * compared with the cached string to tell the listener whether the first page changed. The data
 * list is withheld when nothing changed or when the caller asked not to receive it. Posting a
 * comment drops that work's cached page, so the next refresh that returns comments reports
 * Success_Data_Changed.
 */
package com.lanlevan.vr.data.service;

import android.os.Handler;
import android.util.LruCache;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWorkComments;
import com.lanlevan.vr.data.bean.CommentInfo;

import java.util.ArrayList;

/**
 * 作品评论服务
 */
public class WorkCommentsService {
    /**
     * Zero as lastCommentId asks for the first page, and it is also what marks a request as a
     * refresh.
     */
    public static final int LAST_COMMENT_ID_FOR_REFRESH = 0;

    /**作品评论对象缓存，只缓存第一页数据，以便检测新数据*/
    private static LruCache<Long, String> cacheWorkComments = new LruCache<>(100);


    /**
     * 获取作品评论对象缓存
     * @param workId
     */
    public static ArrayList<CommentInfo> getCommentsFromCache(long workId) {
        // Parses the cached string on each call; null when the work has no cached first page,
        // because it was never fetched, was evicted, or was cleared by a new comment.
        ArrayList<CommentInfo> commentInfos = null;
        String s = cacheWorkComments.get(workId);
        if (s == null) {
            commentInfos = null;
        } else {
            commentInfos = NetBase.parseListFromJsonString(s, CommentInfo.class);
        }
        return commentInfos;
    }

    /**
     * 从网络请求作品评论
     * @param workId
     * @param lastCommentId
     * @param alsoReturnDataIfResultDataChanged 是否还要返回数据——刷新时数据与上次刷新到的相同则不返回
     */
    public static void requestCommentsFromNet(final long workId,
                                              final long lastCommentId,
                                              final WorkCommentsServiceListener listener,
                                              boolean alsoReturnDataIfResultDataChanged) {
        Handler uiHandler = new Handler();
        final boolean isRefresh = (lastCommentId == LAST_COMMENT_ID_FOR_REFRESH);
        final boolean alsoReturnData = alsoReturnDataIfResultDataChanged;
        NetWorkComments.requestComments(workId, lastCommentId, new NetBase.JsonToDataListener<CommentInfo>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<CommentInfo> data) {
                // Every branch below overwrites this; an empty reply here is always
                // Success_No_Data, with no success-code check.
                RequestResultType requestState = RequestResultType.Failed;
                ArrayList<CommentInfo> commentInfos = data.getData();
                if (commentInfos != null && commentInfos.size() > 0) { // 成功并且有值
                    requestState = RequestResultType.Success_Data_Changed;
                    if (isRefresh) { // 刷新数据需要缓存刚接收的数据
                        String oldJsonString = cacheWorkComments.get(workId);
                        // The comparison uses the raw response text. Example: the first refresh
                        // caches A and returns Success_Data_Changed; receiving A again returns
                        // Success_Data_Received_Not_Changed with null data; receiving B replaces A
                        // and returns Success_Data_Changed, with data only if alsoReturnData is
                        // true.
                        if (oldJsonString != null && oldJsonString.equals(s)) { // 与上次刷新的结果对比是否一致
                            requestState = RequestResultType.Success_Data_Received_Not_Changed;
                            commentInfos = null; // 无变化就不返回数据
                        } else {
                            cacheWorkComments.put(workId, s); // 覆盖上一次刷新的结果
                            if (! alsoReturnData) {
                                commentInfos = null;
                            }
                        }
                    } else if (! alsoReturnData) { // 非刷新数据，不用带回数据，便不用了
                        commentInfos = null;
                    }
                } else {
                    requestState = RequestResultType.Success_No_Data;
                    commentInfos = null; // 没有数据的话，数据对象是空
                }
                if (listener != null) {
                    listener.OnResult(isRefresh, requestState, commentInfos);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                if (listener != null) {
                    listener.OnResult(isRefresh, RequestResultType.Failed, null);
                }
            }
        });
    }

    /**
     * 发表作品评论
     * @param workId
     * @param content
     */
    public static void requestSendComment(final long workId,
                                          String content,
                                          final WorkCommentsServiceSendCommentListener listener) {
        NetWorkComments.requestSendComment(workId, content, new NetBase.JsonToDataListener<CommentInfo>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<CommentInfo> data) {
                try {
                    // get(0) throws on a null or empty list, which lands in the catch and reports
                    // failure.
                    CommentInfo sendedCommentInfo = data.getData().get(0);
                    String jsonString = cacheWorkComments.get(workId);
                    if (jsonString != null) {
                        // Clearing the cached first page means the next refresh has nothing to
                        // compare against and reports the server's list as changed.
                        cacheWorkComments.remove(workId);
                    }
                    if (listener != null) {
                        listener.OnResult(true, sendedCommentInfo);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.OnResult(false, null);
                    }
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                super.onFailure(i, throwable);
                if (listener != null) {
                    listener.OnResult(false, null);
                }
            }
        });
    }


    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * 结果类型
     */
    public enum RequestResultType {
        Success_Data_Changed,
        Success_Data_Received_Not_Changed, // 数据接收到了，但与上次刷新的结果一模一样
        Success_No_Data,
        Failed;

        /**
         * Only Failed counts as unsuccessful.
         */
        public boolean isSuccess() {
            return this == Success_Data_Changed || this == Success_Data_Received_Not_Changed || this == Success_No_Data;
        }
    }

    /**
     * 评论列表接口
     */
    public static interface WorkCommentsServiceListener {
        /**
         * @param isRefresh 是否是刷新数据
         */
        void OnResult(boolean isRefresh, RequestResultType requestResultType, ArrayList<CommentInfo> commentInfos);
    }

    /**
     * 评论发送接口
     */
    public static interface WorkCommentsServiceSendCommentListener {
        void OnResult(boolean success, CommentInfo commentInfo);
    }

}

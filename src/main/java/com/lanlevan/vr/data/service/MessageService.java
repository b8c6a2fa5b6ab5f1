/*
 * Keeps the first page of messages fetched from the network as its raw JSON string in one static
 * field and rebuilds message objects from that string on demand. requestMessageListFromNet stores
 * the response text only for a refresh (lastMessageId 0) that returned at least one message. It
 * then reports a result type, the list and the ID of its last message to the listener.
 * requestSetMessageReadStatus clears the stored string once the server reply parses, so
 * getMessageInfoListFromCache returns null until the next refresh. filterMessageInfos is a
 * separate step that works on any list.
 */
package com.lanlevan.vr.data.service;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetMessage;
import com.lanlevan.vr.data.bean.MessageInfo;

import java.util.ArrayList;

/**
 * 消息服务
 */
public class MessageService
{
    public static final String EVENT_TAG_JPush_Message_Received = "JPush_Message_Received";

    /**刚从网络获取的消息信息列表JSON数据*/
    private static String mLastRefreshJsonString;

    /**
     * 获取缓存的消息列表
     */
    public static ArrayList<MessageInfo> getMessageInfoListFromCache() {
        // Null means no refresh has been stored yet, or it was cleared after a read-status change;
        // the stored string is parsed again on every call rather than kept as objects.
        if (mLastRefreshJsonString == null) {
            return null;
        } else {
            return NetMessage.parseListFromJsonString(mLastRefreshJsonString);
        }
    }

    /**
     * 过滤消息对象列表，去掉不支持的消息类型以及关联作品不存在的点赞、评论消息
     * @param result
     */
    public static ArrayList<MessageInfo> filterMessageInfos(ArrayList<MessageInfo> result) {
        // Returns null for null input, otherwise a new list, leaving the input untouched. Example:
        // [Unsupported, WorkLiked without related work, WorkLiked with related work] yields only
        // the last item.
        ArrayList<MessageInfo> messageInfos = null;
        if (result != null) {
            messageInfos = new ArrayList<>();
            for (MessageInfo messageInfo : result) {
                MessageInfo.MessageType messageType = messageInfo.getMessageType();
                if (messageType == MessageInfo.MessageType.Unsupported) { // 忽略不支持的消息类型
                    continue;
                } else if ((messageType == MessageInfo.MessageType.WorkLiked || messageType == MessageInfo.MessageType.WorkCommentted) &&
                        messageInfo.getRelationWorkInfo() == null) { // 关联作品不存在
                    continue;
                }
                messageInfos.add(messageInfo);
            } // for
        }
        return messageInfos;
    }


    /**
     * 从网络请求获取消息列表
     * @param lastMessageId 最后一条，0表示第一页
     */
    public static void requestMessageListFromNet(final long lastMessageId, final MessageServiceMessageListListener listener) {
        NetMessage.requestMessageList(lastMessageId, new NetBase.JsonToDataListener<MessageInfo>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<MessageInfo> data) {
                // A zero lastMessageId marks the first page, and only that page is cached.
                boolean isRefresh = (lastMessageId == 0);
                RequestResultType requestResultType = RequestResultType.Success_Data_Changed;
                ArrayList<MessageInfo> messageInfos = data.getData();
                // Stays 0 unless messages arrived; otherwise it holds the ID of the last message,
                // the value to pass as lastMessageId for the next page.
                long noWorkLastId = 0;
                if (messageInfos != null && messageInfos.size() > 0) {
                    if (isRefresh) { // 刷新数据需要缓存刚接收的数据
                        mLastRefreshJsonString = s;
                    }
                    noWorkLastId = messageInfos.get(messageInfos.size() - 1).getId();
                } else if (data.isSuccessCode()) {
                    requestResultType = RequestResultType.Success_No_Data;
                } else {
                    requestResultType = RequestResultType.Failed;
                }

                if (listener != null) {
                    listener.OnResult(requestResultType, messageInfos, noWorkLastId);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                if (listener != null) {
                    listener.OnResult(RequestResultType.Failed, null, 0);
                }
            }
        });
    }

    /**
     * 设置消息的已读状态
     * @param messageId 消息ID
     */
    public static void requestSetMessageReadStatus(final long messageId, final MessageServiceSetReadStatusListener listener) {
        NetMessage.requestSetMessageReadStatus(messageId, new NetBase.JsonToDataListener<NetMessage.SetStatusResultData>() {
            @Override
            public void onSuccess(int code, String s, NetBase.NetData<NetMessage.SetStatusResultData> data) {
                // If the data list is null or empty, get(0) throws and the exception is swallowed,
                // so the listener gets no callback and the cache is kept.
                try {
                    NetMessage.SetStatusResultData resultData = data.getData().get(0);
                    // Dropping the cached first page makes getMessageInfoListFromCache return
                    // null, so the read state is not served from the old JSON.
                    mLastRefreshJsonString = null;
                    if (listener != null) {
                        listener.OnResult(resultData.isSuccess());
                    }
                } catch (Exception e) {
                    // 不处理
                }
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * 结果类型
     */
    public enum RequestResultType {
        /**
         * Returned whenever at least one message arrives, whether or not it matches the cached
         * page.
         */
        Success_Data_Changed,
        Success_No_Data, // 表面上是成功了，但是返回结果对象中没有数据，此时可认为最后一页
        Failed,
    }

    /**
     * 消息列表监听接口
     */
    public static interface MessageServiceMessageListListener {
        void OnResult(RequestResultType requestResultType, ArrayList<MessageInfo> messageInfos, long lastId);
    }

    /**
     * 设置消息状态(已读)
     */
    public static interface MessageServiceSetReadStatusListener {
        void OnResult(boolean success);
    }

}

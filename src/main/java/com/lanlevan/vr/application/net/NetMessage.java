/*
 * Loads the paged message list and marks messages as read. Message lists are parsed with a Gson
 * built around a hand-written deserializer, both for network replies and for JSON strings passed
 * to parseListFromJsonString. The read-status call uses the default Gson.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.module.net.user.UserInfo;
import com.lanlevan.vr.data.bean.MessageInfo;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取消息列表
 */
public class NetMessage extends NetBase {
    /** web获取消息列表 */
    private static final String ACTION_GET_MESSAGE = "get_message";
    /** 设置消息状态接口 */
    private static final String ACTION_SET_MESSAGE_STATUS = "set_message_status";
    /** 需要标记的消息ID */
    private static final String COLUMN_IDS = "ids";

    /** 获取消息列表每页个数 */
    public static final int DEFAULT_PAGE_SIZE = 30;

    /**
     * Returns null instead of throwing when the JSON lacks code or msg or cannot be parsed,
     * because the base overload catches every error.
     */
    public static ArrayList<MessageInfo> parseListFromJsonString(String json) {

        return parseListFromJsonString(json, MessageInfo.class, createParseGson());
    }

    public static void requestMessageList(long lastId, JsonToDataListener<MessageInfo> listener) {
        // Pages by the id of the last message already held and asks for DEFAULT_PAGE_SIZE (30)
        // entries per request. The custom Gson is passed so each element goes through
        // MessageInfoDeserializer.
        NetParam param = new NetParam()
                .action(ACTION_GET_MESSAGE)
                .column(COLUMN_LASTID, lastId)
                .column(COLUMN_PAGESIZE, DEFAULT_PAGE_SIZE);

        if (param != null) {
            execute(Method.GET, param, listener, createParseGson());
        }
    }

    public static void requestSetMessageReadStatus(long ids, JsonToDataListener<SetStatusResultData> listener) {
        // The id is sent as a decimal string in the ids column, so 42 becomes "42"; the reply is
        // parsed with the default Gson into SetStatusResultData.
        NetParam param = new NetParam()
                .action(ACTION_SET_MESSAGE_STATUS)
                .column(COLUMN_IDS, String.valueOf(ids));

        if (param != null) {
            execute(Method.POST, param, listener);
        }

    }

    private static Gson createParseGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(MessageInfo.class, new MessageInfoDeserializer());

        return builder.create();
    }

    public static class SetStatusResultData {
        int all_count;
        int success_count;

        /**
         * True when every requested message was updated, such as 3 of 3; a reply with both counts
         * at 0 also counts as success.
         */
        public boolean isSuccess() {
            return success_count == all_count;
        }
    }


    /**
     * Builds each MessageInfo field by field, and each of the seven scalar keys must be present. A
     * missing key makes get return null, the chained getAs call then throws, and that element's
     * parse fails.
     */
    private static class MessageInfoDeserializer implements JsonDeserializer<MessageInfo> {
        @Override
        public MessageInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonnObject = json.getAsJsonObject();
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setId(jsonnObject.get("id").getAsLong());
            messageInfo.setContent(jsonnObject.get("content").getAsString());
            int type = jsonnObject.get("type").getAsInt();
            messageInfo.setType(type);
            int model = jsonnObject.get("module").getAsInt();
            messageInfo.setModule(model);
            messageInfo.setUrl(jsonnObject.get("url").getAsString());
            messageInfo.setCreatetime(jsonnObject.get("createtime").getAsString());
            messageInfo.setStatus(jsonnObject.get("status").getAsInt());
            // only type 0 messages of module 1 or 2 carry a related work and sender
            if (type == 0 && model != 0) {
                if (model == 1 || model == 2) {
                    // A fresh default Gson parses the nested work and sender, so the custom
                    // adapter plays no part here. Any error is swallowed, which can leave either
                    // value unset, and when the work fails the sender is skipped.
                    try {
                        Gson gson = new Gson();
                        WorkInfo relation = gson.fromJson(jsonnObject.get("relation").toString(), WorkInfo.class);
                        messageInfo.setRelationWorkInfo(relation);
                        UserInfo fromUser = gson.fromJson(jsonnObject.get("fromuser").toString(), UserInfo.class);
                        messageInfo.setFromuser(fromUser);
                    } catch (Exception e) {
                    }
                }
            }

            return messageInfo;
        }
    }
}

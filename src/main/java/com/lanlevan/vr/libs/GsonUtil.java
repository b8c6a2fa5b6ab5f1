package com.lanlevan.vr.libs;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * One Gson is shared; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    /** 解析失败抛出 JsonSyntaxException */
    public static <T> T createFromJsonString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String getJsonString(Object object) {
        return gson.toJson(object);
    }
}

/*
 * greenDAO converter that turns a DownloadContext into a JSON string for its column and parses it
 * back, both with Gson.
 */
package com.lanlevan.module.offlineroam.db;

import com.lanlevan.module.offlineroam.cache.DownloadContext;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a DownloadContext as JSON text in its column.
 */
public class DownloadContextConverter implements PropertyConverter<DownloadContext, String> {

    /**
     * One Gson instance is shared by every converter and every call.
     */
    private static Gson gson = new Gson();

    @Override
    public DownloadContext convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, DownloadContext.class);
    }

    @Override
    public String convertToDatabaseValue(DownloadContext entityProperty) {
        return gson.toJson(entityProperty);
    }
}

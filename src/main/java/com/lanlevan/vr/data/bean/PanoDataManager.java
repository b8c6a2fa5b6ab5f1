/*
 * Keeps PanoJson objects in a local database table, one JSON string per row. The single lazily
 * created instance gets its DAO from DTDelegate's DaoSession when first requested. Reads parse
 * rows back and put the row id into columnId; writes serialize the object and pick update or
 * insert by that same id.
 */
package com.lanlevan.vr.data.bean;

import android.text.TextUtils;

import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.data.dao.DaoSession;
import com.lanlevan.vr.data.dao.PanoScenes;
import com.lanlevan.vr.data.dao.PanoScenesDao;
import com.lanlevan.vr.libs.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PanoDataManager {
    /**
     * Returned by insertOrUpdateToDatabase when serialization yields an empty string.
     */
    public static final long ERROR = -1;

    private DaoSession daoSession;
    private PanoScenesDao panoScenesDao;

    private static PanoDataManager instance;

    private PanoDataManager() {
        daoSession = DTDelegate.getInstance().getDaoSession();
        panoScenesDao = daoSession.getPanoScenesDao();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static PanoDataManager get() {
        if (instance == null) {
            synchronized (PanoDataManager.class) {
                if (instance == null) {
                    instance = new PanoDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rows whose JSON parses to null are skipped, and the row id, not any id inside the JSON,
     * becomes columnId.
     */
    public ArrayList<PanoJson> getDataPanoList() {
        ArrayList<PanoJson> dataPanoList = new ArrayList<>();

        List<PanoScenes> list = panoScenesDao.loadAll();
        for (PanoScenes panoScenes : list) {
            PanoJson panoJson = GsonUtil.createFromJsonString(panoScenes.getPanoJson(),PanoJson.class);
            if (panoJson != null) {
                panoJson.setColumnId(panoScenes.getId());
                dataPanoList.add(panoJson);
            }
        }
        return dataPanoList;
    }

    /**
     * Returns null if no row has this id or if its JSON does not parse.
     */
    public PanoJson getPanoJsonByColumnId(Long columnId) {
        PanoScenes panoScenes = panoScenesDao.loadByRowId(columnId);
        if (panoScenes != null) {
            PanoJson panoJson = GsonUtil.createFromJsonString(panoScenes.getPanoJson(), PanoJson.class);
            if (panoJson != null) {
                panoJson.setColumnId(columnId);
                return panoJson;
            }
        }
        return null;
    }

    /**
     * A columnId above 0 updates that row and returns the id unchanged, e.g. 5 rewrites row 5 and
     * returns 5; null, 0 or less inserts and returns the new row id from the DAO.
     */
    public Long insertOrUpdateToDatabase(PanoJson panoJson) {
        PanoScenes panoScenes = new PanoScenes();
        panoJson.setScenesThumbUrl(panoJson.getScenesThumbUrl());
        panoJson.setScenesName(panoJson.getScenesName());
        panoJson.setJsonStr(panoJson.getJsonStr());
        String jsonString = GsonUtil.getJsonString(panoJson);
        if (!TextUtils.isEmpty(jsonString)) {
            panoScenes.setPanoJson(jsonString);
            Long panoId = panoJson.getColumnId();
            if (panoId != null && panoId > 0) {
                panoScenes.setId(panoId);
                panoScenesDao.update(panoScenes);
                return panoId;
            } else {
                return panoScenesDao.insert(panoScenes);
            }
        }
        return ERROR;
    }

    public void deleteInDatabase(Long panoId) {
        panoScenesDao.deleteByKey(panoId);
    }

    /**
     * Deletes by the row's id, the same way as the Long overload.
     */
    public void deleteInDatabase(PanoScenes panoScenes) {
        deleteInDatabase(panoScenes.getId());
    }


    public void updateInDatabase(PanoScenes panoScenes) {
        panoScenesDao.update(panoScenes);
    }
}

/*
 * Stores and reads cached JSON strings in the OFFLINE_INFO table, one row per type and subType,
 * through the session's OfflineInfoDao. The enum's ordinal is the stored type, so reordering
 * OfflineInfoType constants would make existing rows read as another type. Saving looks up the
 * exact row first and reuses its id, so insertOrReplace overwrites it rather than adding a
 * duplicate.
 */
package com.lanlevan.vr.data.service;

import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.data.bean.OfflineInfoType;
import com.lanlevan.vr.data.dao.OfflineInfo;
import com.lanlevan.vr.data.dao.OfflineInfoDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class OfflineInfoDaoAgent {
    /**
     * Subtype used when callers pass null to save or delete; passed to getOfflineInfo, it drops
     * the subType filter.
     */
    public static String DEFAULT_SUBTYPE = "";

    public static OfflineInfo getOfflineInfo(OfflineInfoType type, String subType) {
        WhereCondition conditionType = OfflineInfoDao.Properties.Type.eq(Integer.valueOf(type.ordinal()));
        QueryBuilder<OfflineInfo> queryBuilder = getDao().queryBuilder();
        // With the default subtype the query filters on type only and can return a row of any
        // subType; otherwise both must match. Of several matches, the first listed is returned.
        if (subType.equals(DEFAULT_SUBTYPE)) {
            queryBuilder.where(conditionType);
        } else {
            queryBuilder.where(conditionType, OfflineInfoDao.Properties.SubType.eq(subType));
        }
        List<OfflineInfo> offlineInfos = queryBuilder.list();
        return offlineInfos.isEmpty() ? null : offlineInfos.get(0);
    }

    public static String getOfflineInfoJsonString(OfflineInfoType type, String subType) {
        OfflineInfo offlineInfo = getOfflineInfo(type, subType);
        if (offlineInfo == null) {
            return null;
        } else {
            return offlineInfo.getOfflineData();
        }
    }

    public static boolean saveOfflineInfoJsonString(OfflineInfoType type, String subType, String dataString) {
        return saveOfflineInfoJsonString(type, subType, dataString, null);
    }

    public static boolean saveOfflineInfoJsonString(OfflineInfoType type, String subType, String dataString, String dataStringContext) {
        if (subType == null) {
            subType = DEFAULT_SUBTYPE;
        }
        // The stored row of this type and subType is replaced, so a later get reads this data.
        OfflineInfo oldInfo = getExactOfflineInfo(type, subType);
        OfflineInfo offlineInfo = new OfflineInfo(oldInfo == null ? null : oldInfo.getId(), type.ordinal(), subType, dataString, dataStringContext, new Date());
        long returnId = getDao().insertOrReplace(offlineInfo);
        // insertOrReplace returns the row id, so a positive value means the row was written.
        return returnId > 0;
    }

    public static boolean deleteOfflineInfo(OfflineInfoType type, String subType) {
        if (subType == null) {
            subType = DEFAULT_SUBTYPE;
        }
        OfflineInfo offlineInfo = getExactOfflineInfo(type, subType);
        if (offlineInfo != null) {
            getDao().delete(offlineInfo);
        }
        // Returns true whether or not a matching row existed.
        return true;
    }

    private static OfflineInfo getExactOfflineInfo(OfflineInfoType type, String subType) {
        // Unlike getOfflineInfo, this always filters on subType too, so the default subtype
        // matches only rows saved with it.
        List<OfflineInfo> offlineInfos = getDao().queryBuilder()
                .where(OfflineInfoDao.Properties.Type.eq(Integer.valueOf(type.ordinal())),
                        OfflineInfoDao.Properties.SubType.eq(subType))
                .list();
        return offlineInfos.isEmpty() ? null : offlineInfos.get(0);
    }

    private static OfflineInfoDao getDao() {
        return DTDelegate.getInstance().getDaoSession().getOfflineInfoDao();
    }

}

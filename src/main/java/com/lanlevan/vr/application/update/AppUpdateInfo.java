/*
 * Throttles update checks by keeping the hour of the last check in private shared preferences, and
 * caches the raw update XML text there so getAppNetInfoInPreferences can parse it into AppNetInfo
 * later. needCheckAppUpdate seeds the stored hour on first use and advances it whenever it answers
 * true.
 */
package com.lanlevan.vr.application.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlevan.vr.application.App;
import com.lanlevan.module.libs.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * APP更新所需要的信息
 */
public class AppUpdateInfo {

    private static final String TAG = AppUpdateInfo.class.getSimpleName();
    private static final String APPUpdateInfo = "SpCameraAppUpdateInfo";
    /**
     * Times are kept to the hour as ten digits so they can be parsed as a long and subtracted.
     */
    private static final String DateFormateString = "yyyyMMddHH";
    static SimpleDateFormat df = new SimpleDateFormat(DateFormateString);

    /** 上次检测升级的时间 */
	private static String KEY_APP_CHECK_UPDATE_TIME = "appCheckUpDateTime";
    private static String KEY_APP_NET_INFO= "appNetInfo";


	private static SharedPreferences getPreferences() {
		return App.getAppContext().getSharedPreferences(APPUpdateInfo, Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences.Editor getSpEditor() {
		return getPreferences().edit();
	}
	
	private static void setCheckAppupdateTime() {
        Calendar cal = Calendar.getInstance();
        getSpEditor().putString(KEY_APP_CHECK_UPDATE_TIME, df.format(cal.getTimeInMillis())).commit();
	}
	
	private static String getLastCheckAppupdateTime() {
        if (!getPreferences().contains(KEY_APP_CHECK_UPDATE_TIME)) {
            // 首次记录检测时间，之后才能按间隔检测
            setCheckAppupdateTime();
        }
        Calendar cal = Calendar.getInstance();
        String timeStr = df.format(cal.getTimeInMillis());
		return getPreferences().getString(KEY_APP_CHECK_UPDATE_TIME, timeStr);
	}
	
	/**
	 * 是否需要检查APP更新
	 */
	public static boolean needCheckAppUpdate() {
        boolean needCheck;
        Calendar cal = Calendar.getInstance();

        long timeOld = Long.parseLong(getLastCheckAppupdateTime());//上次应用检测更新的时间
        long timeNow = Long.parseLong(df.format(cal.getTimeInMillis()));//当前应用时间
        // The digits are compared as numbers, not as elapsed hours: stored hour 10 and current
        // hour 13 on the same day give 3, so a check is due; on the very first call the
        // just-seeded value gives 0.
        needCheck = (timeNow - timeOld) >= 3;
        if(needCheck) {
            // Only a due check moves the stored time, so a false answer leaves the gap growing
            // until the next check.
            setCheckAppupdateTime();
        }
        return needCheck;
	}

    public static void setAppNetInfoToPreferences(String netAppInfo) {
       getSpEditor().putString(KEY_APP_NET_INFO,netAppInfo).commit();
    }

    //如果第一次不存在，则代表APP没有新版本
    public static AppNetInfo getAppNetInfoInPreferences() {
        AppNetInfo appNetInfo = null;
        String netInfoContent = getPreferences().getString(KEY_APP_NET_INFO, "");
        if(!TextUtils.isEmpty(netInfoContent)){
            LogUtil.i(TAG,netInfoContent);
            Serializer persister = new Persister();
            try {
                appNetInfo = persister.read(AppNetInfo.class,netInfoContent);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return appNetInfo;
    }


}

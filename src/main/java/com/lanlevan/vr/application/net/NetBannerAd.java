/*
 * Fetches the home carousel banners and the banner offline bundle through the shared request
 * pipeline. Both calls use GET and carry only the action and the common device columns, and the
 * carousel call adds one flag.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.data.bean.BannerAdInfo;
import com.lanlevan.vr.data.bean.BannerAdsIntegrationInfo;

public class NetBannerAd extends NetBase {

    private static final String ACTION_GET_QM_HOME_CAROUSEL = "get_qm_home_carousel";
    private static final String ACTION_GET_QM_OFFLINE_DATA = "get_qm_offline_data";

    private static final String COLUMN_INIT = "init";

    /**
     * 请求banner广告信息
     * @param line
     */
    public static void requestAdInfos(boolean line, JsonToDataListener<BannerAdInfo> listener) {
        // The boolean is sent in the init column as the number 1 or 0, so true becomes "1".
        NetParam param = new NetParam()
                .action(ACTION_GET_QM_HOME_CAROUSEL)
                .column(COLUMN_INIT, line ? 1 : 0);

        execute(Method.GET, param, listener);
    }

    /**
     * 请求Banner广告离线数据
     * @param listener
     */
    public static void requestAdOfflineData(JsonToDataListener<BannerAdsIntegrationInfo.BannerAdOfflineData> listener) {
        NetParam param = new NetParam()
                .action(ACTION_GET_QM_OFFLINE_DATA);

        execute(Method.GET, param, listener);
    }
}

/*
 * Pairs a banner ad list with an offline-data URL; both are set at construction and only read
 * afterwards.
 */
package com.lanlevan.vr.data.bean;

import java.util.ArrayList;

public class BannerAdsIntegrationInfo {
    private String adOfflineDataUrl;
    private ArrayList<BannerAdInfo> adInfoList;

    public BannerAdsIntegrationInfo(ArrayList<BannerAdInfo> adInfoList, String adOfflineDataUrl) {
        this.adInfoList = adInfoList;
        this.adOfflineDataUrl = adOfflineDataUrl;
    }

    public ArrayList<BannerAdInfo> getAdInfoList() {
        return adInfoList;
    }

    public String getAdOfflineDataUrl() {
        return adOfflineDataUrl;
    }

    /**
     * Holds one url that has no setter or constructor here and is only read.
     */
    public static class BannerAdOfflineData {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

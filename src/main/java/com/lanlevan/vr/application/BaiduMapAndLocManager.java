/*
 * Wraps a location client that retries failed fixes a bounded number of times and reports the
 * result to a single listener. init must run first: it stores the app, initialises the map SDK and
 * creates the static client that every instance's constructor then configures.
 * registerLocationListener starts a request. Each result reaching the inner listener either goes
 * to the listener or calls requestLocation again, which tries online, then offline, then reports
 * failure.
 */
package com.lanlevan.vr.application;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.c_2;
import com.baidu.mapapi.SDKInitializer;
import com.lanlevan.vr.libs.NetworkUtil;

public class BaiduMapAndLocManager {
    public static final String TAG = BaiduMapAndLocManager.class.getSimpleName();
    private static App mApp;
    private static final int DEFAULT_MAX_RETRIES = 3;
    /**
     * Per-instance budgets that are never reset, so a later registerLocationListener after they
     * run out goes straight to the failure branch.
     */
    private int retryOnlineCount = DEFAULT_MAX_RETRIES;
    private int retryOfflineCount = DEFAULT_MAX_RETRIES;
    private LocationListener mLocationListener;
    private static LocationClient mLocationClient;

    public BaiduMapAndLocManager(){
        // Reads the static client, so without a prior init this throws NullPointerException.
        mLocationClient.b(mInnerListener);
        initBaiduLoc();
    }

    public static void init(App app) {
        mApp = app;
        initBaiduMap();
        mLocationClient = new LocationClient(mApp);
    }

    private static void initBaiduMap() {
        SDKInitializer.initialize(mApp);
    }

    private final c_2 mInnerListener = new c_2() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result, or one whose r() is false, counts as a failed attempt and spends one
            // retry.
            if (location == null || !location.r()) {
                requestLocation();
                return;
            }

            if(mLocationListener != null) {
                mLocationListener.onLocationSuccess(location);
            }
        }
    };

    private void initBaiduLoc() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.a("bd09ll"); // 返回的定位结果是百度经纬度
        option.b(3000);
        option.a(true);
        option.d(false);
        mLocationClient.setLocOption(option);// 设置定位参数
        mLocationClient.h();
    }

    /**
     * 是否start 了百度地图对象？
     *
     * @return 是则返回true，否则返回false
     */

    private boolean isBaiduMapStarted() {
        return mLocationClient != null && mLocationClient.e();
    }

    /**
     * 注册定位监听
     *
     * @param locationListener
     */
    public void registerLocationListener(LocationListener locationListener) {
        mLocationListener = locationListener;
        requestLocation();
    }

    private void requestLocation() {
        // With both counts at 3 and the network up, calls 1 to 3 go online, call 4 sees the online
        // count at 0 and goes offline, calls 4 to 6 run offline, and call 7 fails; with no
        // network, && short-circuits and the online count is left untouched.
        if (NetworkUtil.isNetworkAvailable(mApp) && retryOnlineCount-- > 0) {
            requestLocationOnline();
        } else if (retryOfflineCount-- > 0) {
            requestLocationOffline();
        }else {
            // Failure is reported only when isBaiduMapStarted holds, after which i() is called on
            // the client.
            if (isBaiduMapStarted()){
                if (mLocationListener != null) {
                    mLocationListener.onLocationFailure();
                }
                mLocationClient.i();
            }
        }
    }

    private void requestLocationOnline() {
        if (isBaiduMapStarted()) {
            mLocationClient.d();
        }

    }

    private void requestLocationOffline() {
        if (isBaiduMapStarted()){
            mLocationClient.c();
        }
    }

    public interface LocationListener {
        void onLocationSuccess(BDLocation bdLocation);

        void onLocationFailure();
    }

}

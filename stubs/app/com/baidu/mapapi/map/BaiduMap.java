// Stand-in for the Baidu map SDK's BaiduMap: keeps the "my location" point it is given (no map is drawn here).
package com.baidu.mapapi.map;

public class BaiduMap {
    private MyLocationData locationData;

    public void setMyLocationEnabled(boolean enabled) {
        // the point layer has nothing to draw on this host
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }
}

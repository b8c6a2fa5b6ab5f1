package com.lanlevan.vr.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;

/**
 * Shows one position as the "my location" point of a map view.
 */
public class MapHelper {
    private BaiduMap map;

    public void attach(MapView mapView) {
        map = mapView.getMap();
        // Needed for setMyLocationData to show anything.
        map.setMyLocationEnabled(true);
    }

    public void showLocation(float accuracy, double latitude, double longitude) {
        // attach must run first; map is null until then.
        map.setMyLocationData(new MyLocationData.Builder().accuracy(accuracy).latitude(latitude).longitude(longitude).build());
    }
}

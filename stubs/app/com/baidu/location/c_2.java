// Stand-in for the Baidu location SDK's location listener (shrunk name c_2 kept as the app uses it).
package com.baidu.location;

public interface c_2 {
    void onReceiveLocation(BDLocation location);
}

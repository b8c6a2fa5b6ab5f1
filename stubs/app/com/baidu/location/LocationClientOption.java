// Stand-in for the Baidu location SDK's LocationClientOption (shrunk member names kept as the app
// calls them). The options change nothing, since this host has no location source.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    /** Coordinate type, e.g. "bd09ll". */
    public void a(String coordType) {
    }

    /** Scan interval in ms. */
    public void b(int scanSpan) {
    }

    public void a(boolean on) {
    }

    public void d(boolean on) {
    }
}

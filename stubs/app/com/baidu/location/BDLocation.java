// Stand-in for the Baidu location SDK's BDLocation (shrunk member names kept as the app calls them).
package com.baidu.location;

public class BDLocation {
    /** Whether this fix can be used. */
    public boolean r() {
        return false;
    }
}

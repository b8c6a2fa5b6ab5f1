package com.lanlevan.vr.filecache.vrcache;

/**
 * Public access to the file cache manager, whose getInstance is package private; init it first.
 */
public class ServiceFileCache {

    /**
     * Adds nothing over getInstance; it only makes it reachable outside the package.
     */
    public static VRFileCacheManager getVRFileCacheManager() {
        return VRFileCacheManager.getInstance();
    }
}

/*
 * Extends the database cache record with two in-memory values, a progress int and an XML file
 * path, which the constructor leaves unset.
 */
package com.lanlevan.vr.filecache.vrcache;

import com.lanlevan.vr.filecache.db.gene.DBFileCache;

/**
 * item  file cache
 * <p>
 */
public class ItemFileCache extends DBFileCache {

    /**
     * Separate from the Long progress passed to the superclass constructor; it starts at 0 until
     * setProgress is called.
     */
    int progress;
    String xmlAbsolutePath;

    public ItemFileCache(Long id, Long downid, Integer status, String path, Long progress, Long length) {
        super(id, downid, status, path, progress, length);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    // File absolutePath
    public String getXmlAbsolutePath() {
        return xmlAbsolutePath;
    }

    public void setXmlAbsolutePath(String xmlAbsolutePath) {
        this.xmlAbsolutePath = xmlAbsolutePath;
    }

}

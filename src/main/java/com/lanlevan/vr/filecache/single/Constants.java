/*
 * Holds the intent action name string for download inserts.
 */
package com.lanlevan.vr.filecache.single;

public interface Constants {

    String ACTION_INSERT = "com.lanlevan.ACTION_DOWNLOAD_INSERT";

}

/*
 * Compile-time debug switch; LogUtil prints only when DEBUG is true.
 */
package com.lanlevan.vr.filecache.vrcache;

public interface Config {

    boolean DEBUG = false;
}

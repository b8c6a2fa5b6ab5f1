package com.lanlevan.module;

/**
 * Module switches; DtModule.setDebugMode sets DEBUG, which picks the debug server path.
 */
public class Config {
    /**
     * Mutable and shared by the whole module. False means the release server path.
     */
    public static boolean DEBUG = false;
}

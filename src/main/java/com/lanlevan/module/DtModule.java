/*
 * Holds process-wide shared state: the application context stored by init, one database, network
 * and app module instance each, created when the class loads, and a debug switch that writes
 * Config.DEBUG.
 */
package com.lanlevan.module;

import android.app.Application;
import android.content.Context;

import com.lanlevan.module.app.AppModule;
import com.lanlevan.module.database.DbModule;
import com.lanlevan.module.net.core.NetModule;

public class DtModule {
    private static Context context;
    public static DbModule DB_MODULE = new DbModule();
    public static NetModule NET_MODULE = new NetModule();
    public static AppModule APP_MODULE = new AppModule();

    public static void init(Application app) {
        context = app;
    }

    /**
     * Returns null until init has been called.
     */
    public static Context getContext() {
        return context;
    }

    public static void setDebugMode(boolean debug) {
        Config.DEBUG = debug;
    }
}

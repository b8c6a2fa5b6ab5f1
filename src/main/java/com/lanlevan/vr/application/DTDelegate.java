/*
 * A process-wide singleton that lazily opens the greenDAO database and creates one shared social
 * service. init(App) must run before the first getDaoSession, because the open helper uses the
 * stored App as its context.
 */
package com.lanlevan.vr.application;

import android.database.sqlite.SQLiteDatabase;

import com.lanlevan.vr.data.dao.DaoMaster;
import com.lanlevan.vr.data.dao.DaoSession;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Application Delegate Singleton.
 */
public class DTDelegate {
	/** Action for FragmentShell start. */
	public static final String ACTION_FRAGMENT_SHELL = "com.lanlevan.main.FRAGMENT_SHELL";
	
	/**
	 * This is the database file name given to the open helper, and changing it makes the helper
	 * open a different file.
	 */
	private static final String DB_NAME = "DetuVr2";
	
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	private UMSocialService socialService;
	
	private static DTDelegate instance;
    private static App mApp;
	
    private DTDelegate() {
    }
    
    /**
     * It is synchronized, so concurrent first calls create a single instance.
     */
    public synchronized static DTDelegate getInstance() {
    	if (instance == null) {
    		instance = new DTDelegate();
    	}
    	
    	return instance;
    }
    
    public static void init(App app){
    	mApp = app;
    }
    
    /**
     * The first call opens the writable database, builds the master and the session, and turns on
     * SQL and value logging when App.DBUG is set. Later calls return the same session, and the
     * database stays open in the db field.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
        	DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mApp, DB_NAME, null);
        	db = helper.getWritableDatabase();
	        daoMaster = new DaoMaster(db);
	        daoSession = daoMaster.newSession();
	        
	        QueryBuilder.LOG_SQL = App.DBUG;
	        QueryBuilder.LOG_VALUES = App.DBUG;
        }
        
        return daoSession;
    }
    
    /**
     * The legacy share/sign-in service, one for the whole app so SSO results reach the handlers
     * registered on it.
     */
    public synchronized UMSocialService getSocialService() {
        if (socialService == null) {
            socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        }
        return socialService;
    }

    public static boolean isReleaseVersion(){
    	return !App.DBUG;
    }
}

/*
 * Holds the base addresses of the service and the request column names. The release base can be
 * overridden by a system property.
 */
package com.lanlevan.module.net.core;

public class NetConstants {
	
	public static String PATH_RELEASE_BASE = server("http://www.pano-service.example");

	/**
	 * This is computed once, at class initialization, so the lanlevan.server property must be set
	 * before this class is first used. Later reassigning PATH_RELEASE_BASE does not change this
	 * value.
	 */
	public static final String PATH_RELEASE_API_MOBILE = PATH_RELEASE_BASE + "/api/mobile2/";

	public static final String PATH_DEBUG_H_TEST_P_MOBILE2 = "http://www.test.pano-service.example/api/mobile2/";

	public static final String COLUMN_IDENTIFIER = "identifier";

	public static final String COLUMN_PAGESIZE = "pagesize";

	public static final String COLUMN_LASTID = "lastid";

	public static final String COLUMN_USERCODE = "usercode";

	public static final String COLUMN_APPVERSION = "appversion";

	public static final String COLUMN_MOBILESYSTEM = "mobilesystem";

	public static final String COLUMN_MOBILEDEVICE = "mobiledevice";

	/**
	 * 服务器地址: 系统属性 lanlevan.server (如 http://127.0.0.1:8080) 指定时用它, 否则用发布地址
	 */
	public static String server(String releaseBase) {
		return System.getProperty("lanlevan.server", releaseBase);
	}

}

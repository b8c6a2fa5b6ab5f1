package com.lanlevan.module.net.core;

public class NetConstants {
	
	public static String PATH_RELEASE_BASE = "http://www.pano-service.example";

	public static final String PATH_RELEASE_API_MOBILE = PATH_RELEASE_BASE + "/api/mobile2/";

	public static final String PATH_DEBUG_H_TEST_P_MOBILE2 = "http://www.test.pano-service.example/api/mobile2/";

	public static final String COLUMN_IDENTIFIER = "identifier";

	public static final String COLUMN_PAGESIZE = "pagesize";

	public static final String COLUMN_LASTID = "lastid";

	public static final String COLUMN_USERCODE = "usercode";

	public static final String COLUMN_APPVERSION = "appversion";

	public static final String COLUMN_MOBILESYSTEM = "mobilesystem";

	public static final String COLUMN_MOBILEDEVICE = "mobiledevice";

}

/*
 * Fixed build values for the release package: package name, build type, channel, version code and
 * version name, with debugging turned off.
 */
package com.lanlevan.vr;

/** 
* 构建配置常量
*/  

public final class AppBuildConfig {  
    public static final String PACKAGE_NAME = "com.lanlevan.vr";  
    public static final String BUILD_TYPE = "release";  
    public static final boolean DEBUG_ENABLED = false;  
    public static final String CHANNEL="detunet";  
    public static final int VERSION_CODE = 36;  
    public static final String VERSION_NAME = "3.0.6";  
}

/*
 * Shared constants for the network layer: release and debug base paths, plus the parameter names
 * sent with each request. The release path is the value returned by NetConstants.server with a
 * fixed API suffix appended. The parameter names are package-private, so only classes in this
 * package use them.
 */
package com.lanlevan.vr.application.net.newnet;

import com.lanlevan.module.net.core.NetConstants;

/**
 * 网络请求的基本事项,包含各个需要用到的常量
 */
public class NetBaseV2 {

    /**
     * 服务器接口
     */
    public static final String PATH_RELEASE = NetConstants.server("http://www.panorama.example") + "/api/mobile2/";
    public static final String PATH_DEBUG = "http://www.test.panorama.example/api/mobile2/";

    /**
     * 每个请求request需要传的数据
     */
    static final String COLUMN_IDENTIFIER = "identifier";
    static final String COLUMN_USERCODE = "usercode";// 用户码
    static final String COLUMN_APPVERSION = "appversion";//应用版本
    static final String COLUMN_MOBILESYSTEM = "mobilesystem";//系统属性
    static final String COLUMN_MOBILEDEVICE = "mobiledevice";//设备属性

}

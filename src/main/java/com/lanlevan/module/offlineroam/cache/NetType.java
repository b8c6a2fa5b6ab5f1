package com.lanlevan.module.offlineroam.cache;

/**
 * 网络使用模式
 */
public enum NetType {

	/** 默认仅无线网络下载 */
	WIFI_ONLY,

	/** 任何网络都下载 */
	ALL
}

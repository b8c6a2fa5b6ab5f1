/*
 * Fetches a tour xml synchronously with a GET and returns the first data entry, or null when the
 * reply holds none.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;

import java.util.List;

class NetRoam {

	/**
	 * 同步读取 xml 内容，失败时返回 null
	 */
	static String getXml(String url) {
		NetData<String> netData = NetBase.executeStringTaskSync(Method.GET, url);
		List<String> data = netData.getData();
		return data == null || data.isEmpty() ? null : data.get(0);
	}
}

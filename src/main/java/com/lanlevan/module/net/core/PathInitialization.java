package com.lanlevan.module.net.core;

/**
 * Supplies the release and debug base paths; NetBase picks one by Config.DEBUG.
 */
public interface PathInitialization  {
	
	/**
	 * 获得服务器释放版本的请求路径，即BASE路径(包括api/mobile2/)
	 * @return
	 */
	String getReleasePath();

	/**
	 * 获得服务器测试版本的请求路径，即BASE路径(包括api/mobile2/)
	 * @return
	 */
	String getDebugPath();
}

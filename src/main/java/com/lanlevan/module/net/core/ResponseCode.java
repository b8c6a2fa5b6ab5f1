/*
 * Server-side result codes carried in the envelope's "code" field.
 */
package com.lanlevan.module.net.core;

public interface ResponseCode {
	/**
	 * 服务器端处理工作失败
	 */
	int CODE_WORK_FAILURE = 0;

	/**
	 * 服务器端处理工作成功
	 */
	int CODE_WORK_SUCCESS = 1;

	/**
	 * 用户对应的UserCode无效
	 */
	int CODE_USERCODE_INVALID = -200;

}

package com.lanlevan.module.net.core;

/**
 * Chooses the client in downloadFile. SYN blocks the calling thread until all callbacks have run.
 */
public enum RunMode {
	/** 异步*/
	ASYN,
	/** 同步*/
	SYN;
}

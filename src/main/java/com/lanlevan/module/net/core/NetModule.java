/*
 * Public setup entry point that forwards the path provider and common columns to NetBase's
 * package-private setters. The Number overload uses toString, so a null number throws
 * NullPointerException.
 */
package com.lanlevan.module.net.core;

public class NetModule {
	
	public void initPathInitialization(PathInitialization pathInitialization) {
		NetBase.initPathInitialization(pathInitialization);
	}


	public void addBasicColumn(String columnName, Number columnValue) {
		NetBase.addBasicColumn(columnName, columnValue.toString());
	}

	public void addBasicColumn(String columnName, String columnValue) {
		NetBase.addBasicColumn(columnName, columnValue);
	}

}

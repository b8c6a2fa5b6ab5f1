/*
 * Fluent holder of the request's base URL, action and loopj RequestParams; each setter returns
 * this so calls can be chained.
 */
package com.lanlevan.module.net.core;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 网络请求参数类,action
 * @see NetBase
 */
public class NetParam {
	
	private RequestParams requestParams = new RequestParams();
	
	RequestParams getRequestParams(){
		return requestParams;
	}
	
	/**
	 * When this is null, NetBase.execute uses the default path provider, while the string and
	 * simple-JSON requests send nothing.
	 */
	private String baseUrl;

	public final NetParam baseUrl(String baseUrl){
		this.baseUrl = baseUrl;
		return this;
	}
	
	public final String getBaseUrl(){
		return baseUrl;
	}
	
	private String action;
	
	public final NetParam action(String action){
		this.action = action;
		return this;
	}
	
	public final String getAction(){
		// A missing action reads as an empty string, so URL building never sees null.
		return action == null ? "" : action;
	}
	
	/**
	 * String.valueOf turns a null number into the text "null".
	 */
	public final NetParam column(String columnName,Number columnValue){
		requestParams.put(columnName, String.valueOf(columnValue));
		return this;
	}
	
	public final NetParam column(String columnName,String columnValue){
		requestParams.put(columnName, columnValue);
		return this;
	}
	
	public final NetParam column(String columnName,File file){
		// A missing file is only printed, and the column is left unset while chaining continues.
		try {
			requestParams.put(columnName, file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	@Override
	public String toString() {
		return requestParams.toString();
	}

}

/*
 * Generic envelope for a server reply: a status code, a message and a list of data items.
 */
package com.lanlevan.module.net.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的数据: code, msg, data(列表或单个对象都存为列表)
 */
public class NetData<T> {

	private int code;

	private String msg;

	private ArrayList<T> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		// Copies the given list into a new ArrayList; a null argument throws NullPointerException.
		this.data = new ArrayList<T>(data);
	}
}

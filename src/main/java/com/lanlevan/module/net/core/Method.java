/*
 * The HTTP verbs a request in this network layer can use.
 */
package com.lanlevan.module.net.core;

/**
 * 请求方式
 */
public enum Method {
	GET, POST, HEAD;
}

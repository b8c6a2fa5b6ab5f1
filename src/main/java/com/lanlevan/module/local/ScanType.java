/*
 * Names the kinds of media a scan covers: pictures, videos, or all of them.
 */
package com.lanlevan.module.local;

public enum ScanType {
	PIC, VIDEO, ALL
}

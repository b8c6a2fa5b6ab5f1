/*
 * Callback that receives a finished scan's type as a string, together with the files the scan
 * found.
 */
package com.lanlevan.module.local;

import java.util.List;

public interface OnScanCompletedListener {
	public void onScanCompleted(String scanType, List<LocalFile> localFiles);
}

package com.lanlevan.module.offlineroam.cache;

import java.util.List;

/**
 * The download items of one roam cache, kept in its database row.
 */
public class DownloadContext {

	/**
	 * Gson writes this field to JSON by its name, so renaming it loses the items in stored rows.
	 */
	List<DownloadTask> items;

	public List<DownloadTask> getItems() {
		return items;
	}

	public void setItems(List<DownloadTask> items) {
		this.items = items;
	}
}

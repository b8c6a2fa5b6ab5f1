/*
 * Describes one resource download: its remote httpPath, its local save path, and its State stored
 * as an int starting at PAUSED; progress is transient and only meaningful in memory.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.offlineroam.db.State;

class DownloadTask {
	int state = State.PAUSED.value();

	String httpPath;
	String saveAbsolutePath;

	public DownloadTask(String httpPath, String saveAbsolutePath) {
		this.httpPath = httpPath;
		this.saveAbsolutePath = saveAbsolutePath;
	}

	/**
	 * Suffix match: a task whose httpPath is "/p/a.jpg" equals one whose httpPath is "a.jpg".
	 */
	@Override
	public boolean equals(Object o) {
		return this.httpPath
				.endsWith(((DownloadTask) o).getHttpPath());
	}

	public String getHttpPath() {
		return httpPath;
	}

	public String getSaveAbsolutePath() {
		return saveAbsolutePath;
	}

	public void setState(State state) {
		this.state = state.value();
	}

	public State getState() {
		return State.valueOf(state);
	}

	// 百分比
	transient int progress;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}

/*
 * Plain holder for one media entry: id, name, path, pixel size, modification time, video duration
 * and file type. Only width and height have getters.
 */
package com.lanlevan.module.local;

/**
 * One picture or video found in the media store.
 */
public class LocalFile {

	private long id;
	private String fileName;
	private String filePath;
	/**
	 * Width, height and the other numeric fields stay 0 until their setters run.
	 */
	private int width;
	private int height;
	private long modifyTime;
	private long duration;
	private LocalFileType localFileType;

	public void setId(long id) {
		this.id = id;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	/** video length, only set for videos */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setLocalFileType(LocalFileType localFileType) {
		this.localFileType = localFileType;
	}
}

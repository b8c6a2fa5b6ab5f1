/*
 * Queries the device MediaStore for video or image records, turns each cursor row into a
 * LocalFile, and keeps only rows that pass an optional FileFilter. The two built-in filters select
 * panoramic media by an exact 2:1 width-to-height ratio; callers may pass their own filter, or
 * null to keep everything. Access goes through a lazily created shared instance.
 */
package com.lanlevan.module.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class LocalFileFinder {

	public static LocalFileFinder instance;

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized LocalFileFinder getInstance() {
		if (instance == null) {
			instance = new LocalFileFinder();
		}
		return instance;
	}

	/**
	 * A video passes when its height is positive and its width is exactly twice the height: 3840
	 * by 1920 passes, and 3840 by 1919 fails.
	 */
	private FileFilter panoVideos = new FileFilter() {

		@Override
		public boolean filter(LocalFile file) {
			if (file != null) {
				int width = file.getWidth();
				int height = file.getHeight();

				if (height > 0 && height > 0) {
					if (width == height * 2) {
						return true;
					}
				}
			}
			return false;
		}
	};

	/**
	 * Images must also be at least 200 pixels high, so 400 by 200 passes, while 398 by 199 fails
	 * on height even though its ratio is 2:1.
	 */
	private FileFilter panoImages = new FileFilter() {

		@Override
		public boolean filter(LocalFile file) {
			if (file != null) {
				int width = file.getWidth();
				int height = file.getHeight();

				if (height >= 200) {
					if (width == height * 2) {
						return true;
					}
				}
			}
			return false;
		}
	};

	public List<LocalFile> queryAllPanoVideos(Context context) {
		return queryLocalFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, context,
				panoVideos);
	}

	public List<LocalFile> queryAllPanoImages(Context context) {
		return queryLocalFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, context,
				panoImages);
	}

	/**
	 * Passing a null filter returns every video row.
	 */
	public List<LocalFile> queryAllVideos(Context context, FileFilter filter) {

		return queryLocalFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, context,
				filter);
	}

	public List<LocalFile> queryAllImages(Context context, FileFilter filter) {

		return queryLocalFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, context,
				filter);
	}

	/**
	 * Queries with a null projection, selection and sort order, so every column of every row comes
	 * back for parseCursor to read by name. A null cursor gives an empty list. On any exception
	 * the stack trace is printed and the files gathered so far are returned. The finally block
	 * closes the cursor on both paths.
	 */
	public List<LocalFile> queryLocalFiles(Uri uri, Context context,
			FileFilter filter) {
		List<LocalFile> localFiles = new ArrayList<LocalFile>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				LocalFile localFile = null;
				while (cursor.moveToNext()) {
					localFile = parseCursor(cursor);
					// parseCursor returns null only for a null cursor, so this check merely guards
					// that case.
					if (localFile != null) {
						if (filter == null) {
							localFiles.add(localFile);
						} else {
							if (filter.filter(localFile)) {
								localFiles.add(localFile);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return localFiles;
	}

	/**
	 * Copies the size, modification time, id, path and display name of the current row, then
	 * classifies the file as a picture or a video by its duration column.
	 */
	private LocalFile parseCursor(Cursor cursor) {
		LocalFile localFile = null;
		if (cursor == null) {
			return localFile;
		}

		localFile = new LocalFile();
		int width = cursor.getInt(cursor.getColumnIndex("width"));
		int height = cursor.getInt(cursor.getColumnIndex("height"));
		long modifytime = cursor.getLong(cursor.getColumnIndex("date_modified"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String filePath = cursor.getString(cursor.getColumnIndex("_data"));
		String fileName = cursor.getString(cursor
				.getColumnIndex("_display_name"));

		localFile.setWidth(width);
		localFile.setHeight(height);
		localFile.setModifyTime(modifytime);
		localFile.setId(id);
		localFile.setFilePath(filePath);
		localFile.setFileName(fileName);
		int durationIndex = cursor.getColumnIndex("duration");
		// An absent duration column (index -1) or a null value marks the row as a picture; only a
		// present, non-null duration makes it a video and is stored.
		if (durationIndex < 0 || cursor.isNull(durationIndex)) {
			// pic
			localFile.setLocalFileType(LocalFileType.PIC);
		} else {
			// video
			localFile.setLocalFileType(LocalFileType.VIDEO);
			long duration = cursor.getLong(cursor.getColumnIndex("duration"));
			localFile.setDuration(duration);
		}
		return localFile;
	}

	public void notifySystemScanFiles(String filePath, Context context) {

	}
}

/*
 * Finds 2:1 panoramic images and videos in the device MediaStore and reports them to registered
 * listeners. A forced scan asks the system media scanner to rescan external storage, and its
 * completion callback or broadcast triggers a MediaStore requery. Image and video queries run one
 * after the other on a private HandlerThread. Each match and the final "finished" signal are
 * posted to ScanHandler, which updates the shared cache and notifies listeners. A Timer started by
 * MediaStore change notifications repeats forced scans. init must run before getInstance, because
 * field initializers read the static context.
 */
package com.lanlevan.vr.ui.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.libs.MediaUtils;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.lanlevan.vr.ui.main.entity.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalMediaManager {
	/**
	 * 每次启动一次就检查一下媒体库，看有没有新的文件，将新的VR图片添加到列表中
	 */
	private static final String TAG = LocalMediaManager.class.getSimpleName();
	/**
	 * 20 * 1000 = 20000 ms between timer checks, after a first delay of 1 s.
	 */
	private static final int SCAN_CHECK_INTERVAL = 20 * 1000;  // 20s内检查一次文件更新
	private static final int MSG_FILE_FOUND = 1;  //找到文件
	private static final int MSG_SCAN_FINISHED = 2;  //扫描完毕
	/**
	 * Set only by init; the resolver field initializer dereferences it during construction.
	 */
	private static Context context;
	private static LocalMediaManager instance;

	private MediaStoreObserver observer = null;
	/**
	 * Set true when a forced scan starts and cleared by ScanHandler's finish message or by
	 * stopTimer; it gates scanPath, startTimer and the timer task.
	 */
	private boolean scanning = false;
	private Timer timer = null;
	private long scanStartTime = 0;

	/**
	 * Completion path for the pre-KitKat broadcast rescan; once the system scanner finishes, the
	 * MediaStore is requeried.
	 */
	private BroadcastReceiver scanFinishedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
				scanImages();
				long curTime = System.currentTimeMillis();
				LogUtil.i(TAG, "扫描完成 --->" + curTime + "耗时 --->" + (curTime - scanStartTime) + "\n Path :" + intent.getData().toString());
			}
		}
	};

	/**
	 * Completion path on KitKat and later, called by MediaScannerConnection for the requested path
	 * before the requery.
	 */
	private OnScanCompletedListener scanCompletedListener = new OnScanCompletedListener() {
		@Override
		public void onScanCompleted(String path, Uri uri) {
			long curTime = System.currentTimeMillis();
			LogUtil.i(TAG, "扫描完成 --->" + curTime + "耗时 --->" + (curTime - scanStartTime) + "\n Path :" + path);
			scanImages();
		}
	};

	// 接口
	public interface ScanListener {

		void onFileFound(final FileInfo info);

		void onFilesLoaded(final List<FileInfo> infos);

	}

	/**
	 * Cache of every item found so far, appended on ScanHandler's thread and replayed to each
	 * newly added listener.
	 */
	private List<FileInfo> files = new ArrayList<>();

	private final List<ScanListener> listeners = new ArrayList<>();
	private ContentResolver resolver = context.getContentResolver();
	private Looper looper;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first calls
	 * getInstance, so all listener callbacks run on that thread.
	 */
	private ScanHandler handler  = new ScanHandler();

	private final IntentFilter filter = new IntentFilter();


	/**
	 * Starts the worker thread whose looper post2 uses, then listens for scanner broadcasts with a
	 * "file" data scheme and for MediaStore changes.
	 */
	private LocalMediaManager() {
		// 要创建个Hander让它跑到异步线程中
		HandlerThread handlerThread = new HandlerThread(TAG, 0);
		handlerThread.start();
		looper = handlerThread.getLooper();

		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");

		// 监听系统扫描完成
		context.registerReceiver(scanFinishedReceiver, filter);

		// 监听数据库变化
		registerObserver();
	}

	public static void init(Application app){
		context = app.getApplicationContext();
	}

	/**
	 * Lazily creates the one shared instance under a class lock; later calls return it unchanged.
	 */
	public static LocalMediaManager getInstance() {
		if (instance == null) {
			synchronized (LocalMediaManager.class) {
				if (instance == null) {
					instance = new LocalMediaManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Adds the listener at most once, then replays each cached file that still exists on disk and
	 * drops missing ones from the cache; a null listener still prunes the cache.
	 */
	public LocalMediaManager addListener(ScanListener listener) {
		if (listener != null) {
			if (listeners != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		// 返回所有已扫描的文件
		if (!files.isEmpty()) {
			Iterator<FileInfo> iter = files.iterator();
			while (iter.hasNext()) {
				FileInfo info = iter.next();
				String mediaFilePath = info.getPath();
				File file = new File(mediaFilePath);
				if (file.exists()) {
					if (listener != null)
						listener.onFileFound(info);
				} else {
					LogUtil.i(TAG, "文件不存在，删除 --->" + info.getBaseName());
					// 如果文件不存在从列表中删除
					iter.remove();
				}
			}
		}
		return instance;
	}

	public LocalMediaManager removeListener(ScanListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
		return instance;
	}

	/**
	 * Does nothing while a scan runs or a timer already exists; otherwise it runs
	 * CheckFileChangeTask after 1 s and then every 20 s.
	 */
	public void startTimer() {
		if (!scanning && timer == null) {
			timer = new Timer();
			timer.schedule(new CheckFileChangeTask(), 1000,SCAN_CHECK_INTERVAL);
		}
	}

	/**
	 * Also clears scanning, so a later startTimer can schedule again even if a scan never reported
	 * completion.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			scanning = false;
		}
	}

	private void registerObserver() {
		if (observer == null) {
			observer = new MediaStoreObserver();
		}
		// With notifyForDescendants false, only notifications on this exact external files URI
		// reach the observer.
		context.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), false, observer);
	}

	/**
	 * Sends each item to ScanHandler, so the cache and listeners are touched on its thread rather
	 * than on the worker thread.
	 */
	private void dispatchFileFound(FileInfo info) {
		LogUtil.i(TAG, "扫描到文件 --->" + info.getBaseName());
		Message message = new Message();
		message.what = MSG_FILE_FOUND;
		message.obj = info;
		handler.sendMessage(message);
	}

	/**
	 * Rescans the whole external storage root for image and video MIME types.
	 */
	public LocalMediaManager scan(boolean force) {
		return scanPath(Environment.getExternalStorageDirectory().getAbsolutePath(), new String[]{"image/*","video/*"}, force);
	}

	/**
	 * When forced, this starts a system rescan and the requery follows from its callback; a second
	 * forced request during a scan is only logged. When not forced, it requeries the MediaStore at
	 * once and leaves scanning untouched.
	 */
	public LocalMediaManager scanPath(String path, String[] mimeTypes, boolean force) {
		if (force) {
			if (!scanning) {
				scanStartTime = System.currentTimeMillis();
				LogUtil.i(TAG, "开始扫描 --->" + scanStartTime + "\n Path :" + path);
				scanning = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					MediaScannerConnection.scanFile(context, new String[]{path}, mimeTypes, scanCompletedListener);
				} else {
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path)));
				}
			} else {
				LogUtil.i(TAG, "正在扫描中,扫描 --->" + scanStartTime + "\n Path :" + path);
			}
		} else
		{
			scanImages();
		}
		return instance;
	}

	/**
	 * Each call wraps the same worker looper, so posted runnables run one at a time in posting
	 * order.
	 */
	private void post2(Runnable runnable){
		// 将任务放到异步线程
		new Handler(looper).post(runnable);
	}

	private void scanImages(){
		/*
		 * 每次都重新读取图库，虽然耗时可能稍微长点，但是保证了数据源的及时更新
		 */
		post2(new Runnable() {
			@Override
			public void run() {
				List<FileInfo> images = new ArrayList<>();
				Cursor cursor = null;
				try {
					cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
									, null
									, null,
									null,
									null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							File mediaFile = new File(mediaPath);
							if(mediaFile.isFile()){
								int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
								int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
								// If the store lacks dimensions, only the bounds are decoded,
								// without allocating pixels.
								if(width == 0 || height == 0)
								{
									// 如果查询到的文件宽高为0或者找不到的话就重新获取
									BitmapFactory.Options opts = new BitmapFactory.Options();
									opts.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(mediaFile.getAbsolutePath(), opts);
									width = opts.outWidth;
									height = opts.outHeight;
								}

								// Example: 4000x2000 passes; 640x320 fails because width must
								// exceed 640; widths of 30000 or more are rejected.
								if(width > 640 && width < 30000
										// 全景图片宽高是2:1
										&& width == height *2)
								{
									// The 2:1 ratio alone is not enough; MediaUtils.isPanoPic must
									// also accept the file.
									if(MediaUtils.isPanoPic(mediaFile)) {
										FileInfo info = new FileInfo();
										int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
										// The thumbnail is a MediaStore content URI built from the
										// row id.
										String thumbnailPath = "content://media/external/images/media/" + id;
										info.setThumbnail(thumbnailPath);
										info.setPath(mediaFile.getAbsolutePath());
										info.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
										info.setType(MediaType.PIC);
										dispatchFileFound(info);
										images.add(info);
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
					// Running this in finally means the video pass and the finish message still
					// happen when the image query throws.
					scanVideos();
				}
			}
		});
	}

	/**
	 * 获取MediaStore.Video.Media.EXTERNAL_CONTENT_URI类型的数据库
	 */

	private void scanVideos(){
		post2(new Runnable() {
			@Override
			public void run() {
				List<FileInfo> videos = new ArrayList<>();
				Cursor cursor = null;
				try {
					cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
									, null
									, null,
									null,
									null);
					if (cursor != null) {
						while (cursor.moveToNext()) {

							String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							File mediaFile = new File(mediaPath);
							if(mediaFile.exists()) {
								int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
								int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
								// 查询帧的宽高
								if(width <= 0 || height <= 0) {
									MediaMetadataRetriever retriever = new MediaMetadataRetriever();
									try {
										retriever.setDataSource(mediaPath);
										Bitmap bitmap = retriever.getFrameAtTime();
										if(bitmap != null) {
											width = bitmap.getWidth();
											height = bitmap.getHeight();
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										// Released whether or not reading the frame succeeded.
										retriever.release();
									}
								}
								// Only the 2:1 ratio is checked here, with no width range or
								// isPanoPic test; for example, 3840x1920 is accepted.
								if(width > 0 && height > 0 && width == height *2) {
									FileInfo info = new FileInfo();
									int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
									info.setPath(mediaFile.getAbsolutePath());
									String thumbnailPath = "content://media/external/video/media/" + id;
									info.setThumbnail(thumbnailPath);
									info.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
									// The size field receives the DURATION column value.
									info.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
									info.setType(MediaType.VIDEO);
									dispatchFileFound(info);
									videos.add(info);
								}
							}else {
								LogUtil.d("LocalMediaManager",mediaPath + "-->File is not exists !!!");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					// Sent from finally, so ScanHandler always gets the finish signal and clears
					// scanning, even after a query failure.
					Message message = new Message();
					message.what = MSG_SCAN_FINISHED;
					handler.sendMessage(message);
				}
			}
		});
	}

	//************************************内部类***********************************//
	private class ScanHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_FILE_FOUND) {
				FileInfo info = (FileInfo) msg.obj;
				if(!files.contains(info))
				{
					files.add(info);
				}
				for (ScanListener listener : listeners) {
					listener.onFileFound(info);
				}
			}
			else {
				for (ScanListener listener : listeners) {
					listener.onFilesLoaded(files);
				}
				scanning = false;
			}
		}
	}

	/**
	 * Runs on the Timer's thread; each tick starts a forced scan unless one is already in
	 * progress.
	 */
	class CheckFileChangeTask extends TimerTask {
		public void run() {
			LogUtil.i(TAG, "CheckFileChangeTimerTask Start !!!");
			if (!scanning) {
				scan(true);
			}
		}
	}

	/**
	 * Delivers notifications on the looper of the constructing thread; each change calls
	 * startTimer, so periodic forced rescans begin after the first MediaStore change.
	 */
	class MediaStoreObserver extends ContentObserver {

		public MediaStoreObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			LogUtil.i(TAG, "MediaStoreChangeObserver onChange !!! selfChange : " + selfChange);
			startTimer();
		}
	}
}

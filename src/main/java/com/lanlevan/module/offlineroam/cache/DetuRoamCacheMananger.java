/*
 * Keeps offline copies of panoramas keyed by identity id: it fetches the remote XML, saves it with
 * resource URLs rewritten to local paths, and records each resource as a DownloadTask inside a
 * RoamCache database row. Public calls post Runnables to one background HandlerThread, so XML
 * fetches, database writes and the synchronous downloads run one at a time. notifyTaskChanged
 * re-posts itself 500 ms after each pass that finds a PAUSED row, downloading that row's PAUSED or
 * FAILURE items. Download callbacks update item states and post progress, success or failure to
 * per-id listeners on the main thread. init must run before getInstance.
 */
package com.lanlevan.module.offlineroam.cache;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanlevan.module.Config;
import com.lanlevan.module.net.core.FileDownloadListener;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.module.net.core.RunMode;
import com.lanlevan.module.offlineroam.db.DBFactory;
import com.lanlevan.module.offlineroam.db.State;
import com.lanlevan.module.offlineroam.db.gene.RoamCache;
import com.lanlevan.module.offlineroam.db.gene.RoamCacheDao;
import com.lanlevan.module.offlineroam.enitity.DetuVr;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;
import org.simpleframework.xml.core.Persister;

public class DetuRoamCacheMananger {

	/**
	 * The only message code taskHandler acts on; stopAllTask removes every pending message with
	 * it, which drops queued starts, stops and the delayed poll alike.
	 */
	private static final int WHAT_TASK = 0;
	/**
	 * Set by init and read by the constructor to register the receiver, so getInstance before init
	 * has no context to use.
	 */
	private static Context context;
	private static Handler taskHandler;

	private static HandlerThread handlerThread;
	private static RoamCacheDao roamCacheDao;
	/**
	 * Holds the user's NetType preference, read by the connectivity receiver on each change.
	 */
	private static RoamCachePreferences sharePreferences;

	// 当前正在下载的任务
	private RoamCache roamCacheCurrent;
	/**
	 * Handle of the most recent download started by notifyTaskChanged; stopAllTask cancels it only
	 * while it is neither cancelled nor finished.
	 */
	private RequestHandle requestHandleCurrent;

	private static DetuRoamCacheMananger instance;

	// Key 是 identifydId
	private Map<Long, Set<RoamCacheListener>> mapRoamObservers = new ConcurrentHashMap<Long, Set<RoamCacheListener>>();

	// 根据Identifyid 读取线上的 xml
	private static String DEFAULT_DEBUG_XML_PREFIX = "https://test.panorama.example/ajax/pano/xml/";
	/**
	 * Chosen over the debug prefix in startCacheInTask when Config.DEBUG is false; the identity id
	 * is appended to form the XML URL.
	 */
	private static String DEFAULT_RELEASE_XML_PREFIX = NetConstants.server("https://www.panorama.example") + "/ajax/pano/xml/";

	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread.
	 */
	private static Handler uiHandler;
	/**
	 * Set by stopAllTask and cleared only when wifi is connected and mobile is not; clearing it
	 * posts no work, so downloads resume only when notifyTaskChanged is next scheduled.
	 */
	private boolean isAllTaskStop = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo can return null on devices without that network type, and a missing
			// type counts as not connected.
			boolean gprsConnected = gprs != null && gprs.isConnected();
			boolean wifiConnected = wifi != null && wifi.isConnected();
			// Mobile takes priority: if mobile is connected, even with wifi also up, a WIFI_ONLY
			// preference stops all work.
			if (gprsConnected) {
				NetType netType = getType();
				switch (netType) {
				case WIFI_ONLY:
					stopAllTask();
					break;
				default:
					break;
				}
			} else if (!gprsConnected && !wifiConnected) {
				stopAllTask();
			} else {
				// wifi恢复连接
				isAllTaskStop = false;
			}
		}
	};

	private Persister persister = new Persister();
	private DownloadTaskSearcher downloadTaskSearcher;

	/**
	 * Runs on the main thread from the receiver while the task thread may be mid-download; the
	 * flag is what makes the checks inside notifyTaskChanged end the current pass, and
	 * cancel(false) does not interrupt the running thread.
	 */
	private void stopAllTask() {
		isAllTaskStop = true;
		taskHandler.removeMessages(WHAT_TASK);
		if (requestHandleCurrent != null && !requestHandleCurrent.isCancelled()
				&& !requestHandleCurrent.isFinished()) {
			requestHandleCurrent.cancel(false);
		}
	}

	/**
	 * Synchronized lazy singleton; the first call registers the connectivity receiver through the
	 * constructor.
	 */
	public synchronized static DetuRoamCacheMananger getInstance() {
		if (instance == null) {
			instance = new DetuRoamCacheMananger();
		}
		return instance;
	}

	private DetuRoamCacheMananger() {

		downloadTaskSearcher = new DownloadTaskSearcher();
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		// Uses the static context from init, so the receiver lives as long as the application
		// context until destroy unregisters it.
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 建议放到 Application 的 onCreate 做初始化
	 * 
	 * @param context
	 * @param pathCache
	 *            ： 例如 /storage/emulated/0/DetuRoamExchange/
	 */
	public static void init(Application context, String pathCache) {
		DetuRoamCacheMananger.context = context;
		uiHandler = new Handler(context.getMainLooper());
		handlerThread = new HandlerThread("roamCache");
		handlerThread.start();
		// Each WHAT_TASK message carries its Runnable in msg.obj; messages with other codes or a
		// null obj are ignored.
		taskHandler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				Runnable task = (Runnable) msg.obj;
				switch (what) {
				case WHAT_TASK:
					if (null != task) {
						task.run();
					}
					break;
				}
			}
		};

		// Stored statically in FileUtils; startCacheInTask returns early while it is null.
		FileUtils.pathCache = pathCache;
		roamCacheDao = DBFactory.getFileCacheDao(context);
		sharePreferences = new RoamCachePreferences(context);
	}

	/**
	 * 设置 网络类型
	 * 
	 * @param netType
	 */
	public void setNetType(NetType netType) {
		sharePreferences.setNetType(netType);
	}

	public void setStartTaskWhenNetAvaliable() {

	}

	private NetType getType() {
		return sharePreferences.getNetType();
	}

	private void runInTaskThread(Runnable runnable) {
		runInTaskThreadDelay(runnable, 0);
	}

	/**
	 * The delay lets notifyTaskChanged schedule its 500 ms poll on the same queue as user
	 * requests, in posting order.
	 */
	private void runInTaskThreadDelay(Runnable runnable, long delayms) {
		Message message = Message.obtain();
		message.what = WHAT_TASK;
		message.obj = runnable;
		taskHandler.sendMessageDelayed(message, delayms);
	}

	/**
	 * 在任务线程里投递一个空任务
	 * 
	 * @param identityId
	 * @param name
	 */
	public void startCache(final long identityId, final String name) {
		runInTaskThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 新增或恢复一个任务
	 * 
	 * @param identityId
	 */
	public void startCache(final long identityId) {
		runInTaskThread(new Runnable() {
			@Override
			public void run() {
				startCacheInTask(identityId);
			}
		});
	}

	/**
	 * 恢复一个任务
	 * 
	 * @param identityId
	 */
	public void resume(final long identityId) {
		// Same path as startCache: the XML is fetched again, and when the saved XML matches it
		// nothing is rescheduled by this call.
		startCache(identityId);
	}

	/**
	 * 停止一个任务
	 * 
	 * @param identityId
	 */
	public void stop(final long identityId) {
		runInTaskThread(new Runnable() {
			@Override
			public void run() {
				stopInTask(identityId);
			}
		});
	}

	/**
	 * Loads the row for this id; FAILURE and RUNNING items become PAUSED while PAUSED and
	 * SUCCESSFUL ones are left alone, and the row's own state is not changed.
	 */
	private void stopInTask(long identityId) {
		RoamCache roamCache = roamCacheDao.load(identityId);
		if (roamCache != null) {
			List<DownloadTask> items = roamCache.getDownloadContext().getItems();
			for (DownloadTask item : items) {
				switch (item.getState()) {
				case PAUSED:
				case SUCCESSFUL:
					break;
				case FAILURE:
				case RUNNING:
					item.setState(State.PAUSED);
					break;
				}
			}

			// The edited list is set back on the context before update so the changed item states
			// are what gets persisted.
			roamCache.getDownloadContext().setItems(items);
			roamCacheDao.update(roamCache);
			// 更改任务状态后，通知任务状态有改变
			notifyTaskChanged();
		}
	}

	private void startCacheInTask(long identityId) {

		// Zero is treated as no identity and nothing is fetched.
		if (identityId == 0L) {
			return;
		}
		if (FileUtils.pathCache == null) {
			return;
		}

		// 根据id 去服务器下载远程的xml
		String url = Config.DEBUG ? DEFAULT_DEBUG_XML_PREFIX
				: DEFAULT_RELEASE_XML_PREFIX;
		String urlXml = FileUtils.appendToFileAbsolutePath(url,
				String.valueOf(identityId));

		// Runs on the task thread; a null result makes whenGetXmlSuccess do nothing.
		String xmlContent = NetRoam.getXml(urlXml);
		whenGetXmlSuccess(identityId, xmlContent);
	}

	/**
	 * 当下载 xml的动作成功后，执行下一步动作
	 * 
	 * @param xmlContent
	 */
	private void whenGetXmlSuccess(long identityId, String xmlContent) {
		// Cases: null XML does nothing; no local XML downloads everything; local XML equal to the
		// fetched text does nothing; different text with no row downloads everything; different
		// text with a row merges old task states into the new task list.
		if (xmlContent != null) {

			// 如果本身存在 xml文件，则比较内容
			if (FileUtils.checkRoamExist(identityId)) {

				String xmlContent2 = FileUtils.readXml(identityId);
				if (!xmlContent2.equals(xmlContent)) {

					// 如果数据库里已存入，则直接做检查替换
					RoamCache roamCache = roamCacheDao.load(identityId);
					if (roamCache == null) {
						// 完全下载
						downloadAllRoam(identityId, xmlContent);
					} else {
						// 搜集新的资源文件，保持旧的状态
						try {
							// Any parse, save or search exception lands in the catch below,
							// leaving the row untouched.
							DetuVr detuVr = persister.read(DetuVr.class,
									xmlContent);
							// 因为已经存在了，所以直接替换
							saveXml(xmlContent, detuVr, identityId);

							Set<DownloadTask> downloadTasks = downloadTaskSearcher
									.search(identityId, detuVr);
							List<DownloadTask> listNew = new ArrayList<DownloadTask>(
									downloadTasks.size());
							listNew.addAll(downloadTasks);

							// 保持新的xml不变的情况下，检查旧的资源文件列表在新的xml里是否存在，若存在则替换状态

							List<DownloadTask> listOld = roamCache
									.getDownloadContext().getItems();
							// Stays true only if every new task matched an old one. Example: old
							// [A SUCCESSFUL, B FAILURE], new [A, C]: A copies SUCCESSFUL and
							// leaves listOld, C finds no match so this becomes false, B's file is
							// deleted, and the row is saved as [A SUCCESSFUL, C PAUSED].
							boolean isContain = true;
							for (DownloadTask taskNew : listNew) {
								// contains and indexOf use DownloadTask.equals, a suffix match on
								// httpPath; removing each match leaves listOld holding only
								// resources absent from the new XML.
								if (listOld.contains(taskNew)) {
									int index = listOld.indexOf(taskNew);
									DownloadTask taskOld = listOld.get(index);
									taskNew.setState(taskOld.getState());
									listOld.remove(index);
								} else {
									isContain = false;
								}
							}
							// 移除旧的文件
							for (DownloadTask task : listOld) {
								FileUtils.deleteFile(task
										.getSaveAbsolutePath());
							}

							// Only when some new resource is missing from the old list is the row
							// rewritten with listNew and set to PAUSED, which makes it eligible
							// for the poll in notifyTaskChanged.
							if (!isContain) {

								roamCache.getDownloadContext().setItems(listNew);
								roamCache.setEnumState(State.PAUSED);
								roamCacheDao.update(roamCache);
								// 更改任务状态后，通知任务状态有改变
								notifyTaskChanged();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				// 不存在则下载xml，以及资源文件
				downloadAllRoam(identityId, xmlContent);
			}

		}
	}

	/**
	 * 保存 xml
	 * 
	 * @param xmlContent
	 * @param detuVr
	 * @param identityId
	 */
	private void saveXml(String xmlContent, DetuVr detuVr, long identityId) {
		// The XML is written with its resource URLs swapped for local paths, not as fetched.
		xmlContent = downloadTaskSearcher.replaceToLocalPath(identityId,
				detuVr, xmlContent);
		String absolutePathXml = FileUtils.getXmlPathByIdentityId(identityId);
		FileUtils.saveXml(xmlContent, absolutePathXml);
	}

	/**
	 * 下载全部的资源文件
	 * 
	 * @param identityId
	 * @param xmlContent
	 */
	private void downloadAllRoam(long identityId, final String xmlContent) {
		// Every item starts PAUSED, DownloadTask's default, and insertOrReplace overwrites any
		// existing row for this id.
		try {
			DetuVr detuVr = persister.read(DetuVr.class, xmlContent);
			saveXml(xmlContent, detuVr, identityId);

			Set<DownloadTask> downloadTasks = downloadTaskSearcher.search(
					identityId, detuVr);
			DownloadContext downloadContext = new DownloadContext();
			List<DownloadTask> items = new ArrayList<DownloadTask>();
			items.addAll(downloadTasks);
			downloadContext.setItems(items);
			RoamCache roamCache = new RoamCache();
			roamCache.setIdentityId(identityId);
			roamCache.setDownloadContext(downloadContext);
			// The poll in notifyTaskChanged picks the PAUSED row with the smallest timestamp, so
			// earlier requests download first.
			roamCache.setTimeStamp(System.currentTimeMillis());
			roamCache.setEnumState(State.PAUSED);
			roamCacheDao.insertOrReplace(roamCache);

			// 更改任务状态后，通知任务状态有改变
			notifyTaskChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 延迟 500ms 后取出一个暂停状态的缓存，下载其中暂停或失败的条目
	 */
	private void notifyTaskChanged() {
		// Each pass takes the oldest PAUSED row and downloads its PAUSED and FAILURE items in SYN
		// mode, blocking the task thread per file. The row stays PAUSED until
		// dispatchOnSuccessEvent marks it SUCCESSFUL, so a row with a failed item is picked again
		// on the next pass. Example: a row of three items that all succeed becomes SUCCESSFUL on
		// the third onSuccess, and the next pass moves to the next row or stops rescheduling.
		runInTaskThreadDelay(new Runnable() {

			@Override
			public void run() {
				// stopAllTask runs on another thread, so the flag is rechecked between steps; each
				// early return also skips the re-post at the end.
				if (checkIsAllTaskStop()) {
					return;
				}
				RoamCache roamCache = (RoamCache) roamCacheDao
						.queryBuilder()
						.where(RoamCacheDao.Properties.State.eq(Integer.valueOf(State.PAUSED.value())), new WhereCondition[0])
						.orderAsc(new Property[] { RoamCacheDao.Properties.TimeStamp }).limit(1).unique();
				if (checkIsAllTaskStop()) {
					return;
				}
				if (roamCache != null) {
					if (checkIsAllTaskStop()) {
						return;
					}
					// The listener below receives these same item objects, so in-memory state and
					// progress changes are what isAllItemsInSameState and dispatchOnProgressEvent
					// read.
					roamCacheCurrent = roamCache; 
					List<DownloadTask> items = roamCacheCurrent
							.getDownloadContext().getItems();
					for (final DownloadTask item : items) {
						if (checkIsAllTaskStop()) {
							return;
						}
						switch (item.getState()) {
						case RUNNING:
							break;
						case SUCCESSFUL:
							break;
						case PAUSED:
						case FAILURE:
							if (checkIsAllTaskStop()) {
								return;
							}
							requestHandleCurrent = NetBase.downloadFile(
									RunMode.SYN, item.getHttpPath(),
									item.getSaveAbsolutePath(),
									new InternalFileDownloadListener(roamCache
											.getIdentityId(), item));
							break;
						}

					}
					// 通知
					notifyTaskChanged();
				}
			}
		}, 500);
	}

	private boolean checkIsAllTaskStop() {
		return isAllTaskStop;
	}

	/**
	 * Updates both the in-memory task held by roamCacheCurrent, used for the aggregate checks, and
	 * the matching item in the database row, then dispatches the event.
	 */
	private class InternalFileDownloadListener extends FileDownloadListener {

		private long identityId;
		private DownloadTask downloadTask;

		public InternalFileDownloadListener(long identityId,
				DownloadTask downloadTask) {
			this.identityId = identityId;
			this.downloadTask = downloadTask;
		}

		@Override
		protected void onFailure(String url, int statusCode, Throwable error) {
			super.onFailure(url, statusCode, error);
			downloadTask.setState(State.FAILURE); 
			updateDbItemsState(identityId, url, State.FAILURE);
			dispatchOnFailureEvent(identityId);
		}

		@Override
		protected void onProgress(String url, long totalSize,
				long currentSize, int progress) {
			super.onProgress(url, totalSize, currentSize, progress);
			downloadTask.setProgress(progress);
			dispatchOnProgressEvent(identityId);
		}

		@Override
		protected void onSuccess(String url, File file) {
			super.onSuccess(url, file);
			downloadTask.setState(State.SUCCESSFUL); 
			updateDbItemsState(identityId, url, State.SUCCESSFUL);
			dispatchOnSuccessEvent(identityId);
		}
	}

	/**
	 * 更新某个item的状态
	 * 
	 * @param identityId
	 * @param httpPath
	 * @param state
	 */
	private void updateDbItemsState(long identityId, String httpPath,
			State state) {

		// Items whose httpPath equals the callback url exactly get the state, unlike the suffix
		// match in DownloadTask.equals.
		RoamCache v = (RoamCache) roamCacheDao
				.queryBuilder()
				.where(RoamCacheDao.Properties.IdentityId.eq(Long.valueOf(identityId)), new WhereCondition[0])
				.unique();
		if (v != null) {
			DownloadContext context = v.getDownloadContext();
			List<DownloadTask> items = context.getItems();
			for (DownloadTask item : items) {
				if (item.getHttpPath().equals(httpPath)) {
					item.setState(state);
				}
			}
			v.setDownloadContext(context);
			roamCacheDao.update(v);
		}
	}

	/**
	 * Setting SUCCESSFUL removes the row from the PAUSED query that notifyTaskChanged polls.
	 */
	private void updateDbState(long identityId, State success) {
		RoamCache v = (RoamCache) roamCacheDao
				.queryBuilder()
				.where(RoamCacheDao.Properties.IdentityId.eq(Long.valueOf(identityId)), new WhereCondition[0])
				.unique();
		if (v != null) {
			v.setEnumState(success);
			roamCacheDao.update(v);
		}
	}

	private void dispatchOnFailureEvent(final long identityId) {
		// Listeners hear onFailure only when every item of the current cache has failed.
		if (isAllItemsInSameState(identityId, State.FAILURE)) {
			iteratorRoamObservers(identityId, new RoamRunnable() {
				@Override
				public void run() {
					listener.onFailure(identityId);
				}
			});
		}
	}

	/**
	 * Reads roamCacheCurrent rather than loading by id. Returns false when no cache is current,
	 * and true when its context is null or its item list is empty.
	 */
	private boolean isAllItemsInSameState(long identityId, State state) {
		boolean isInSameState = roamCacheCurrent != null;
		if (isInSameState) {
			DownloadContext downloadContext2 = roamCacheCurrent
					.getDownloadContext();
			if (downloadContext2 != null) {
				List<DownloadTask> items = downloadContext2.getItems();
				for (DownloadTask i : items) {
					if (i.getState() != state) {
						isInSameState = false;
					}
				}
			}
		}
		return isInSameState;
	}

	/**
	 * On the last success the row is marked SUCCESSFUL before listeners are told.
	 */
	private void dispatchOnSuccessEvent(final long identityId) {
		if (isAllItemsInSameState(identityId, State.SUCCESSFUL)) { 
			updateDbState(identityId, State.SUCCESSFUL);
			iteratorRoamObservers(identityId, new RoamRunnable() {
				@Override
				public void run() {
					listener.onSuccess(identityId);
				}
			});
		}
	}

	/**
	 * Each item weighs 100: RUNNING adds its progress, SUCCESSFUL adds 100, others add 0. Example:
	 * four items, two SUCCESSFUL and two PAUSED, give 200 of 400, reported as 50.
	 */
	private void dispatchOnProgressEvent(final long identityId) {
		if (roamCacheCurrent != null) {
			DownloadContext downloadContext = roamCacheCurrent
					.getDownloadContext();
			if (downloadContext != null) {
				final List<DownloadTask> items = downloadContext.getItems();

				final int total = items.size() * 100;
				int progressSum = 0;
				for (DownloadTask task : items) {
					switch (task.getState()) {
					case RUNNING:
						progressSum += task.getProgress();
						break;
					case SUCCESSFUL:
						progressSum += 100;
						break;
					default:
						break;
					}
				}
				final int progressTemp = progressSum;
				iteratorRoamObservers(identityId, new RoamRunnable() {
					@Override
					public void run() {
						this.listener.onProgress(identityId,
								(int) ((progressTemp * 1.0 / total) * 100));
					}
				});
			}
		}
	}

	/**
	 * Posts to the main thread; one RoamRunnable is reused, its listener field set before each
	 * run. An id with no listeners produces no calls.
	 */
	private void iteratorRoamObservers(final long identityId,
			final RoamRunnable runnable) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mapRoamObservers.containsKey(identityId)) {
					Set<RoamCacheListener> listeners = mapRoamObservers
							.get(identityId);
					if (listeners != null) {
						for (RoamCacheListener listener : listeners) {
							runnable.setListener(listener);
							runnable.run();
						}
					}
				}
			}
		});
	}

	/**
	 * Carries the listener into run so one event body serves every listener of an id.
	 */
	private abstract class RoamRunnable implements Runnable {
		RoamCacheListener listener;

		public void setListener(RoamCacheListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * @param identityId
	 * @param listener
	 */
	public synchronized void registerRoamCacheListener(long identityId,
			RoamCacheListener listener) {
		// Synchronized; a set is created on first registration for an id, and registering the same
		// listener twice leaves one entry.
		Set<RoamCacheListener> set = mapRoamObservers.get(identityId);
		if (set == null) {
			set = new HashSet<RoamCacheListener>();
			mapRoamObservers.put(identityId, set);
		}
		set.add(listener);
	}

	/**
	 * @param identityId
	 * @param listener
	 */
	public synchronized void unRegisterRoamCacheListener(long identityId,
			RoamCacheListener listener) {
		Set<RoamCacheListener> set = mapRoamObservers.get(identityId);
		if (set != null) {
			set.remove(listener);
		}
	}

	/**
	 * After the looper quits, Runnables still queued on taskHandler are not run.
	 */
	public void destroy() {
		context.unregisterReceiver(receiver);
		handlerThread.quit();
	}
}

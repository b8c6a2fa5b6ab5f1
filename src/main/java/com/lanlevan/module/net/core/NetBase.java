/*
 * Static HTTP helpers built on the loopj async and sync clients. They build a URL from a NetParam
 * or a raw address, send GET or POST, and pass the results to listener callbacks. There are four
 * request styles: raw text, JSON parsed straight into the listener's type, JSON unwrapped from a
 * code/msg/data envelope into NetData, and file download. All of them share the static clients,
 * one Gson instance, the common-parameter map and the replaceable default path provider. Only the
 * envelope style adds the common parameters and the user code, and only it falls back to the
 * default path. For JSON styles the target class is read by reflection from the listener's generic
 * superclass.
 */
package com.lanlevan.module.net.core;

import android.text.TextUtils;

import com.lanlevan.module.Config;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.user.NetIdentity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBase {

	public static final String TAG = "NetBase";

	/**
	 * Common columns copied into every envelope request by execute. A ConcurrentHashMap rejects
	 * null keys and values, so adding a column with a null value throws NullPointerException.
	 */
	private final static Map<String, String> urlParams = new ConcurrentHashMap<String, String>();

	private static AsyncHttpClient client;

	/**
	 * SyncHttpClient runs the response handler on the calling thread before get or post returns.
	 * executeStringTaskSync and SYN downloads rely on this to read results right after the call.
	 */
	private static SyncHttpClient client2;

	private static Gson gson;
	/**
	 * Used by execute when a NetParam has no base URL, and read on each call, so a replacement
	 * affects only requests made afterwards.
	 */
	private static PathInitialization defaultPathInitialization;

	static {
		client = new AsyncHttpClient();
		// Both clients use a 10 s connect timeout, with a retry count of 3 and a 10 s retry
		// setting.
		client.setConnectTimeout(10 * 1000);
		client.setMaxRetriesAndTimeout(3, 10 * 1000);
		client.setLoggingEnabled(false);

		client2 = new SyncHttpClient();
		client2.setConnectTimeout(10 * 1000);
		client2.setMaxRetriesAndTimeout(3, 10 * 1000);

		gson = new Gson();
		defaultPathInitialization = new PathInitialization() {

			@Override
			public String getReleasePath() {
				return NetConstants.PATH_RELEASE_API_MOBILE;
			}

			@Override
			public String getDebugPath() {
				return NetConstants.PATH_DEBUG_H_TEST_P_MOBILE2;
			}
		};
	}
	
	/**
	 * Package-private and reached through NetModule. Passing null makes every later envelope
	 * request log and return without invoking any listener callback.
	 */
	static void initPathInitialization(PathInitialization service) {
		defaultPathInitialization = service;
	}

	public static AsyncHttpClient getAsyncHttpClient() {
		return client;
	}

	/**
	 * 添加公共参数
	 * 
	 * @param columnName
	 * @param columnValue
	 */
	static void addBasicColumn(String columnName, String columnValue) {
		// A second call with the same column name replaces the earlier value.
		urlParams.put(columnName, columnValue);
	}

	/**
	 * 以GET方式执行一个字符串请求，支持该互联网请求参数设置,及跳过利用loopj JSON解析,采用异步回调
	 * 
	 * @param nytNetParam
	 * @param listener
	 */
	public static final void get(NetParam nytNetParam, StringTaskListener listener) {
		executeStringTask(Method.GET, nytNetParam, listener);
	}

	/**
	 * 以POST方式执行一个字符串请求，支持该互联网请求参数设置,及跳过利用loopj JSON解析,采用异步回调
	 * 
	 * @param nytNetParam
	 * @param listener
	 */
	public static final void post(NetParam nytNetParam, StringTaskListener listener) {
		executeStringTask(Method.POST, nytNetParam, listener);
	}

	/**
	 * 执行字符串请求 异步 回调
	 * 
	 * @param method
	 * @param nytNetParam
	 * @param listener
	 */
	public static final void executeStringTask(Method method, NetParam nytNetParam,
			final StringTaskListener listener) {
		// A null method, null NetParam or missing base URL returns without any callback, so the
		// listener is never told.
		if (method == null) {
			return;
		}
		String url = getUrl(nytNetParam);
		if (url == null) {
			return;
		}
		LogUtil.i(TAG, url + "?" + nytNetParam.toString());

		TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onFailure(int resultCode, Header[] headers, String responseString, Throwable throwable) {
				if (listener != null) {
					listener.onFailure(resultCode, throwable);
				}
			}

			@Override
			public void onSuccess(int resultCode, Header[] headers, String response) {
				if (listener != null) {
					listener.onSuccess(resultCode, response);
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		// Unlike execute, this adds no common parameters or user code and has no default base
		// path.
		switch (method) {
		case GET:
			client.get(url, nytNetParam.getRequestParams(), responseHandler);
			break;
		case POST:
			client.post(url, nytNetParam.getRequestParams(), responseHandler);
			break;
		}
	}

	/**
	 * 执行字符串请求 异步 回调
	 * 
	 * @param method
	 * @param url
	 *            完整 或相对的请求路径
	 * @param listener
	 */
	public static final void executeStringTask(Method method, final String url,
			final StringTaskListener listener) {
		// A null url returns silently, but a null method falls back to GET, unlike the NetParam
		// overload, which returns.
		if (url == null) {
			return;
		}
		if (method == null) {
			method = Method.GET;
		}

		LogUtil.i(TAG, url);

		TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onFailure(int resultCode, Header[] headers, String responseString, Throwable throwable) {
				if (listener != null) {
					listener.onFailure(resultCode, throwable);
				}
			}

			@Override
			public void onSuccess(int resultCode, Header[] headers, String response) {
				if (listener != null) {
					listener.onSuccess(resultCode, response);
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		switch (method) {
		case GET:
			// The url is sent as given, with no request parameters.
			client.get(url, responseHandler);
			break;
		case POST:
			client.post(url, responseHandler);
			break;
		}
	}

	/**
	 * 执行字符串请求 同步
	 * 
	 * @param method
	 * @param url
	 *            完整的请求路径(包括相对路径)
	 * @return
	 */
	public static final NetData<String> executeStringTaskSync(Method method, final String url) {
		// When url is null, the fresh NetData is returned untouched and no request is made.
		NetData<String> netData = new NetData<String>();
		if (url == null) {
			return netData;
		}
		if (method == null) {
			method = Method.GET;
		}

		LogUtil.i(TAG, url);

		// Because client2 is synchronous, the handler's callbacks have already run when get or
		// post returns, so getNetData below holds the outcome.
		InternalTextHttpResponseHandler handler = new InternalTextHttpResponseHandler();
		switch (method) {
		case GET:
			client2.get(url, handler);
			break;
		case POST:
			client2.post(url, handler);
		}
		netData = handler.getNetData();

		return netData;
	}

	/**
	 * Records the outcome of a synchronous text request in a NetData instead of calling a
	 * listener.
	 */
	private static class InternalTextHttpResponseHandler extends TextHttpResponseHandler {
		NetData<String> netData = new NetData<String>();

		public InternalTextHttpResponseHandler() {
		}

		@Override
		public void onFailure(int resultCode, Header[] headers, String responseString, Throwable throwable) {
			// 无状态码时按网关超时处理
			netData.setCode(resultCode == 0 ? 504 : resultCode);
		}

		@Override
		public void onSuccess(int resultCode, Header[] headers, String response) {
			// Any HTTP success maps to CODE_WORK_SUCCESS (1), and the whole body becomes the only
			// list element: body "ok" gives data ["ok"].
			netData.setCode(ResponseCode.CODE_WORK_SUCCESS);
			List<String> ss = new ArrayList<String>();
			ss.add(response);
			netData.setData(ss);
		}

		public NetData<String> getNetData() {
			return netData;
		}
	}

	private static String getUrl(NetParam nytNetParam) {
		String url = null;
		if (nytNetParam != null) {
			url = nytNetParam.getBaseUrl();
			if (url == null) {
				return null;
			}

			if (nytNetParam.getAction() != null) {
				if (!url.endsWith(File.separator)) {
					url += File.separator;
				}
				url += nytNetParam.getAction();
			}
		}
		return url;
	}

	/**
	 * 以GET方式执行一个请求，并将返回的JSON解析为对应类型,采用异步回调
	 * 
	 * @param nytNetParam
	 * @param listener
	 */
	public static final <T> void get(NetParam nytNetParam,
			SimpleJsonToDataListener<T> listener) {
		executeSimpleJsonToDataTask(Method.GET, nytNetParam, listener);
	}

	/**
	 * 以POST方式执行一个请求，并将返回的JSON解析为对应类型,采用异步回调
	 * 
	 * @param nytNetParam
	 * @param listener
	 */
	public static final <T> void post(NetParam nytNetParam,
			SimpleJsonToDataListener<T> listener) {
		executeSimpleJsonToDataTask(Method.POST, nytNetParam, listener);
	}

	/**
	 * 
	 * @param method
	 * @param nytNetParam
	 * @param listener
	 */
	public static final <T> void executeSimpleJsonToDataTask(Method method, NetParam nytNetParam,
			final SimpleJsonToDataListener<T> listener) {
		// Returns without callbacks on a null method or an unresolved URL. The target class is
		// taken from listener's generic superclass, so listener must be a non-null subclass that
		// fixes T to a plain class: new SimpleJsonToDataListener<User>(){} yields User.class.
		if (method == null) {
			return;
		}
		String url = getUrl(nytNetParam);
		if (url == null) {
			return;
		}
		LogUtil.i(TAG, url + "?" + nytNetParam.toString());

		// 获得第一个泛型参数的真实类型
		final Class<T> clazz = (Class<T>) ((ParameterizedType) listener.getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];

		BaseJsonHttpResponseHandler<T> bb = new BaseJsonHttpResponseHandler<T>() {

			@Override
			public void onStart() {
				super.onStart();
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
				if (listener != null) {
					listener.onSuccess(statusCode, rawJsonResponse, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String rawJsonData, T errorResponse) {
				if (listener != null) {
					listener.onFailure(statusCode, throwable);
				}
			}

			// The whole body is parsed into T for both success and failure bodies, since isFailure
			// is ignored, and no code or msg envelope is checked.
			@Override
			protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

				return gson.fromJson(rawJsonData, clazz);
			}
		};

		switch (method) {
		case GET:
			client.get(url, nytNetParam.getRequestParams(), bb);
			break;
		case POST:
			client.post(url, nytNetParam.getRequestParams(), bb);
			break;
		default:
			break;
		}
	}

	/**
	 * 以GET方式执行一个JSON对应的类型字段请求，支持该互联网请求参数设置,采用异步回调
	 * 
	 * @param nytNetParam
	 * @param listener
	 */
	public static final <T> void get(NetParam nytNetParam, JsonToDataListener<T> listener) {
		execute(Method.GET, nytNetParam, listener);
	}

	/**
	 * 以POST方式执行一个JSON对应的类型字段请求，支持该互联网请求参数设置,采用异步回调
	 * 
	 * @param nytNetParam
	 * @param listener
	 */
	public static final <T> void post(NetParam nytNetParam, JsonToDataListener<T> listener) {
		execute(Method.POST, nytNetParam, listener);
	}

	/**
	 * 以HEAD方式执行一个JSON对应的类型字段请求，支持该互联网请求参数设置,采用异步回调
	 * 
	 * @param nytNetParam
	 * @param listener
	 */
	public static final <T> void head(NetParam nytNetParam, JsonToDataListener<T> listener) {
		execute(Method.HEAD, nytNetParam, listener);
	}

	/**
	 * 执行一个JSON对应的类型字段请求，支持该互联网请求参数设置,采用异步回调
	 * 
	 * @param method
	 * @param nytNetParam
	 * @param listener
	 */
	public static final <T> void execute(Method method, NetParam nytNetParam,
			JsonToDataListener<T> listener) {
		execute(method, nytNetParam, listener,defaultPathInitialization);
	}
	
	/**
	 * 执行一个JSON对应的类型字段请求，支持该互联网请求参数设置,采用异步回调
	 * 
	 * @param method
	 * @param nytNetParam
	 * @param listener
	 * @param pathService
	 */
	private static final <T> void execute(Method method, NetParam nytNetParam,
			final JsonToDataListener<T> listener,PathInitialization pathService) {
		// Each guard returns silently, and only the listener and path-provider cases are logged.
		// No guard invokes a listener callback.
		if (listener == null) {

			LogUtil.d(TAG, "JsonToDataListener  is null !!!");
			return;
		}
		if (pathService == null) {

			LogUtil.d(TAG, "PathInitialization  is null !!!");
			return;
		}

		if (method == null || nytNetParam == null) {
			return;
		}
		// 增加公共参数
		if (urlParams.size() > 0) {
			// Writes each common column into the caller's NetParam, so the object passed in is
			// modified and keeps these columns after the call.
			for (String key : urlParams.keySet()) {
				nytNetParam.column(key, urlParams.get(key));
			}
		}

		// 添加usercode参数到公共参数中
		String usercode = NetIdentity.getUserCode();
		// The user code from NetIdentity is added only when it is non-empty, and after the common
		// columns.
		if (!TextUtils.isEmpty(usercode)) {
			nytNetParam.column(NetConstants.COLUMN_USERCODE, usercode);
		}

		// A base URL set on the NetParam wins. Otherwise Config.DEBUG chooses the provider's debug
		// path or its release path.
		String pathUrl = nytNetParam.getBaseUrl();
		if (pathUrl == null) {
			if (Config.DEBUG) {
				pathUrl = pathService.getDebugPath();
			} else {
				pathUrl = pathService.getReleasePath();
			}
		}

		// A separator is added only when the base lacks one: the default release base ends in
		// "/api/mobile2/", so action "login" gives ".../api/mobile2/login".
		if (!pathUrl.endsWith(File.separator)) {
			pathUrl += File.separator;
		}

		final String url = pathUrl + nytNetParam.getAction();

		LogUtil.i(TAG, url + "?" + nytNetParam.toString());

		// 获得第一个泛型参数的真实类型
		final Class<T> clazz = (Class<T>) ((ParameterizedType) listener.getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];

		// The target class used by parseResponse comes from listener's generic superclass: new
		// JsonToDataListener<User>(){} yields User.class, and a generic or variable type argument
		// fails the Class cast. Only success and failure are forwarded here; the listener's
		// onStart and onFinish are not called.
		BaseJsonHttpResponseHandler<NetData<T>> bb = new BaseJsonHttpResponseHandler<NetData<T>>() {

			@Override
			public void onSuccess(int resultCode, Header[] headers, String rawJsonResponse, NetData<T> serverData) {
				// An HTTP success is still filtered by the server code. Only code 1 reaches
				// onSuccess; any other code, such as -200 for an invalid user code, goes to
				// onFailure with that code and a Throwable carrying msg.
				int serverCode = serverData.getCode();
				if (serverData != null && serverCode == ResponseCode.CODE_WORK_SUCCESS) {
					if (listener != null) {
						listener.onSuccess(resultCode, rawJsonResponse, serverData);

					}
				} else {
					if (listener != null) {
						listener.onFailure(serverCode, new Throwable(serverData.getMsg()));
					}
				}
			}

			@Override
			public void onFailure(int resultCode, Header[] headers, Throwable throwable, String rawJsonData,
					NetData<T> errorResponse) {

				if (listener != null) {
					listener.onFailure(resultCode, throwable);
				}
			}

			@Override
			protected NetData<T> parseResponse(String json, boolean isFailure) throws Throwable {
				LogUtil.i(TAG, json);

				// This runs for failure bodies too, since isFailure is ignored.
				return NetBase.parseResponse(json, clazz);
			}
		};

		switch (method) {
		case GET:
			client.get(url, nytNetParam.getRequestParams(), bb);
			break;
		case POST:
			client.post(url, nytNetParam.getRequestParams(), bb);
			break;
		default:
			break;

		}
	}

	/**
	 * 
	 * 解析字符串成JavaBean
	 */
	private static <T> NetData<T> parseResponse(String json, Class<T> clazz) throws Throwable {
		// Both "code" and "msg" are required; if either is missing, a JSONException is thrown out
		// of this method.
		JSONObject response = new JSONObject(json);
		String msg = response.getString("msg");
		int code = response.getInt("code");
		NetData<T> data = new NetData<T>();
		data.setCode(code);
		data.setMsg(msg);
		List<T> mData = new ArrayList<T>();
		try {
			/**
			 * 有些接口会返回list，有些不会
			 */
			JSONArray jsonArray = response.getJSONArray("data");
			// Each array element must be a JSON object and is parsed separately, so data
			// [{"id":1},{"id":2}] yields two items.
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				String bb = jsonArray.getJSONObject(i).toString();
				mData.add(gson.fromJson(bb, clazz));
			}
			data.setData(mData);

		} catch (JSONException e) {
			// When data is a single object, getJSONArray throws and the object is wrapped in a
			// one-item list: {"code":1,"msg":"ok","data":{"id":3}} yields one item. Data that is
			// missing or not an object throws from here.
			JSONObject bb = response.getJSONObject("data");
			mData.add(gson.fromJson(bb.toString(), clazz));
			data.setData(mData);
		}
		return data;
	}

	/**
	 * 下载文件
	 * 
	 * @param runMode
	 * @param fileAbsolutePath
	 *            文件的绝对路径
	 * @param savePath
	 *            文件保存到磁盘的地址
	 * @param listener
	 * @return
	 */
	public static RequestHandle downloadFile(RunMode runMode, final String fileAbsolutePath,
			final String savePath, final FileDownloadListener listener) {
		// A null runMode means ASYN. A null address or save path returns a null handle without any
		// callback. fileAbsolutePath is the address passed to get, and it is echoed to every
		// listener hook.
		RequestHandle requestHandle = null;
		if (runMode == null) {
			runMode = RunMode.ASYN;
		}
		if (fileAbsolutePath == null || savePath == null) {
			return requestHandle;
		}
		FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler = new FileAsyncHttpResponseHandler(
				new File(savePath)) {

			// The last percentage reported. It starts at 0, so a 0% reading is never passed on.
			int progressInner;

			@Override
			public void onStart() {
				super.onStart();
				if (listener != null) {
					listener.onStart(fileAbsolutePath);
				}
			}

			@Override
			public void onFailure(int reponseCode, Header[] headers, Throwable throwable, File file) {
				if (listener != null) {
					listener.onFailure(fileAbsolutePath, reponseCode, throwable);
				}

			}

			@Override
			public void onSuccess(int reponseCode, Header[] headers, File file) {
				if (listener != null) {
					listener.onSuccess(fileAbsolutePath, file);
				}

			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);

				if (listener != null) {
					// The percentage is truncated: 512 of 2048 bytes gives 25, and a total of 0 or
					// less gives -1. The listener is called only when this integer changes, so
					// many chunks within one percent produce a single call.
					int progress = (int) (totalSize > 0 ? ((1.0 * bytesWritten / totalSize) * 100)
							: -1);
					if(progressInner != progress){
						progressInner = progress;
						listener.onProgress(fileAbsolutePath, bytesWritten, totalSize, progress);
					}
				}
			}

			@Override
			protected byte[] getResponseData(HttpEntity entity) throws IOException {
				// When the saved file already exists with a length equal to Content-Length, the
				// body is not read and null is returned. An unknown length of -1 never matches, so
				// the body is then always read.
				long fileSize = entity.getContentLength();
				boolean isNeedDownload = true;

				// 本地已有同样大小的文件时不再读取响应内容
				File recivedFile = new File(savePath);
				if (recivedFile.exists() && recivedFile.isFile()
						&& fileSize == recivedFile.length()) {
					isNeedDownload = false;
				}

				return isNeedDownload ? super.getResponseData(entity) : null;
			}
		};

		// ASYN returns at once with a cancellable handle. SYN blocks on client2 until the
		// callbacks have run.
		switch (runMode) {
		case ASYN:
			requestHandle = client.get(fileAbsolutePath, fileAsyncHttpResponseHandler);
			break;
		case SYN:
			requestHandle = client2.get(fileAbsolutePath, fileAsyncHttpResponseHandler);
			break;
		}
		return requestHandle;
	}

}

/*
 * Sends GET or POST requests through one shared async HTTP client and turns JSON replies into
 * NetData objects for a caller's listener. A caller builds a NetParam with action and column, then
 * passes it to execute with a JsonToDataListener subclass and a PathInitialization; execute joins
 * the release path and the action into the URL. The response handler first offers the raw text to
 * the listener's own parseResponse, then falls back to reading msg, code and data, decoding data
 * with Gson into the listener's type argument. A reply code other than 1 is reported as a failure,
 * as are HTTP errors.
 */
package com.lanlevan.vr.filecache.vrcache;

import com.lanlevan.module.net.core.NetConstants;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetBase
 * <p>
 */
class NetBase {

    //数据接口路径

    public static final String PATH_DEBUG_H_TEST_P_MOBILE2 = "http://www.test.vrhost.example/api/mobile2/";
    /**
     * Resolved through NetConstants.server at class load; PATH_RELEASE_API_MOBILE is built from it
     * once, so a later assignment to this field does not change that path.
     */
    public static String PATH_RELEASE_BASE = NetConstants.server("http://www.vrhost.example");
    public static final String PATH_RELEASE_API_MOBILE = PATH_RELEASE_BASE + "/api/mobile2/";
    /**
     * One client shared by every execute call, set up in the static block below.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    private static SyncHttpClient syncHttpClient;

    static {
        // A 10 second timeout, with up to 3 retries and a 10 second retry timeout, applied the
        // same way to both clients.
        asyncHttpClient.setTimeout(10 * 1000);
        asyncHttpClient.setMaxRetriesAndTimeout(3, 10 * 1000);

        syncHttpClient = new SyncHttpClient();
        syncHttpClient.setTimeout(10 * 1000);
        syncHttpClient.setMaxRetriesAndTimeout(3, 10 * 1000);

    }

    // net  请求参数
    public static final String COLUMN_USERCODE = "usercode";
    public static final String COLUMN_IDENTIFIER = "identifier";
    public static final String COLUMN_PAGESIZE = "pagesize";
    public static final String COLUMN_LASTID = "lastid";
    public static final String COLUMN_MOBILESYSTEM = "mobilesystem";
    public static final String COLUMN_APPVERSION = "appversion";
    public static final String COLUMN_MOBILEDEVICE = "mobiledevice";


    protected static AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }


    /**
     * 设置请求
     */
    public enum Method {
        GET, POST, HEAD
    }


    /**
     * 数据转换监听
     *
     * @param <T> 数据类型
     */
    private interface JsonToDataListenerBase<T> {
        void onStart();

        /**
         * code is the HTTP status handed on by execute, not the reply's code field; data is null
         * when the reply body was null.
         */
        void onSuccess(int code, NetData<T> data);

        /**
         * 解析失败
         *
         * @param code      错误码
         * @param throwable 失败描述
         */
        void onFailure(int code, Throwable throwable);

        /**
         * progress is a whole percent from 0 to 100, or -1 when totalSize is 0 or less.
         */
        void onProgress(long bytesWritten, long totalSize, int progress);
    }

    /**
     * Must be extended with a concrete type argument, usually as an anonymous class, because
     * execute reads T from the generic superclass; otherwise the cast there throws
     * ClassCastException.
     */
    public static abstract class JsonToDataListener<T> implements
            JsonToDataListenerBase<T> {
        @Override
        public void onProgress(long bytesWritten, long totalSize, int progress) {

        }

        @Override
        public void onStart() {
        }

        /**
         * Override to parse the raw body yourself; returning null, as this default does, makes
         * execute use its built-in msg, code and data parsing.
         */
        protected NetData<T> parseResponse(String response, boolean isFailure) throws Throwable {
            return null;
        }

        /**
         * The default only logs, and only when Config.DEBUG is set; throwable must not be null
         * because its message is read.
         */
        public void onFailure(int code, Throwable throwable) {
            LogUtil.i(getTag(), "NetBase parse data error: resultCode :" + code + " --throwable :" + throwable.getMessage());
        }
    }


    /**
     * json data 转换接口
     *
     * @param <T> 接口数据类型
     */
    public static class NetData<T> {

        /**
         * 数据
         */
        public static final String NODE_DATA = "data";

        /**
         * 提示消息
         */
        public static final String NODE_MSG = "msg";

        /**
         * 提示码
         */
        public static final String NODE_CODE = "code";

        /**
         * 返回码
         */
        private int code;

        /**
         * 提示消息
         */
        private String msg;

        /**
         * 数据 泛型
         */
        private List<T> data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<T> getData() {
            return data;
        }

        public void setData(List<T> data) {
            this.data = data;
        }
    }

    /**
     * Supplies base paths to execute, which reads only getReleasePath.
     */
    public static class PathInitialization {
        //测试地址
        public String getDebugPath() {
            return PATH_DEBUG_H_TEST_P_MOBILE2;
        }

        // 生产环境地址
        public String getReleasePath() {
            return PATH_RELEASE_API_MOBILE;
        }
    }

    /**
     * http parameter bean
     */
    public static class NetParam extends RequestParams {

        /**
         * Path segment appended to the base path to form the request URL.
         */
        private String action;


        /**
         * Runs basicColumn after storing the action, so a subclass override can add shared columns
         * to every request built this way.
         */
        public final NetBase.NetParam action(String action) {
            this.action = action;
            return this.basicColumn();
        }


        /**
         * Never null: a missing action gives an empty string, so the URL is the base path alone.
         */
        public final String getAction() {
            return action == null ? "" : action;
        }


        public final NetBase.NetParam column(String key, String value) {
            put(key, value);
            return this;
        }


        /**
         * Numbers are sent as their String.valueOf text, for example 42L becomes "42".
         */
        public final NetBase.NetParam column(String key, Number number) {
            put(key, String.valueOf(number));
            return this;
        }

        /**
         * A missing file does not reach the caller: the stack trace is printed and the same
         * NetParam is returned so chaining continues.
         */
        public final NetBase.NetParam column(String key, File file) {
            try {
                put(key, file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }

        public final NetBase.NetParam column(String key, InputStream inputStream) {
            put(key, inputStream);
            return this;
        }


        /**
         * Used in the debug log as the action, a question mark, then the encoded parameters.
         */
        @Override
        public String toString() {
            return getAction() + "?" + super.toString();
        }


        /**
         * Hook called by action; in this class it adds nothing and returns this.
         */
        protected NetBase.NetParam basicColumn() {
            return this;
        }

    }


    /**
     * Returns at once; results arrive later and only through jsonToDataListener.
     */
    public static final <T> void execute(final Method method, NetParam netParam, final JsonToDataListener<T> jsonToDataListener, PathInitialization initialization) {
        // Nothing is sent and no callback fires when either of these is null.
        if (initialization == null || jsonToDataListener == null) {
            return;
        }
        // The release path is used for every request; getDebugPath is not consulted.
        String pathApi = initialization.getReleasePath();
        LogUtil.i(getTag(), pathApi + netParam.toString());

        AsyncHttpClient client = NetBase.getAsyncHttpClient();
        // T comes from the listener's declared superclass, for example new
        // JsonToDataListener<NetInfo>(){} gives NetInfo.class.
        final Class<T> clazz = (Class<T>) ((ParameterizedType) jsonToDataListener.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        final BaseJsonHttpResponseHandler<NetData<T>> responseHandler = new BaseJsonHttpResponseHandler<NetData<T>>() {


            @Override
            protected NetData<T> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                LogUtil.i(NetBase.getTag(), rawJsonData);
                if (isFailure || rawJsonData == null) {
                    return null;
                }
                // A custom parse that returns non-null wins; otherwise the body is parsed below.
                if (jsonToDataListener != null) {
                    //继承自定义解析
                    NetData<T> result = jsonToDataListener.parseResponse(rawJsonData, isFailure);
                    if (result != null) {
                        return result;
                    }
                }
                //默认解析
                JSONObject jsonObject = new JSONObject(rawJsonData);
                // msg and code must both be present, since a missing key makes org.json throw
                // JSONException out of this method.
                String msg = jsonObject.getString(NetData.NODE_MSG);
                int code = jsonObject.getInt(NetData.NODE_CODE);

                NetData<T> netData = new NetData<>();
                netData.setCode(code);
                netData.setMsg(msg);

                // data is decoded only for code 1 and skipped when T is Void, which leaves getData
                // null.
                if (code == 1 && !clazz.isAssignableFrom(Void.class)) {
                    List<T> datas = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        // data may be an array, each element becoming one T, or a single object
                        // handled in the catch and wrapped in a one-element list; for example
                        // {"data":{...}} yields a list of size 1.
                        JSONArray jsonArray = jsonObject.getJSONArray(NetData.NODE_DATA);
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            T fromJson = gson.fromJson(jsonArray.getJSONObject(i).toString(), clazz);
                            datas.add(fromJson);
                        }
                        netData.setData(datas);
                    } catch (JSONException e) {
                        // If data is neither an array nor an object, this second lookup also
                        // throws and parsing fails.
                        T fromJson = gson.fromJson(jsonObject.getJSONObject(NetData.NODE_DATA).toString(), clazz);
                        datas.add(fromJson);
                        netData.setData(datas);
                    }
                }
                return netData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, NetData<T> response) {
                // A parsed code other than 1 goes to onFailure with msg as the throwable's
                // message; a null response or code 1 goes to onSuccess.
                if (response != null && response.getCode() != 1) {
                    if (jsonToDataListener != null) {
                        jsonToDataListener.onFailure(response.getCode(), new Throwable(response.getMsg()));
                    }
                } else {
                    if (jsonToDataListener != null) {
                        jsonToDataListener.onSuccess(statusCode, response);
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, Header[] headers, Throwable throwable, String rawJsonData, NetData<T> errorResponse) {
                LogUtil.e(NetBase.getTag(), "NetBase onFailure: resultCode :" + resultCode + " --throwable :" + throwable.getMessage());
                if (jsonToDataListener != null) {
                    // Status 0 is reported as 502, the same value as NetError.E_OFFLINE.
                    if (resultCode == 0) {
                        resultCode = 502;
                    }
                    jsonToDataListener.onFailure(resultCode, throwable);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (jsonToDataListener != null) {
                    // A whole percent, truncated: 512 of 2048 bytes gives 25, and a total of 0 or
                    // less gives -1.
                    int progress = (int) (totalSize > 0 ? 1.0 * bytesWritten / totalSize * 100 : -1);
                    jsonToDataListener.onProgress(bytesWritten, totalSize, progress);
                }
            }

            @Override
            public void onStart() {
                if (jsonToDataListener != null) {
                    jsonToDataListener.onStart();
                }
            }
        };


        // GET sends the parameters in the query string, POST in the request body.
        switch (method) {
            case GET:
                client.get(pathApi + netParam.getAction(), netParam, responseHandler);
                break;

            case POST:
                client.post(pathApi + netParam.getAction(), netParam, responseHandler);
                break;
        }

    }

    /**
     * Log tag shared by this class and the default listener's onFailure.
     */
    public static String getTag() {
        return NetBase.class.getSimpleName();
    }

}

/*
 * Builds and sends requests to the app's mobile API and turns the JSON replies into typed lists.
 * Callers build a NetParam, whose action call adds the device and user columns, and then call
 * execute. execute optionally signs the params, picks the release or debug base path, reads the
 * element class from the listener's generic superclass, and sends a GET or POST on one shared
 * AsyncHttpClient. Each reply goes through parseResponse into a NetData holding code, msg and a
 * list of elements, and then to the listener's onSuccess or onFailure. request and NetResponse
 * wrap the same path for callers that want a NetCallback.
 */
package com.lanlevan.vr.application.net;

import com.lanlevan.vr.application.App;
import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.net.core.NetConstants;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web Interface Request Param Builder Class
 */
public class NetBase {
    /** Submit data columns, Machine code */
    private static final String COLUMN_IDENTIFIER = "identifier";
    /** Submit data columns, Application version number */
    private static final String COLUMN_APPVERSION = "appversion";
    /** Submit data columns, Mobile equipment model */
    private static final String COLUMN_MOBILEDEVICE = "mobiledevice";
    /** Submit data columns, Mobile OS version */
    private static final String COLUMN_MOBILESYSTEM = "mobilesystem";
    /** Submit data columns, user account code */
    private static final String COLUMN_USERCODE = "usercode";
    /**
     * Receives the MD5 digest that NetParam.sign computes.
     */
    private static final String COLUMN_SIGN = "sign";
    /** Request the data column, return the number of items */
    public static final String COLUMN_PAGESIZE = "pagesize";
    /** Request the data column, return data from the last data */
    public static final String COLUMN_LASTID = "lastid";
    /** Server, debug version path */
    public static final String PATH_DEBUG_H_TEST_P_MOBILE = "https://www.test.vrapp.example/api/mobile2/";
    /** Server, release version path */
    public static final String PATH_RELEASE_API_MOBILE = NetConstants.server("https://www.vrapp.example") + "/api/mobile2/";
    /** Request method */
    public enum Method {
        GET, POST, HEAD
    };

    /**
     * One client is shared by every request from this class and its subclasses, and it is
     * configured once when the class loads.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    static {
        asyncHttpClient.setTimeout(10000);
        // Allows up to 3 retries with up to 10000 ms between them, on top of the 10000 ms timeout
        // set just above.
        asyncHttpClient.setMaxRetriesAndTimeout(3, 10000);
    }

    protected static AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    public static String getTag() {
        return NetBase.class.getSimpleName();
    }

    /**
     * Json data of the Json data listener
     */
    public static final <T> void execute(Method method, NetParam params, JsonToDataListener<T> listener) {
        // Shorthand for an unsigned request with the default paths, where parseResponse later
        // creates a default Gson.
        execute(method, params, false, listener);
    }

    public static final <T> void execute(Method method, NetParam params, JsonToDataListener<T> listener, Gson gson) {
        execute(method, params, false, listener, gson);
    }
    /**
     * Json data of the Json data listener
     */
    public static final <T> void execute(Method method, NetParam params, boolean addSign,
                                         NetBase.JsonToDataListener<T> listener) {
        execute(method, params, addSign, listener, null);
    }

    public static final <T> void execute(Method method, NetParam params, boolean addSign,
                                         NetBase.JsonToDataListener<T> listener, final Gson gson) {
        execute(method, params, addSign, listener, new DefaultPathInitialization(), gson);
    }

    /**
     * Request Execute Method
     * @param method Request method
     * @param params The request to send data
     * @param addSign Whether to generate sign parameters
     * @param jsonToDataListener Json data mapping listeners
     * @param pathInit Path is initialized, so that you can specify the release mode and the debugging mode path
     * @param gson Json parsing tools
     */
    public static final <T> void execute(Method method, NetParam params, boolean addSign,
                                         final NetBase.JsonToDataListener<T> jsonToDataListener,
                                         PathInitialization pathInit,
                                         final Gson gson) {
        // Without a path source or a listener, no request is sent and nothing is called back.
        if (pathInit == null || jsonToDataListener == null) {
            return;
        }
        if (addSign) {
            // Signing runs after the caller has added every column, because the digest covers only
            // the string columns present at this moment.
            params.sign();
        }
        String path = "";
        if (DTDelegate.isReleaseVersion()) {
            path = pathInit.getReleasePath();
        } else {
            path = pathInit.getDebugPath();
        }

        LogUtil.i(getTag(), "request:" + path + params.getAction() + "?" + params.toString());

        // Reads T from the listener's direct superclass, so the listener must be a subclass that
        // declares a concrete class. For example, new JsonToDataListener<ChannelClassify>() {}
        // yields ChannelClassify.class. If the superclass carries no concrete class argument, this
        // cast throws before any request is sent.
        final Class<T> clazz = (Class<T>) ((ParameterizedType) jsonToDataListener.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];

        BaseJsonHttpResponseHandler responseHandler = new BaseJsonHttpResponseHandler<NetData<T>>() {

            @Override
            protected NetData<T> parseResponse(String arg0, boolean arg1) throws Throwable {
                LogUtil.i(NetBase.getTag(), arg0);
                // Parses with the class read above and the caller's Gson, or with a new default
                // Gson when none was given.
                return NetBase.parseResponse(arg0, clazz, gson);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, NetData<T> arg4) {
                if (null != jsonToDataListener) {
                    jsonToDataListener.onFailure(arg0, arg2);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, NetData<T> arg3) {
                if (App.DBUG) {
                    LogUtil.i(NetBase.getTag(),
                            " Request Online Data Success :  \n " + arg2);
                }
                if (jsonToDataListener != null) {
                    // A body code of 0 is treated as a failure carrying the server's msg. For
                    // example, {"code":0,"msg":"expired"} reaches onFailure with the HTTP status
                    // (such as 200) and a Throwable whose message is "expired". Any other code
                    // goes to onSuccess.
                    if (arg3.getCode() == 0) {
                        jsonToDataListener.onFailure(arg0, new Throwable(arg3.getMsg()));
                    } else {
                        jsonToDataListener.onSuccess(arg0, arg2, arg3);
                    }
                }
            }
        };

        // HEAD matches no case, so such a call sends nothing and the listener is never called.
        switch (method) {
            case GET:
                asyncHttpClient.get(path + params.getAction(), params, responseHandler);
                break;
            case POST:
                asyncHttpClient.post(path + params.getAction(), params, responseHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Request whose answer reaches the callback through a typed response; the response's subclass
     * names the data type.
     */
    public static final <T> void request(Method method, NetParam params, NetCallback<T> callback, NetResponse<T> response) {
        // The response doubles as the listener, so its subclass's type argument decides how the
        // data is parsed. Setting the callback first ensures the response has somewhere to forward
        // results.
        response.callback = callback;
        execute(method, params, response);
    }

    public static abstract class NetCallback<T> {
        /**
         * Receives the response object itself, whose getData holds the parsed list.
         */
        public abstract void onSuccess(int code, NetResponse<T> response);

        public void onFailure(int code, Throwable throwable) {
            LogUtil.i(getTag(), "NetBase request error:" + " resultCode :" + code + " --throwable :"
                    + throwable.getMessage());
        }
    }

    /**
     * Typed answer of a request: a subclass with a concrete type argument, which execute reads.
     */
    public static abstract class NetResponse<T> extends JsonToDataListener<T> {
        /**
         * Set only by request, so a NetResponse must be sent through request to have a callback.
         */
        private NetCallback<T> callback;
        private ArrayList<T> data;

        public ArrayList<T> getData() {
            return data;
        }

        @Override
        public void onSuccess(int code, String json, NetData<T> netData) {
            // Keeps the list before calling back so the callback can read it through getData.
            data = netData.getData();
            callback.onSuccess(code, this);
        }

        @Override
        public void onFailure(int code, Throwable throwable) {
            callback.onFailure(code, throwable);
        }
    }

    /**
     * How to convert Json requests to the corresponding data
     *
     * @param <T>
     *            Requested data type
     */
    public static abstract class JsonToDataListener<T> implements JsonToDataListenerBase<T> {
        /**
         * The default failure handling only logs the code and message; subclasses override it to
         * react.
         */
        @Override
        public void onFailure(int arg0, Throwable arg1) {
            LogUtil.i(getTag(), "NetBase parse data error:" + " resultCode :" + arg0 + " --throwable :"
                    + arg1.getMessage());
        }
    }

    private static interface JsonToDataListenerBase<T> {

        /**
         * Success callback
         *
         * @param arg0
         *            Application code
         * @param arg1
         *            The original Json string
         * @param arg2
         *            Parsed from the data format of the structure
         */
        public void onSuccess(int arg0, String arg1, NetData<T> arg2);

        /**
         * Failure callback
         *
         * @param arg0
         *            Application code
         * @param arg1
         *            The wrong original structure
         */
        public void onFailure(int arg0, Throwable arg1);
    }

    public static <T> ArrayList<T> parseListFromJsonString(String json, Class<T> clazz) {
        return parseListFromJsonString(json, clazz, null);
    }

    /**
     * Returns the data list, or null when any parsing step throws, for example on missing code or
     * msg or invalid JSON.
     */
    public static <T> ArrayList<T> parseListFromJsonString(String json, Class<T> clazz, Gson gson) {
        ArrayList<T> data = null;
        try {
            NetData<T> returnData = parseResponse(json, clazz, gson);
            data = returnData.data;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    public static <T> T parseOneFromJsonString(String json, Class<T> clazz) {
        ArrayList<T> list = parseListFromJsonString(json, clazz);
        // Returns the first parsed element, or null when parsing failed or data was empty.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private static <T> NetData<T> parseResponse(String json, Class<T> clazz) throws Throwable {
        return parseResponse(json, clazz, null);
    }

    private static <T> NetData<T> parseResponse(String json, Class<T> clazz, Gson gson) throws Throwable {
        // code and msg are required: getString and getInt throw when either is missing, and the
        // exception propagates to the caller.
        JSONObject jsonObject = new JSONObject(json);
        String msg = jsonObject.getString(NetData.NODE_MSG);
        int code = jsonObject.getInt(NetData.NODE_CODE);
        NetData<T> responseObject = new NetData<T>();
        responseObject.setCode(code);
        responseObject.setMsg(msg);
        ArrayList<T> tArrayList = new ArrayList<T>();
        if (gson == null) {
            gson = new Gson();
        }
        try {
            // data is first read as an array, and each element becomes one T, so a data array with
            // two objects gives a two-element list.
            JSONArray clientInfoArray = jsonObject.getJSONArray(NetData.NODE_DATA);
            int count = clientInfoArray.length();
            for (int i = 0; i < count; i++) {
                T t = gson.fromJson(clientInfoArray.getJSONObject(i).toString(), clazz);

                tArrayList.add(t);
            }
        } catch (JSONException e) {
            // When data is not an array, it is read as one object and wrapped in a single-element
            // list, so "data":{"id":5} gives one item. If data is neither an array nor an object,
            // the exception thrown here propagates.
            e.printStackTrace();
            LogUtil.e("NetBase",e.getMessage());

            T t = gson.fromJson(jsonObject.getJSONObject(NetData.NODE_DATA).toString(), clazz);
            tArrayList.add(t);
        }

        responseObject.setData(tArrayList);
        return responseObject;
    }

    public static class NetData<T> {
        public static final String NODE_CODE = "code";
        public static final String NODE_MSG = "msg";
        public static final String NODE_DATA = "data";

        private int code = 0;
        private String msg;
        private ArrayList<T> data;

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

        public ArrayList<T> getData() {
            return data;
        }

        public void setData(ArrayList<T> data) {
            this.data = data;
        }

        public boolean isSuccessCode() {
            return code == 1;
        }

    }

    public static class NetParam extends RequestParams {
        /** Web Service Name */
        private String action;

        protected NetParam basicColumn() {
            // Every param built through action carries the app version, device identifier, device
            // model and OS version, plus the user code when one is held.
            super.put(COLUMN_APPVERSION, App.getAppVersion());
            super.put(COLUMN_IDENTIFIER, App.getAppIdentifier());
            super.put(COLUMN_MOBILEDEVICE, App.getMobileDevice());
            super.put(COLUMN_MOBILESYSTEM, App.getMobileSyetem());

            String usercode = UserStatus.getUserCode();
            // When no user code is held, the column is left out rather than sent as null.
            if (usercode != null) {
                super.put(COLUMN_USERCODE, usercode);
            }
            return this;
        }

        public final NetParam action(String action) {
            this.action = action;
            // Calling action is what adds the basic columns, so a NetParam built without it sends
            // none of them.
            return basicColumn();
        }

        public final String getAction() {
            // An unset action yields "", so the URL becomes the bare base path.
            return action == null ? "" : action;
        }

        public final NetParam column(String column, Number value) {
            // Numbers go through String.valueOf, so 30 becomes "30" and a long id keeps all its
            // digits.
            super.put(column, String.valueOf(value));
            return this;
        }

        public final NetParam column(String column, String value) {
            super.put(column, value);
            return this;
        }

        public final NetParam column(String column, File arg1) {
            try {
                super.put(column, arg1);
            } catch (FileNotFoundException e) {
                // A missing file is only logged, and the request goes out without this column.
                e.printStackTrace();
            }
            return this;
        }

        public NetParam sign() {
            StringBuilder sb = new StringBuilder();
            // The TreeMap orders keys alphabetically, so the digest does not depend on the order
            // columns were added. Only the string columns in urlParams take part, not files.
            TreeMap<String, String> map = new TreeMap<String, String>(urlParams);
            List<String> keys = new ArrayList<String>(map.keySet());
            for (String key : keys) {
                sb.append(key).append("=");
                sb.append(map.get(key)).append("&");
            }
            // For example, columns b=2 and a=1 give "a=1&b=2&" followed by this fixed string, and
            // the MD5 of the result is stored under sign.
            sb.append("SIGN_SALT_PLACEHOLDER");
            super.put(COLUMN_SIGN, MD5Util.getMD5(sb.toString()));
            return this;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static class DefaultPathInitialization extends PathInitialization {

        /**
         * Debug builds use the test server, while the release path is inherited.
         */
        public String getDebugPath() {
            return PATH_DEBUG_H_TEST_P_MOBILE;
        }

    }

    /**
     * The release mode and the debugging mode path initializer
     */
    public static abstract class PathInitialization {

        /**
         * Shared release base path; subclasses supply getDebugPath and may also override this.
         */
        public String getReleasePath() {
            return PATH_RELEASE_API_MOBILE;
        }

        public abstract String getDebugPath();

    }
}

/*
 * Reads remotely configured parameters through OnlineConfigAgent, falling back to a hard-coded
 * default whenever a value comes back empty. It also classifies and parses panorama and stream
 * URLs. getInstance must run first, because it is what assigns the static agent that every
 * instance getter dereferences. The static URL helpers lower-case their input with exChange, then
 * test it by suffix, prefix or substring.
 */
package com.lanlevan.vr.application;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.vr.entity.settings.Views;
import com.google.gson.Gson;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Set;

public class OnlineConfigure {
    private OnlineConfigure() {
    }

    private static OnlineConfigure onlineConfigure;
    private static OnlineConfigAgent onlineConfigAgent;
    /**
     * The entries are matched as substrings of the lower-cased url, so they must themselves be
     * lower case.
     */
    private final static String[] detuNetLiveArray = {NetConstants.server("http://www.vrpano.example") + "/live/show/"};
    private final static String[] detuNetArray = {"http://m.vrpano.example/pano/show/", NetConstants.server("http://www.vrpano.example") + "/pano/show/", "www.test.vrpano.example/ajax/pano/xml/", "www.vrpano.example/pano/show/", "www.test.vrpano.example/ajax/pano/xml/"};

    /**
     * The first call also fetches the agent, and the method is synchronized so that happens once.
     */
    public static synchronized OnlineConfigure getInstance() {
        if (onlineConfigure == null) {
            onlineConfigure = new OnlineConfigure();
            onlineConfigAgent = OnlineConfigAgent.getInstance();
        }
        return onlineConfigure;
    }

    /**
     * 获取频繁注册短信发送时间间隔.
     */
    public String getIntervalRegisterSMS() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "intervalRegisterSMS");
        // This uses length() rather than TextUtils.isEmpty, so it relies on the agent returning a
        // non-null string. An empty value falls back to "60", which is returned as text for the
        // caller to parse.
        if (str.length() <= 0) {
            str = "60";
        }
        return str;
    }

    /**
     * 获取频繁找回密码短信或邮件发送时间间隔.
     */
    public String getIntervalFindPasswordSMSOrEmail() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "intervalFindPasswordSMSOrEmail");
        if (str.length() <= 0) {
            str = "60";
        }
        return str;
    }

    /**
     * 获取正则表达式:验证码.
     */
    public String getRegExpVerificationCode() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "regExpVerificationCode");
        if (str.length() <= 0) {
            str = "^[A-Za-z0-9]{6}$";
        }
        return str;
    }

    /**
     * 获取正则表达式:邮箱.
     */
    public String getRegExpEmail() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "regExpEmail");
        if (str.length() <= 0) {
            str = "^([\\w-]+(?:\\.[\\w-]+)*)@((?:[\\w-]+\\.)*\\w[\\w-]{0,66})\\.([a-z]{2,6}(?:\\.[a-z]{2})?)$";
        }
        return str;
    }

    /**
     * 获取正则表达式:密码.
     */
    public String getRegExpPassword() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "regExpPassword");
        if (str.length() <= 0) {
            str = "^.{6,20}$";
        }
        return str;
    }

    /**
     * 获取正则表达式:手机号.
     */
    public String getRegExpPhoneNumber() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "regExpPhoneNumber");
        if (str.length() <= 0) {
            // The default is in slash-delimited form with a trailing /u and is returned exactly as
            // written.
            str = "/^((1[3,5,8][0-9])|(14[5,7])|(17[0,6,7,8]))\\d{8}$/u";
        }
        return str;
    }

    /**
     * 获取正则表达式:用户昵称.
     */
    public String getRegExpNickName() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "regExpNickName");
        if (str.length() <= 0) {
            str = "/^([_A-Za-z0-9\\x{4e00}-\\x{9fa5}])+$/u";
        }
        return str;
    }

    /**
     * 获取URL地址:分享URL.
     *
     * @param picID 图片ID
     */
    public String getShareDetuNetUrl(long picID) {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "url_share_v2");
        if (TextUtils.isEmpty(str)) {
            str = NetConstants.server("http://www.vrpano.example") + "/pano/show/{%id%}";
        }

        // For example, picID 31870 turns "…/pano/show/{%id%}" into "…/pano/show/31870". A
        // configured url without the placeholder is returned as is.
        if (str.contains("{%id%}")) {
            str = str.replace("{%id%}", "" + picID);
        }
        return str;
    }


    public enum MediaType {
        Sphere, Video
    }


    public String getPanoPlayerXmlStr(String url, int device, @NonNull MediaType type) {
        String xmlStr = null;
        if (TextUtils.isEmpty(url)) return null;
        String str = onlineConfigAgent.getConfigParams(App.appContext, "PanoPlayer_Template");
        if (TextUtils.isEmpty(str)) {
            str = Constants.PanoPlayer_Template;
        }
        // The arguments go in template order: an empty preview url, "sphere" or "video", the url,
        // then the device. A remote template must keep that same order of placeholders.
        xmlStr = String.format(str, "", type == MediaType.Sphere?"sphere":"video", url, device);
        return xmlStr;
    }

    /**
     * It lower-cases character by character and returns "" for null, which lets the callers below
     * use the result without a null check.
     */
    public static String exChange(String paramString){
        StringBuffer localStringBuffer = new StringBuffer();
        if (paramString != null)
            for (int i = 0; i < paramString.length(); i++) {
                char c = paramString.charAt(i);
                if (Character.isUpperCase(c)) {
                    c = Character.toLowerCase(c);
                    localStringBuffer.append(c);
                } else {
                    localStringBuffer.append(c);
                }
            }
        return localStringBuffer.toString();
    }

    public static boolean isLiveUrl(String url) {
        boolean result = false;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        String str = exChange(url);

        if (
                str.endsWith(".m3u8") || str.endsWith(".mp4") || str.endsWith(".flv") ||
                  str.endsWith(".mov") || str.endsWith(".rmvb") || str.endsWith(".avi")
                ||
                str.startsWith("rtmp://") || str.startsWith("rtsp://") || str.startsWith("hls://")
          ) {
            result = true;
        }
        return result;
    }

    public static boolean isLiveXMLUrl(String urlText) {
        boolean result = false;
        String str = exChange(urlText);
        for (String u : detuNetLiveArray) {
            // The assignment in the condition records the match and stops at the first hit. A null
            // url becomes "", which contains no entry, so the result is false.
            if (result = str.contains(u))
                break;
        }
        return result;
    }

    public static boolean isDetuPanoUrl(String url) {
        boolean result = false;
        String str = exChange(url);
        for (String u : detuNetArray) {
            if (result = str.contains(u))
                break;
        }
        return result;
    }

    private String getKey_scannerReceive_picmode() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "key_scannerReceive_picmode");
        if (str.length() <= 0) {
            str = "picmode";
        }
        return str;
    }

    private String getKey_scannerReceive_id() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "key_scannerReceive_id");
        if (str.length() <= 0) {
            str = "id";
        }
        return str;
    }

    public long getDetuPanoUrlID(String url) {
        String str = "";
        long result = -1;
        // The url is lower-cased before parsing, so only a key configured in lower case can match
        // a query parameter name.
        Uri u = Uri.parse(exChange(url));
        Set<String> s = u.getQueryParameterNames();
        String key = getKey_scannerReceive_id();
        if (s.contains(key)) {
            str = u.getQueryParameter(key);
        } else {
            // With no query at all, the last path segment is taken, so "…/pano/show/31870" gives
            // 31870.
            if (s == null || s.isEmpty()) {// e.g. ".../pano/show/31870": the last path segment is the id.
                String path = u.getPath();
                if (path.contains("/") && path.length() > 1) {
                    str = u.getPath();
                    str = str.substring(str.lastIndexOf("/") + 1);
                }
            }
        }
        try {
            // A missing or non-numeric id, including the empty default, leaves the result at -1.
            result = Long.parseLong(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    public static int getScannerMode(String url) {
        int result = -1;
        if (!TextUtils.isEmpty(url)) {
            // Unlike getDetuPanoUrlID, the url is not lower-cased here. An absent parameter gives
            // null, Integer.parseInt throws, and the result stays -1.
            String d = Uri.parse(url).getQueryParameter(OnlineConfigure.getInstance().getKey_scannerReceive_picmode());
            try {
                result = Integer.parseInt(d);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public String getPanoPlayerLiveXml(String url) {
        String str = null;
        // Only urls that isLiveUrl accepts get XML; any other url returns null.
        if (isLiveUrl(url)) {
            str = onlineConfigAgent.getConfigParams(App.appContext, "PanoPlayer_Live");
            if (TextUtils.isEmpty(str)) {
                str = Constants.PanoPlayer_Live;
            }
            str = String.format(str, url);
        }
        return str;
    }

    public Views getPlayerJsonViewSettings() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "PlayerViewSetting");
        if (TextUtils.isEmpty(str)) {
            str = Constants.PlayerJsonViewSettings;
        }
        return new Gson().fromJson(str, Views.class);
    }

    public long getFindChannelId() {
        String str = onlineConfigAgent.getConfigParams(App.appContext, "find_channel_id");
        str = TextUtils.isEmpty(str) ? "13" : str;
        // A non-numeric remote value makes parseLong throw NumberFormatException, which is not
        // caught here.
        return Long.parseLong(str);
    }
}

/*
 * Sends account requests to the server: login, phone registration with an SMS code, password
 * change and reset, third-party login, profile update and feedback. Each static method builds a
 * NetParam from an action name plus columns and hands it to the inherited execute as a POST, and
 * the caller's listener receives the result. The user code is kept apart in private
 * SharedPreferences under one key. Logout only blanks that stored value and sends nothing.
 * Third-party login alone adds a signature, an MD5 of its sorted fields.
 */
package com.lanlevan.module.net.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanlevan.module.DtModule;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetParam;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用户身份相关的模块
 */

public class NetIdentity extends NetBase {
    /**
     * 恢复密码
     */
    private static final String RESET_PASSWORD = "find_reset_password";
    /**
     * 登陆
     */
    private static final String ACTION_LOGIN = "login";
    /**
     * 注册
     */
    private static final String ACTION_REGISTER_BY_NUMBER = "mobile_register";
    /**
     * 验证码发送
     */
    private static final String ACTION_IDENTIFY_SMS = "get_register_mobile_code";
    /**
     * 验证码核实
     */
    private static final String ACTION_IDENTIFY_CHECK_SMS = "check_register_mobile_code";
    /**
     * 验证码发送
     */
    private static final String ACTION_GETSMS = "find_password";
    /**
     * 第三方登陆
     */
    private static final String ACTION_THIRD_PARTY_LOGIN = "thirdpart_callback";
    /**
     * 设置密码
     */
    private static final String ACTION_SET_PASSWORD = "set_password";
    /**
     * 密码
     */
    private static final String COLUMN_PWD = "password";
    /**
     * 新密码
     */
    private static final String COLUMN_NEW_PWD = "password";
    /**
     * 旧密码
     */
    private static final String COLUMN_OLD_PWD = "oldpassword";
    /**
     * 用户名
     */
    private static final String COLUMN_USERNAME = "username";
    /**
     * 电话
     */
    private static final String COLUMN_NUMBER = "mobile";

    //验证码
    private static final String COLUMN_CODE = "code";
    /**
     * userCode 的存储
     */
    private static SharedPreferences getPreferences() {
        // Each access reopens the same private preferences file, so the getter and setter share
        // one store without holding a field.
        return DtModule.getContext().getSharedPreferences("UserCode", Context.MODE_PRIVATE);
    }

    /**
     * 得到当前的userCode
     */
    public static String getUserCode() {
        // Returns an empty string when nothing was stored or after clearUserInfo, so callers must
        // test for emptiness rather than null.
        return getPreferences().getString("userCode", "");
    }

    /**
     * 储存userCode
     */
    public static void setUserCode(String name) {
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        getPreferences().edit().putString("userCode", name).commit();
    }

    /**
     * 清除登录状态
     */
    public static void clearUserInfo() {
        // Stores an empty string instead of removing the key, which getUserCode cannot tell apart
        // from never having been set.
        setUserCode("");
    }


    //修改用户密码
    public static void modifyPwd(String oldPwd, String newPwd, JsonToDataListener<Void> jsonToDataListener) {
        // COLUMN_NEW_PWD has the same key as COLUMN_PWD, so the new password goes out as
        // "password" next to "oldpassword".
        NetParam netParam = new NetParam().action(ACTION_SET_PASSWORD).column(COLUMN_OLD_PWD, oldPwd).column(COLUMN_NEW_PWD, newPwd);
        execute(Method.POST, netParam, jsonToDataListener);
    }


    /**
     * 登录
     */
    public static void login(String account, String pwd, JsonToDataListener<MineDetailInfo> jsonToDataListener) {
        // Nothing in this class stores a returned user code, so setUserCode has to be called
        // separately.
        NetParam netParam = new NetParam().action(ACTION_LOGIN).column(COLUMN_USERNAME, account).column(COLUMN_PWD, pwd);
        execute(Method.POST, netParam, jsonToDataListener);
    }


    /**
     * 注销
     */
    public static void logout() {
        clearUserInfo();
    }


    /**
     * 第三方
     */
    @SuppressLint("DefaultLocale")
    public static void thirdPartyLogin(String type, String openid, String unionid, String uid, String name, int gender, String schoolPath, JsonToDataListener<MineDetailInfo> jsonToDataListener) throws NoSuchAlgorithmException {
        // A TreeMap keeps its keys in ascending order, so the signature string below is built in a
        // fixed key order whatever order the puts run in.
        Map<String, String> tempmap = new TreeMap<>();
        tempmap.put("headphoto", uid);
        tempmap.put("personalinfo", schoolPath);
        tempmap.put("openid", openid);
        tempmap.put("sex", String.valueOf(gender));
        tempmap.put("nickname", name);
        tempmap.put("type", type);
        // These four device and app fields enter only the signature; they are not added as request
        // columns below.
        tempmap.put("appversion", DTUtils.getAppVersion(DtModule.getContext()));
        tempmap.put("identifier", DTUtils.getAppIdentifier(DtModule.getContext()));
        tempmap.put("mobiledevice", DTUtils.getMobileDevice());
        tempmap.put("mobilesystem", DTUtils.getMobileSyetem());

        // unionid enters the signature whenever it is non-empty, whatever the type.
        if (!TextUtils.isEmpty(unionid)) {
            tempmap.put("unionid", unionid);
        }
        tempmap.put("mobilesystem", DTUtils.getMobileSyetem());

        // Produces key=value pairs, each followed by &, then the fixed suffix; for example,
        // entries a=1 and b=2 give "a=1&b=2&" followed by the suffix.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : tempmap.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        sb.append("detupro");

        // The sent columns repeat signed values under the same keys, but the signature is computed
        // only from tempmap, so a value changed here and not there will differ from what was
        // signed.
        NetParam netParam = new NetParam().action(ACTION_THIRD_PARTY_LOGIN).column("headphoto", uid).column("personalinfo", schoolPath).column("openid", openid).column("sex", gender).column("nickname", name).column("type", type);

        // type must be non-null because equalsIgnoreCase is called on it. unionid is sent as a
        // column only for type "weixin" (case ignored) and only when it is non-empty.
        if (type.equalsIgnoreCase("weixin") && !TextUtils.isEmpty(unionid)) {
            netParam.column("unionid", unionid);
        }
        // MD5Util.getMD5 can throw NoSuchAlgorithmException, which this method declares; its
        // result is lowercased before it is sent.
        netParam.column("sign", MD5Util.getMD5(sb.toString()).toLowerCase());
        execute(Method.POST, netParam, jsonToDataListener);
    }


    /**
     * 发送验证码
     */
    public static void sendIdentifySms(String phoneNumber, JsonToDataListener<Void> jsonToDataListener) {
        // Only the phone number is sent here; check_sendIdentifySms and registerByNumber take the
        // same number together with the received code.
        NetParam netParam = new NetParam().action(ACTION_IDENTIFY_SMS).column(COLUMN_NUMBER, phoneNumber);
        execute(Method.POST, netParam, jsonToDataListener);
    }


    /**
     * 核实验证码
     */
    public static void check_sendIdentifySms(String phoneNumber, String code, JsonToDataListener<Void> jsonToDataListener) {
        NetParam netParam = new NetParam().action(ACTION_IDENTIFY_CHECK_SMS).column(COLUMN_NUMBER, phoneNumber).column(COLUMN_CODE, code);
        execute(Method.POST, netParam, jsonToDataListener);
    }

    /**
     * 通过手机注册
     */
    public static void registerByNumber(String phoneNumber, String code, String pwd, JsonToDataListener<MineDetailInfo> jsonToDataListener) {

        NetParam netParam = new NetParam().action(ACTION_REGISTER_BY_NUMBER).column(COLUMN_NUMBER, phoneNumber).column(COLUMN_CODE, code).column(COLUMN_PWD, pwd);

        execute(Method.POST, netParam, jsonToDataListener);
    }

    /**
     * 通过邮箱/手机获取验证码
     */
    public static void getIdentifySms(String username, JsonToDataListener<MineDetailInfo> jsonToDataListener) {
        // This code is requested by username, and resetPassword takes the same username together
        // with the code.
        NetParam netParam = new NetParam().action(ACTION_GETSMS).column(COLUMN_USERNAME, username);
        execute(Method.POST, netParam, jsonToDataListener);
    }

    /**
     * 通过邮箱/手机重置密码
     */
    public static void resetPassword(String username, String pwd, String code, JsonToDataListener<MineDetailInfo> jsonToDataListener) {
        NetParam netParam = new NetParam().action(RESET_PASSWORD).column(COLUMN_USERNAME, username).column(COLUMN_PWD, pwd).column(COLUMN_CODE, code);
        execute(Method.POST, netParam, jsonToDataListener);
    }


    /**
     * 提交用户信息，为 null（性别为不大于 0）的项不提交
     *
     * @param domainname 域名
     */
    public static void setUseInfo(String nickname, int sex, String address, String domainname, File file, JsonToDataListener<MineDetailInfo> jsonToDataListener) {
        // Only non-null fields are added, so a partial update sends just the items given; a sex of
        // 0 or below counts as not set.
        NetParam param = new NetParam().action("set_user_info");

        if (nickname != null) {
            param.column("nickname", nickname);
        }

        if (sex > 0) {
            param.column("sex", sex);
        }

        if (address != null) {
            param.column("address", address);
        }

        if (domainname != null) {
            param.column("domainname", domainname);
        }

        if (file != null) {
            param.column("headphoto", file);
        }

        execute(Method.POST, param, jsonToDataListener);
    }

    /**
     * 用户反馈
     */

    public static void setFeedBackData(String content, String contact, JsonToDataListener<Void> jsonToDataListener) {
        // content and contact are both added without null checks, unlike the fields in setUseInfo.
        NetParam param = new NetParam().action("set_feedback").column("content", content).column("contact", contact);
        execute(Method.POST, param, jsonToDataListener);
    }


}

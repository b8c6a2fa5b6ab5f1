package com.lanlevan.vr.application.net;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.UserDetailInfo;
import com.lanlevan.vr.application.App;

import java.io.File;

public class NetUser extends NetBase {
    public static final String OS_NAME = "Android";

    private static final String ACTION_LOGIN_DETU = "login";
    /**获取注册码*/
    private static final String ACTION_GET_REGISTER_CODE = "get_register_mobile_code";
    /** 检查注册码是否有效 */
    private static final String ACTION_CHECK_RGISTER_CODE = "check_register_mobile_code";
    /** 注册通过手机号码 */
    private static final String ACTION_REGISTER_BY_PHONE = "mobile_register";
    /** 第三方方式注册或登录*/
    private static final String ACTION_THIRDPART_CALLBACK = "thirdpart_callback";
    /** 获取用户信息 */
    private static final String ACTION_GET_USER_INFO = "get_user_info";
    /** 设置用户关注状态*/
    private static final String ACTION_SET_FOLLOW = "set_follow";
    /** 通过账户查找密码 */
    private static final String ACTION_FIND_PASSWORD = "find_password";
    /** 重置密码 */
    private static final String ACTION_FIND_RESET_PASSWORD = "find_reset_password";
    private static final String ACTION_SETUSERINFO = "set_user_info";

    private static final String ACTION_SET_FEEDBACK = "set_feedback";

    private static final String COLUMN_HEADPHOTO = "headphoto";
    private static final String COLUMN_SEX = "sex";
    private static final String COLUMN_ADDRESS = "address";
    private static final String COLUMN_DOMAINNAME = "domainname";
    private static final String COLUMN_PERSONALINFO = "personalinfo";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_OSNAME = "osname";
    private static final String COLUMN_MOBILEDEVICE = "mobiledevice";
    private static final String COLUMN_OSVERSION = "osversion";
    private static final String COLUMN_APPVERSION = "appversion";
    private static final String COLUMN_CONTACT = "contact";
    private static final String COLUMN_IDENTIFIER = "identifier";

    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PASSWORD = "password";

    /**手机号*/
    private static final String COLUMN_MOBILE = "mobile";
    private static final String COLUMN_CODE = "code";
    private static final String COLUMN_SIGN = "sign";
    private static final String COLUMN_NICKNAME = "nickname";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_OPENID = "openid";
    private static final String COLUMN_UNIONID = "unionid";
    private static final String COLUMN_STATUS = "status";

    /**
     * @param name
     *            account
     * @param passwordMD5
     *            Password
     * @param listener
     */
    public static void loginByDetu(String name, String passwordMD5, JsonToDataListener<MineDetailInfo> listener) {
        // The username column is set twice with the same value; the second put simply overwrites
        // the first.
        NetParam param = new NetParam().action(ACTION_LOGIN_DETU)
                .column(COLUMN_USERNAME, name).column(COLUMN_PASSWORD, passwordMD5).column(COLUMN_USERNAME, name);
        execute(Method.POST, param, listener);

    }
    /**
     * @param mobile
     *            mobile phone number
     * @param listener
     */
    public static void getRegisterCode(String mobile, JsonToDataListener<Void> listener){
        // The void type argument means only the code and msg matter; any data entries parse into
        // nothing useful.
        NetParam param = new NetParam().action(ACTION_GET_REGISTER_CODE).column(COLUMN_MOBILE, mobile);
        execute(Method.POST, param, listener);
    }

    /***
     * @param username
     *            mobile or email
     * @param listener
     */
    public static void findPassword(String  username, JsonToDataListener<Void> listener){
        NetParam param = new NetParam().action(ACTION_FIND_PASSWORD).column(COLUMN_USERNAME, username);
        execute(Method.POST, param, listener);
    }

    /**
     * @param mobile
     *            mobile
     * @param code
     *            Registration code
     * @param password
     *            Password
     * @param listener
     */
    public static void registerByPhone(String mobile, String code, String password, JsonToDataListener<MineDetailInfo> listener){
        NetParam param = new NetParam().action(ACTION_REGISTER_BY_PHONE)
                .column(COLUMN_MOBILE, mobile).column(COLUMN_CODE, code).column(COLUMN_PASSWORD, password);
        execute(Method.POST, param, listener);
    }

    /**
     * @param username
     *            Mobile phone or mailbox
     * @param code
     *            Registration code
     * @param password
     *            Password
     * @param listener
     */
    public static void findResetPassword(String username, String code, String password, JsonToDataListener<Void> listener){
        NetParam param = new NetParam().action(ACTION_FIND_RESET_PASSWORD)
                .column(COLUMN_USERNAME, username).column(COLUMN_CODE, code).column(COLUMN_PASSWORD, password);
        execute(Method.POST, param, listener);
    }

    /**
     * Check if the phone number and the verification code are valid
     * @param mobile
     * @param code
     * @param sign
     *            Encryption string
     * @param listener
     */
    public static void invalidateRegisterCode(String mobile, String code, String sign, JsonToDataListener<Void> listener) {
        NetParam param = new NetParam().action(ACTION_CHECK_RGISTER_CODE)
                .column(COLUMN_MOBILE, mobile).column(COLUMN_CODE, code).column(COLUMN_SIGN, sign);
        execute(Method.POST, param, listener);
    }

    /**
     * Login or register through a third party
     * @param openid
     *            Third party ID
     * @param nickname
     *            Member nickname
     * @param type
     *            Third party type
     * @param sex
     *            Gender
     * @param headphoto
     *            head portrait
     * @param personalinfo
     *         	  signature
     * @param listener
     */
    public static void registerByThirdPart(String nickname, String headphoto, String type, String openid,
                                           String sex, String personalinfo, String unionid, JsonToDataListener<MineDetailInfo> listener) {
        NetParam param = new NetParam().action(ACTION_THIRDPART_CALLBACK)
                .column(COLUMN_NICKNAME, nickname).column(COLUMN_HEADPHOTO, headphoto)
                .column(COLUMN_TYPE, type).column(COLUMN_OPENID, openid).column(COLUMN_SEX, sex)
                .column(COLUMN_PERSONALINFO, personalinfo).column(COLUMN_UNIONID, unionid);
        // The only request here with addSign true, so its parameters get the salted MD5 sign
        // column.
        execute(Method.POST, param, true, listener);
    }

    /**
     * @param domainName
     *            The user name you are viewing
     * @param listener
     */
    public static void getUserInfo(String domainName, JsonToDataListener<UserDetailInfo> listener){
        NetParam param = new NetParam().action(ACTION_GET_USER_INFO).column(COLUMN_DOMAINNAME, domainName);
        execute(Method.GET, param, listener);
    }
    /**
     * @param domainName
     *            Domain name of the user
     * @param isFollow
     *            True follow, false to cancel concern
     * @param listener
     */
    public static void setFollow(String domainName, boolean isFollow, JsonToDataListener<FollowResultData> listener){
        NetParam param = new NetParam().action(ACTION_SET_FOLLOW)
                .column(COLUMN_DOMAINNAME, domainName).column(COLUMN_STATUS, String.valueOf(isFollow ? 1 : 0));
        execute(Method.POST, param, listener);
    }

    /**
     * @param content
     *            Feedback content
     * @param contact
     *            Feedback Contact
     * @param listener
     */
    public static void setFeedback(String content, String contact, JsonToDataListener<Void> listener){
        NetParam param = new NetParam().action(ACTION_SET_FEEDBACK)
                .column(COLUMN_CONTENT, content).column(COLUMN_OSNAME, OS_NAME)
                .column(COLUMN_MOBILEDEVICE, App.getMobileDevice()).column(COLUMN_OSVERSION, App.getMobileSyetem())
                .column(COLUMN_APPVERSION, App.getAppVersion()).column(COLUMN_CONTACT, contact)
                .column(COLUMN_IDENTIFIER, App.getAppIdentifier());
        execute(Method.POST, param, listener);
    }
    /**
     * @param nickname
     *            nickname
     * @param address
     *            address
     * @param domainName
     *            The user name you are viewing
     * @param personalinfo
     *            introduce
     * @param headphoto
     *            head portrait
     * @param listener
     */
    public static void setUserInfo(String nickname, int sex, String address, String domainName, String personalinfo, File headphoto, JsonToDataListener<MineDetailInfo> listener){
        NetParam param = new NetParam().action(ACTION_SETUSERINFO)
                .column(COLUMN_NICKNAME, nickname).column(COLUMN_SEX, sex).column(COLUMN_ADDRESS, address)
                .column(COLUMN_DOMAINNAME, domainName).column(COLUMN_PERSONALINFO, personalinfo)
                .column(COLUMN_HEADPHOTO, headphoto);
        execute(Method.POST, param, listener);
    }

    /**
     * Gson sets is_follow by field name, so the field must keep the server's key name.
     */
    public static class FollowResultData {
        private boolean is_follow;

        public boolean is_follow() {
            return is_follow;
        }
    }
}

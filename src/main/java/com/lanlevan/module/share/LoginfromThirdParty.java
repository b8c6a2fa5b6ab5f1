/*
 * Turns the user data map from each third-party login provider into one
 * NetIdentity.thirdPartyLogin call. Each method reads provider-specific keys and passes, in order:
 * a platform label, an id, a union id (only weixin supplies one; the others send an empty string),
 * avatar URL, nickname, gender as 1 or 0, a description, and the listener that receives the
 * MineDetailInfo. A NoSuchAlgorithmException from that call is logged and not rethrown, so the
 * caller gets no signal from these methods.
 */
package com.lanlevan.module.share;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginfromThirdParty {
    private static final String TAG = LoginfromThirdParty.class.getSimpleName();

    /**
     * Male ("m") maps to 1, as for the other providers; "w", a missing or another gender maps to 0.
     */
    public static void loginsina(Map<String ,String > data, JsonToDataListener<MineDetailInfo> listener){
        boolean sex = false;
        String headimgurl = "";
        String nickName = data.get("userName");
        String description = "";
        // Gender, description and avatar come from the JSON text in the result entry. getString
        // throws on a missing key and ends the block early, leaving the defaults (sex false,
        // description and avatar empty). For example, a missing gender key also skips the
        // description.
        try {
            String result = data.get("result");
            JSONObject object = new JSONObject(result);
            String sexString = object.getString("gender");
            if ("m".equalsIgnoreCase(sexString))
                sex = true;
            else if ("w".equalsIgnoreCase(sexString))
                sex = false;
             description = object.getString("description");
             headimgurl = object.getString("profile_image_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            NetIdentity.thirdPartyLogin("weibo",data.get("uid"),"",headimgurl,nickName,sex ? 1 : 0,description,listener);
        } catch (NoSuchAlgorithmException e) {
           LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginweixin(Map<String ,String > data, JsonToDataListener<MineDetailInfo> listener){
        String nickName = data.get("nickname");
        String headimgurl = data.get("headimgurl");
        String unioId = data.get("unionid");
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric sex entry, and
        // nothing here catches it. Any value other than 1 maps to 0; for example, 2 gives 0.
        int sex = Integer.parseInt(data.get("sex")) == 1 ? 1 : 0;
        try {
            // The nickname is also passed as the description argument.
            NetIdentity.thirdPartyLogin("weixin",data.get("openid"),unioId,headimgurl,nickName,sex,nickName,listener);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginqq(Map<String ,String > data, JsonToDataListener<MineDetailInfo> listener){
        String nickName = data.get("screen_name");
        String headimgurl = data.get("profile_image_url");
        int sex = 0;
        // Only an exact match with the Chinese word for male gives 1. A missing gender entry
        // throws NullPointerException at this equals call.
        if (data.get("gender").equals("男"))
            sex = 1;
        else{
            sex = 0;
        }
        try {
            NetIdentity.thirdPartyLogin("qq",data.get("openid"),"",headimgurl,nickName,sex,nickName,listener);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginFacebook(Map<String ,String > data, JsonToDataListener<MineDetailInfo> listener){
        String headimgurl = data.get("profilePictureUri");
        String nickname = data.get("name");
        try {
            // Sends gender 0 and an empty description whatever the profile data holds.
            NetIdentity.thirdPartyLogin("facebook",data.get("id"),"",headimgurl,nickname,0,"",listener);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static void loginTwitter(Map<String ,String > data, JsonToDataListener<MineDetailInfo> listener){
        String headimgurl = data.get("originalProfileImageURL");
        String nickname = data.get("screenName");
        try {
            // Sends gender 0, with the screen name used as the description.
            NetIdentity.thirdPartyLogin("twitter",data.get("id"),"",headimgurl,nickname,0,nickname,listener);
        } catch (NoSuchAlgorithmException e) {
           LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}

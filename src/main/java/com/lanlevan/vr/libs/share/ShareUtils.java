/*
 * Builds a share payload for one social platform from a ShareEntity and hands it to the Umeng
 * social service, then reports the picture id when the SDK signals completion. startShare fetches
 * the service into the static mController and calls addPlatform to register the SSO handlers for
 * every supported platform. It then derives the text and image and fills the content object for
 * the one platform the entity names. onActivityResult reads the same static field, so it does
 * nothing until a share or addPlatform call has set mController. The host activity must forward
 * its results there so SSO login can finish.
 */
package com.lanlevan.vr.libs.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.application.report.PictureShareReporter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.socialize.yixin.controller.UMYXHandler;
import com.umeng.socialize.yixin.media.YiXinCircleShareContent;

import java.io.Serializable;

public class ShareUtils {

    /**
     * 分享实体
     */
    public static class ShareEntity implements Serializable {
        /**
         * Fixed serial id, so the entity stays readable when serialized into an Intent or Bundle.
         */
        private static final long serialVersionUID = -9090346675693180320L;
        /**
         * 分享标题
         */
        public String title;

        /**
         * 分享内容
         */
        public String content;

        /**
         * 分享的目标url
         */
        public String targetUrl;

        public UMediaObject mediaObject;

        /**
         * 要分享网络图片实体数据
         */
        public String shareImageUrl;
        /**
         * 要分享的位图数据
         */
        public Bitmap shareBmp;

        /**
         * Passed to snsPostListener and reported through PictureShareReporter once the share
         * completes.
         */
        public String id;
        /**
         * Selects which branch of startShare runs. With null, or with a platform that has no
         * branch there, nothing is posted.
         */
        public SHARE_MEDIA share_MEDIA;

    }

    /**
     * Shared by startShare, addPlatform and onActivityResult. It is static, so the last service
     * fetched serves every later SSO callback.
     */
    private static UMSocialService mController;

    /**
     * Derives the title, text and image once, then enters at most one platform branch, since each
     * branch tests for a distinct SHARE_MEDIA value.
     */
    public static void startShare(ShareEntity shareEntity, Activity activity) {

        // Refetched on every share, so each call runs against the service DTDelegate currently
        // holds.
        mController = DTDelegate.getInstance().getSocialService();
        // Handlers are registered before any content is set, so the chosen platform is known to
        // the SDK when directShare or postShare runs.
        addPlatform(activity);

        String title = shareEntity.title;
        String targetUrl = shareEntity.targetUrl;
        // The title is repeated inside the text as "title-content". A null title or content
        // becomes the literal "null" through string concatenation.
        String content = shareEntity.title + "-" + shareEntity.content;
        if (content.length() > 120) {
            // Any text over 120 characters keeps its first 121 characters plus "...". For example,
            // a 200-character text becomes 124 characters.
            content = content.substring(0, 121) + "...";
        }
        UMImage image = null;

        String pictureid = shareEntity.id;

        SHARE_MEDIA share_MEDIA = shareEntity.share_MEDIA;

        if (shareEntity.shareBmp != null) {
            image = new UMImage(activity, shareEntity.shareBmp);
        }

        if (shareEntity.shareImageUrl != null) {
            // When both a bitmap and an image URL are set, the URL wins because it is assigned
            // last. With neither, image stays null and no branch sets a share image.
            image = new UMImage(activity, shareEntity.shareImageUrl);
        }

        if (share_MEDIA == SHARE_MEDIA.SINA) {
            SinaShareContent sinaShareContent = new SinaShareContent();

            if (image != null) {
                sinaShareContent.setShareImage(image);
            }
            // Sina gets no separate title or target URL. The link is glued straight onto the end
            // of the text with no separator.
            String sina_content = content + targetUrl;
            sinaShareContent.setShareContent(sina_content);
            mController.setShareMedia(sinaShareContent);
            mController.directShare(activity, SHARE_MEDIA.SINA, new snsPostListener(pictureid));
        }

        if (share_MEDIA == SHARE_MEDIA.WEIXIN) {

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setTitle(title);
            weixinContent.setTargetUrl(targetUrl);
            if (image != null) {
                weixinContent.setShareImage(image);
            }
            weixinContent.setShareContent(content);
            mController.setShareMedia(weixinContent);
            // WeChat and Yixin go through postShare, while Sina, WeChat circle, QQ, QZone and
            // Yixin circle go through directShare.
            mController.postShare(activity, SHARE_MEDIA.WEIXIN, new snsPostListener(pictureid));

        }

        if (share_MEDIA == SHARE_MEDIA.WEIXIN_CIRCLE) {
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setTitle(title);
            circleMedia.setShareContent(content);

            if (image != null) {
                circleMedia.setShareImage(image);
            }
            circleMedia.setTargetUrl(targetUrl);
            mController.setShareMedia(circleMedia);


            mController.directShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new snsPostListener(pictureid));


        }

        if (share_MEDIA == SHARE_MEDIA.QQ) {
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setTitle(title);
            qqShareContent.setShareContent(content);
            if (image != null) {
                qqShareContent.setShareImage(image);
            }
            qqShareContent.setTargetUrl(targetUrl);
            mController.setShareMedia(qqShareContent);

            mController.directShare(activity, SHARE_MEDIA.QQ, new snsPostListener(pictureid));

        }

        if (share_MEDIA == SHARE_MEDIA.QZONE) {
            QZoneShareContent qzone = new QZoneShareContent();

            qzone.setShareContent(content);
            qzone.setTargetUrl(targetUrl);
            qzone.setTitle(title);

            if (image != null) {
                qzone.setShareImage(image);
            }
            // The image is passed again as the QZone media object, and it may be null when the
            // entity carried no picture.
            qzone.setShareMedia(image);
            mController.setShareMedia(qzone);
            mController.directShare(activity, SHARE_MEDIA.QZONE, new snsPostListener(pictureid));


        }

        if (share_MEDIA == SHARE_MEDIA.YIXIN) {
            // The same YiXinCircleShareContent class serves both Yixin branches. The target
            // platform comes only from the SHARE_MEDIA passed to postShare or directShare.
            YiXinCircleShareContent yixinContent = new YiXinCircleShareContent();
            yixinContent.setTitle(title);
            yixinContent.setShareContent(content);
            if (image != null) {
                yixinContent.setShareImage(image);
            }
            yixinContent.setTargetUrl(targetUrl);
            mController.setShareMedia(yixinContent);


            mController.postShare(activity, SHARE_MEDIA.YIXIN, new snsPostListener(pictureid));

        }

        if (share_MEDIA == SHARE_MEDIA.YIXIN_CIRCLE) {
            YiXinCircleShareContent circleMedia = new YiXinCircleShareContent();
            circleMedia.setTitle(title);
            circleMedia.setTargetUrl(targetUrl);

            circleMedia.setShareContent(content);
            if (image != null) {
                circleMedia.setShareImage(image);
            }


            mController.setShareMedia(circleMedia);

            mController.directShare(activity, SHARE_MEDIA.YIXIN_CIRCLE, new snsPostListener(pictureid));

        }


    }


    /**
     * Registers Sina, Tencent Weibo, WeChat, WeChat circle, Yixin, Yixin circle, QQ and QZone on
     * every call. It fetches mController itself when null, so it can be called before any share.
     */
    public static void addPlatform(Activity activity) {
        // 添加新浪微博
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler.addToSocialSDK();
        if (mController == null) {
            mController = DTDelegate.getInstance().getSocialService();
        }
        // Sina and Tencent Weibo are set on the controller config, and that config is where
        // onActivityResult looks handlers up by request code.
        mController.getConfig().setSsoHandler(sinaSsoHandler);

        // 添加腾讯微博
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Both WeChat handlers use the same credentials. Only setToCircle(true) makes this one
        // target the circle instead of chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();


        addYXPlatform(activity);

        addQQQZonePlatform(activity);


    }

    /**
     * @功能描述 : 添加QQ平台和Qzone平台的支持
     */
    private static void addQQQZonePlatform(Activity activity) {
        // QQ and QZone are registered with the same id and key pair.
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";

        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
        qqSsoHandler.addToSocialSDK();


        // 添加QQ空间支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();


    }


    private static void addYXPlatform(Context context) {

        String appId = "YOUR_YIXIN_APP_ID";

        // 添加易信
        UMYXHandler yxHandler = new UMYXHandler(context, appId);
        // Only the chat handler has its loading dialog turned off. The circle handler below keeps
        // its default.
        yxHandler.enableLoadingDialog(false);
        yxHandler.addToSocialSDK();

        // 添加易信朋友圈
        UMYXHandler yxCricleHandler = new UMYXHandler(context, appId);
        yxCricleHandler.setToCircle(true);
        yxCricleHandler.addToSocialSDK();
    }

    /**
     * Must be called from the hosting activity's onActivityResult. An unknown request code gives a
     * null handler and the result is ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mController != null) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Carries the picture id into the SDK callback. onStart does nothing, and onComplete reports
     * the id for every completion, whatever stCode or platform.
     */
    public static class snsPostListener implements SocializeListeners.SnsPostListener {
        String pictureid;

        public snsPostListener(String pictureid) {
            this.pictureid = pictureid;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_MEDIA, int stCode, SocializeEntity socializeEntity) {
            //上报分享结果
            PictureShareReporter.reportShare(pictureid);
        }

    }


}

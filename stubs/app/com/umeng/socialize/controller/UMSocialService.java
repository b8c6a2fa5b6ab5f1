// Stand-in for the legacy Umeng social SDK's UMSocialService: takes the share content set last,
// keeps it as UMShareAPI.lastShare and reports success to the listener on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    /** The legacy SDK's success status code. */
    private static final int ST_CODE_SUCCESSED = 200;
    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();
    private BaseShareContent content = new BaseShareContent();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject media) {
        content = (BaseShareContent) media;
    }

    public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        share(platform, listener);
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        share(platform, listener);
    }

    /**
     * Rather than sending the content to the platform, this stub only records it in
     * UMShareAPI.lastShare and always reports the success code on the main thread.
     */
    private void share(final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        UMShareAPI.record(platform, content.title, content.text, content.image, content.targetUrl);
        if (listener != null) {
            listener.onStart();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, ST_CODE_SUCCESSED, entity);
                }
            });
        }
    }
}

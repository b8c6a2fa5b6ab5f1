// Stand-in for the Umeng social SDK's UMShareAPI. Every platform counts as installed, since this
// stand-in takes the shares itself: the last share (from ShareAction or the legacy UMSocialService)
// is kept in lastShare. Third-party sign-in reports cancel; no user is ever made up.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Map;

public class UMShareAPI {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static UMShareAPI instance;

    /** One share as handed over by the app. */
    public static final class Share {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final String imageUrl;
        public final Bitmap imageBitmap;
        public final String targetUrl;

        Share(SHARE_MEDIA platform, String title, String text, UMImage image, String targetUrl) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.imageUrl = image == null ? null : image.toUrl();
            this.imageBitmap = image == null ? null : image.asBitmap();
            this.targetUrl = targetUrl;
        }
    }

    /** The last share handed to this stand-in, null before the first. */
    public static volatile Share lastShare;

    public static void record(SHARE_MEDIA platform, String title, String text, UMImage image, String targetUrl) {
        lastShare = new Share(platform, title, text, image, targetUrl);
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, listener);
    }

    /** No platform screen is started here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void cancel(final SHARE_MEDIA platform, final UMAuthListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, 0);
            }
        });
    }
}

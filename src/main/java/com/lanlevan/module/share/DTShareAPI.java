/*
 * Wraps the UMShareAPI social SDK in one shared instance for third-party login and content
 * sharing, keeping the current Activity only through a weak reference. Login runs in three stages:
 * login() starts OAuth through umOauthListener, then MUMAuthListener merges the platform profile
 * with the OAuth data and sends it to LoginfromThirdParty, and finally mloginJsonToDataListener
 * passes the server result to the stored DTLoginCallback. Sharing goes from doShare or doShareView
 * through shareContent into a ShareAction, whose outcome reaches umShareListener and then the
 * stored DTShareCallback. The fields what_do and curMedia record the pending operation so that
 * onActivityResult, which the host Activity must forward, can route the SDK result. Each new call
 * overwrites the stored callbacks and content, so only the latest login or share is reported.
 */
package com.lanlevan.module.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.share.core.DTLoginCallback;
import com.lanlevan.module.share.core.DTShareCallback;
import com.lanlevan.module.share.core.DTShareContent;
import com.lanlevan.module.share.core.DTShareResult;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 第三方登录与分享的封装,以弱引用持有当前的Activity。
 */
public class DTShareAPI {
    private static final String TAG = DTShareAPI.class.getSimpleName();
    //none login share
    private static final int _DO_NONE = 0, _DO_LOGIN = 1, _DO_SHARE = 2;
    /**
     * Held weakly so the static instance does not keep a destroyed Activity alive; once it is
     * collected, getActivity() returns null.
     */
    private static WeakReference<Activity> activityWeakReference;
    /**
     * A single instance shared by every Activity; get(Activity) creates it and rebinds it to a new
     * Activity when needed.
     */
    private static DTShareAPI instanceApi;
    /**
     * Obtained again in setContext for each newly bound Activity, so it always belongs to the
     * Activity last passed to get().
     */
    private static UMShareAPI umShareAPI;
    /**
     * Wraps the dialog stored in Config.dialog; it is replaced on each showProgressDialog call.
     */
    private ProgressDialogThread dialogThread;
    /**
     * Holds _DO_LOGIN while an OAuth login is pending and _DO_SHARE while a share is pending. The
     * result listeners reset it to _DO_NONE, and onActivityResult reads it to decide where to send
     * the SDK result.
     */
    private int what_do;
    /**
     * The platform of the pending operation, used by onActivityResult to skip forwarding for
     * certain platforms.
     */
    private SHARE_MEDIA curMedia;
    /**
     * The callback of the latest doShare call; an earlier share that finishes later is reported to
     * this newer callback.
     */
    private DTShareCallback mCurShareCallBack;
    private DTLoginCallback mCurLoginCallBack;
    /**
     * The content of the latest share; the share listener stamps its DTShareResult on it before
     * reporting it.
     */
    private DTShareContent mCurShareContent;
    /**
     * Receives the SDK's share outcome. Each branch clears what_do first, so a late
     * onActivityResult no longer forwards to the SDK as a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            what_do = _DO_NONE;
            Log.i(TAG, "share--->onResult()");
            if (mCurShareCallBack != null) {
                // The value returned by setShareResult is what shareFinished receives, so the
                // content arrives already marked SUCCESS.
                mCurShareCallBack.shareFinished(mCurShareContent.setShareResult(DTShareResult.SUCCESS));
            } else {
                Log.w(TAG, "mCurShareCallBack is null");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            what_do = _DO_NONE;
            Log.i(TAG, "share--->onError()");
            if (mCurShareCallBack != null) {
                mCurShareContent.setShareResult(DTShareResult.FAIL);
                mCurShareCallBack.shareFailed(DTShareCallback.Error.ERROR_OTHERS, mCurShareContent);
            } else {
                Log.w(TAG, "mCurShareCallBack is null");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            what_do = _DO_NONE;
            Log.i(TAG, "share--->onCancel()");
            if (mCurShareCallBack != null) {
                mCurShareContent.setShareResult(DTShareResult.CANCEL);
                mCurShareCallBack.shareFailed(DTShareCallback.Error.CANCEL, mCurShareContent);
            } else {
                Log.w(TAG, "mCurShareCallBack is null");
            }
        }
    };
    /**
     * First login stage. It logs only the key names of the OAuth data, never the values, before
     * handing that data on.
     */
    private UMAuthListener umOauthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA media, int actionType, Map<String, String> data) {
            Log.i(TAG, "umOauthListener--->onComplete()");
            if (data != null) {
                Iterator iterator = data.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    LogUtil.i(TAG, "Login--->Key:" + key);
                }
            } else {
                Log.i(TAG, "umOauthListener--->onComplete()--->data is null");
            }
            // For SHARE_MEDIA.TWITTER no profile request is made: the OAuth map is passed straight
            // to MUMAuthListener, serving as both profile and auth data. Other platforms fetch the
            // profile, and the listener keeps the OAuth map so the two can be merged.
            if (media == SHARE_MEDIA.TWITTER) {
                new MUMAuthListener(data).onComplete(media, 0, data);
            } else {
                umShareAPI.getPlatformInfo(getActivity(), media, new MUMAuthListener(data));
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, int actionType, Throwable throwable) {
            Log.e(TAG, "授权错误:" + throwable.toString());
            // An error or cancel reaches mCurLoginCallBack only for SHARE_MEDIA.TWITTER; for other
            // platforms this listener only logs it.
            if (media == SHARE_MEDIA.TWITTER) {
                new MUMAuthListener(new HashMap<String, String>()).onError(media, actionType, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int actionType) {
            Log.w(TAG, "授权取消");
            if (media == SHARE_MEDIA.TWITTER) {
                new MUMAuthListener(new HashMap<String, String>()).onCancel(media, 0);
            }
        }
    };
    private UMAuthListener umLogOutListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int i) {
        }
    };
    /**
     * Final login stage, shared by account/password login and third-party login. Only a response
     * holding exactly one MineDetailInfo counts as success; an empty or multi-item list produces
     * no callback at all.
     */
    JsonToDataListener<MineDetailInfo> mloginJsonToDataListener = new JsonToDataListener<MineDetailInfo>() {
        @Override
        public void onSuccess(int flag, String msg, NetData<MineDetailInfo> mineDetailInfoNetData) {
            Log.w(TAG, "服务端返回登录信息成功。。。。");
            List<MineDetailInfo> list = mineDetailInfoNetData.getData();
            if (list != null && list.size() == 1) {
                updateDbUserInfo(list.get(0));
                if (mCurLoginCallBack != null) {
                    // The callback runs only while the bound Activity still exists and is not
                    // finishing, so UI code in the callback does not touch a dead screen.
                    if (getActivity() != null && contextIsExit()) {
                        mCurLoginCallBack.loginSuccess(list.get(0));
                    } else {
                        Log.e(TAG, "LoginActivity  is  null or isFinishing()...");
                    }
                } else {
                    Log.e(TAG, "LoginCallBack is  null...");
                }
            }
        }

        @Override
        public void onFailure(int flag, Throwable throwable) {
            // Failure is reported with the throwable's message; if the Activity is gone, it is
            // only logged.
            if (mCurLoginCallBack != null && contextIsExit()) {
                mCurLoginCallBack.loginFailed(DTLoginCallback.Error.ERROR_OTHERS, throwable.getMessage());
            } else {
                Log.e(TAG, "LoginCallBack is  null...");
            }
        }
    };

    /**
     * Does not bind an Activity, so getActivity() only works after get(Activity) has run at least
     * once.
     */
    protected DTShareAPI() {

    }

    private DTShareAPI(Activity activity) {
        setContext(activity);
    }

    /**
     * Creates the instance on the first call. Later calls rebind it when the held Activity has
     * been collected or differs from the one passed in, so SDK calls always use the caller's
     * Activity. The activity must not be null, because its window is read.
     */
    public static DTShareAPI get(Activity activity) {
        if (instanceApi == null) {
            instanceApi = new DTShareAPI(activity);
        } else {
            if (getActivity() == null || getActivity().getWindow() != activity.getWindow() || getActivity() != activity) {
                //当前分享所用的容器已被摧毁,需要重新设置容器
                setContext(activity);
            }
        }
        return instanceApi;
    }

    /**
     * Any previous dialog is dismissed before a new ProgressDialogThread is built, so at most one
     * of this class's dialogs is shown at a time.
     */
    public void showProgressDialog() {
        if (dialogThread != null) {
            dismissProgressDialog();
        }
        dialogThread = new ProgressDialogThread();
        dialogThread.showDialog();
    }

    /**
     * Has no effect before showProgressDialog has been called.
     */
    public void setProgressDialogTitle(String string) {
        if (dialogThread != null) {
            dialogThread.setTitle(string);
        }
    }

    public void dismissProgressDialog() {
        if (dialogThread != null) {
            dialogThread.dismissDialog();
        }
    }

    /**
     * Updates both static references together, so the SDK instance and the weakly held Activity
     * always match.
     */
    private static void setContext(Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
        umShareAPI = UMShareAPI.get(activity);
    }

    /**
     * Can return null once the Activity is collected; most methods here pass the result straight
     * to the SDK or Android calls.
     */
    public static Activity getActivity() {
        return activityWeakReference.get();
    }

    /**
     * Stores the dialog in the SDK's global Config.dialog, which ProgressDialogThread shows,
     * retitles and dismisses.
     */
    public DTShareAPI setProgressDialog(ProgressDialog progressDialog) {
        Config.dialog = progressDialog;
        return instanceApi;
    }

    public boolean isInstall(SHARE_MEDIA media) {
        return UMShareAPI.get(getActivity()).isInstall(getActivity(), media);
    }

    /**
     * Returns false when the bound Activity is null or finishing; every caller then logs the
     * outcome instead of calling back.
     */
    private boolean contextIsExit() {
        boolean result = true;
        if (getActivity() == null || getActivity().isFinishing()) {
            result = false;
            Log.e(TAG, " curContext is null or finished , so callback can not send to you");
        }
        return result;
    }

    public void logout() {
        NetIdentity.logout();
    }

    /**
     * Does not set what_do, because no Activity result is involved; the server response goes
     * straight to mloginJsonToDataListener.
     */
    public void loginDeTu(String tag, String pw, DTLoginCallback callback) {
        mCurLoginCallBack = callback;
        NetIdentity.login(tag, pw, mloginJsonToDataListener);
    }

    /**
     * The network check throws DTOfflineException before any state changes, so an offline attempt
     * leaves the previous operation's fields intact.
     */
    public void login(SHARE_MEDIA media, DTLoginCallback callback) {
        try {
            DTUtils.checkNetworkAvailable(getActivity());
            what_do = _DO_LOGIN;
            curMedia = media;
            mCurLoginCallBack = callback;
            // For an installed SHARE_MEDIA.TWITTER no OAuth request is started here, yet what_do
            // stays _DO_LOGIN and onActivityResult then skips forwarding for that platform.
            if (isInstall(media)) {
                if (media != SHARE_MEDIA.TWITTER) {
                    umShareAPI.doOauthVerify(getActivity(), media, umOauthListener);
                }
            } else {
                // An uninstalled app is reported through unInstallApp, not loginFailed, and
                // what_do stays _DO_LOGIN.
                if (callback != null && contextIsExit()) {
                    callback.unInstallApp(media);
                } else {
                    Log.e(TAG, media.name() + " \t app isInstall");
                }
            }
        } catch (DTUtils.DTOfflineException e) {
            LogUtil.e(TAG, e.getMessage());
            if (callback != null && contextIsExit()) {
                callback.loginFailed(DTLoginCallback.Error.ERROR_NETWORK_OFFLINE, "网络异常");
            } else {
                Log.e(TAG, media.name() + " \t app isInstall");
            }
        }
    }

    /**
     * 按照View内容生成图片并分享
     */
    public void doShareView(View view, Activity progressContext, SHARE_MEDIA shareMedia, DTShareCallback shareCallback,
                            String parentDir, String name) {
        String imagePath;
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1024 * 512);
        Bitmap snapshot = view.getDrawingCache();
        File file;
        // A null, recycled or zero-width snapshot counts as a failure, so nothing is written to
        // disk.
        if (snapshot != null && !snapshot.isRecycled() && snapshot.getWidth() > 0) {
            file = saveBitmap(snapshot, parentDir, name);
            if (file != null) {
                imagePath = file.getAbsolutePath();
                DTShareAPI.get(progressContext).doShare(new DTShareContent(shareMedia, null, null, imagePath, ""), shareCallback);
            } else {
                shareCallback.shareFailed(DTShareCallback.Error.ERROR_OTHERS, null);
            }
        } else {
            shareCallback.shareFailed(DTShareCallback.Error.ERROR_OTHERS, null);
        }
        // The cache is released only after doShare returns; this is safe because the share uses
        // the saved file path, not this bitmap.
        view.setDrawingCacheEnabled(false);
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
    }

    /**
     * For the three listed platforms, whether the app is installed is checked before the network,
     * so a missing app yields UNINSTALL even while offline. Other platforms skip this check.
     */
    public void doShare(DTShareContent curShareContent, DTShareCallback callback) {
        try {
            SHARE_MEDIA bean = curShareContent.getShare_media();
            if (bean == SHARE_MEDIA.WEIXIN || bean == SHARE_MEDIA.WEIXIN_CIRCLE || bean == SHARE_MEDIA.QZONE) {
                if (!isInstall(bean)) {
                    if (callback != null) {
                        callback.shareFailed(DTShareCallback.Error.UNINSTALL, curShareContent);
                    }
                    Log.w(TAG, bean + "未安装...");
                    return;
                }
            }
            // The check comes before the pending state is recorded, so going offline leaves
            // mCurShareContent and mCurShareCallBack pointing at the previous share.
            DTUtils.checkNetworkAvailable(getActivity());
            what_do = _DO_SHARE;
            curMedia = curShareContent.getShare_media();
            mCurShareContent = curShareContent;
            mCurShareCallBack = callback;
            // Stamped onto the content and reported later by umShareListener; the log line below
            // runs right after the request is sent, not when it finishes.
            shareContent(curShareContent);
            Log.w(TAG, "正在分享中,分享完后会自动执行下一个分享...");
        } catch (DTUtils.DTOfflineException e) {
            what_do = _DO_NONE;
            LogUtil.e(TAG, e.getMessage());
            // mCurShareCallBack still holds the previous share's callback at this point, because
            // the new one is assigned only after the network check passes, so the caller's
            // callback is notified directly.
            if (callback != null && contextIsExit()) {
                callback.shareFailed(DTShareCallback.Error.ERROR_NETWORK_OFFLINE, curShareContent);
            } else {
                Log.e(TAG, "mCurShareCallBack is null...");
            }
        }
    }

    /**
     * The host Activity must forward its own onActivityResult here, or the SDK never completes
     * authorisation or sharing. Results are dropped when what_do is _DO_NONE.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult()--->arg0:" + requestCode + "\t arg1:" + resultCode);
        if (what_do == _DO_SHARE) {
            // While sharing, SHARE_MEDIA.FACEBOOK results are not passed to the SDK.
            if (curMedia != SHARE_MEDIA.FACEBOOK) {
                umShareAPI.onActivityResult(requestCode, resultCode, data);
            }
            Log.i(TAG, "onActivityResult()--->share()");
        } else if (what_do == _DO_LOGIN) {
            // While logging in, SHARE_MEDIA.TWITTER results are not passed to the SDK.
            if (curMedia != SHARE_MEDIA.TWITTER) {
                umShareAPI.onActivityResult(requestCode, resultCode, data);
            }
            Log.i(TAG, "onActivityResult()--->login()");
            // A login result with no Intent data is treated as a failed authorisation; the pending
            // state is cleared and loginFailed receives a fixed message.
            if (data != null) {
                Log.i(TAG, "onActivityResult--->" + data.toString());
            } else {
                what_do = _DO_NONE;
                Log.e(TAG, "授权异常...");
                if (mCurLoginCallBack != null && contextIsExit()) {
                    mCurLoginCallBack.loginFailed(DTLoginCallback.Error.ERROR_OTHERS, "授权失败");
                } else {
                    Log.e(TAG, "mCurLoginCallBack is null...");
                }
            }
        }
    }

    /**
     * Turns DTShareContent into the SDK's ShareContent and starts the platform share. SINA and
     * TWITTER get one text joining title, description and URL with tabs: title "A", description
     * "B", URL "u" becomes "A\tB\tu". Other platforms keep title and description apart.
     */
    private void shareContent(DTShareContent curShareContent) {
        if (curShareContent == null) {
            what_do = _DO_NONE;
            Log.w(TAG, "curShareContent is null...");
            return;
        }
        SHARE_MEDIA shareMedia = curShareContent.getShare_media();
        ShareContent uShareContent = new ShareContent();
        uShareContent.mTargetUrl = curShareContent.getShareTargetUrl();
        if (shareMedia == SHARE_MEDIA.SINA) {
            uShareContent.mText = curShareContent.getShareTitle() + "\t" + curShareContent.getShareDescription() + "\t" + curShareContent.getShareTargetUrl();
        } else if (shareMedia == SHARE_MEDIA.TWITTER) {
            uShareContent.mText = curShareContent.getShareTitle() + "\t" + curShareContent.getShareDescription() + "\t" + curShareContent.getShareTargetUrl();
        } else {
            uShareContent.mTitle = curShareContent.getShareTitle();
            uShareContent.mText = curShareContent.getShareDescription();
        }
        Log.i(TAG, "ImageUrl:" + curShareContent.getShareImageUrl());
        //check curShareContent.getShareImageUrl()为本地还是网络链接
        if (curShareContent.shareImageUrlIsNet()) {
            uShareContent.mMedia = new UMImage(getActivity(), curShareContent.getShareImageUrl());
        } else {
            if (curShareContent.getShareImageUrl() != null) {
                //本地图片
                if (!new File(curShareContent.getShareImageUrl()).exists()) {
                    //防止不纯在
                    LogUtil.e(TAG, "分享的图片不纯在,查找 Bitmap图!!!");
                    if (curShareContent.getShareBitmap() != null) {
                        // Re-encoded as JPEG until it is at most 200 KB, counted in whole
                        // kilobytes.
                        uShareContent.mMedia = new UMImage(getActivity(), compressImageByQuality(curShareContent.getShareBitmap(), 200));
                    }
                } else {
                    // Decoded with a sample size that keeps the long side near 480 (landscape) or
                    // 800 (portrait).
                    uShareContent.mMedia = new UMImage(getActivity(), compressImageByScale(curShareContent.getShareImageUrl(), 200));
                }
            } else if (curShareContent.getShareBitmap() != null) {
                uShareContent.mMedia = new UMImage(getActivity(), compressImageByQuality(curShareContent.getShareBitmap(), 200));
            } else {
                LogUtil.e(TAG, "分享的Bitmap图片不纯在!!!");
            }
        }
        Log.i(TAG, "TargetUrl:" + uShareContent.mTargetUrl);
        // Every share sent through this action reports to umShareListener; the early returns below
        // never call share(), so that listener does not fire for them.
        ShareAction shareAction = new ShareAction(getActivity()).setPlatform(curShareContent.getShare_media())
                .setCallback(umShareListener);
        // When a SHARE_MEDIA.QZONE share holds only a photo, it ends at once with NOTSUPPORT if a
        // callback is set. With no callback, it goes on to the normal share below.
        if (curShareContent.onlySharePhoto()) {//只是分享照片
            if (shareMedia == SHARE_MEDIA.QZONE) {

                if (mCurShareCallBack != null) {
                    mCurShareCallBack.shareFinished(mCurShareContent.setShareResult(DTShareResult.NOTSUPPORT));
                    what_do = _DO_NONE;
                    return;
                } else {
                    what_do = _DO_NONE;
                    Log.w(TAG, "mCurShareCallBack is null");
                }
            }
            // A WEIXIN share of only a photo skips the SDK and sends an explicit ACTION_SEND
            // Intent with the local file as EXTRA_STREAM. No callback runs, and what_do stays
            // _DO_SHARE. The image path must point to a local file.
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                Intent shareIntent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                shareIntent.setComponent(comp);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(curShareContent.getShareImageUrl())));
                getActivity().startActivity(shareIntent);
                return;
            }
        }
        // These platforms get no target URL because it is already in the text, and their title is
        // null because only mText was filled.
        if (shareMedia == SHARE_MEDIA.SINA || shareMedia == SHARE_MEDIA.TWITTER) {
            shareAction.withTitle(uShareContent.mTitle).withText(uShareContent.mText)
                    .withMedia((UMImage) uShareContent.mMedia)
                    .share();
        } else if (shareMedia == SHARE_MEDIA.FACEBOOK) {
            //Facebook 不在此处发起分享
        } else {
            // A null target URL is replaced by a fixed default, so the share always carries a
            // link.
            shareAction.withTitle(uShareContent.mTitle).withText(uShareContent.mText)
                    .withMedia((UMImage) uShareContent.mMedia)
                    .withTargetUrl(uShareContent.mTargetUrl == null ? "www.lanlevan.com" : uShareContent.mTargetUrl)
                    .share();
        }
        Log.w(TAG, "is sharing...");
    }

    private void updateDbUserInfo(MineDetailInfo data) {
    }

    /**
     * Description : 等比例压缩
     */
    private static Bitmap compressImageByScale(String path, int height) {
        // The first decode, with inJustDecodeBounds, only fills outWidth and outHeight and returns
        // no pixels. For 1920x1080, w>h and w>480 gives be=(int)(1920/480)=4; for 1080x1920,
        // be=(int)(1920/800)=2; a square image keeps be=1. The decoder uses the largest power of
        // two not above inSampleSize, so be=3 samples by 2.
        int be = 1;
        LogUtil.i(TAG, "分享的本地缩略图图片要压缩");
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        if (w > h && w > 480) {//缩放
            be = (int) (opts.outWidth / 480F);
        } else if (w < h && h > 800) {
            be = (int) (opts.outHeight / 800F);
        }
        // Keeps inSampleSize at least 1, so the image is never upscaled or left unset.
        if (be <= 0) be = 1;
        opts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap;
    }

    /**
     * Description : 按质量压缩
     *
     * @param size  /kb
     */
    private static Bitmap compressImageByQuality(Bitmap image, int size) {
        // Starts at JPEG quality 100 and lowers it by 10 per pass until the output is at most size
        // KB. For example, 250 KB at quality 100 and 180 KB at 90 stops at 90. The returned bitmap
        // is decoded from those JPEG bytes, so it keeps its pixel size but carries the compression
        // loss.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // Integer division truncates, so with size 200 anything under 201 KB, up to 205,823 bytes,
        // passes.
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 将bitmap生成图片保存到本地
     */
    private static File saveBitmap(Bitmap snapshot, String parentDir, String name) {
        // Creates the missing directories, then writes the bitmap as PNG. For a lossless format
        // like PNG the quality argument is ignored. Any exception returns null; otherwise the file
        // is returned. An existing file with the same name is overwritten, because
        // FileOutputStream truncates it.
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File saveDir = new File(parentDir);
            if (!saveDir.exists()) {//文件夹不存在,则创建
                saveDir.mkdirs();
            }
            file = new File(saveDir, (name));
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            snapshot.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Second login stage. It keeps the OAuth data from the first stage so it can be merged into
     * the profile map before the server login.
     */
    private class MUMAuthListener implements UMAuthListener {

        private Map<String, String> mAuthMapInfo;

        public MUMAuthListener(Map<String, String> mAuthMapInfo) {
            this.mAuthMapInfo = mAuthMapInfo;
        }

        @Override
        public void onComplete(SHARE_MEDIA s, int i, Map<String, String> userInfo) {
            LogUtil.i(TAG, "授权成功。。。");
            what_do = _DO_NONE;
            if (mCurLoginCallBack != null && contextIsExit()) {
                // Tells the caller that authorisation succeeded and the server login is about to
                // start.
                mCurLoginCallBack.loginOnLoadingUserInfo();
            } else {
                Log.e(TAG, "LoginCallBack is  null...");
            }
            // Merges the OAuth data into the profile map; when a key appears in both, the OAuth
            // value wins.
            userInfo.putAll(mAuthMapInfo);
            try {
                // The picture URI is percent-decoded as UTF-8 before it is sent; a decoding
                // failure leaves the original value.
                if (userInfo.containsKey("profilePictureUri")) {
                    userInfo.put("profilePictureUri", URLDecoder.decode(userInfo.get("profilePictureUri"), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Iterator it = userInfo.keySet().iterator();
            String key;
            while (it.hasNext()) {
                key = (String) it.next();
                LogUtil.i(TAG, "userInfo--->Key:" + key);
            }
            // Each supported platform is sent to its own server login. Any other platform gets no
            // server request, so its caller receives only loginOnLoadingUserInfo.
            if (s == SHARE_MEDIA.SINA) {
                LoginfromThirdParty.loginsina(userInfo, mloginJsonToDataListener);
            }
            if (s == SHARE_MEDIA.WEIXIN) {
                LoginfromThirdParty.loginweixin(userInfo, mloginJsonToDataListener);
            }
            if (s == SHARE_MEDIA.QQ) {
                LoginfromThirdParty.loginqq(userInfo, mloginJsonToDataListener);
            }
            if (s == SHARE_MEDIA.FACEBOOK) {
                LoginfromThirdParty.loginFacebook(userInfo, mloginJsonToDataListener);
            }
            if (s == SHARE_MEDIA.TWITTER) {
                LoginfromThirdParty.loginTwitter(userInfo, mloginJsonToDataListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA s, int i, Throwable throwable) {
            // Ends the pending login and reports the throwable's message as ERROR_OTHERS.
            what_do = _DO_NONE;
            LogUtil.i(TAG, "授权失败。。。");
            if (mCurLoginCallBack != null && contextIsExit()) {
                mCurLoginCallBack.loginFailed(DTLoginCallback.Error.ERROR_OTHERS, throwable.getMessage());
            } else {
                Log.e(TAG, "LoginCallBack is  null...");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA s, int i) {
            // Ends the pending login and reports loginCancel, not a failure.
            what_do = _DO_NONE;
            LogUtil.i(TAG, "授权取消。。。");
            if (mCurLoginCallBack != null && contextIsExit()) {
                mCurLoginCallBack.loginCancel();
            } else {
                Log.e(TAG, "LoginCallBack is  null...");
            }
        }
    }

    /**
     * Uses the SDK's DialogThread only for its show and hide hooks: onPreExecute shows
     * Config.dialog and onPostExecute hides it. No background task is ever run.
     */
    private class ProgressDialogThread extends QueuedWork.DialogThread<Void> {

        public ProgressDialogThread() {
            // Bound to the Activity held at construction, which may already be null if it was
            // collected.
            super(activityWeakReference.get());
        }

        @Override
        protected Void doInBackground() {
            return null;
        }

        public Dialog showDialog() {
            onPreExecute();
            return Config.dialog;
        }

        public Dialog setTitle(String string) {
            // Retitles only a dialog that is currently shown; otherwise it just returns
            // Config.dialog, which may be null.
            if (Config.dialog != null && Config.dialog.isShowing()) {//防止空指针异常
                Config.dialog.setTitle(string);
            }
            return Config.dialog;
        }

        public Dialog dismissDialog() {
            onPostExecute(null);
            return Config.dialog;
        }
    }

}

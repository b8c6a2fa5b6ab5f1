/*
 * Checks a remote XML descriptor for a newer build, offers it in dialogs, downloads the APK with
 * progress in a system notification, verifies its MD5 and opens the package installer. A lazily
 * built singleton keeps the HTTP client and notification helper in static fields, and the one
 * registered AppUpdateListener receives every outcome; its default methods drive the notification
 * and toasts. Registering a listener starts the version fetch when AppUpdateInfo says a check is
 * due. Installing reuses a cached APK with a matching MD5 or downloads a new one, unless neither
 * auto-update nor Wi-Fi applies, in which case the listener decides.
 */
package com.lanlevan.vr.application.update;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.vr.libs.NetworkUtil;
import com.lanlevan.vr.libs.StringUtil;
import com.lanlevan.vr.ui.widget.dialog.DTAPPUpdateDialog;
import com.lanlevan.vr.ui.widget.dialog.DTTipDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.params.ClientPNames;

import java.io.File;
import java.io.IOException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 部图相机APP更新管理类
 */

public class AppUpdateManager {

    private static final String TAG = AppUpdateManager.class.getSimpleName();
    /**
     * Error codes passed to listener callbacks: NETERROR when the request itself failed,
     * OTHERSERROR when a response arrived but could not be used (bad XML, a handler failure on
     * HTTP 200, an MD5 mismatch).
     */
    private static final int ERRORCODE_NETERROR = -1;//网络出错
    private static final int ERRORCODE_OTHERSERROR = -100;//其他原因
    private static AppUpdateManager upDtateManager;
    /**
     * When true, installApp skips the Wi-Fi check; the non-Wi-Fi confirmation dialog sets it and
     * it stays set on the singleton afterwards.
     */
    private boolean isAutoUpdate = false;//是否自动更新
    /**
     * Single listener slot; every callback site checks it for null and only logs when nothing is
     * registered.
     */
    private AppUpdateListener updateListener;//该监听必须显式的设置
    /**
     * Created once in getInstance and shared by the version fetch and the APK download.
     */
    private static AsyncHttpClient client;
    private static NotifityProgressManager notifityProgressManager;
    private static DTTipDialog tipIsDownLoadDialog;
    private static DTAPPUpdateDialog updateDialog;
    /**
     * True from the first progress callback until success or failure; a startDownLoadApp call
     * inside that window returns without sending another request.
     */
    private boolean isDownloadingApp = false;
    /**
     * Expected hash recorded by installApp before a download starts and compared with the finished
     * file in the download's onSuccess.
     */
    private String downloadAppMd5;//正在下载的apk的md5值

    /**
     * 部图相机远程app信息路径【release】
     */
    public static final String PATH_RELEASE_API_APP_UPDATE  = NetConstants.server("https://www.update-server.example") + "/versions/app/android.xml";
    /**
     * 部图相机远程app信息路径【debug】
     */
    private static final String PATH_DEBUG_API_APP_UPDATE   = "https://test.update-server.example/versions/app/android.xml";


    private AppUpdateManager(){

    }

    /**
     * The first call also configures the HTTP client and builds the notification helper, whose
     * field initializers read string resources, so the App context must already be available.
     */
    public static synchronized AppUpdateManager getInstance(){
            if(upDtateManager == null){
                client = new AsyncHttpClient();
                client.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS,false);//不允许循环重定向
                client.addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; QQDownload 1.7; .NET CLR 1.1.4322; CIBA; .NET CLR 2.0.50727)");
                client.setEnableRedirects(true, true, true);
                notifityProgressManager = new NotifityProgressManager();
                upDtateManager = new AppUpdateManager();
            }
        return upDtateManager;
    }


    /**
     * 注册升级监听器
     */
    public AppUpdateManager regesterUpDataListener(AppUpdateListener listener){
        // Registering triggers a version check at once, so the listener must be ready for
        // haveNewApp or an error as soon as the request completes.
        this.updateListener = listener;
        chechAppNetInfo();
        return this;
    }

    /**
     * 解除升级监听器
     */
    public AppUpdateManager unRegesterUpDataListener(AppUpdateListener listener){
        // Clears the slot only when the same instance is passed, so unregistering an old listener
        // cannot remove a newer one.
        if(listener == updateListener){
            updateListener = null;
        }
        return this;
    }

    /**
     * 设置是否自动更新
     */
    public AppUpdateManager setAutoUpdate(boolean isAuto){
        isAutoUpdate = isAuto;
        return this;
    }

    /**
     * 显示新版本更新信息的对话框，如果不是必须更新切可以取消,反之
     */
    public AppUpdateManager showNewAppInfoInDialog(Context context,final AppNetInfo info){
     // Only one update dialog is kept; a visible one is dismissed before the replacement is built.
     if(updateDialog != null && updateDialog.isShowing()){
         updateDialog.dismiss();
     }
        updateDialog = new DTAPPUpdateDialog(context);
        // A must-update release cannot be cancelled; the dialog gets the same flag through
        // setIsMust.
        updateDialog.setCancelable(!info.getMustUpdate());
        updateDialog.setUpdateVersion(info.getNetVersion().trim())
                .setUpdateMsg(info.getUpDateInfo().trim())
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        // Goes through the same Wi-Fi and cached-file checks as any other install.
                        installApp(info);
                    }
                })
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                    }
                })
                .setIsMust(info.getMustUpdate()).show();
        return this;
    }

    /**
     * 当检测到APP有更新，不是在Wifi环境下，提示用户是否要更新
     */
    public AppUpdateManager showIsDownLoadDialog(Context context,final AppNetInfo appNetInfo) {
        if(tipIsDownLoadDialog != null && tipIsDownLoadDialog.isShowing()){
            tipIsDownLoadDialog.dismiss();
        }
        tipIsDownLoadDialog = new DTTipDialog(context);
        tipIsDownLoadDialog.updataMessage(R.string.not_in_wifi_net_isDownLoad);
        tipIsDownLoadDialog.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipIsDownLoadDialog.dismiss();
                // Setting the flag before installApp makes it bypass the Wi-Fi test.
                isAutoUpdate = true;//点确定就下载APP
                installApp(appNetInfo);
            }
        });
        tipIsDownLoadDialog.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipIsDownLoadDialog.dismiss();
            }
        });
        tipIsDownLoadDialog.show();
        return this;
    }

    private AppUpdateManager chechAppNetInfo(){
     // When no check is due nothing is fetched and the listener gets no callback.
     if( AppUpdateInfo.needCheckAppUpdate()){//需要更新才更新
         getNetAppInfo();
     }
        return this;
    }


    /**
     * 网络信息是否比本地新，true-------网络比本地新
     */
    private boolean compare2NetVersion() {
        // Reads the copy stored in preferences rather than the freshly parsed object, so it relies
        // on getNetAppInfo saving the XML before calling the listener.
        return StringUtil.compareVersion(App.getAppVersion(), AppUpdateInfo.getAppNetInfoInPreferences().getNetVersion());
    }

    public AppUpdateManager getNetAppInfo(){
        // Debug builds query the test server, all others the release URL.
        String path = App.DBUG ? PATH_DEBUG_API_APP_UPDATE : PATH_RELEASE_API_APP_UPDATE;
        client.get(path, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // Decoded with the platform default charset; an empty body ends here without any
                // listener callback.
                String result = new String(binaryData);
                if (!TextUtils.isEmpty(result)) {
                    Serializer persister = new Persister();
                    try {
                        // A parse failure lands in the catch below and is reported as OTHERSERROR.
                        AppNetInfo appNetInfo = persister.read(AppNetInfo.class, result);
                        if (appNetInfo != null) {
                            // Saved before comparing because compare2NetVersion reads this stored
                            // copy.
                            AppUpdateInfo.setAppNetInfoToPreferences(result);
                            if(updateListener != null){
                                updateListener.haveNewApp(compare2NetVersion(),appNetInfo);
                            }else{
                                LogUtil.e(TAG, "listener is  null");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (updateListener != null) {
                            updateListener.getNetAppInfoError(ERRORCODE_OTHERSERROR,e.getMessage());
                        } else {
                            LogUtil.e(TAG, "listener is  null");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                Log.e( TAG,"getNetAppInfo---onFailure()"+error.getMessage());
                if (updateListener != null) {
                    // A failure with status 200 means a response arrived but handling failed, so
                    // OTHERSERROR; any other status counts as a network error.
                    updateListener.getNetAppInfoError(statusCode == HttpStatus.SC_OK?ERRORCODE_OTHERSERROR:ERRORCODE_NETERROR,error.getMessage());
                } else {
                    LogUtil.e(TAG, "listener is  null");
                }
            }
        });
        return this;
    }


    private File getAppFile( String downLoadUrl){
        String appName = "detuSpCamera_null.apk";
        if(downLoadUrl.contains("/")){
            appName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/"),downLoadUrl.length());
        }
        return  new File(FileUtil.getAppDownLoadSavePath(appName));
    }


    private void installApp(File appFile){
        // The download notification is cancelled before the installer opens.
        if(notifityProgressManager != null){
            notifityProgressManager.disMissNotifity();
        }else{
            LogUtil.e(TAG, "notifityProgressManager is  null");
        }
        // For files under the private data directory the app's files directory is made world
        // readable so the installer process can read the APK; a failing chmod is only printed.
        if(appFile != null && appFile.isFile() && appFile.getAbsolutePath().startsWith("/data/data/")){
            Runtime runtime = Runtime.getRuntime();
            String command = "chmod -R 755 " + App.getAppContext().getFilesDir();
            try {
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Started from the application context rather than an activity, which requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(Uri.parse("file://" + appFile.getAbsolutePath()), "application/vnd.android.package-archive");
        App.getAppContext().startActivity(intent);
    }

    private void installApp(AppNetInfo appNetInfo){
        if(appNetInfo == null){
            LogUtil.e(TAG,"appNetInfo is null...");
            return;
        }

        // Either the user already agreed or Wi-Fi is on; a previously downloaded file whose MD5
        // matches the descriptor is installed without downloading again.
        if(isAutoUpdate || NetworkUtil.checkWifiConnected()){
            File appFile = getAppFile(appNetInfo.getDownloadUrl());
            if(appFile != null && appFile.exists() && appFile.isFile()
                    && MD5Util.getFileMD5String(appFile).equals(appNetInfo.getMd5())) {
                installApp(appFile);
            }else{
                // Stored before the request so the success handler can verify the file.
                downloadAppMd5 = appNetInfo.getMd5();
                startDownLoadApp(appNetInfo.getDownloadUrl());
            }
        }else {//当不是自动更新也不是在WIfi环境下，提示用户是否要更新
            if(updateListener != null){
                // Without Wi-Fi or consent the decision goes to the listener; its boolean result
                // is not read here.
                updateListener.downLoadInWifiNet(appNetInfo);
            }
        }
    }

    private void startDownLoadApp(String downloadUrl){
        if(TextUtils.isEmpty(downloadUrl)){
            LogUtil.e(TAG,"downLoadUrl is null...");
            return;
        }
        if(notifityProgressManager != null){
            // Posts the indeterminate notification even when a download is already running and the
            // call returns just below.
            notifityProgressManager.show();
        }else{
            LogUtil.i(TAG,"notifityProgressManager is  null...");
        }
        if(isDownloadingApp){
            LogUtil.i(TAG,"new  app isDownloading... ");
            return;
        }
        // Same naming rule as getAppFile, so a later installApp for this URL finds the saved file.
        String appName = downloadUrl.substring(downloadUrl.lastIndexOf("/"),downloadUrl.length());
        File saveFile = new File(FileUtil.getAppDownLoadSavePath(appName));
        if (updateListener != null) {
            updateListener.onDownLoadAppStart();
        } else {
            LogUtil.e(TAG, "listener is  null");
        }
        // The false flag tells the handler to overwrite rather than append to an existing file.
        client.get(downloadUrl, new FileAsyncHttpResponseHandler(saveFile, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                isDownloadingApp = false;
                LogUtil.i(TAG,"文件下载失败...code:"+statusCode+"\n msg:"+throwable.getMessage());
                if (updateListener != null) {
                    // Same status mapping as the version fetch.
                    updateListener.onDownLoadAppError(statusCode == HttpStatus.SC_OK ? ERRORCODE_OTHERSERROR : ERRORCODE_NETERROR, throwable.getMessage());
                } else {
                    LogUtil.e(TAG, "listener is  null");
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                isDownloadingApp = true;
                // Truncated integer percent: 512 of 2048 bytes gives 25.
                int process = (int) (bytesWritten * 1.0 / totalSize * 100);
                LogUtil.i(TAG,"app下载进度--->"+process);
                if (updateListener != null) {
                    updateListener.onDownLoadAppProgressChanged(process);
                } else {
                    LogUtil.e(TAG, "listener is  null");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                isDownloadingApp = false;
                // Read at completion, so it reflects the most recent installApp call.
                String expectedMd5 = downloadAppMd5;
                // A missing file, no expected hash or a differing hash deletes the download and
                // reports OTHERSERROR instead of installing.
                if (file == null || !file.isFile() || TextUtils.isEmpty(expectedMd5)
                        || !expectedMd5.equals(MD5Util.getFileMD5String(file))) {
                    if (file != null) {
                        file.delete();
                    }
                    if (updateListener != null) {
                        updateListener.onDownLoadAppError(ERRORCODE_OTHERSERROR, "md5 mismatch");
                    } else {
                        LogUtil.e(TAG, "listener is  null");
                    }
                    return;
                }
                if (updateListener != null) {
                    updateListener.onDownLoadAppSucccess(file);
                } else {
                    LogUtil.e(TAG, "listener is  null");
                }
                // The listener is told first so its default can close the notification; installApp
                // cancels it again before opening the installer.
                installApp(file);
            }
        });
    }

    /**
     * 显示系统自带的下载进度通知栏通知
     */
    private static class NotifityProgressManager {
        private NotificationManager manager = null;
        private NotificationCompat.Builder mBuilder;
        /**
         * The drawable id doubles as the notification id, so show, setProgress and cancel all
         * address the same notification.
         */
        private int id_notifity = R.drawable.action_download;
        /**
         * Strings are resolved once, when the helper is constructed.
         */
        String string_appIsDownLoading = App.getAppContext().getResources().getString(R.string.detuCamera_Is_downLoading_please_wait);
        String string_hasDownLoad = App.getAppContext().getResources().getString(R.string.hasdownload_);
        String string_download_success =  App.getAppContext().getResources().getString(R.string.download_success);
        String string_download_failed = App.getAppContext().getResources().getString(R.string.download_failed);

        public NotifityProgressManager(){
            manager =(NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Ongoing with an indeterminate bar until the first setProgress switches it to a
            // determinate 0 to 100 bar.
            mBuilder = new NotificationCompat.Builder(App.getAppContext())
                    .setTicker(string_appIsDownLoading)
                    .setContentTitle(string_appIsDownLoading)
                    .setContentText(string_hasDownLoad+"0%")
                    .setSmallIcon(R.drawable.action_download)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setProgress(100, 0, true);
        }
        public void show(){
            manager.notify(id_notifity,mBuilder.build());
        }

        public void disMissNotifity(){
            manager.cancel(id_notifity);
        }

        public void  setProgress(int progress){
            // Replaces the bar and percent text, then reposts under the same id so the existing
            // notification updates in place.
            mBuilder.setProgress(100,progress,false).setContentText(string_hasDownLoad+progress+"%");
            manager.notify(id_notifity, mBuilder.build());
        }

        public void downLoadSuccess() {
            mBuilder.setContentText(string_download_success);
            manager.notify(id_notifity, mBuilder.build());
            // The final text is posted and cancelled right away, so it shows only briefly.
            disMissNotifity();
        }

        public void downLoadFailure(String error){
            mBuilder.setContentText(string_download_failed);
            manager.notify(id_notifity, mBuilder.build());
            disMissNotifity();
        }
    }

    /**
     * Base listener with abstract haveNewApp and downLoadInWifiNet; the other callbacks have
     * defaults that update the shared notification and show toasts, and overriding them replaces
     * that behaviour.
     */
    public static abstract class AppUpdateListener {

        /**
         * Last progress step reached, in multiples of 5; it starts at zero for each listener
         * instance.
         */
        int downloadCount = 0;

        /**
         *
         * @param isHaveNewApp 部图相机是否有新的APP
         * @param appNetInfo 部图相机网路信息
         */
        public abstract void  haveNewApp(boolean isHaveNewApp,AppNetInfo appNetInfo);

        /**
         * 获取网络app信息失败
         */
        public void getNetAppInfoError(int statusCode,String exceptionMsg){
            String netError = App.getAppContext().getResources().getString(R.string.net_error_nonet);
            String updateFileERROR = App.getAppContext().getResources().getString(R.string.file_update_failed);
            // Network failures get the no-network message; every other code gets the update-failed
            // message.
            Toast.makeText(App.getAppContext(),statusCode == ERRORCODE_NETERROR?netError:updateFileERROR,Toast.LENGTH_SHORT).show();
        }

        /**
         * 下载失败
         */
        public void onDownLoadAppError(int statusCode,String exceptionMsg){
            if (notifityProgressManager != null) {
                notifityProgressManager.downLoadFailure(exceptionMsg);
            } else {
                LogUtil.i(TAG, "notifityProgressManager is  null...");
            }
            String netError = App.getAppContext().getResources().getString(R.string.net_error_nonet);
            String updateFileERROR = App.getAppContext().getResources().getString(R.string.file_update_failed);
            Toast.makeText(App.getAppContext(),statusCode == ERRORCODE_NETERROR?netError:updateFileERROR,Toast.LENGTH_SHORT).show();
        }

        /**
         * 安装app失败
         */
        public void installAppError(String exceptionMsg){
            LogUtil.i(TAG, "installAppError:"+exceptionMsg);
        }


        public void onDownLoadAppStart(){

        }
        /**
         * 下载app进度发生改变
         * @param progress
         */
        public void onDownLoadAppProgressChanged(int progress){
            if (notifityProgressManager != null) {
                // Limits notification updates to roughly every 5 percent: from 0, progress 6 posts
                // and raises the counter to 5, 10 is skipped, 11 posts and raises it to 10.
                if ((progress - 5) > downloadCount) {
                    downloadCount += 5;
                    notifityProgressManager.setProgress(progress);
                    LogUtil.i(TAG, " downLoad app progress " + progress + "%");
                }
            } else {
                LogUtil.i(TAG, "notifityProgressManager is  null...");
            }
        }

        /**
         * 下载成功
         */
        public void onDownLoadAppSucccess(File appFile){
            if (notifityProgressManager != null) {
                notifityProgressManager.downLoadSuccess();
            } else {
                LogUtil.i(TAG, "notifityProgressManager is  null...");
            }
        }

        /**
         * 在非Wifi环境下
         */
        public abstract boolean downLoadInWifiNet(AppNetInfo info);


    }

}

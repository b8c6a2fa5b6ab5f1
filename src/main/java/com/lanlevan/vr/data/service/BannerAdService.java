/*
 * Fetches banner ads plus an offline zip of ad resources, caches the ads' raw JSON in the
 * offline-info store and reports to a listener. A normal request runs a session: it asks the
 * server for the zip URL, downloads it under the app files dir, unzips it, then fetches the ad
 * list and stores it with that URL as its context. A forced refresh fetches the list alone. The
 * static session field blocks a second normal request until the running one reports. Cached ads
 * and local file URLs are later rebuilt from the stored record and the unzipped files.
 */
package com.lanlevan.vr.data.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.lanlevan.vr.application.net.NetBannerAd;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.data.bean.BannerAdInfo;
import com.lanlevan.vr.data.bean.BannerAdsIntegrationInfo;
import com.lanlevan.vr.data.bean.OfflineInfoType;
import com.lanlevan.vr.data.dao.OfflineInfo;
import com.lanlevan.vr.libs.FileDownloadUtil;
import com.lanlevan.vr.libs.FilePathHelper;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.libs.FileZipUtil;
import com.lanlevan.module.libs.LogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 全景广告服务<br/>
 * 可以请求全景广告的数据，也可以从数据库中获得上一次请求成功的数据<br/>
 * 支持同时获得网站的离线数据<br/>
 */
public class BannerAdService {

	private static OfflineInfoType TYPE_ = OfflineInfoType.BannerAd;
	private static String SUBTYPE_ = OfflineInfoDaoAgent.DEFAULT_SUBTYPE;

	/**
	 * Returns null when nothing is stored or the stored JSON does not parse. The stored context,
	 * which is the zip URL for session requests and null for forced ones, is passed along as the
	 * offline directory value.
	 */
	public static BannerAdsIntegrationInfo getBannerAdInfosFromCache(){
		BannerAdsIntegrationInfo ret = null;
		OfflineInfo offlineInfo = OfflineInfoDaoAgent.getOfflineInfo(TYPE_, SUBTYPE_);
		if (offlineInfo!=null){
			ArrayList<BannerAdInfo> adInfos = NetBase.parseListFromJsonString(offlineInfo.getOfflineData(),BannerAdInfo.class);
			if (adInfos!=null){
				String offlineDir = offlineInfo.getOfflineDataContext();
				ret = new BannerAdsIntegrationInfo(adInfos, offlineDir);
			}
		}
		return ret;
	}

    /**
     * 获得广告离线数据中指定文件的本地路径（以"file://"开头），出错时返回null
     */
	public static String getAdOfflineLocalUrl(Context context,String dirUrl,String fileRelativeUrl){
		String ret = null;

		try {
			// The path is the files dir + "ad/" + the MD5 of dirUrl + "offline" + the relative
			// path, so dirUrl must be the same zip URL that was used for the download; any
			// exception yields null.
			String adOfflineDataRootDirPath = getAdOfflineDataRootDirPath(context);
			String adOfflineDataDirPath = getAdOfflineDataDirPath(adOfflineDataRootDirPath, dirUrl);
			String offlineDataPath = FilePathHelper.makeFilePath(adOfflineDataDirPath, "offline");
			String fileAbsoutePath = FilePathHelper.makeFilePath(offlineDataPath, fileRelativeUrl);//相对路径说明有可能是目录
			ret = "file://"+fileAbsoutePath;
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}

    private static FullBannerAdsNetRequestSession mAdsNetRequestSession = null;

    public static void requestBannerAdsFromNet(boolean isForceRefresh, Context context,
			BannerAdServiceListener listener,boolean wantResultDataIfChanged){
            // A forced refresh skips the session guard and passes a null context, so it can run
            // alongside a session.
            if (isForceRefresh){
                requestBannerAdsFromNet_(true, null, listener, wantResultDataIfChanged);
            }else{
                // A session is already running, so this reports failure at once rather than start
                // a second download.
                if (mAdsNetRequestSession!=null){
                    if (listener!=null) listener.OnResult(false,null);
                    return;
                }
                String adOfflineDataDirPath = getAdOfflineDataRootDirPath(context);
                LogUtil.d("BannerAdService","adOfflineDataDirPath="+adOfflineDataDirPath);

                mAdsNetRequestSession = new FullBannerAdsNetRequestSession(adOfflineDataDirPath,listener,wantResultDataIfChanged);
                mAdsNetRequestSession.start();
            }
	}

	private static String getAdOfflineDataRootDirPath(Context context){
        return FilePathHelper.makeFilePath(context.getFilesDir().getPath(), "ad/");
	}

    /**
     * 获得广告离线数据的磁盘目录的绝对路径
     */
	private static String getAdOfflineDataDirPath(String adOfflineDataRootDirPath,String dirUrl){
		// Names the entry after the MD5 of the URL, so the same URL always maps to the same name
		// on disk.
		return FilePathHelper.makeFilePath(adOfflineDataRootDirPath, new Md5FileNameGenerator().generate(dirUrl));
	}

    private static void requestBannerAdsFromNet_(boolean isForceRefresh, final String offlineDataContext,
			final BannerAdServiceListener listener,boolean wantResultDataIfChanged){
        // Created on the calling thread, which therefore needs a Looper; results from the
        // background task are posted back through it.
        final Handler handler = new Handler();
		NetBannerAd.requestAdInfos(isForceRefresh, new NetBase.JsonToDataListener<BannerAdInfo>() {
			@Override
			public void onSuccess(int i, String rawJsonResponse, NetBase.NetData<BannerAdInfo> netData) {
                final ArrayList<BannerAdInfo> adInfos = netData.getData();
				// An empty or missing list counts as failure, and nothing is cached.
				if (adInfos==null||adInfos.size()<=0) {
					if (listener != null) listener.OnResult(false, null);
				}else{
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                        @Override
                        public void execute() {
                            OfflineInfo oldOfflineInfo = OfflineInfoDaoAgent.getOfflineInfo(TYPE_, SUBTYPE_);
                            String oldRawJsonResponse=null,oldOfflineDataContext=null;
                            if (oldOfflineInfo!=null){
                                oldRawJsonResponse = oldOfflineInfo.getOfflineData();
                                oldOfflineDataContext = oldOfflineInfo.getOfflineDataContext();
                            }
                            BannerAdsIntegrationInfo result = null;
                            // A null new context, as in a forced refresh, makes this true because
                            // equals(null) is false; a forced refresh therefore always re-saves,
                            // and it returns the data when asked.
                            boolean isOfflineDataIsChanged = (oldOfflineDataContext==null
                                    || !oldOfflineDataContext.equals(offlineDataContext));
                            // When both the JSON and the context are unchanged, the cache is left
                            // alone and success is reported with a null result, which the listener
                            // reads as no change.
                            if (oldRawJsonResponse!=null&&oldRawJsonResponse.equals(rawJsonResponse)&&!isOfflineDataIsChanged) {
                            }else {
                                OfflineInfoDaoAgent.saveOfflineInfoJsonString(TYPE_, SUBTYPE_, rawJsonResponse,offlineDataContext);
                                if (wantResultDataIfChanged) {
                                    result = new BannerAdsIntegrationInfo(adInfos, offlineDataContext);
                                }
                            }
                            if (listener!=null) {
                                final BannerAdsIntegrationInfo resultFinal = result;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.OnResult(true,resultFinal);
                                    }
                                });
                            }
                        }
                    });

				}
			}

			@Override
			public void onFailure(int i, Throwable throwable) {
                // This failure is reported directly, not posted through the handler.
                if (listener!=null) listener.OnResult(false,null);
			}
		});
	}

    /**
     * Runs one normal request: fetch the zip URL, download and unzip it, then fetch the ad list.
     * Every ending goes through onFailed or the wrapped listener, and both of these clear the
     * static session.
     */
    public static class FullBannerAdsNetRequestSession{

        private String adOfflineDataDirPath;
        private BannerAdServiceListener mListener;
        private boolean wantResultDataIfChanged;

        public FullBannerAdsNetRequestSession(String adOfflineDataDirPath,BannerAdServiceListener listener,boolean wantResultDataIfChanged) {
            this.adOfflineDataDirPath = FilePathHelper.getPathAppendBackslash(adOfflineDataDirPath);
            this.mListener = listener;
            this.wantResultDataIfChanged = wantResultDataIfChanged;
        }

        public void start(){
            NetBannerAd.requestAdOfflineData(new NetBase.JsonToDataListener<BannerAdsIntegrationInfo.BannerAdOfflineData>() {
                @Override
                public void onSuccess(int i, String rawJsonResponse, NetBase.NetData<BannerAdsIntegrationInfo.BannerAdOfflineData> netData) {
                    try {
                        ArrayList<BannerAdsIntegrationInfo.BannerAdOfflineData> dataListInfo = netData.getData();
                        // Only the first entry is used; a null or empty list throws here, and the
                        // catch turns that into onFailed.
                        BannerAdsIntegrationInfo.BannerAdOfflineData data = dataListInfo.get(0);
                        String adOfflineDataUrl = data.getUrl();
                        submitDownloadTask(adOfflineDataUrl);
                    }catch (Exception e){
                        onFailed();
                    }
                }

                @Override
                public void onFailure(int i, Throwable throwable) {
                    super.onFailure(i, throwable);
                    onFailed();
                }
            });
        }

        private void submitDownloadTask(final String adOfflineDataUrl){
            LogUtil.d(getClass().getSimpleName(),"submitDownloadTask(),adOfflineDataUrl="+adOfflineDataUrl);
            new AsyncTask<Object,Void,Boolean>(){

                @Override
                protected Boolean doInBackground(Object... params) {
                    // Stays null unless both the download and the unzip succeed; onPostExecute
                    // treats null as failure.
                    Boolean ret = null;
                    File folder = new File(adOfflineDataDirPath);
                    if (!folder.exists()) {
                        //文件夹不存在
                        folder.mkdir();
                    }
                    // The zip path is the root dir + the MD5 of the zip URL with the zip extension
                    // added, so it shares its base name with the directory getAdOfflineLocalUrl
                    // looks in.
                    String filePath = getAdOfflineDataDirPath(adOfflineDataDirPath, adOfflineDataUrl);

                    filePath = FilePathHelper.makeFileNameByAppendFileExt(filePath, "zip");

                    boolean isDownloaded = FileDownloadUtil.downloadFile(adOfflineDataUrl,filePath);
                    if (isDownloaded){
                        boolean isUnzip = FileZipUtil.unZipFile(filePath);
                        if (isUnzip){
                            // The zip is deleted only after a successful unzip; a failed unzip
                            // leaves it on disk and reports failure.
                            FileUtil.deleteFile(filePath);
                            ret = true;
                        }
                    }

                    return ret;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result!=null&&result){
                        // The zip URL becomes the cached context, so a new zip URL counts as
                        // changed data even when the ad JSON is identical.
                        requestBannerAdsFromNet_(false, adOfflineDataUrl, new BannerAdServiceListener() {
                            @Override
                            public void OnResult(boolean successed, BannerAdsIntegrationInfo adsIntegrationInfo) {
                                if (mListener!=null) mListener.OnResult(successed,adsIntegrationInfo);
                                // Clearing the session here lets the next normal request start.
                                mAdsNetRequestSession=null;
                            }
                        },wantResultDataIfChanged);
                    }else{
                        onFailed();
                    }
                }
            }.execute();
        }

        private void onFailed(){
            if (mListener!=null) mListener.OnResult(false, null);
            mAdsNetRequestSession=null;
        }
    }

	public interface BannerAdServiceListener {
        /**
         * 获得网络广告信息
         * @param successed 是否请求成功
         * @param adsIntegrationInfo 广告的相关信息，如果为空，说明与上一次数据没有差别，不处理；不为空，意味着数据已发生变化，进行相应UI的处理
         */
		void OnResult(boolean successed,BannerAdsIntegrationInfo adsIntegrationInfo);
	}

}

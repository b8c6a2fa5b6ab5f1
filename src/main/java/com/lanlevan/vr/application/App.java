/*
 * Application entry that sets up process-wide services in onCreate. It stores the context used by
 * the static getters, starts helper singletons and the local media timer (stopped in onTerminate),
 * and installs a crash screen. It then clears temp files off the main thread and configures image
 * loading, push, the network module, the icon font and sharing. The static getters depend on that
 * stored context, so they work only after onCreate has run.
 */
package com.lanlevan.vr.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import cn.jpush.android.api.JPushInterface;

import com.lanlevan.module.DtModule;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.module.net.core.PathInitialization;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.service.WorkDownloadService;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.common.LocalMediaManager;
import com.lanlevan.vr.ui.setting.ActivityCrashFeedBack_;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.player.panoplayer.PanoPlayer;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EApplication;

@EApplication
public class App extends MultiDexApplication{
	/**
	 * Debug switch passed to DtModule and JPush; when true, initJpush also tags the device with
	 * "Test".
	 */
	public static boolean DBUG = false;
    /**
     * Copied into LogUtil.DEBUG once in onCreate, so changing it later does not reach LogUtil.
     */
    public static boolean LogEnable = true;

	/**
	 * Assigned first in onCreate; any static getter called before that dereferences null and
	 * throws NullPointerException.
	 */
	static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
        appContext = this;
        DTDelegate.init(this);
		FileUtil.init(this);
		WorkDownloadService.init(this);
		LogUtil.DEBUG = LogEnable;
		LocalMediaManager.init(this);
        // The timer begins after LocalMediaManager.init and is paired with stopTimer in
        // onTerminate.
        LocalMediaManager.getInstance().startTimer();

        // Error details are hidden, and after install a crash opens the feedback screen instead of
        // the library's default error activity.
        CustomActivityOnCrash.setShowErrorDetails(false);
        CustomActivityOnCrash.install(this);
        CustomActivityOnCrash.setErrorActivityClass(ActivityCrashFeedBack_.class);
		// Annotated @Background, so the directory removal runs off the main thread and onCreate
		// continues without waiting.
		deleteTempFile();
		initImageLoader();
		initJpush();
		initDtModule();
		initYouMeng();
        PanoPlayer.init(this);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		// Calling super keeps MultiDexApplication's own setup in attachBaseContext.
		super.attachBaseContext(base);
	}

    @Override
    public void onTerminate() {
        LocalMediaManager.getInstance().stopTimer();
        super.onTerminate();
    }

	private static boolean haveInitedApp;

	/** Set by the home screen once it is up; a screen opened from a link then returns to it instead of starting the app anew. */
	private static boolean running;

	public static void setForeground(boolean foreground) {
		running = foreground;
	}

	public static boolean isRunning() {
		return running;
	}
	
	private void initDtModule() {
		DtModule.init(this);
		DtModule.setDebugMode(DBUG);
		// Gives the network module its release and debug base API paths.
		PathInitialization mPathInitialization = new PathInitialization() {
			
			@Override
			public String getReleasePath() {
				return NetConstants.PATH_RELEASE_API_MOBILE;
			}
			
			@Override
			public String getDebugPath() {
				return "http://www.test-server.example/api/mobile2/";
			}
		};
		DtModule.NET_MODULE.initPathInitialization(mPathInitialization);
		
		// These four request columns read DtModule.getContext(), so they come after
		// DtModule.init(this) above.
		DtModule.NET_MODULE.addBasicColumn("appversion", DTUtils.getAppVersion(DtModule.getContext()));
		DtModule.NET_MODULE.addBasicColumn("identifier", DTUtils.getAppIdentifier(DtModule.getContext()));
		DtModule.NET_MODULE.addBasicColumn("mobiledevice", DTUtils.getMobileDevice());
		DtModule.NET_MODULE.addBasicColumn("mobilesystem", DTUtils.getMobileSyetem());
		
		// The icon font is read from the assets path iconFont/iconfont.ttf.
		DtModule.APP_MODULE.setTypeface(Typeface.createFromAsset(appContext.getAssets(), "iconFont/iconfont.ttf"));
	}

	@Background
	void deleteTempFile() {
		FileUtil.removeDir(FileUtil.getTempFile());
	}

	public static Context getAppContext() {
		return appContext;
	}
	
	/**
	 * 获取应用名称
	 * @return
	 */
	public static String getAppName() {
		// Resolves the label that the package manager reports for this app's own package.
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try { 
			pm = appContext.getApplicationContext().getPackageManager(); 
			ai = pm.getApplicationInfo(appContext.getPackageName(), 0); 
		} catch (final PackageManager.NameNotFoundException e) { 
			
		}
		return (String) pm.getApplicationLabel(ai); 
	}
	
	/**
	 * Prints the stack trace and returns null when NameNotFoundException is thrown.
	 */
	public static PackageInfo getPackageInfo(){
		PackageInfo info = null;
		PackageManager manager = appContext.getPackageManager();
		try {
			info = manager.getPackageInfo(appContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取应用版本号
	 * @return app versionName
	 */
	public static String getAppVersion() {
		return getPackageInfo().versionName;
	}

	/**
	 * 获取应用标识
	 * @return app identifier
	 */
	public static String getAppIdentifier() {
	    return "com.lanlevan.qumeng";
	}

	/**
	 * 获取移动设备
	 * @return mobile model
	 */
	public static String getMobileDevice() {
	        return android.os.Build.MODEL;
	}

	/**
	 * 获取移动设备系统
	 * @return mobile system version
	 */
	public static String getMobileSyetem() {
	    return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Push is initialised and the alias updated before the receive-messages setting is checked, so
	 * a disabled setting stops an already running push service.
	 */
	private void initJpush() {
		JPushInterface.setDebugMode(DBUG);
		JPushInterface.init(this);
		UserStatus.updateJPushAlias();
		if(!SettingState.getReceiveMsg()) {
			JPushInterface.stopPush(getAppContext());
		}
		
		if(DBUG) {
			Set<String> set = new HashSet<String>();
			set.add("Test");
			JPushInterface.setAliasAndTags(this, null, set);
		}
	}
	

	/**
	 * 初始化友盟
	 */
	private void initYouMeng(){
		// Turns off the sharing SDK's toasts and dialogs, refreshes online config, then registers
		// three share platforms with keys read from string resources.
		UMShareAPI.get(this); //初始化sdk
		Config.IsToastTip = false;
		Config.dialogSwitch = false;
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		PlatformConfig.setWeixin(getString(R.string.APP_ID_WX), getString(R.string.APP_SECRET_WX));
		PlatformConfig.setSinaWeibo(getString(R.string.APP_KEY_SINA),getString(R.string.APP_SECRET_SINA));
		PlatformConfig.setQQZone(getString(R.string.APP_ID_QQ), getString(R.string.APP_KEY_QQ));
	}

	/**
	 * 初始化图片加载库
	 */
	private void initImageLoader() {
		
		// Images are shown unscaled and, by default for every display call, cached both in memory
		// and on disk.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.NONE)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Thread priority works out to 5 - 2 = 3, below normal; disc cache files are named by MD5
		// and load tasks run first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).
				defaultDisplayImageOptions(displayOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

    /**
     * App only stores and returns this flag; it never sets it itself.
     */
    public static boolean isHaveInitedApp() {
        return haveInitedApp;
    }

    public static void setHaveInitedApp(boolean have) {
        haveInitedApp = have;
    }

}

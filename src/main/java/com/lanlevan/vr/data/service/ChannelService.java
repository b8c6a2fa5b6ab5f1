/*
 * Fetches the home page channel list, caches its raw JSON in the offline-info store and reports to
 * a listener; it can also rebuild the list from that cache. A response counts as changed only when
 * its raw JSON differs from the stored copy, and only then is it saved and, if asked, returned.
 * The comparison and the save run on a background executor, and the result is posted back to the
 * caller's thread.
 */
package com.lanlevan.vr.data.service;

import android.os.Handler;

import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetChannel;
import com.lanlevan.vr.data.bean.ChannelClassify;
import com.lanlevan.vr.data.bean.OfflineInfoType;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 首页的频道信息服务<br/>
 * 可以请求频道信息，也可以从数据库中获得上一次请求成功的数据<br/>
 */
public class ChannelService {

	private static OfflineInfoType TYPE_ = OfflineInfoType.ChannelClassify;
	private static String SUBTYPE_ = OfflineInfoDaoAgent.DEFAULT_SUBTYPE;

    /**
     * 获得缓存的频道数据
     */
	public static List<ChannelClassify> getChannelsFromCache(){
		// Returns null when nothing is stored; otherwise returns whatever parseListFromJsonString
		// yields.
		List<ChannelClassify> ret = null;
		String offlineDataString = OfflineInfoDaoAgent.getOfflineInfoJsonString(TYPE_, SUBTYPE_);
		if (offlineDataString!=null){
			ret = NetBase.parseListFromJsonString(offlineDataString,ChannelClassify.class);
		}
		return ret;
	}

    /**
     * 从网络获得频道列表
     */
	public static void requestChannelsFromNet(ChannelServiceListener listener, boolean wantResultDataIfChanged){
        // Must be created on a thread with a Looper; it delivers the background result to that
        // thread.
        final Handler handler = new Handler();

		NetChannel.requestChannel(new NetBase.JsonToDataListener<ChannelClassify>() {
			@Override
			public void onSuccess(int i, final String rawJsonResponse, NetBase.NetData<ChannelClassify> netData) {
                final List<ChannelClassify> datas = netData.getData();
				// An empty or missing list reports failure directly and leaves the cache
				// untouched.
				if (datas==null||datas.size()<=0) {
					if (listener != null) listener.OnResult(false, null);
				}else{

                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                        @Override
                        public void execute() {
                            String oldRawJsonResponse = OfflineInfoDaoAgent.getOfflineInfoJsonString(TYPE_, SUBTYPE_);
                            List<ChannelClassify> result = null;
                            // Identical JSON means no change: the listener still gets success, but
                            // with a null list.
                            if (oldRawJsonResponse!=null&&oldRawJsonResponse.equals(rawJsonResponse)) {
                            }else {
                                OfflineInfoDaoAgent.saveOfflineInfoJsonString(TYPE_, SUBTYPE_, rawJsonResponse);
                                // The list is returned only when wantResultDataIfChanged is set,
                                // so other callers see success with null even after a change.
                                if (wantResultDataIfChanged) result = datas;
                            }
                            if (listener!=null) {
                                final List<ChannelClassify> resultFinal = result;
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
                if (listener!=null) listener.OnResult(false,null);
			}
		});
	}

	public interface ChannelServiceListener {
		void OnResult(boolean successed,List<ChannelClassify> channelClassifies);
	}

}

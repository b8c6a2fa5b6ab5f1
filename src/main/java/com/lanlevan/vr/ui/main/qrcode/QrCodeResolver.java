/*
 * Turns a scanned QR string into a PlaySourceInfo and reports it through ResolveCallback. It tests
 * the string in a fixed order: a live link, then a live XML address or a string containing
 * type=xml, then a pano work link, and otherwise reports an error. The first two cases answer at
 * once. The work case first reports progress, then looks up the work by its numeric id over the
 * network and answers from the listener. Passing a null callback is allowed, and results are then
 * dropped.
 */
package com.lanlevan.vr.ui.main.qrcode;

import android.content.Context;

import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.OnlineConfigure;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWork;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.player.PlaySourceInfo;

/**
 * 解析扫码结果，转换为播放源
 */
public class QrCodeResolver {

    /**
     * Each branch of resolveScanResult ends in either onSourceReady or onError; onProgress is sent
     * only just before the network lookup of a work.
     */
    public interface ResolveCallback{
        void onSourceReady(PlaySourceInfo sourceInfo);
        void onProgress(String tip);
        void onError(String errorTip);
    }


    /**
     * @param isLink 扫码得到的结果是否是链接
     */
    public static void resolveScanResult(boolean isLink, final Context context, String qrcodeStr, final ResolveCallback callback){
        //识别出直播链接
        if (OnlineConfigure.isLiveUrl(qrcodeStr)){
            if(callback!=null)callback.onSourceReady(PlaybackLauncher.liveSourceInfo(qrcodeStr));
        }
        //识别出直播xml
        else if(OnlineConfigure.isLiveXMLUrl(qrcodeStr) || qrcodeStr.contains("type=xml")){
            long id = OnlineConfigure.getInstance().getDetuPanoUrlID(qrcodeStr);
            // When an id can be read, the live address is rebuilt from the server base plus
            // /live/app/ and the id, so id 42 gives the base followed by /live/app/42; an id of
            // zero or less keeps the scanned string as the play URL.
            String playUrl = id<=0 ? qrcodeStr : NetConstants.server("http://www.panoshare.example") + "/live/app/" + id;
            // Only the URL, media type and location are set; the other fields stay null.
            PlaySourceInfo sourceInfo = new PlaySourceInfo(playUrl, null, null,
                    PlaySourceInfo.MediaType.Live, null, PlaySourceInfo.SourceLocation.Live);
            if(callback!=null)callback.onSourceReady(sourceInfo);
        }
        //识别出全景作品链接
        else if(OnlineConfigure.isDetuPanoUrl(qrcodeStr)){
            long id = OnlineConfigure.getInstance().getDetuPanoUrlID(qrcodeStr);
            // Ids of zero or less count as unreadable and end with an error before any request is
            // made.
            if(id<=0){
                if(callback!=null)callback.onError(context.getResources().getString(R.string.error_readId));
            }else{
                if(callback!=null)callback.onProgress(context.getString(R.string.qr_code_isGettingInfo));
                //根据ID查询作品信息
                NetWork.getWorkInfoById(id, new NetBase.JsonToDataListener<WorkInfo>() {
                    @Override
                    public void onSuccess(int errorCode, String response, NetBase.NetData<WorkInfo> d) {
                        // The context and callback are final captures, so this check only matters
                        // when they were passed as null, in which case the response is ignored.
                        if(context==null || callback==null){
                            return;
                        }
                        // An empty data list ends with the server message as the error text;
                        // otherwise only the first work in the list is used.
                        if(d.getData().isEmpty()){
                            //无数据返回
                            if(callback!=null)callback.onError(d.getMsg());

                        }else{
                            //第一个作品信息
                            WorkInfo info = d.getData().get(0);
                            PlaySourceInfo sourceInfo = PlaybackLauncher.workToPlaySourceInfo(info);
                            if(callback!=null)callback.onSourceReady(sourceInfo);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e) {
                        super.onFailure(errorCode, e);
                        if(context==null || callback==null){
                            return;
                        }
                        // Only a failure with code 200 and an exception message forwards that
                        // message; every other failure shows the generic no-network string.
                        if( errorCode==200 && e!=null && e.getMessage()!=null){
                            if(callback!=null)callback.onError(e.getMessage());
                        }else{
                            if(callback!=null)callback.onError(context.getResources().getString(R.string.net_error_nonet));
                        }

                    }
                });
            }
        }
        //其他。
        else{
            // Unrecognised strings pick the error text by isLink, so a scanned link and plain QR
            // text get different messages.
            if (context != null && callback != null)
                callback.onError(context.getResources().getString(isLink ? R.string.error_scanner_resolve_link : R.string.error_scanner_resolve_qrcode));
        }
    }

}

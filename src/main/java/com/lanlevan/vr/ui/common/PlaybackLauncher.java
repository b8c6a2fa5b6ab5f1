/*
 * Turns local files, online works and live titles into PlaySourceInfo objects and starts player,
 * share or image-picker screens with them. The startPlayer* methods first build a PlaySourceInfo
 * through a converter, then pass it to startPlayer, which sends it under the "playerData" extra.
 * The share starters use the "data" extra instead. All members are static and keep no state.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lanlevan.vr.application.OnlineConfigure;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.lanlevan.vr.ui.main.entity.MediaType;
import com.lanlevan.vr.ui.main.share.ActivityShare2_;
import com.lanlevan.vr.ui.main.share.ActivityShare_;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.player.PlaySourceInfo;

/**
 *
 * 本地或网络的视频和图片播放统一入口
 */
public class PlaybackLauncher {

    /**
     * The Intent here only carries extras that are handed to ActivityPlayer_'s builder.
     */
    public static final void startPlayer(Context context, PlaySourceInfo data) {
        Intent intent = new Intent();
        intent.putExtra("playerData", data);
        ActivityPlayer_.intentBuilder(context).extras(intent).start();
    }

    /**
     * 本地播放
     */
    public static final void startPlayerForFile(Context context, FileInfo data) {
        startPlayer(context, toPlaySourceInfo(data));
    }


    public static final void startPlayerForWork(Context context, WorkInfo work) {
        startPlayer(context, workToPlaySourceInfo(work));
    }

    public static PlaySourceInfo toPlaySourceInfo(FileInfo fileInfo){
        PlaySourceInfo data = new PlaySourceInfo();
        // Only MediaType.PIC becomes a picture; every other file type is treated as video.
        data.setSourceType(fileInfo.getType() == MediaType.PIC ? PlaySourceInfo.MediaType.PIC : PlaySourceInfo.MediaType.VIDEO);

        OnlineConfigure.MediaType type;
        // Picks the player XML mode: VIDEO gives Video, while PIC and any other type fall back to
        // Sphere.
        switch (fileInfo.getType()){
            case PIC:
                type = OnlineConfigure.MediaType.Sphere;
                break;
            case VIDEO:
                type = OnlineConfigure.MediaType.Video;
                break;
            default:
                type = OnlineConfigure.MediaType.Sphere;
                break;
        }

        data.setName(OnlineConfigure.getInstance().getPanoPlayerXmlStr("file://" + fileInfo.getPath(), 0, type));

        data.setSourceId(fileInfo.getThumbnail());
        data.setThumbnail("file://" + fileInfo.getPath());
        data.setCreator(fileInfo.getBaseName());
        data.setLocation(PlaySourceInfo.SourceLocation.Local);

        return data;
    }

    /**
     * Returns null when the title is empty or no live XML comes back for it; otherwise the source
     * is marked Live and the title is also kept as the extra.
     */
    public static PlaySourceInfo liveSourceInfo(String title){
        PlaySourceInfo data = null;
        if(!TextUtils.isEmpty(title)){
            String xml = OnlineConfigure.getInstance().getPanoPlayerLiveXml(title);
            if(!TextUtils.isEmpty(xml)){
                data = new PlaySourceInfo(null, xml, title, PlaySourceInfo.MediaType.Live, null, PlaySourceInfo.SourceLocation.Live);
                data.setExtra(title);
            }
        }
        return data;
    }


    /**
     * Maps an online WorkInfo to a network source, reusing fields for other data: the title goes
     * in creator, the app config in both thumbnail and path, the description in shareUrl and the
     * id, as text, in fileName.
     */
    public static final PlaySourceInfo workToPlaySourceInfo(WorkInfo work) {
        PlaySourceInfo data = new PlaySourceInfo();
        data.setCreator(work.getTitle());

        data.setThumbnail(work.getApp_config());
        data.setPath(work.getApp_config());

        if (work.getAuthorInfo() != null){
            //这里借用coverUrl保存作者昵称
            data.setCoverUrl(work.getAuthorInfo().getNickname());
        }

        data.setShareUrl(work.getDescription());

        // A null or non-numeric upload time gives 0; seconds are turned into milliseconds,
        // so 1500 becomes 1500000.
        try {
            data.setDuration(Long.parseLong(work.getUploadtime())*DateUtils.SECOND_IN_MILLIS);
        } catch (NumberFormatException e) {
            data.setDuration(0);
        }

        data.setSourceId(work.getThumburl());

        data.setFileName("" + work.getId());


        // A max quality of 0 or below falls back to ORIGIN_1; a positive value goes through
        // Definition.fromCode, e.g. a max quality of 2 is looked up as code 2.
        data.setDefinition(work.getMax_quality() <= 0 ? PlaySourceInfo.Definition.ORIGIN_1 : PlaySourceInfo.Definition.fromCode(work.getMax_quality()));
        data.setDefinitionCode(work.getDefault_quality());

        // The extra carries the share page URL built from the work id.
        data.setExtra(OnlineConfigure.getInstance().getShareDetuNetUrl(work.getId()));

        data.setLocation(PlaySourceInfo.SourceLocation.Net);

        // PIC is preset so any work mode the switch does not handle still yields a picture source.
        PlaySourceInfo.MediaType type = PlaySourceInfo.MediaType.PIC;
        switch (work.getWorkMode()){
            case Pic:
                type = PlaySourceInfo.MediaType.PIC;
                break;
            case Video:
                type = PlaySourceInfo.MediaType.VIDEO;
                break;
            case Collection:
                type = PlaySourceInfo.MediaType.Collection;
                break;
        }
        data.setSourceType(type);

        return data;
    }


    /**
     * Both share starters send the source under "data"; they differ only in the target,
     * ActivityShare_ here and ActivityShare2_ below.
     */
    public static final void startShare(Context context, PlaySourceInfo data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        ActivityShare_.intent(context).extras(intent).start();
    }

    public static final void startShare2(Context context, PlaySourceInfo data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        ActivityShare2_.intent(context).extras(intent).start();
    }

    /**
     * 选择本地图片
     */
    public static final void pickImages(Context context, int requestCode){
        Intent intent = new Intent();
        intent.putExtra("extra_is_show_choosed", true);
        intent.putExtra("extra_max_num", 9);
        intent.putExtra("extra_media_type", new String[]{"image/*"});
        ActivityLoaclAlbum_.intent(context).extras(intent).startForResult(requestCode);
    }
}

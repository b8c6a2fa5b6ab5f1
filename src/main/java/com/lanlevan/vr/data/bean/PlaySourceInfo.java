/*
 * Describes what a player should open: the kind of source, an online path, an optional offline
 * path and a selected video quality. Factory methods build it from a work record, a live URL or a
 * local path. Only the work-record factory leaves quality switching on, so only its online getter
 * rewrites the path's last character to the current quality. All of this state, including the
 * quality and the switch flag, is carried through a Parcel.
 */
package com.lanlevan.vr.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 播放器的播放源信息类
 */
public class PlaySourceInfo implements Parcelable {


	private PlaySourceType mPlaySourceType;
	private String mOnlinePlayXmlPath;
	private String mOfflinePlayXmlPath;
	private boolean mQualitySwitchable = true;


	/**
	 * Enums are restored by ordinal, so reordering the constants of PlaySourceType or VideoQuality
	 * changes what stored parcels decode to; the read order must match writeToParcel.
	 */
	protected PlaySourceInfo(Parcel in) {
		mPlaySourceType = PlaySourceType.values()[in.readInt()];
		mOnlinePlayXmlPath = in.readString();
		mOfflinePlayXmlPath=in.readString();
		videoQuality = WorkInfo.VideoQuality.values()[in.readInt()];
		mQualitySwitchable = in.readByte() != 0;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mPlaySourceType.ordinal());
		dest.writeString(mOnlinePlayXmlPath);
		dest.writeString(mOfflinePlayXmlPath);
		dest.writeInt(videoQuality.ordinal());
		dest.writeByte((byte) (mQualitySwitchable ? 1 : 0));

	}

	@SuppressWarnings("unused")
	public static final Creator<PlaySourceInfo> CREATOR = new Creator<PlaySourceInfo>() {
		@Override
		public PlaySourceInfo createFromParcel(Parcel in) {
			return new PlaySourceInfo(in);
		}

		@Override
		public PlaySourceInfo[] newArray(int size) {
			return new PlaySourceInfo[size];
		}
	};


	/**
	 * 播放视频的方式
	 */
	public enum PlaySourceType{
		/**
		 * 全景图
		 */
		Pic(0),
		/**
		 * 全景视频
		 */
		Video(1),
		/**
		 * 集迹视频
		 */
		Collection(2),
		/**
		 * 直播视频
		 */
		Live(3);
		int type;

		private PlaySourceType(int value) {
			type = value;
		}
		public int value() {
			return type;
		}
		/**
		 * Maps the numeric type back to a constant; any value outside 0 to 3 falls back to Pic.
		 */
		public static PlaySourceType valueOf(int value) {
			switch (value) {
				case 0:
					return Pic;
				case 1:
					return Video;
				case 2:
					return Collection;
				case 3:
					return Live;
				default:
					return Pic;
			}
		}
	}

	public PlaySourceInfo(PlaySourceType playSourceType, String onlinePlayXmlPath) {
		this.mPlaySourceType = playSourceType;
		this.mOnlinePlayXmlPath = onlinePlayXmlPath;
	}

	public PlaySourceType getPlaySourceType() {
		return mPlaySourceType;
	}

	/**
	 * 获得当前视频显示度的在线播放源
	 */
	public String getOnlinePlayXmlPath() {
		// Live and local sources turn switching off, so their path is returned exactly as given.
		if (!mQualitySwitchable) {
			return mOnlinePlayXmlPath;
		}
		// Drops the final character and appends the current quality's value, so the path must end
		// in a one-character quality, as createPlaySourceInfoFromWorkInfo builds it; e.g. a path
		// ending "/x" with a quality whose value() is 2 becomes one ending "/2".
		return mOnlinePlayXmlPath.substring(0,mOnlinePlayXmlPath.length() - 1)+videoQuality.value();
	}
	
	/**
	 * Starts at FAST for objects built by the public constructor; the Parcel constructor
	 * overwrites it with the stored value.
	 */
	private WorkInfo.VideoQuality videoQuality = WorkInfo.VideoQuality.FAST;//切换码率为快速
	public void setVideoQuality(WorkInfo.VideoQuality quality){
		this.videoQuality = quality;
	}
	public WorkInfo.VideoQuality getVideoQuality(){
		return videoQuality;
	}

	public void setOnlinePlayXmlPath(String onlinePlayXmlPath) {
		this.mOnlinePlayXmlPath = onlinePlayXmlPath;
	}

	public String getOfflinePlayXmlPath() {
		return mOfflinePlayXmlPath;
	}

	public void setOfflinePlayXmlPath(String offlinePlayXmlPath) {
		this.mOfflinePlayXmlPath = offlinePlayXmlPath;
	}

	/**
	 * 根据WorkInfo创建PlaySourceInfo
	 */
	public static PlaySourceInfo createPlaySourceInfoFromWorkInfo(WorkInfo workInfo){
		PlaySourceInfo ret = null;
		if (workInfo==null){
			return ret;
		}
		PlaySourceType type = PlaySourceType.Pic;
		// Only the Video and Collection modes are mapped; every other work mode yields Pic.
		switch (workInfo.getWorkMode()){
			case Video:
				type = PlaySourceType.Video;
				break;
			case Collection:
				type=PlaySourceType.Collection;
				break;
			default:
				break;
		}
		ret = new PlaySourceInfo(type ,workInfo.getApp_config()
				+"/"+workInfo.getDefault_quality());
		return ret;
	}

	public static PlaySourceInfo createPlaySourceInfoForLive(String liveUrl){
		PlaySourceInfo ret=null;
		if (TextUtils.isEmpty(liveUrl)) {
			return ret;
		}
		ret = new PlaySourceInfo(PlaySourceType.Live,liveUrl);
		// Disabled so that getOnlinePlayXmlPath returns the live URL unchanged.
		ret.mQualitySwitchable = false;
		return ret;
	}
	
	public static PlaySourceInfo createPlaySourceInfoForLocal(String localPath ,PlaySourceType type){
		PlaySourceInfo ret=null;
		if (TextUtils.isEmpty(localPath)) {
			return ret;
		}
		ret = new PlaySourceInfo(type,localPath);
		ret.mQualitySwitchable = false;
		return ret;
	}
	
	public static boolean isLiveUrl(String url){
		// True only for a non-empty URL that contains the text "type=xml".
		return !TextUtils.isEmpty(url) && url.contains("type=xml");
	}

}

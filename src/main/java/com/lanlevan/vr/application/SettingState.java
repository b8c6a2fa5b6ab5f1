/*
 * Static accessors for app flags and one JSON string, kept in a single private SharedPreferences
 * file. Each getter re-fetches the preferences through the App context. Each setter writes with
 * commit(), which runs synchronously on the calling thread, and its boolean result is discarded.
 * The defaults differ: message receipt, auto play, gyro and the first-use flags default to true,
 * while the guide-shown and new-message flags default to false.
 */
package com.lanlevan.vr.application;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingState {

	/**
	 * This is the preferences file name, and renaming it would leave every stored value behind in
	 * the old file.
	 */
	private static final String QU_MENG_SP_STRING = "qu_meng_setting";
	private static final String RECEIVEMSG = "receiveMsg";
	private static final String AUTO_PLAY = "auto_play";
	private static final String KEY_SHOWN_PHOTO_GUIDE = "photo_guide";
	private static final String KEY_SHOWN_VIDEO_GUIDE = "video_guide";
	private static final String KEY_SHOWN_GLASSES_GUIDE = "glasses_guide";
	private static final String NEW_MSG_ARRIVED = "newMsgArrived";
	private static final String KEY_IS_FIRST_LAUNCH = "is_first_launch";
	private static final String KEY_IS_FIRST_USE_LAND_PLAYER = "is_first_use_land_player";
	private static final String KEY_IS_FIRST_USE_PORT_PLAYER = "is_first_use_port_player";
	private static final String KEY_GYRO_IS_OPEN = "gyro_is_open";
	private static final String KEY_CARD = "card";


	/**
	 * It needs App.getAppContext() to be available, so the accessors work only after the
	 * application context is set.
	 */
	private static SharedPreferences getPreferences() {
		return App.getAppContext().getSharedPreferences(QU_MENG_SP_STRING, Context.MODE_PRIVATE);
	}

	public static boolean getReceiveMsg() {

		// The default is true, so messages are received until the user turns them off.
		return getPreferences().getBoolean(RECEIVEMSG, true);
	}

	public static void setReceiveMsg(boolean aFlag) {
		getPreferences().edit().putBoolean(RECEIVEMSG, aFlag).commit();
	}

	public static boolean getAutoPlay() {
		return getPreferences().getBoolean(AUTO_PLAY, true);
	}

	/**
	 * Despite its spelling, it writes the same key that getAutoPlay reads.
	 */
	public static void setAutoPaly(boolean autoPaly) {
		getPreferences().edit().putBoolean(AUTO_PLAY, autoPaly).commit();
	}

	public static void setHaveShownPhotoGuide(boolean shownPhotoGuide) {
		getPreferences().edit().putBoolean(KEY_SHOWN_PHOTO_GUIDE, shownPhotoGuide).commit();
	}

	public static boolean isHaveShownPhotoGuide() {
		// The default is false, so the guide counts as not yet shown until the setter stores true.
		return getPreferences().getBoolean(KEY_SHOWN_PHOTO_GUIDE, false);
	}

	public static void setHaveShownVideoGuide(boolean shownVideoGuide) {
		getPreferences().edit().putBoolean(KEY_SHOWN_VIDEO_GUIDE, shownVideoGuide).commit();
	}

	public static boolean isHaveShownVideoGuide() {
		return getPreferences().getBoolean(KEY_SHOWN_VIDEO_GUIDE, false);
	}

	public static void setHaveShownGlassesGuide(boolean shownPhotoGuide) {
		// The parameter name mentions the photo guide, but the value is written to the
		// glasses-guide key.
		getPreferences().edit().putBoolean(KEY_SHOWN_GLASSES_GUIDE, shownPhotoGuide).commit();
	}

	public static boolean isHaveShownGlassesGuide() {
		return getPreferences().getBoolean(KEY_SHOWN_GLASSES_GUIDE, false);
	}

	public static boolean isNewMsgArrived() {
		return getPreferences().getBoolean(NEW_MSG_ARRIVED, false);
	}

	/**
	 * 提供UI的小黄点是否显示的状态.
	 *
	 * @param newMsgArrived
	 */
	public static void setNewMsgArrived(boolean newMsgArrived) {
		getPreferences().edit().putBoolean(NEW_MSG_ARRIVED, newMsgArrived).commit();
	}

	public static boolean isFirstLaunch() {
		// This reads true on a fresh install until setFirstLaunch(false) is stored.
		return getPreferences().getBoolean(KEY_IS_FIRST_LAUNCH, true);
	}

	public static void setFirstLaunch(boolean firstLaunch) {
		getPreferences().edit().putBoolean(KEY_IS_FIRST_LAUNCH, firstLaunch).commit();
	}
	
	/**设置是否是首次使用横屏播放器*/
	public static void setFirstUseLandPlayer(boolean firstLand){
		getPreferences().edit().putBoolean(KEY_IS_FIRST_USE_LAND_PLAYER,firstLand).commit();
	}
	/**是否是首次使用横屏播放器*/
	public static boolean isFirstUseLandPlayer(){
		return getPreferences().getBoolean(KEY_IS_FIRST_USE_LAND_PLAYER, true);
	}
	/**设置是否是首次使用竖屏播放器*/
	public static void setFirstUsePortPlayer(boolean firstPort){
		getPreferences().edit().putBoolean(KEY_IS_FIRST_USE_PORT_PLAYER, firstPort).commit();
		
	}
	/**是否是首次使用竖屏播放器*/
	public static boolean isFirstUsePortPlayer(){
		return getPreferences().getBoolean(KEY_IS_FIRST_USE_PORT_PLAYER,true);
	}
	
	public static void setGyroIsOpen(boolean isOpen){
		getPreferences().edit().putBoolean(KEY_GYRO_IS_OPEN, isOpen).commit();
	}
	public static boolean getGyroIsOpen(){
		// The gyro counts as on until it is explicitly turned off.
		return getPreferences().getBoolean(KEY_GYRO_IS_OPEN, true);
	}

	public static String getCardJsonString(){
		// It returns null when nothing was ever saved. The string is stored as given, and parsing
		// it is left to callers.
		return getPreferences().getString(KEY_CARD,null);
	}

	public static void setCardJsonString(String json){
		// Passing null to putString removes the key, after which the getter returns null again.
		getPreferences().edit().putString(KEY_CARD, json).commit();
	}
}

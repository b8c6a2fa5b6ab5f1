/*
 * Keeps the logged-in user's info in a static field that is loaded from the offline store when the
 * class initializes. set() persists the new info, or deletes the stored copy on null. It then
 * updates the push alias and notifies the registered listeners. A user counts as logged in when
 * the stored usercode is non-empty.
 */
package com.lanlevan.vr.application;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.data.bean.OfflineInfoType;
import com.lanlevan.vr.data.service.OfflineInfoDaoAgent;
import com.lanlevan.module.libs.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UserStatus {
	private static UserStatus userStatus;
	private static MineDetailInfo userInfo;
	private static OfflineInfoType TYPE_ = OfflineInfoType.CurUserInfo;
	private static String SUBTYPE_ = OfflineInfoDaoAgent.DEFAULT_SUBTYPE;

	private UserStatus() {
	}

	/**
	 * Listeners stay strongly referenced here until they are removed.
	 */
	private final static List<OnUserStatusChangedListener> mListeners = new ArrayList<>();

	public static void addUserStatusChangedListener(OnUserStatusChangedListener newListener) {
		// Null listeners and listeners already present, as judged by equals, are ignored.
		if (newListener != null && !mListeners.contains(newListener)) {
			mListeners.add(newListener);
		}
	}

	public static void removeUserStatusChangedListener(OnUserStatusChangedListener listener) {
		if (listener != null) {
			mListeners.remove(listener);
		}
	}

	private static void dispatchUserStatus() {
		// A copy of the list is iterated, so listeners added during dispatch are not called. Removing
		// one during dispatch does not change this pass.
		List<OnUserStatusChangedListener> snapshot = new ArrayList<>(mListeners);
		int len = snapshot.size();
		for (int i = 0; i < len; i++) {
			OnUserStatusChangedListener l = snapshot.get(i);
			if (l != null) {
				l.onUserStatusChanged(userInfo);
			}
		}
	}

	static {
		// It runs once, when the class loads, so the first static access reads the stored user
		// info.
		initUserInfo();
	}

	/**
	 * The returned instance holds no state, since all user data lives in static fields.
	 */
	public static UserStatus get() {
		if (userStatus == null) {
			synchronized (UserStatus.class) {
				if (userStatus == null) {
					userStatus = new UserStatus();
				}
			}
		}
		return userStatus;
	}

	private static void initUserInfo() {
		String json = OfflineInfoDaoAgent.getOfflineInfoJsonString(TYPE_, SUBTYPE_);
		if (json != null) {
			try {
				Gson gson = new Gson();
				userInfo = gson.fromJson(json, MineDetailInfo.class);
			} catch (Exception e) {
				// unreadable stored data: stay logged out
			}
		}
	}

	public static MineDetailInfo getUserInfo() {
		return userInfo;
	}

	public static String getUserCode() {
		return userInfo == null ? null : userInfo.getUsercode();
	}

	public static boolean isCurrentUser(String usercode) {
		boolean rst = false;
		if (usercode != null) {
			MineDetailInfo userInfo = getUserInfo();
			if (userInfo != null) {
				// The argument is compared with the stored domain name, not with the usercode.
				rst = usercode.equals(userInfo.getDomainname());
			}
		}
		return rst;
	}

	public static boolean isLogin() {
		return !TextUtils.isEmpty(getUserCode());
	}

	public synchronized static boolean set(MineDetailInfo userInfo) {
		// The field is assigned first so that save() serializes the new value. The alias update
		// and the dispatch then run even if persisting failed, and only the persistence result is
		// returned.
		UserStatus.userInfo = userInfo;
		final boolean rst = userInfo != null ? save() : OfflineInfoDaoAgent.deleteOfflineInfo(TYPE_, SUBTYPE_);

		updateJPushAlias();

		dispatchUserStatus();
		return rst;
	}

	public static void updateJPushAlias() {
		String usercode = getUserCode();
		// When logged out, the alias is set to the empty string.
		usercode = usercode == null ? "" : usercode;

		JPushInterface.setAlias(App.getAppContext(), usercode, new TagAliasCallback() {

			@Override
			public void gotResult(int resultCode, String alias, Set<String> tags) {
				LogUtil.d(getClass().getSimpleName(), "onCreate(),setAlias(),gotResult(),ret=" + resultCode);
			}
		});
	}

	private static boolean save() {
		Gson gson = new Gson();
		String json = gson.toJson(userInfo);

		return OfflineInfoDaoAgent.saveOfflineInfoJsonString(TYPE_, SUBTYPE_, json);
	}

	public interface OnUserStatusChangedListener {
		void onUserStatusChanged(MineDetailInfo userInfo);
	}
}

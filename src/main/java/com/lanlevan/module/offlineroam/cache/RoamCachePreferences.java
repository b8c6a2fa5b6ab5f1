/*
 * Persists the chosen NetType as its enum name in a private preferences file.
 */
package com.lanlevan.module.offlineroam.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings of the roam cache.
 */
class RoamCachePreferences {

	private static final String NAME = "roam_cache";
	private static final String KEY_NET_TYPE = "net_type";

	private SharedPreferences preferences;

	RoamCachePreferences(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** WIFI_ONLY until set */
	NetType getNetType() {
		// The constant's name is stored so valueOf can restore it; a stored name that matches no
		// constant throws IllegalArgumentException.
		return NetType.valueOf(preferences.getString(KEY_NET_TYPE, NetType.WIFI_ONLY.name()));
	}

	void setNetType(NetType netType) {
		preferences.edit().putString(KEY_NET_TYPE, netType.name()).apply();
	}
}

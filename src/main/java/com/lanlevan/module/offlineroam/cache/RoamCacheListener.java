package com.lanlevan.module.offlineroam.cache;

/**
 * Events of one roam cache, called on the main thread.
 */
public interface RoamCacheListener {

	/** progress: 0 to 100 over all items */
	void onProgress(long identityId, int progress);

	void onSuccess(long identityId);

	/** every item failed */
	void onFailure(long identityId);
}

/*
 * A process-wide store of SafeGuardDetail objects keyed by device id, reached through a lazily
 * created singleton. updateCache adds a detail for a new id; for a known id it copies the fields
 * into the stored object, so references handed out earlier see the new values. The lookups return
 * the stored objects themselves, so a caller that changes one changes the cache.
 */
package com.velravik.video.settings.safeguard.cache;

import com.velravik.video.settings.safeguard.model.SafeGuardDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SafeGuardCache {
	private ConcurrentHashMap<String, SafeGuardDetail> mCacheMap;

	// 单例
	private static volatile SafeGuardCache mInstance;

	private SafeGuardCache() {
		mCacheMap = new ConcurrentHashMap<>();
	}

	public static SafeGuardCache getInstance() {
		if (mInstance == null) {
			synchronized (SafeGuardCache.class) {
				if (mInstance == null) {
					mInstance = new SafeGuardCache();
				}
			}
		}
		return mInstance;
	}

	public void updateCache(SafeGuardDetail srcDeviceSafeGuard) {
		if (srcDeviceSafeGuard == null) return;

		// ConcurrentHashMap rejects null keys, so a detail whose device id is null throws a
		// NullPointerException here.
		SafeGuardDetail destSafeGuardDetail = mCacheMap.get(srcDeviceSafeGuard.getDeviceId());
		if (destSafeGuardDetail == null) {//缓存内不存在，加入缓存
			mCacheMap.put(srcDeviceSafeGuard.getDeviceId(), srcDeviceSafeGuard);
		} else {//缓存内存在，缓存内更新
			// The existing object keeps its identity, and all five fields are overwritten,
			// including the id it was stored under.
			destSafeGuardDetail.setDeviceId(srcDeviceSafeGuard.getDeviceId());
			destSafeGuardDetail.setGuardPlen(srcDeviceSafeGuard.getGuardPlen());
			destSafeGuardDetail.setMotionLevel(srcDeviceSafeGuard.getMotionLevel());
			destSafeGuardDetail.setSoundLevel(srcDeviceSafeGuard.getSoundLevel());
			destSafeGuardDetail.setSafeGuardStatus(srcDeviceSafeGuard.getSafeGuardStatus());
		}
	}

	public void updateCache(List<SafeGuardDetail> deviceSafeGuardList) {
		// A null list is ignored, and null entries inside it are skipped by the single-item
		// overload.
		if (deviceSafeGuardList == null) return;
		for (SafeGuardDetail deviceSafeGuard : deviceSafeGuardList) {
			updateCache(deviceSafeGuard);
		}
	}

	public SafeGuardDetail getSafeGuardDetailByDeviceId(String deviceId) {
		return mCacheMap.get(deviceId);
	}

	public List<SafeGuardDetail> getSafeGuardDetailByDeviceIds(List<String> deviceIdList) {
		List<SafeGuardDetail> safeGuardDetailList = new ArrayList<>();
		// Ids with no entry are skipped, so the result can be shorter than the input, and a null
		// list gives an empty list.
		if (deviceIdList != null) {
			for (String deviceId : deviceIdList) {
				SafeGuardDetail deviceSafeGuard = mCacheMap.get(deviceId);
				if (deviceSafeGuard != null) {
					safeGuardDetailList.add(deviceSafeGuard);
				}
			}
		}

		return safeGuardDetailList;
	}

}

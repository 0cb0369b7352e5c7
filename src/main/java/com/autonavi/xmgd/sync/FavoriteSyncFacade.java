/*
 * Wraps one SyncService and passes every call to one of its list-named methods. It keeps no state
 * and adds no logic, so the service alone decides what each call does and returns.
 */
package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.PoiInfo;

public class FavoriteSyncFacade {
	private SyncService syncManager;

	public FavoriteSyncFacade(SyncService syncService) {
		syncManager = syncService;
	}

	public void startSync() {
		syncManager.cancelListUpload();
	}

	public void addListener(FavoriteSyncListener listener) {
		syncManager.addListListener(listener);
	}

	public boolean uploadItems(ArrayList<PoiInfo> items) {
		return syncManager.uploadListData(items);
	}

	public void removeListener(FavoriteSyncListener listener) {
		syncManager.removeListListener(listener);
	}

	public boolean isFinished() {
		return syncManager.isListSyncing();
	}
}

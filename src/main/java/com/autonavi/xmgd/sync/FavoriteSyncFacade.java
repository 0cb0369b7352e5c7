package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.PoiInfo;

/**
 * Forwards every call to SyncService and keeps no state of its own.
 */
public class FavoriteSyncFacade {
	private SyncService syncManager;

	public FavoriteSyncFacade(SyncService syncService) {
		syncManager = syncService;
	}

	public void startSync() {
		// This only calls cancelListUpload; it starts no other work.
		syncManager.cancelListUpload();
	}

	public void addListener(FavoriteSyncListener listener) {
		SyncService.access$11100(syncManager, listener);
	}

	public boolean uploadItems(ArrayList<PoiInfo> items) {
		return SyncService.access$11600(syncManager, items);
	}

	public void removeListener(FavoriteSyncListener listener) {
		SyncService.access$11900(syncManager, listener);
	}

	public boolean isFinished() {
		// Reports exactly what isListSyncing returns.
		return syncManager.isListSyncing();
	}
}

/*
 * Wraps one SyncService and passes every call to one of its record- or data-named methods. It
 * keeps no state and adds no logic, so the service alone decides what each call does and returns.
 */
package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.UserSafePoi;

public class SafeCameraSyncFacade {
	private SyncService syncManager;

	public SafeCameraSyncFacade(SyncService syncService) {
		syncManager = syncService;
	}

	public void startSync() {
		syncManager.cancelRecordUpload();
	}

	public void addListener(SafeCameraSyncListener listener) {
		syncManager.addDataListener(listener);
	}

	public boolean uploadItems(ArrayList<UserSafePoi> items) {
		return syncManager.uploadRecordData(items);
	}

	public void removeListener(SafeCameraSyncListener listener) {
		syncManager.removeDataListener(listener);
	}

	public boolean isFinished() {
		return syncManager.isRecordSyncing();
	}
}

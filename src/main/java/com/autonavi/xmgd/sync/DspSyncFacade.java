/*
 * Wraps one SyncService and passes every call to one of its edit-named methods. It keeps no state
 * and adds no logic, so the service alone decides what each call does and returns.
 */
package com.autonavi.xmgd.sync;

import java.util.ArrayList;

import com.autonavi.xmgd.favorite.PoiRecord;

public class DspSyncFacade {
	private SyncService syncManager;

	public DspSyncFacade(SyncService syncService) {
		syncManager = syncService;
	}

	public void startSync() {
		syncManager.cancelEditUpload();
	}

	public void addListener(DspSyncListener listener) {
		syncManager.addEditListener(listener);
	}

	public boolean uploadItems(ArrayList<PoiRecord> items) {
		return syncManager.uploadEditData(items);
	}

	public void removeListener(DspSyncListener listener) {
		syncManager.removeEditListener(listener);
	}

	public boolean isFinished() {
		return syncManager.isEditSyncing();
	}
}

/*
 * Delivers sync outcomes on the thread of the Looper it was built with. The four runnables post
 * numbered messages here, and each message calls the matching notify method on SyncService.
 */
package com.autonavi.xmgd.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;

class SyncMessageHandler extends Handler {
	private SyncService syncManager;

	public SyncMessageHandler(SyncService syncService, Looper looper) {
		super(looper);
		syncManager = syncService;
	}

	public void handleMessage(Message msg) {

		// Odd codes 1, 3, 5 and 7 mean success and even codes 2, 4, 6 and 8 mean failure; any
		// other code is ignored. Failures carry the error string. For successes, case 1 reloads
		// favorites from PoiManager, while cases 3, 5 and 7 read lists and times left in the
		// service's shared handlers.
		switch (msg.what){
			case 2:
				syncManager.notifyListFailure((String)msg.obj);
				return;
			case 1:
				syncManager.notifyListSuccess(PoiManager.getInstance().listFavorites(NaviApplication.userid), syncManager.listTimeoutHandler.processTime);
				return;
			case 4:
				syncManager.notifyEditFailure((String)msg.obj);
				return;
			case 3:
				syncManager.notifyEditSuccess(syncManager.editTimeoutHandler.poiList, syncManager.editTimeoutHandler.processTime);
				return;
			case 6:
				syncManager.notifyRecordFailure((String)msg.obj);
				return;
			case 5:
				syncManager.notifyRecordSuccess(syncManager.recordTimeoutHandler.poiList, syncManager.recordTimeoutHandler.processTime);
				return;
			case 8:
				syncManager.notifyRoadFailure((String)msg.obj);
				return;
			case 7:
				syncManager.notifyRoadResult(syncManager.roadTimeoutHandler.syncType, syncManager.roadTimeoutHandler.routeList, syncManager.roadTimeoutHandler.processTime);
				return;
		}
	}
}

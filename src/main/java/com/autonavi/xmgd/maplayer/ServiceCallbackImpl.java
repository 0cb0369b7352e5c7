/*
 * Receives download events for MapLayerService and updates its shared state. Finish and error
 * clear the downloading flag and pass the result to the binder's listeners, with 1 for success and
 * 0 for error. Done stops the foreground notification and shows the result toast, and progress
 * updates the notification percentage.
 */
package com.autonavi.xmgd.maplayer;

import android.os.SystemClock;

public class ServiceCallbackImpl {

	final MapLayerService service;

	ServiceCallbackImpl(MapLayerService mapLayerService) {
		service = mapLayerService;
	}

	public void onPluginFinished(LayerUpdateInfo update) {
		service.downloading = false;

		if (service.binder != null) {
			service.binder.notifyDownloadDone(update, 1);
		}
	}

	public void onDownloadDone(LayerUpdateInfo update, int error) {
		service.downloading = false;
		service.stopForeground(true);
		service.notificationBuilder = null;

		if (error == 1) {
			service.showResultToast(update, error);
		} else {
			service.showResultToast(update, error);
		}
	}

	public void onDownloadProgress(String diqu, int i, int j) {
		final float PERCENT_BASE = 100.0f;
		final long TIME_THRESHOLD = 1000L;

		long time = SystemClock.elapsedRealtime();
		// Progress updates are limited to one per second, but the final one (i == j) always gets
		// through. For example, i=30 and j=120 gives 25 percent.
		if (time - service.requestTime <= TIME_THRESHOLD && i != j) {
			return;
		}

		service.requestTime = time;


		int percent = (int) (PERCENT_BASE * i / j);

		service.updateTaskProgressNotification(percent);
	}

	public void onDownloadError(LayerUpdateInfo layer2) {
		service.downloading = false;
		if (service.binder != null) {
			service.binder.notifyDownloadDone(layer2, 0);
		}
		service.showTaskNotification(layer2, 100, 0);
	}

}

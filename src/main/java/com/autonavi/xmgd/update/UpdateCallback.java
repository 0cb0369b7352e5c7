/*
 * Receives download events for a SoftUpdateInstance and applies them to it. It clears the updating
 * flag and throttles progress notification updates. On finish it cancels the notification,
 * installs the package on result 1 or shows a toast for each listed failure code, then destroys
 * the shared instance.
 */
package com.autonavi.xmgd.update;

import android.os.SystemClock;

import com.autonavi.xmgd.utility.Tool;

public class UpdateCallback {
	final SoftUpdateInstance owner;

	UpdateCallback(SoftUpdateInstance modle) {
		owner = modle;
	}
	
	public void onStop() {
		owner.updating = false;
	}

	/**
	 * A code other than 1 and the listed values ends without a toast, and every path still
	 * destroys the instance.
	 */
	public void onDownloadFinished(int resCode) {
		owner.updating = false;
		owner.notificationManager.cancel(14123);
		owner.notificationBuilder = null;
		if (resCode == 1) {
			owner.installApk();
		} else {
			// 下载失败的处理
			if (resCode == 23401) {
				String tip = "autonavi.apk:"
						+ owner.context.getString(R.string.download_file_exist);
				Tool.getTool().showToast(tip, owner.context);
			} else if (resCode == 23402) {
				String tip = "autonavi.apk:"
						+ owner.context
								.getString(R.string.download_file_creat_fail);
				Tool.getTool().showToast(tip, owner.context);
			} else if (resCode == 23403) {
				String tip = "autonavi.apk:"
						+ owner.context.getString(R.string.download_http_fail);
				Tool.getTool().showToast(tip, owner.context);
			} else if (resCode == 23404) {
				String tip = "autonavi.apk:"
						+ owner.context
								.getString(R.string.download_file_save_fail);
				Tool.getTool().showToast(tip, owner.context);
			} else if (resCode == 23408) {
				String tip = "autonavi.apk:"
						+ owner.context.getString(R.string.download_net_error);
				Tool.getTool().showToast(tip, owner.context);
			} else if (resCode == 23409) {
				String tip = "autonavi.apk:"
						+ owner.context
								.getString(R.string.download_create_file_fail);
				Tool.getTool().showToast(tip, owner.context);
			} else if (resCode == 23410) {
				String tip = "autonavi.apk:"
						+ owner.context
								.getString(R.string.download_create_tmp_file_fail);
				Tool.getTool().showToast(tip, owner.context);
			} else if (resCode == 23411) {
				String tip = "autonavi.apk:"
						+ owner.context
								.getString(R.string.download_create_tmp_dir_fail);
				Tool.getTool().showToast(tip, owner.context);
			}
		}
		SoftUpdateInstance.destroy();
	}

	public void onDownloadProgress(int currSize, int fileTotal) {
		long now = SystemClock.elapsedRealtime();
		// Redraws at most about once per second, except that the final chunk always redraws. For
		// example, 3 MB of 4 MB gives (int)(100.0 * 3 / 4) = 75. The float math avoids integer
		// division and int overflow of currSize times 100.
		if ((now - owner.lastProgressTime) > 1000L || currSize == fileTotal) {
			owner.lastProgressTime = now;
			int progress = (int) (100.0F * currSize / fileTotal);
			owner.updateProgress(progress);
		}
	}

	public void onFinishProgress() {
		// Resets the notification to 0 of 100, creating it first if needed.
		owner.showProgressNotification(100, 0);
	}

}

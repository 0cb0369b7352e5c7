/*
 * Runs a background search for a directory named autonavidata70 and hands the found path, or null,
 * to a ScanResultHandler. doInBackground calls scanDataPath off the UI thread. onPostExecute
 * forwards the result and onCancelled dismisses the scan dialog, each only if a callback was set
 * through setCallback before the task ran.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.os.AsyncTask;

import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

class DataPathScanTask extends
		AsyncTask<Context, Integer, Object> implements
		Serializable {
	private ScanResultHandler callback;

	private String scanDataPath() {
		String strDataPath;
		// Above SDK level 8, /mnt is searched first, and the root is searched (with /mnt as the
		// second argument) only if that finds nothing. Otherwise only /sdcard is searched.
		if (Tool.isSDKAbove(8)) {
			strDataPath = Tool.startScanFiles("/mnt", null,
					"autonavidata70", false);
			if (strDataPath == null)
				strDataPath = Tool.startScanFiles("/", "/mnt",
						"autonavidata70", false);
		} else {
			strDataPath = Tool.startScanFiles("/sdcard", null,
					"autonavidata70", false);
		}
		return strDataPath;
	}

	@Override
	protected Object doInBackground(Context... arg) {
		return scanDataPath();
	}

	public void setCallback(ScanResultHandler callback) {
		this.callback = callback;
	}

	@Override
	protected void onProgressUpdate(Integer... params) {
		int current = params[0];
		int total = params[1];
	}

	@Override
	protected void onCancelled() {
		if (callback != null)
			callback.dismissScanDialog();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null)
			callback.onScanResult(result);
	}

	@Override
	protected void onPreExecute() {
	}
}

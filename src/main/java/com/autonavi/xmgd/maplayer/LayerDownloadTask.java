/*
 * AsyncTask that downloads a layer plugin over HTTP into a .tmp file and renames it to the final
 * jar only after the read completes. Progress goes to the callback as bytes done and total. The
 * result code reaches the callback in onPostExecute, and any failure or non-200 answer yields
 * 8401.
 */
package com.autonavi.xmgd.maplayer;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个图层插件到 downloadDir/&lt;包名&gt;.&lt;版本&gt;.jar，进度与结果交给回调（1为成功，8401为下载失败）。
 */
class LayerDownloadTask extends AsyncTask<LayerUpdateInfo, Integer, Integer> {
	private final LayerUpdateInfo info;
	private ServiceCallbackImpl callback;

	LayerDownloadTask(LayerUpdateInfo info) {
		this.info = info;
	}

	void setCallback(ServiceCallbackImpl callback) {
		this.callback = callback;
	}

	@Override
	protected Integer doInBackground(LayerUpdateInfo... params) {
		LayerUpdateInfo layer = params[0];
		File target = new File(MapLayerService.downloadDir + layer.packageName + "." + layer.version + ".jar");
		File temp = new File(target.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(layer.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 8401;
			}
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			try {
				byte[] buf = new byte[4096];
				int done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					if (isCancelled()) {
						return 8401;
					}
					out.write(buf, 0, n);
					done += n;
					// When the server sends no length, total is reported as bytes done, so
					// progress reads as full, for example 4096 of 4096.
					publishProgress(done, total > 0 ? total : done);
				}
			} finally {
				out.close();
				in.close();
			}
			// A known length must equal the file size exactly. An unknown length of -1 skips the
			// check.
			if (total > 0 && temp.length() != total) {
				return 8401;
			}
			// Any older file at the target path is removed first so the rename can succeed.
			target.delete();
			return temp.renameTo(target) ? 1 : 8401;
		} catch (Exception e) {
			return 8401;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Runs on every exit. After a successful rename the temp path no longer exists;
			// otherwise this removes the partial download.
			temp.delete();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (callback != null) {
			callback.onDownloadProgress(info.packageName, values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (callback != null) {
			callback.onDownloadDone(info, result);
		}
	}
}

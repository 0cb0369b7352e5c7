/*
 * AsyncTask that downloads one plugin's url into the file named by target() and reports to an
 * optional listener. doInBackground streams 4 KB chunks and publishes the running byte count.
 * Progress and the final result reach the listener on the main thread, each paired with total, the
 * length the server reported. On success item.file holds the absolute path. On any exception the
 * partial file is deleted and the exception becomes the task result.
 */
package com.autonavi.xmgd.carowner;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个车主服务插件下载到 NAVIDATA/plugindownload/：安装包为&lt;包名&gt;.apk，非安装包插件为
 * &lt;包名&gt;.&lt;版本&gt;.jar，网页插件为&lt;包名&gt;.zip；进度和结果交给监听者。
 */
class DownloadFile extends AsyncTask<CarOwnerPluginItem, Integer, Exception> {
	private final CarOwnerPluginItem item;
	private CarOwnerManage.IAsyncTaskListener listener;
	/**
	 * Stays -1 until a response arrives, and getContentLength also returns -1 when the server
	 * sends no length, so listeners must allow for -1.
	 */
	private int total = -1;

	DownloadFile(CarOwnerPluginItem item) {
		this.item = item;
	}

	void setListener(CarOwnerManage.IAsyncTaskListener listener) {
		this.listener = listener;
	}

	private String target() {
		// Example: a jar-loaded item with serviceid p and versionCode 3 maps to mDownloadPath +
		// "p.3" + UNINSTALL_PLUGIN_SUFFIX; a form matching no test gets UNKONWN_PLUGIN_SUFFIX.
		if (Global_CarOwner.isInstallPlugin(item.form)) {
			return CarOwnerManage.mDownloadPath + item.serviceid + CarOwnerManage.INSTALL_PLUGIN_SUFFIX;
		} else if (Global_CarOwner.isUnInstallPlugin(item.form)) {
			return CarOwnerManage.mDownloadPath + item.serviceid + "." + item.versionCode
					+ CarOwnerManage.UNINSTALL_PLUGIN_SUFFIX;
		} else if (Global_CarOwner.isWebPlugin(item.form)) {
			return CarOwnerManage.mDownloadPath + item.serviceid + CarOwnerManage.WEB_PLUGIN_SUFFIX;
		}
		return CarOwnerManage.mDownloadPath + item.serviceid + CarOwnerManage.UNKONWN_PLUGIN_SUFFIX;
	}

	@Override
	protected Exception doInBackground(CarOwnerPluginItem... params) {
		File file = new File(target());
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(item.url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any non-200 answer becomes an IOException, so the catch below deletes the file and
			// returns the error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					// On cancel the loop stops writing and the method goes on as on success, and
					// AsyncTask then calls onCancelled instead of onPostExecute.
					if (isCancelled()) {
						break;
					}
					out.write(buf, 0, n);
					done += n;
					publishProgress(done);
				}
			} finally {
				out.close();
				in.close();
			}
			item.file = file.getAbsolutePath();
			return null;
		} catch (Exception e) {
			file.delete();
			return e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null) {
			listener.onHttpReceivedData(item, values[0], total);
		}
	}

	@Override
	protected void onPostExecute(Exception error) {
		if (listener == null) {
			return;
		}
		if (error == null) {
			listener.onHttpLoadingFinished(item, total);
		} else {
			// Marks the item as failed with 8401 before the listener receives the exception.
			item.errorcode = 8401;
			listener.onHttpException(item, error, error.toString());
		}
	}

	@Override
	protected void onCancelled(Exception result) {
		if (listener != null) {
			listener.onHttpTaskCanceled(item);
		}
	}
}

/*
 * Downloads the apk on AsyncTask's background thread and reports to UpdateCallback on the main
 * thread; with no callback set before execute, nothing is reported. Only infos[0] is used.
 */
package com.autonavi.xmgd.update;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk到 SoftUpdateInstance.downloadDir 下的 autonavi.apk(先写临时文件，完成后改名)，
 * 进度与结果在主线程回调 UpdateCallback：1 成功；23403 网络请求失败；23404 文件保存失败；
 * 23408 网络错误；23410 创建临时文件失败；23411 创建临时目录失败。
 */
class DataLoader extends AsyncTask<UpdateInfo, Integer, Integer> {
	private UpdateCallback callback;

	void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onFinishProgress();
		}
	}

	@Override
	protected Integer doInBackground(UpdateInfo... infos) {
		UpdateInfo info = infos[0];
		File dir = new File(SoftUpdateInstance.downloadDir);
		if (!dir.exists() && !dir.mkdirs()) {
			return 23411;
		}
		File tmp = new File(dir, "autonavi.apk.tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(info.apkUrl).openConnection();
			// Ten seconds each for connecting and for every read; a timeout surfaces as an
			// IOException and ends as 23408.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 23403;
			}
			// The server's length is preferred; when it reports none, apkLength from the update
			// info is the total, and a total of 0 or less stops progress reports in
			// onProgressUpdate.
			int total = conn.getContentLength() > 0 ? conn.getContentLength() : info.apkLength;
			in = conn.getInputStream();
			try {
				out = new FileOutputStream(tmp);
			} catch (IOException e) {
				return 23410;
			}
			byte[] buffer = new byte[8192];
			int size = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				try {
					out.write(buffer, 0, n);
				} catch (IOException e) {
					return 23404;
				}
				size += n;
				publishProgress(size, total);
			}
			// Closed and cleared here so that finally does not close it a second time; only a
			// finished temp file is renamed, so a partial download never sits at autonavi.apk.
			out.close();
			out = null;
			File apk = new File(dir, "autonavi.apk");
			// Removes any older apk so the finished download can take its name.
			apk.delete();
			if (!tmp.renameTo(apk)) {
				return 23404;
			}
			return 1;
		} catch (IOException e) {
			return 23408;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (callback != null && values[1] > 0) {
			callback.onDownloadProgress(values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (callback != null) {
			callback.onDownloadFinished(result);
		}
	}
}

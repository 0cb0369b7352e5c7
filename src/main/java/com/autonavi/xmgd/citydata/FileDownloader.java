/*
 * Downloads one data package into a file on its own thread, resuming from the bytes already on
 * disk. Callers build the task and call start(), and may call stop() from another thread. run
 * reports onStarted, then onPrepared once the reply is accepted, progress after each written
 * chunk, and finally one of onError, onStopped or onCompletion. Every callback runs on the
 * download thread.
 */
package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 单个数据包的断点续传下载：文件已有部分时以 Range 请求余下部分并追加，结果经 Callback 通知(在下载线程中)。
 * 结果码同 DownloadInterface：准备 0 新建 / 4 续传；错误 1 连接失败, 2 超时, 3 服务器应答错误,
 * 17 读写异常或连接提前断开, 22 空间不足。
 */
class FileDownloader implements Runnable {

	interface Callback {
		void onPrepared(FileDownloader task, int state);

		void onStarted(FileDownloader task);

		void onStopped(FileDownloader task);

		void onProgressUpdate(FileDownloader task, int downloadSize);

		void onError(FileDownloader task, int error);

		void onCompletion(FileDownloader task);
	}

	private static final int TIMEOUT = 10000;

	private final URL mUrl;
	private final Callback mCallback;
	private final int mId;
	private File mSaveFile;
	private volatile int mTotalSize;
	private volatile int mDownloadedSize;
	private volatile boolean mStarted;
	private volatile boolean mStop;
	private volatile HttpURLConnection mConnection;

	/**
	 * @param saveFile 上次下载的临时文件，为null时在saveDirPath下按地址中的文件名新建
	 */
	FileDownloader(File saveFile, URL url, String saveDirPath, Callback callback, int totalSize, int id) {
		mUrl = url;
		mCallback = callback;
		mTotalSize = totalSize;
		mId = id;
		if (saveFile == null) {
			String name = url.getPath();
			// Uses the last path segment as the file name, e.g. /data/a.zip gives a.zip. A path
			// ending in / yields an empty name, which is replaced by the id plus
			// GlobalCity.ZIP_TAG.
			name = name.substring(name.lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = id + GlobalCity.ZIP_TAG;
			}
			saveFile = new File(saveDirPath, name);
		}
		mSaveFile = saveFile;
		mDownloadedSize = saveFile.isFile() ? (int) saveFile.length() : 0;
	}

	int getId() {
		return mId;
	}

	File getSaveFile() {
		return mSaveFile;
	}

	int getTotalSize() {
		return mTotalSize;
	}

	int getDownloadedSize() {
		return mDownloadedSize;
	}

	boolean isStarted() {
		return mStarted;
	}

	/**
	 * The synchronized mStarted check keeps two start calls from launching two threads. run clears
	 * mStarted when it ends, which allows a restart.
	 */
	synchronized void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mStop = false;
		new Thread(this, "FileDownloader-" + mId).start();
	}

	/**
	 * stop() sets the flag and disconnects the connection. run then either sees the flag between
	 * chunks or gets an IOException, which is not reported as an error.
	 */
	void stop() {
		mStop = true;
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	/** 删除下载的临时文件 */
	void removeUselessFiles() {
		if (mSaveFile != null && mSaveFile.exists()) {
			mSaveFile.delete();
		}
	}

	@Override
	public void run() {
		mCallback.onStarted(this);
		int error = 0;
		FileOutputStream out = null;
		InputStream in = null;
		try {
			File dir = mSaveFile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			long offset = mSaveFile.isFile() ? mSaveFile.length() : 0;
			HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
			mConnection = connection;
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("GET");
			if (offset > 0) {
				connection.setRequestProperty("Range", "bytes=" + offset + "-");
			}
			int code;
			try {
				code = connection.getResponseCode();
			} catch (SocketTimeoutException e) {
				error = DownloadInterface.PREPARE_RESULT_TIMEOUT;
				return;
			} catch (IOException e) {
				// An IOException after stop() counts as a cancellation, so error stays 0 and
				// onStopped follows.
				error = mStop ? 0 : DownloadInterface.PREPARE_RESULT_CREATE_EXCEPTION;
				return;
			}
			int state;
			// 206 is accepted only when a range was requested. A 200 reply means the whole file
			// was sent, so the offset resets and the file is overwritten; for example, offset 5000
			// with a 200 reply restarts from 0. Any other code, including 206 without a range, is
			// a response error.
			if (code == HttpURLConnection.HTTP_PARTIAL && offset > 0) {
				state = DownloadInterface.PREPARE_RESULT_RESUME_SUCCESS;
			} else if (code == HttpURLConnection.HTTP_OK) {
				offset = 0;
				state = DownloadInterface.PREPARE_RESULT_CREATE_SUCCESS;
			} else {
				error = DownloadInterface.PREPARE_RESULT_RESPONSE_ERROR;
				return;
			}
			// Content-Length counts only this reply, so the offset is added: 5000 bytes on disk
			// plus 3000 remaining gives 8000. An unknown length (-1) keeps the earlier total.
			long length = connection.getContentLengthLong();
			if (length >= 0) {
				mTotalSize = (int) (offset + length);
			}
			mDownloadedSize = (int) offset;
			mCallback.onPrepared(this, state);

			in = connection.getInputStream();
			out = new FileOutputStream(mSaveFile, offset > 0);
			byte[] buffer = new byte[8192];
			int n;
			while (!mStop && (n = in.read(buffer)) != -1) {
				try {
					out.write(buffer, 0, n);
				} catch (IOException e) {
					error = DownloadInterface.DOWNLOAD_NOSPACE_EXCEPTION;
					return;
				}
				mDownloadedSize += n;
				mCallback.onProgressUpdate(this, mDownloadedSize);
			}
			// A stream that ends short of a known total is treated as a dropped connection. When
			// the total is 0, any length counts as complete.
			if (!mStop && mTotalSize > 0 && mDownloadedSize < mTotalSize) {
				error = DownloadInterface.DOWNLOAD_IOEXCEPTION;
			}
		} catch (IOException e) {
			if (!mStop) {
				error = DownloadInterface.DOWNLOAD_IOEXCEPTION;
			}
		} finally {
			close(in);
			close(out);
			mConnection = null;
			mStarted = false;
			if (error != 0) {
				mCallback.onError(this, error);
			} else if (mStop) {
				mCallback.onStopped(this);
			} else {
				mCallback.onCompletion(this);
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}

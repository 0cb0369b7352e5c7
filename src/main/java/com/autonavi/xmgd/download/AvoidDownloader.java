/*
 * Downloads a zip archive over HTTP, checks its length and MD5 against the values the caller
 * supplied, then unpacks it into the avoidinfo data folder. requestAvoid stores a Bundle and
 * starts an AvoidDownloadThread, and that thread runs download() using the stored Bundle. Every
 * path ends with at most one call to the registered DownloadListener, either onSuccessful or
 * onFail, made on the download thread. One shared instance holds the listener and the parameters
 * until release() drops it.
 */
package com.autonavi.xmgd.download;

import android.os.Bundle;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipException;

/**
 * ClassName: AvoidDownloader
 */
public class AvoidDownloader {

	private DownloadListener listener;
	/**
	 * Created lazily by getInstance and cleared by release; a later getInstance builds a new
	 * instance with no listener.
	 */
	private static AvoidDownloader instance;
	/**
	 * Scratch folder that holds avoid.zip during a download; it is wiped before each download and
	 * after a successful unzip.
	 */
	private String avoidDir = NaviApplication.NAVIDATA + "avoiddownload";
	private String avoidInfoDir = NaviApplication.NAVIDATA + "avoidinfo/";
	/**
	 * Read on the download thread for the keys "size", "url" and "md5"; it is replaced by each
	 * requestAvoid call.
	 */
	private Bundle params;

	private AvoidDownloader() {
	}

	public static AvoidDownloader getInstance() {
		if (instance == null) {
			instance = new AvoidDownloader();
		}
		return instance;
	}

	/**
	 * Drops the listener before forgetting the instance, so a download still running on the old
	 * instance makes no callbacks.
	 */
	public static void release() {
		if (instance != null) {
			instance.reset();
			instance = null;
		}
	}

	private void reset() {
		clearListener();
	}

	/**
	 * Only stores the bundle and starts the thread; the bundle is read later, when download()
	 * runs.
	 */
	public void requestAvoid(Bundle params) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "[requeatAvoid]");
		}
		this.params = params;
		new AvoidDownloadThread(this).start();

	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		listener = null;
	}

	/**
	 * Steps are: recreate the scratch folder, create avoid.zip, stream the URL into it, compare
	 * the byte count and MD5, then unzip. A failed step reports onFail and stops, and the finally
	 * block closes the streams on every exit, early returns included.
	 */
	public void download() {
		FileOutputStream fos = null;
		InputStream inputStream = null;
		try {
			// The declared byte count, parsed from a string; a missing or non-numeric value throws
			// NumberFormatException, which no catch here handles, so no listener call is made.
			int mAvoidInfoSize = Integer.parseInt(params.getString("size"));
			File avoidDownloadDir = new File(avoidDir);
			// Deleting and recreating the folder keeps leftovers from an earlier run out of the
			// new download.
			if (avoidDownloadDir.exists()) {
				Tool.deleteFile(avoidDownloadDir);
				avoidDownloadDir.mkdir();
			} else {
				avoidDownloadDir.mkdir();
			}
			File avoidFile = new File(avoidDir + "/avoid.zip");
			if (!avoidFile.exists()) {
				try {
					avoidFile.createNewFile();
				} catch (IOException e2) {
					e2.printStackTrace();
					// The listener is copied to a local first, because clearListener may set the
					// field to null between the check and the call.
					DownloadListener failListener = listener;
					if (failListener != null) {
						failListener.onFail();
					}
					return;
				}
			} else {
				Tool.deleteFile(avoidDownloadDir);
				try {
					avoidFile.createNewFile();
				} catch (IOException e2) {
					e2.printStackTrace();
					DownloadListener failListener = listener;
					if (failListener != null) {
						failListener.onFail();
					}
					return;
				}
			}

			URL url = null;
			try {
				String strUrl = params.getString("url");
				url = new URL(strUrl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				DownloadListener failListener = listener;
				if (failListener != null) {
					failListener.onFail();
				}
				return;
			}
			HttpURLConnection urlC = null;
			try {
				urlC = (HttpURLConnection) url.openConnection();// 打开链接
				urlC.setRequestMethod("GET");
				// 20 seconds, written in milliseconds as these setters expect.
				int readTimeout = 20 * 1000;
				int connectTimeout = 20 * 1000;
				urlC.setReadTimeout(readTimeout);// 设置读取超时
				urlC.setConnectTimeout(connectTimeout);// 设置链接超时
				urlC.setRequestProperty(
						"Accept",
						"image/pjpeg, image/pjpeg, image/pjpeg, image/gif, application/x-shockwave-flash, application/x-ms-xbap, image/jpeg,application/xaml+xml, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				urlC.setRequestProperty("Referer", url.toString());// 上一个页面url
				urlC.setRequestProperty("Connection", "Keep-Alive");// 保持链接
				inputStream = urlC.getInputStream();
				byte[] buffer = new byte[1024];
				int count = 0;
				int totalSize = 0;
				try {
					fos = new FileOutputStream(avoidFile);
					// Reads in 1024-byte chunks until read returns -1, keeping a running total of
					// the bytes written.
					while (true) {
						count = inputStream.read(buffer);
						if (count != -1) {
							fos.write(buffer, 0, count);
							totalSize += count;
						} else {
							break;
						}
					}
					// The total must match "size" exactly; for example, "2048" passes only if
					// exactly 2048 bytes arrived. A short or longer body goes to the else branch
					// below.
					if (totalSize == mAvoidInfoSize) {
						if (Tool.LOG) {
							Tool.LOG_D("autonavi.chz", "totalSize ==avoidSize"
									+ totalSize);
						}
						try {
							if (Tool.LOG) {
								Tool.LOG_D("autonavi.chz", "MD5.getFileMD5(avoidFile) =" + MD5.getFileMD5(avoidFile)
										);
							}
							if (Tool.LOG) {
								Tool.LOG_D("autonavi.chz", "mBundle.getString(md5) =" + params.getString(
												"md5"));
							}
							// The comparison ignores case, so an upper-case or lower-case hex
							// digest from the bundle both match.
							if (MD5.getFileMD5(avoidFile).equalsIgnoreCase(
									params.getString("md5"))) {// 校验下载文件的md5值
								if (Tool.LOG) {
									Tool.LOG_D("autonavi.chz", "md5 ==md5");
								}
								// Unpacks into avoidInfoDir, then removes the scratch folder, so
								// only the extracted data stays.
								HttpMultipartPoster.unzipFile(avoidFile,
										avoidInfoDir, params.getString("url"));// 解压文件
								Tool.deleteFile(avoidDownloadDir);// 删除临时过度文件夹
							} else {
								Tool.deleteFile(avoidDownloadDir);
								DownloadListener failListener = listener;
								if (failListener != null) {
									failListener.onFail();
								}
								return;
							}
						} catch (ZipException e) {
							e.printStackTrace();
							DownloadListener failListener = listener;
							if (failListener != null) {
								failListener.onFail();
							}
							return;
						} catch (IOException e) {
							e.printStackTrace();
							DownloadListener failListener = listener;
							if (failListener != null) {
								failListener.onFail();
							}
							return;
						}
						// Success is reported only after both checks pass and the unzip has
						// finished.
						DownloadListener successListener = listener;
						if (successListener != null) {
							successListener.onSuccessful();
						}
					} else {
						// On a size mismatch, avoid.zip stays in the scratch folder until the next
						// download wipes it.
						DownloadListener failListener = listener;
						if (failListener != null) {
							failListener.onFail();
						}
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					DownloadListener failListener = listener;
					if (failListener != null) {
						failListener.onFail();
					}
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				DownloadListener failListener = listener;
				if (failListener != null) {
					failListener.onFail();
				}
			}
		} finally {
			try {
				if (fos != null) {
					// Flushing before close makes sure buffered bytes reach the file.
					fos.flush();
					fos.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Sends an HTTP POST with custom headers on a background thread and reads a gzip-compressed
 * response body. post() stores the request fields on the instance and starts an HttpPostThread,
 * which calls sendRequest. sendRequest reports each result as a Message to a Handler on the main
 * looper, and PostResponseHandler turns it into a PostCallback call on the UI thread. The codes
 * used are 1 for the response bytes, 2 for a failure text and 3 for a timeout text.
 */
package com.autonavi.xmgd.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 封装一些post常用的处理
 */
public class HttpPoster {

		/**
		 * Written by post() and read by HttpPostThread; the instance keeps one request at a time.
		 */
		String url;
		byte[] data;
		int timeout;
		HashMap<String, String> headers;
		PostCallback callback;
		/**
		 * Bound to the main looper, so every callback runs on the UI thread, whichever thread
		 * sends the message.
		 */
		private Handler handler = new PostResponseHandler(
				HttpPoster.this, Looper.getMainLooper());

		/**
		 * The handler checks this field when a message arrives, so clearing it drops a reply still
		 * on its way.
		 */
		public void clearCallback() {
			callback = null;
		}

		public void setCallback(PostCallback callback) {
			this.callback = callback;
		}

		/**
		 * The timeout is given in seconds and stored in milliseconds; for example, 15 becomes
		 * 15000, which is used for both the connect and the read limit.
		 */
		public void post(String url, byte[] data, int timeout,
				HashMap<String, String> headers) {
			this.url = url;
			this.data = data;
			this.headers = headers;
			this.timeout = timeout * 1000;
			new HttpPostThread(this).start();
		}
			/** 开始请求网络 */
			public void sendRequest(String url, byte[] data, int timeout,
					Map<String, String> headers) {
				HttpURLConnection uc = null;
				BufferedInputStream sin = null;
				OutputStream os = null;
				byte[] result = null;
				boolean failed = false;
				try {
					URL url2 = new URL(url);
					uc = (HttpURLConnection) url2.openConnection();
					uc.setAllowUserInteraction(false);
					uc.setConnectTimeout(timeout);
					uc.setReadTimeout(timeout);
					uc.setRequestMethod("POST");
					uc.setDoOutput(true);
					uc.setDoInput(true);
					uc.setUseCaches(false);

					// 设置其他自定义请求头
					for (String key : headers.keySet()) {
						uc.setRequestProperty(key, headers.get(key));
					}

					uc.connect();
					os = uc.getOutputStream();
					os.write(data);
					os.flush();
					os.close();

					// The code is only logged; for an error status getInputStream throws, and that
					// arrives as code 2.
					int responseCode = uc.getResponseCode();
					if (Tool.LOG) {
						Tool.LOG_D("autonavi.chz", "responseCode = " + responseCode);
					}

					sin = new BufferedInputStream(uc.getInputStream());
					// The body is always decoded as gzip, so a plain body fails as code 2 instead
					// of being passed through.
					GZIPInputStream gin = new GZIPInputStream(sin);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int n;
					byte[] bytes = new byte[1024];
					while ((n = gin.read(bytes, 0, 1024)) != -1) {
						bos.write(bytes, 0, n);
					}
					result = bos.toByteArray();
					bos.close();
					gin.close();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = 3;
					message.obj = e.toString();
					handler.sendMessage(message);
					failed = true;

				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.obj = e.toString();
					message.what = 2;
					handler.sendMessage(message);
					failed = true;
				} finally {
					// An error while closing also sends code 2, which can follow a message already
					// sent by a catch above.
					try {
						if (os != null) {// 关闭输出流
							os.close();
						}
						if (sin != null) {// 关闭输入流
							sin.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						Message message = new Message();
						message.obj = e.toString();
						message.what = 2;
						handler.sendMessage(message);
						failed = true;
					}
				}
				// A non-null result means the whole body was read, so code 1 is sent with the
				// decompressed bytes.
				if (result != null) {
					Message message = new Message();
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				} else if (!failed) {
					Message message = new Message();
					message.what = 2;
					message.obj = "没数据";
					handler.sendMessage(message);
				}
			}

	}

/*
 * Shares one main-looper Handler and the listener between the worker thread and the UI. readStream
 * turns a reply stream into a ParseResponseJson, and noticeCallback posts the outcome so listener
 * calls run on the main thread. TYPE_SUCCESS and TYPE_FAIL select which listener method is called.
 */
package com.autonavi.xmgd.drivingrecord;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the short-URL service (ServerUrls.activeShortUrl) for a short link to a driving record's
 * long URL; ShareRunnable does the request on a worker thread and the result reaches the listener
 * on the main thread.
 */
public class DrivingRecordShare {
	private static final String TAG2 = "chenwei.DrivingRecordShare";
	public static final int TYPE_SUCCESS = 0;
	public static final int TYPE_FAIL = 1;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private IDrivingRecordShareListener mListener;

	/**
	 * 分享结果回调接口
	 */
	public interface IDrivingRecordShareListener {
		void onShareFail(int code, String str);

		void onShareSuccess(int code, String str);
	}

	/** The short-URL reply: {rspcode, shorturl}. */
	class ParseResponseJson {
		String rspcode;
		String shorturl;

		void parseJson(String text) throws JSONException {
			JSONObject json = new JSONObject(text);
			// A missing rspcode stays null, so it can be told apart from an empty one. A missing
			// shorturl becomes an empty string.
			rspcode = json.optString("rspcode", null);
			shorturl = json.optString("shorturl", "");
		}
	}

	public void setListener(IDrivingRecordShareListener listener) {
		mListener = listener;
	}

	/** 请求短链接 */
	public void doShareAction(String longUrl) {
		new Thread(new ShareRunnable(this, longUrl)).start();
	}

	final void readStream(InputStream is, ParseResponseJson responseJson) throws IOException, JSONException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		try {
			StringBuilder buffer = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with newlines, which the JSON parser treats as whitespace.
				buffer.append(line).append('\n');
			}
			Log.i(TAG2, "response = " + buffer);
			responseJson.parseJson(buffer.toString());
		} finally {
			reader.close();
		}
	}

	final void noticeCallback(final int type, final int code, final String str) {
		mHandler.post(new Runnable() {
			public void run() {
				// The listener is read when the post runs, not when it was queued. A type other
				// than the two constants calls nothing.
				if (mListener != null) {
					if (type == TYPE_SUCCESS) {
						mListener.onShareSuccess(code, str);
					} else if (type == TYPE_FAIL) {
						mListener.onShareFail(code, str);
					}
				}
			}
		});
	}
}

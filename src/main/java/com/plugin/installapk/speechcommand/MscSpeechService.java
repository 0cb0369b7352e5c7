/*
 * Wraps the speech SDK's recognizer so callers get one recognised sentence per session, either
 * through the SDK's own dialog or through a recognizer with no UI. A single shared instance comes
 * from getService, and its constructor registers the app id with the SDK and fills settingBundle
 * with defaults. startSpeech resets MyRecognizerListener, configures Mandarin dictation and starts
 * listening. The dialog listener and the recognizer both feed that same MyRecognizerListener,
 * which joins partial JSON results through parseIatResult. On the last result it builds a Bundle
 * of text and command ids for mListener, and it maps SDK error codes to the listener's codes the
 * same way on both paths.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.autonavi.xmgd.utility.Tool;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.Version;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 讯飞语音服务
 */
public class MscSpeechService extends AbstractSpeechService {
	public static final String LOCALE = "LOCALE";
	public static final String ENGIN = "ENGIN";
	/**
	 * RECORD_RATE 0 gives the dialog an 8000 Hz sample rate and 1 gives 16000 Hz; any other value
	 * leaves the rate unset.
	 */
	public static final String RECORD_RATE = "RECORD_RATE";

	private static final String AUTONAVI_APPID = "YOUR_APP_ID";
	private static final String AUTONAVI_APPID_TEST = AUTONAVI_APPID+" ";
	private RecognizerDialog mRecoDialog;
	private SpeechRecognizer mRecognizer;
	/**
	 * Shared instance handed out by getService and cleared by destroy, so the next getService call
	 * builds a fresh one.
	 */
	private static ISpeechService mService;

	/**
	 * Start point for recognitionTime; it is set at end of speech and, in dialog mode, again at
	 * each forwarded result.
	 */
	long startRecognizeTime;

	// 初始化语音服务
	private MscSpeechService(Context mContext) {
		Setting.showLogcat(true);
		// 设置应用ID
		settingBundle.putString("APP_ID", AUTONAVI_APPID_TEST);
		// 默认设置
		settingBundle.putString(ENGIN, "autonavi");
		settingBundle.putInt(RECORD_RATE, 1);
		// One sentence per session, in slot 0 where the callers read it.
		settingBundle.putInt("max_results", 1);
		// Runs once per instance, before startSpeech creates any recognizer or dialog.
		SpeechUtility.createUtility(mContext, "appid=" + AUTONAVI_APPID_TEST);
		mRecordListener = new MyRecognizerListener();
		if (Tool.LOG) {
			Log.d("speechcommand", "MscSpeechService Version=" + getVersion());
		}
	}

	/**
	 * Synchronized so that two concurrent first calls cannot build two instances; only the first
	 * call's context reaches the constructor.
	 */
	public synchronized static ISpeechService getService(Context mContext) {
		if (mService == null) {
			mService = new MscSpeechService(mContext);
		}

		return mService;
	}

	@Override
	public void cancel() {
		// Re-reads the SDK's current recognizer instead of relying on the field, which stays null
		// if only the dialog path has run.
		mRecognizer = SpeechRecognizer.getRecognizer();
		if (mRecognizer != null) {
			mRecognizer.cancel();
		}

		if (mRecoDialog != null) {
			mRecoDialog.cancel();
			// Dropping the dialog makes the next dialog session build and wire up a new one.
			mRecoDialog = null;
		}
	}

	@Override
	public void destroy() {
		cancel();
		// Clearing the static field lets getService construct the service, and register the app
		// id, once more.
		mService = null;
	}

	public String getVersion() {
		return Version.getVersion();
	}

	@Override
	public void setPreference(Bundle pref) {
		super.setPreference(pref);
		// A missing LOG_ENABLE key reads as false, which turns SDK logcat output off.
		Setting.showLogcat(settingBundle.getBoolean("LOG_ENABLE"));
	}

	@Override
	protected boolean startSpeech(Context object, boolean isDialog) {
		if (isDialog) {
			// The dialog is built once and reused across sessions until cancel clears it.
			if (mRecoDialog == null) {
				try {
					mRecoDialog = new RecognizerDialog(object, null);
					mRecoDialog.setListener(mRecognizerDialogListener);
					mRecoDialog.setCancelable(false);
					mRecoDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if (Tool.LOG) {
										Log
												.d("speechcommand",
														"RecognizerDialog setOnDismissListener isCalled");
									}
								}
							});
				} catch (Exception e1) {
					mRecoDialog = null;
					e1.printStackTrace();
					// A failure to create the dialog is reported with listener code 5, the same
					// code SDK error 23000 maps to, and startSpeech returns false.
					mListener.onError(5, 0, 0);
					return false;
				}
			}

			// Must run before each session because it resizes and blanks the result slots and
			// resets the slot index that onResult writes.
			mRecordListener.init();

			mRecoDialog.setUILanguage(Locale.CHINESE);
			mRecoDialog.setParameter("domain", "iat");
			mRecoDialog.setParameter("language", "zh_cn");
			mRecoDialog.setParameter("accent", "mandarin");

			switch (settingBundle.getInt(RECORD_RATE, 1)) {
			case 0:
				mRecoDialog.setParameter("sample_rate", "8000");
				break;
			case 1:
				mRecoDialog.setParameter("sample_rate", "16000");
				break;
			default:
				break;
			}

			mRecoDialog.show();
		} else {
			mRecognizer = SpeechRecognizer.getRecognizer();
			if (mRecognizer == null) {
				try {
					mRecognizer = SpeechRecognizer
							.createRecognizer(object, null);
					// Re-read through getRecognizer so the field holds the SDK's shared
					// recognizer, the same one that cancel and stopSpeech fetch.
					mRecognizer = SpeechRecognizer.getRecognizer();
				} catch (Exception e) {
					mRecognizer = null;
					e.printStackTrace();
					mListener.onError(5, 0, 0);
					return false;
				}
			}

			mRecordListener.init();
			mRecognizer.setParameter("domain", "iat");
			mRecognizer.setParameter("language", "zh_cn");
			mRecognizer.setParameter("accent", "mandarin");
			// Unlike the dialog path, this path sets no sample rate.
			mRecognizer.startListening(mRecordListener);
		}
		return true;
	}

	@Override
	public void stopSpeech() {
		// Acts only on the SDK recognizer; an open dialog keeps running.
		mRecognizer = SpeechRecognizer.getRecognizer();
		if (mRecognizer != null) {
			mRecognizer.stopListening();
		}
	}

	/**
	 * 听写UI监听器
	 */
	private final RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// Resetting the timestamp here makes dialog-mode recognitionTime run from this
			// callback to the final branch of onResult.
			startRecognizeTime = System.currentTimeMillis();
			mRecordListener.onResult(results, isLast);
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			mRecordListener.onError(error);
		}

	};

	/**
	 * 听写监听器。
	 */
	final MyRecognizerListener mRecordListener;

	class MyRecognizerListener implements RecognizerListener {
		/**
		 * init sizes mResult and mConfi from max_results; count is the slot being filled and
		 * nothing here advances it.
		 */
		private String[] mResult;
		private int[] mConfi;
		private int count;
		private int maxCount;

		public void init() {
			// Bundle.getInt returns 0 for an absent key, and onResult writes slot count, so
			// max_results must be at least 1 or that write throws.
			final int maxResults = settingBundle.getInt("max_results");
			mResult = new String[maxResults];
			mConfi = new int[maxResults];
			count = 0;
			maxCount = 0;
			for (int i = 0; i < maxResults; i++) {
				mResult[i] = "";
			}
		}

		public void onBeginOfSpeech() {
			mListener.onBeginningOfSpeech();
		}

		public void onBufferReceived(byte[] buffer, int bufferSize) {
			mListener.onBufferReceived(buffer);
		}

		public void onEndOfSpeech() {
			startRecognizeTime = System.currentTimeMillis();
			mListener.onEndOfSpeech();
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			// A null error is ignored, so mListener hears nothing about it.
			if (error != null) {
				int errorCode = error.getErrorCode();
				settingBundle.getBoolean("LOG_ENABLE");
				Log.e("speechcommand", "msc error code:" + errorCode + ","
						+ error.getPlainDescription(true));
				// map MSC error codes to the listener's error codes
				switch (errorCode) {
				case 10200:
				case 10201:
				case 10202:
				case 10203:
				case 10204:
				case 10205:
				case 10206:
				case 10207:
				case 10208:
				case 10209:
				case 10210:
				case 10211:
				case 10212:
				case 10213:
				case 10214:
				case 20001:
				case 20003:
					// Codes 10200 through 10214, 20001 and 20003 all become listener code 2.
					mListener.onError(2, 0, 0);
					break;
				case 20002:
					mListener.onError(1, 0, 0);
					break;
				case 20004:
					mListener.onError(4, 0, 0);
					break;
				case 20005:
					mListener.onError(7, 0, 0);
					break;
				case 20006:
					mListener.onError(3, 0, 0);
					break;
				case 20008:
					mListener.onError(6, 0, 0);
					break;
				case 20016:
					mListener.onError(9, 0, 0);
					break;
				case 23000:
					mListener.onError(5, 0, 0);
					break;
				default:
					// Any code not listed falls back to 4, the same as 20004; for example, 20007
					// becomes 4.
					mListener.onError(4, 0, 0);
					break;
				}
			}
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		/**
		 * 结果回调.
		 * 
		 * @param results
		 * @param isLast
		 *            是否说完了.
		 */
		public void onResult(RecognizerResult results, boolean isLast) {
			if (Tool.LOG) {
				Log.e("speechcommand", "onResults=" + results.getResultString().length());
				Log.d("speechcommand", "onResults=" + results.getResultString());
			}

			// Each callback carries the next words of the same sentence, so they are joined in
			// one slot.
			mResult[count] = mResult[count]
					+ parseIatResult(results.getResultString());

			// Only the final callback builds results; earlier callbacks only append text.
			if (isLast) {
				final long endRecognizeTime = System.currentTimeMillis();
				// Example: a start of 1000 ms and a last result at 1450 ms give 450.
				final int recognitionTime = (int) (endRecognizeTime - startRecognizeTime);
				maxCount = mResult.length;
				String[] resultE = new String[maxCount];
				int[] cmdIDE = new int[maxCount];
				for (int i = 0; i < maxCount; i++) {
					String result = mResult[i];
					// getCmdId leaves its outcome in the inherited cmdParam and cmdId fields,
					// which are read right after, so each slot's call and reads must stay
					// together.
					getCmdId(result);
					resultE[i] = cmdParam;
					cmdIDE[i] = cmdId;
				}
				Log.e("speechcommand", "[MscSpeechService] onResult : result ="
						+ resultE.length);
				final Bundle dstBundle = new Bundle();
				dstBundle.putStringArray("results_recognition", resultE);
				// Without a command id list, the Bundle gets a null id array in place of the
				// computed ids.
				if (mCmdIdList == null) {
					cmdIDE = null;
				} 
				dstBundle.putIntArray("results_commandid", cmdIDE);
				final long convertTime = System.currentTimeMillis();
				// The third argument is the time spent turning text into commands, measured from
				// endRecognizeTime to now.
				mListener
						.onResults(dstBundle, recognitionTime,
								(int) (convertTime - endRecognizeTime));
			}
		}

		/**
		 * 音量变化回调.
		 * 
		 * @param volume
		 *            音量大小.
		 */
		public void onVolumeChanged(int volume) {

		}

	}

	/**
	 * 解析语音识别返回的json格式的数据
	 * 
	 * @param json
	 * @return
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			// Expects {"ws":[{"cw":[{"w":...}]}]}; two ws entries whose first candidates are 打开
			// and 导航 yield 打开导航.
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// 听写结果集，json格式高可读性版
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// 取出第一句最有可能的词，如果没有则快速失败
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			// Any parse error is printed, and the text gathered so far is returned, which is the
			// empty string for malformed input.
			e.printStackTrace();
		}
		return ret.toString();
	}
}

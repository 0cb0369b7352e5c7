/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no package registry serves: the
 * dictation recogniser. There is no microphone or speech server here: a session "hears" the text
 * held by the Java system property com.iflytek.cloud.heard and answers the way the SDK does, on
 * the main thread: begin of speech, end of speech, the words as a partial result, then the
 * closing punctuation as the last result, each in the SDK's result JSON
 * {"ws":[{"cw":[{"w":...}]}]}. With nothing set it reports the SDK's "no speech" error 20008.
 * Only the members that the app calls are here.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
	/** The system property that holds what the next session hears. */
	static final String HEARD = "com.iflytek.cloud.heard";

	private static SpeechRecognizer recognizer;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> params = new HashMap<String, String>();

	private SpeechRecognizer() {
	}

	/** One recogniser per process; null while the SDK has not been set up (createUtility). */
	public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (!SpeechUtility.isCreated()) {
			return null;
		}
		if (recognizer == null) {
			recognizer = new SpeechRecognizer();
		}
		if (listener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	public static synchronized SpeechRecognizer getRecognizer() {
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	/** Starts a session; a session still running is cancelled first. Returns 0 (ErrorCode.SUCCESS). */
	public int startListening(final RecognizerListener listener) {
		cancel();
		final String heard = System.getProperty(HEARD);
		if (Setting.logcat) {
			Log.d("MSC", "startListening " + params + " heard=" + heard);
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		if (heard == null || heard.trim().length() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new SpeechError(20008));
				}
			});
			return 0;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onVolumeChanged(heard.length());
				listener.onEndOfSpeech();
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(new RecognizerResult(toJson(1, heard.trim().split("\\s+"), false)), false);
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(new RecognizerResult(toJson(2, new String[] { "。" }, true)), true);
			}
		});
		return 0;
	}

	/** Stops recording; what was heard is still recognised and reported. */
	public void stopListening() {
		if (Setting.logcat) {
			Log.d("MSC", "stopListening");
		}
	}

	/** Ends the session; nothing more is reported for it. */
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
	}

	private void post(Runnable step) {
		handler.post(step);
	}

	/** Result number sn: one "ws" entry per word, each with its single candidate "w"; ls marks the last. */
	private static String toJson(int sn, String[] words, boolean last) {
		try {
			JSONArray ws = new JSONArray();
			for (String word : words) {
				JSONObject candidate = new JSONObject().put("sc", 0).put("w", word);
				ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(candidate)));
			}
			return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0).put("ws", ws)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

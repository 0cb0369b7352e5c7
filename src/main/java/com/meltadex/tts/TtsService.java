/*
 * Static facade over a single TtsBackend. initialize creates the MediaTtsEngine backend, and while
 * it is null every instance method does nothing or returns 0 or false. getInstance never creates a
 * backend, so initialize must succeed first. release destroys the backend and clears both statics,
 * and voice keeps the last setParam value so setLanguage can restore it.
 */
package com.meltadex.tts;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;

public final class TtsService {
	private static TtsService instance = null;
	private static TtsBackend backend = null;
	private int voice  ;

	private TtsService() {

	}
	/**
	 * Writes the static backend, which getInstance and the instance methods read.
	 */
	private TtsService(Context ctx, String resPath, String cfgPath,
			String output) {
		backend = MediaTtsEngine.create(ctx, resPath, cfgPath, output);

	}

	public synchronized static TtsService getInstance() {
		if (instance == null)
			instance = new TtsService();
		if (backend == null) {
			if (Tool.LOG)
				Tool.LOG_I("acme70_hmi", "[TtsService]" + " getService() "
						+ "tts==null");
		}

		return instance;
	}

	/**
	 * Retries creation when an earlier attempt left the backend null; with a backend in place, the
	 * arguments are ignored.
	 */
	public synchronized static TtsService initialize(Context ctx,
			String resPath, String cfgPath, String output) {
		if (instance == null)
			instance = new TtsService(ctx, resPath, cfgPath, output);
		else if (backend == null)
			backend = MediaTtsEngine.create(ctx, resPath, cfgPath, output);
		if (backend == null) {
			if (Tool.LOG)
				Tool.LOG_I("acme70_hmi", "[TtsService]" + " getService(...) "
						+ "tts==null");
		}
		return instance;
	}

	/**
	 * The backend's destroy may defer the native release until its current request ends.
	 */
	public static void release() {
		if (instance != null) {

			if (backend != null) {
				backend.destroy();
			}

			backend = null;
			instance = null;
		}
	}

	public static boolean isReady() {
		return backend != null;
	}

	/**
	 * Stores value as voice even if the call fails. On success, a value of 99 sets parameter 260
	 * to 1 and any other value sets it to 0.
	 */
	public int setParam(int param, int value) {
		int ret = 0;
		if (backend != null) {
			voice = value;
			ret = TtsEngine.ivTTS_SetParam(param, value);
			if (ret == 0) {
				if (value == 99)
					TtsEngine.ivTTS_SetParam(260, 1);
				else
					TtsEngine.ivTTS_SetParam(260, 0);

			}
		}
		return ret;
	}
	/**
	 * English sets 256 to 2 and 1280 to 20, and turns 260 off when voice is 99. Other languages
	 * set 256 to 1, restore the stored voice into 1280, and turn 260 back on for 99.
	 */
	public void setLanguage(GLanguage language) {
		if (backend != null) {
			if (GLanguage.GLANGUAGE_ENGLISH == language) {
				TtsEngine.ivTTS_SetParam(256, 2);
				int ret = TtsEngine.ivTTS_SetParam(1280, 20);
				if (ret == 0) {
					if (voice == 99)
						TtsEngine.ivTTS_SetParam(260, 0);
				}
			} else {
				TtsEngine.ivTTS_SetParam(256, 1);
				int ret = TtsEngine.ivTTS_SetParam(1280, voice);
				if (ret == 0) {
					if (voice == 99)
						TtsEngine.ivTTS_SetParam(260, 1);
				}
			}
		}
	}

	public void addListener(TtsListener listener) {
		if (backend != null)
			backend.addListener(listener);
	}

	/**
	 * Drops null text, empty text and text whose first byte is 0.
	 */
	public void speak(byte[] txt) {
		if (backend != null)
			if (txt != null)
				if (txt.length > 0 && txt[0] != 0x0)
					backend.speak(txt);
	}

	public void removeListener(TtsListener listener) {
		if (backend != null)
			backend.removeListener(listener);
	}

	public void stop() {
		if (backend != null)
			backend.stop();
	}

	public boolean isPlaying() {
		return backend != null ? backend.isPlaying() : false;
	}

}

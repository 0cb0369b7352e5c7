/*
 * Declares the native text-to-speech entry points that MediaTtsEngine and TtsService call
 * statically, and loads their library when the class is first used. Its instance side mirrors
 * MediaTtsEngine's status gate: speak hands a SynthTask to the executor only while status is 0,
 * and stop turns 1 into 2.
 */
package com.meltadex.tts;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

final class TtsEngine implements TtsBackend {
	private ArrayList<TtsListener> mListener;
	private static TtsEngine instance = null;
	private ExecutorService mExecutor;
	Handler mHandle;
	private int mPlayStatus;
	private Object mPlayStatusLock;

	static {
		try {
			// Tries the app's fixed private library path first, then the default search by name.
			// If both fail, the errors are only logged and the first native call throws
			// UnsatisfiedLinkError.
			System.load("/data/data/"+"com.autonavi.xmgd.navigator.tob"+"/lib/lib" + "TtsEngine"+".so");
		} catch (UnsatisfiedLinkError e1) {
			try {
				System.loadLibrary("TtsEngine");
			} catch (UnsatisfiedLinkError e2) {
				// native library unavailable
				Log.e("TtsEngine", "Unable to load native library TtsEngine", e1);
				Log.e("TtsEngine", "Unable to load native library TtsEngine", e2);
			}
		}
	}

	/**
	 * Returns 0 on success, the only result for which create builds an engine.
	 */
	public static native int ivTTS_Create(String resPath, String cfgPath, String outputPath);

	public static native int ivTTS_SetParam(int paramId, int value);

	public static native int ivTTS_Destroy();

	/**
	 * Called on the executor thread; a result of 0 leads the handler to play the output file.
	 */
	public static native int ivTTS_SynthText(byte[] txt);

	@Override
	public int destroy() {

		return 0;
	}

	@Override
	public void addListener(TtsListener listener) {
		if (!mListener.contains(listener)) {
			mListener.add(listener);
		}
	}

	@Override
	public void removeListener(TtsListener listener) {
		mListener.remove(listener);
	}

	@Override
	public void speak(byte[] txt) {
		if (txt == null) {
			return;
		}
		// Text arriving while status is not 0 is ignored without notice.
		if (mPlayStatus == 0) {
			mPlayStatus = 1;
			mExecutor.execute(new SynthTask(this, txt));
		}
	}

	@Override
	public void stop() {
		if (mPlayStatus == 1) {
			mPlayStatus = 2;
		}
		synchronized (mPlayStatusLock) {

		}
	}

	@Override
	public boolean isPlaying() {
		// Counts synthesis in progress as playing; otherwise reports false.
		if (mPlayStatus == 1) {
			return true;
		} else {
			synchronized (mPlayStatusLock) {
				return false;
			}
		}
	}

}

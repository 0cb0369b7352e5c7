/*
 * Copies the text at construction so later changes to the caller's array have no effect. On the
 * executor thread it synthesizes the copy and posts 0 for success or 1 for failure to the engine's
 * handler.
 */
package com.meltadex.tts;

class SynthRunnable implements Runnable {
	private byte[] mTxt;
	private MediaTtsEngine m_Engine;

	SynthRunnable(MediaTtsEngine engine, byte[] txt) {
		m_Engine = engine;
		int len = txt.length;
		mTxt = new byte[len];
		for (int i = 0; i < len; i++) {
			mTxt[i] = txt[i];
		}
	}

	private void synthesize() {
		int result;

		result = TtsEngine.ivTTS_SynthText(mTxt);
		if (result == 0) {
			m_Engine.mHandle.sendEmptyMessage(0);
		} else {
			m_Engine.mHandle.sendEmptyMessage(1);
		}
	}

	@Override
	public void run() {
		synthesize();
	}
}

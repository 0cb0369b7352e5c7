/*
 * Same flow as SynthRunnable, but it posts the 0 or 1 result to the handler of a TtsEngine.
 */
package com.meltadex.tts;

class SynthTask implements Runnable {
	private byte[] mTxt;
	private TtsEngine mTts;

	SynthTask(TtsEngine tts, byte[] txt) {
		mTts = tts;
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
			mTts.mHandle.sendEmptyMessage(0);
		} else {
			mTts.mHandle.sendEmptyMessage(1);
		}
	}

	@Override
	public void run() {
		synthesize();
	}
}

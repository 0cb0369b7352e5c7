/*
 * Releases each MediaPlayer when its sound ends, so the one-shot players created by playSound free
 * themselves.
 */
package com.autonavi.xmgd.voice;

import android.media.MediaPlayer;

class PromptCompletionListener implements MediaPlayer.OnCompletionListener {

	PromptCompletionListener(TtsManager tts) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}

/*
 * Runs on the main looper. Message 0 from synthesis plays the clip and any other value reports
 * failure, unless a destroy is pending, in which case the engine is released instead.
 */
package com.meltadex.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlaybackHandler extends Handler {
	private MediaTtsEngine m_Engine;

	PlaybackHandler(MediaTtsEngine Engine, Looper looper) {
		super(looper);
		m_Engine = Engine;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!m_Engine.mPendingDestroy) {
			if (msg.what == 0)
				m_Engine.startPlayback();
			else
				m_Engine.onSynthFailed();
		} else {
			m_Engine.release();
		}
	}

}

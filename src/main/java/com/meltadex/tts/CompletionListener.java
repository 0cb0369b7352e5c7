/*
 * Runs when the player finishes a clip. It tells every registered TtsListener the clip completed,
 * then, when Tool.isSDKAbove(8) holds, abandons the audio focus that PreparedListener requested.
 */
package com.meltadex.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.autonavi.xmgd.utility.Tool;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	private MediaTtsEngine m_Engine;

	CompletionListener(MediaTtsEngine engine) {
		m_Engine = engine;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (m_Engine.mListener != null) {
			for (TtsListener listener : m_Engine.mListener) {
				listener.onCompleted();
			}
		}
		if (Tool.isSDKAbove(8)) {
			AudioManager am = (AudioManager) m_Engine.mContext
					.getSystemService(Context.AUDIO_SERVICE);
			// Passes the same null listener the focus request used, so this gives up that request.
			am.abandonAudioFocus(null);
		}
	}

}

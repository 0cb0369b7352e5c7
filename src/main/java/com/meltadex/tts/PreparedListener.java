/*
 * Called once the player is prepared. It notifies every listener with onReady, then, when
 * Tool.isSDKAbove(8) holds, requests transient music-stream focus that lets other audio duck.
 * CompletionListener, stop and release later abandon that focus.
 */
package com.meltadex.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.autonavi.xmgd.utility.Tool;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	private MediaTtsEngine m_Engine;

	PreparedListener(MediaTtsEngine engine) {
		m_Engine = engine;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (m_Engine.mListener != null) {
			for (TtsListener listener : m_Engine.mListener) {
				listener.onReady();
			}
		}
		if (Tool.isSDKAbove(8)) {
			// 获取音频焦点
			AudioManager am = (AudioManager) m_Engine.mContext
					.getSystemService(Context.AUDIO_SERVICE);
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}
	}

}

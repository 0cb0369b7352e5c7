package com.meltadex.tts;

/**
 * Told about one spoken text: the wave is ready to play, playing has completed, or synthesis or
 * playback failed.
 */
public interface TtsListener {
	void onCompleted();

	void onReady();

	void onParseError(String msg);

	void onPlayError(String msg);
}

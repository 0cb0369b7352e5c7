/*
 * Contract that TtsService uses for a speech backend: lifecycle, listener registration, speaking
 * raw text bytes, stopping and status.
 */
package com.meltadex.tts;

public interface TtsBackend {

	public int destroy();

	public void addListener(TtsListener listener);

	public void removeListener(TtsListener listener);

	public void speak(byte[] txt);

	public void stop();

	public boolean isPlaying();

}

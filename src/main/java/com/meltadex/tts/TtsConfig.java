package com.meltadex.tts;

/**
 * Settings of the speech engine.
 */
public final class TtsConfig {
	/** Code page of the texts handed to the engine: 65001 is UTF-8. */
	public static final int textCodePage = 65001;
}

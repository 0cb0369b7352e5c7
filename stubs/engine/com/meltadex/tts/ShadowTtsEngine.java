// Plain stand-in for the native speech synthesiser (libTtsEngine behind TtsEngine's natives).
package com.meltadex.tts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the parameters the Java side sets and the texts it has synthesised, in order. A text
 * becomes the wave the Java side plays next (output folder + xmgdnavi.wav): its length, 150 ms a
 * character, is what the host's media player plays, so playback reaches its completion. Texts are
 * decoded with the input code page set through parameter 257 (65001 UTF-8, else GBK); an empty
 * text fails (non-zero), as the engine does.
 */
@Implements(className = "com.meltadex.tts.TtsEngine")
public class ShadowTtsEngine {
	private static final int PARAM_INPUT_CODEPAGE = 257;

	private static String outputPath;
	private static final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
	private static final List<String> spoken = new ArrayList<String>();

	@Resetter
	public static void reset() {
		outputPath = null;
		params.clear();
		spoken.clear();
	}

	@Implementation
	protected static int ivTTS_Create(String resPath, String cfgPath, String output) {
		outputPath = output;
		params.clear();
		return 0;
	}

	@Implementation
	protected static int ivTTS_SetParam(int paramId, int value) {
		params.put(paramId, value);
		return 0;
	}

	@Implementation
	protected static int ivTTS_Destroy() {
		outputPath = null;
		return 0;
	}

	@Implementation
	protected static int ivTTS_SynthText(byte[] txt) {
		int len = 0;
		while (len < txt.length && txt[len] != 0) {
			len++;
		}
		if (outputPath == null || len == 0) {
			return -1;
		}
		Integer codePage = params.get(PARAM_INPUT_CODEPAGE);
		String text;
		try {
			text = new String(txt, 0, len, codePage != null && codePage == 65001 ? "UTF-8" : "GBK");
		} catch (UnsupportedEncodingException e) {
			return -1;
		}
		synchronized (spoken) {
			spoken.add(text);
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(outputPath + "xmgdnavi.wav"),
				new ShadowMediaPlayer.MediaInfo(150 * text.length(), 0));
		return 0;
	}

	/** The texts synthesised so far, oldest first. */
	public static List<String> spoken() {
		synchronized (spoken) {
			return new ArrayList<String>(spoken);
		}
	}

	/** The value last set for a parameter, or null. */
	public static Integer param(int paramId) {
		return params.get(paramId);
	}
}

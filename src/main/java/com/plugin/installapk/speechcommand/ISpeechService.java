package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * A speech recognition service: one listening session at a time, reported to an
 * ISpeechRecognitionListener. Results arrive as a Bundle with the recognised texts under
 * "results_recognition" and, when a command list was given, their command ids under
 * "results_commandid".
 */
public interface ISpeechService {

	/**
	 * Starts listening: in the recogniser's own dialog when isDialog is true, else in the
	 * background. cmdIds are the keys of the command list to match the text against; null
	 * matches none.
	 */
	boolean startSpeech(Context context, ISpeechRecognitionListener listener, boolean isDialog, int[] cmdIds);

	void stopSpeech();

	void cancel();

	void destroy();

	/** Command id to the phrases that start that command. */
	void setCommandList(Map<Integer, List<String>> cmdList);

	interface ISpeechRecognitionListener {
		void onReadyForSpeech();

		void onBeginningOfSpeech();

		void onBufferReceived(byte[] buffer);

		void onEndOfSpeech();

		/** error is the service's own code, not the recogniser's. */
		void onError(int error, int recognitionTime, int transferTime);

		void onResults(Bundle results, int recognitionTime, int transferTime);
	}
}

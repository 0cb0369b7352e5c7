/*
 * Stand-in for the iFlytek speech SDK's dictation dialog (com.iflytek.cloud.ui), which no package
 * registry serves. Showing it runs one session of the SDK's recogniser (see SpeechRecognizer for
 * what it hears); the dialog shows the text heard or the error, hands the results and errors to
 * its listener and closes itself after the last result. Only the members that the app calls are
 * here.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.Locale;

public class RecognizerDialog extends Dialog {
	private final SpeechRecognizer recognizer;
	private final TextView text;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		recognizer = SpeechRecognizer.createRecognizer(context, initListener);
		text = new TextView(context);
		setContentView(text);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setUILanguage(Locale locale) {
		text.setTextLocale(locale);
	}

	public void setParameter(String key, String value) {
		recognizer.setParameter(key, value);
	}

	@Override
	public void show() {
		super.show();
		text.setText("请说话");
		recognizer.startListening(new RecognizerListener() {
			@Override
			public void onVolumeChanged(int volume) {
			}

			@Override
			public void onBeginOfSpeech() {
			}

			@Override
			public void onEndOfSpeech() {
				text.setText("正在识别");
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				if (listener != null) {
					listener.onResult(results, isLast);
				}
				if (isLast) {
					dismiss();
				}
			}

			@Override
			public void onError(SpeechError error) {
				text.setText(error.getPlainDescription(true));
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		});
	}

	/** Closing the dialog ends its session. */
	@Override
	protected void onStop() {
		recognizer.cancel();
		super.onStop();
	}
}

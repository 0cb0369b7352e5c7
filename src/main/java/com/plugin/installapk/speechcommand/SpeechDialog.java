/*
 * Activity that runs one dialog-based recognition session and relays its outcome as broadcasts to
 * the package set on each intent. onCreate locks the orientation, marks speech as begun and starts
 * the shared service. A result broadcasts the first sentence with id 31, and every ending path
 * goes through onEndOfSpeech, which finishes the activity and broadcasts id 32. finish destroys
 * the service and marks speech as ended, and onDestroy unlocks the orientation.
 */
package com.plugin.installapk.speechcommand;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.utility.Tool;

/**
 * 对话框
 */
public class SpeechDialog extends BaseActivity {

	private ISpeechService mSpeechService;

	@Override
	public void finish() {
		Tool.LOG_I("speechcommand", "SpeechDialog finish");
		if (mSpeechService != null) {
			// Destroying the service also cancels the dialog and clears the shared instance, so
			// the next activity gets a fresh one.
			mSpeechService.destroy();
		}

		Global_SpeechCommand.endSpeech(getApplicationContext());
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockCurrentOrientation();

		Global_SpeechCommand.beginSpeech(getApplicationContext());

		mSpeechService = MscSpeechService.getService(this
				.getApplicationContext());

		mSpeechService.startSpeech(this,
				new ISpeechService.ISpeechRecognitionListener() {

					public void onBeginningOfSpeech() {
						Tool.LOG_I("speechcommand",
								"onBeginningOfSpeech");
					}

					public void onBufferReceived(byte[] buffer) {

					}

					public void onEndOfSpeech() {
						Tool.LOG_I("speechcommand",
								"onEndOfSpeech");
						// finish only asks the activity to close, so the broadcast below is still
						// sent; because onResults and onError both end here, every session sends
						// id 32 last.
						finish();

						Intent intent = new Intent();
						intent.setPackage("com.autonavi.xmgd.navigator.tob");
						intent
								.setAction("com.plugin.installapk.speechcommand.sendaction");
						intent.putExtra("id", 32);
						sendBroadcast(intent);
					}

					public void onError(int error, int recognitionTime,
							int transferTime) {
						Tool.LOG_I("speechcommand", "onError");
						// The dialog reports no end of speech: a failed session ends here.
						onEndOfSpeech();
					}

					public void onReadyForSpeech() {
						Tool.LOG_I("speechcommand",
								"onReadyForSpeech");
					}

					public void onResults(Bundle results, int recognitionTime,
							int transferTime) {
						Tool.LOG_I("speechcommand", "onResults");

						Tool
								.LOG_D(
										"speechcommand",
										"[SpeekDialog] onResults : results = "
												+ results + " ,recognize = "
												+ recognitionTime
												+ " ,transfer = " + transferTime);

						String[] textas = results
								.getStringArray("results_recognition");

						// With no results, no text is broadcast.
						if (textas == null || textas.length < 1) {
							onEndOfSpeech();
							return;
						}
						// Only the first slot is read.
						final String text = textas[0];

						int nPoint = text.indexOf("\u3002");						
						String textE=text;
						// Cuts the text at the first ideographic full stop, so 导航回家。 becomes 导航回家;
						// text without one is sent whole.
						if (nPoint != -1) {
							textE = text.substring(0, nPoint);
						}
						
						Bundle bundle = new Bundle();
						bundle.putString("text", textE);

						Intent intent = new Intent();						
						intent.putExtra("bundle", bundle);
						intent.setPackage("com.autonavi.xmgd.navigator.tob");
						intent
								.setAction("com.plugin.installapk.speechcommand.sendaction");
						intent.putExtra("id", 31);
						sendBroadcast(intent);
						// The dialog reports no end of speech: the session ends with its results.
						onEndOfSpeech();

					}

				}, true, null);
	}

	@Override
	protected void onDestroy() {
		Tool.LOG_I("speechcommand", "SpeechDialog onDestroy");
		super.onDestroy();
		unlockCurrentOrientation();
	}

}

/*
 * Moves the speech queue along after each utterance by dropping its head item and calling
 * speakNext.
 */
package com.autonavi.xmgd.voice;

import com.meltadex.tts.TtsListener;

class TtsCallbackImpl implements TtsListener {
	private TtsManager manager;

	TtsCallbackImpl(TtsManager managagerObject) {
		manager = managagerObject;
	}

	/**
	 * Completion, parse error and play error all drop the head and continue, so one failed prompt
	 * does not stall the items behind it.
	 */
	@Override
	public void onCompleted() {
		if (manager.queue != null && manager.queue.size() > 0) {
			manager.queue.remove(0);
		}
		manager.speakNext();
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onParseError(String text) {
		if (manager.queue != null && manager.queue.size() > 0) {
			manager.queue.remove(0);
		}
		manager.speakNext();
	}

	@Override
	public void onPlayError(String text) {
		if (manager.queue != null && manager.queue.size() > 0) {
			manager.queue.remove(0);
		}
		manager.speakNext();
	}
}

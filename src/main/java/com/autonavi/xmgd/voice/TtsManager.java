package com.autonavi.xmgd.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.Tool;
import com.meltadex.tts.TtsConfig;
import com.meltadex.tts.TtsListener;
import com.meltadex.tts.TtsService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TtsManager {

	private boolean enabled;
	private boolean enabledBackup;

	ArrayList<TtsItem> queue = new ArrayList<TtsItem>();
	private TtsListener callback = new TtsCallbackImpl(this);

	/**
	 * Speaks the head of the queue without removing it; the engine callback removes it when speech
	 * ends or fails.
	 */
	final void speakNext() {
		if (queue == null || queue.isEmpty()) {
			return;
		}

		String text = queue.get(0).text;
		// A null or empty head is dropped and the next item is spoken instead.
		if (text == null || text.length() == 0) {
			queue.remove(0);
			speakNext();
			return;
		}

		byte[] data = null;
		if (TtsConfig.textCodePage == 65001/* UTF-8 */) {
			try {
				data = text.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		} else {
			data = Tool.getBytes(text);
		}

		// Only the head is handed over; the rest of the queue waits for the completion callback to
		// call back in here. The callback is registered with the service that speaks it, which may
		// have become ready after this manager was built.
		TtsService.getInstance().addListener(callback);
		TtsService.getInstance().speak(data);
	}

	public void playSound(Context context) {
		if (context == null) {
			return;
		}

		// The beep obeys the same enabled and phone-call checks as queued speech.
		if (!getInstance().isEnabled() || NaviApplication.isHasPhoneCall()) {
			return;
		}

		MediaPlayer media = new MediaPlayer();
		MediaPlayer player = media;
		player.reset();

		try {
			Context ctx = context;
			int id = R.raw.beep;
			AssetFileDescriptor Afd = ctx.getResources().openRawResourceFd(id);
			long offset = Afd.getStartOffset();
			long len = Afd.getLength();
			try {
				player.setDataSource(Afd.getFileDescriptor(), offset, len);
			} finally {
				Afd.close();
			}
			player.prepare();
		} catch (Exception e) {
			player.release();
			return;
		}

		// Each beep gets its own player, and the listener releases it when playback ends.
		player.setOnCompletionListener(new PromptCompletionListener(this));
		player.start();
	}

	private static TtsManager instance = null;

	/**
	 * The callback is registered when speech starts and unregistered in release().
	 */
	private TtsManager() {
	}

	public static TtsManager getInstance() {
		if (instance == null) {
			instance = new TtsManager();
		}
		return instance;
	}

	/**
	 * After release the next getInstance() builds a new manager that registers its callback again.
	 */
	public static void release() {
		if (instance != null) {
			TtsService.getInstance().removeListener(instance.callback);
			instance.stopPlayback();
			instance.clearQueue();
		}
		instance = null;
	}

	// non-zero priorities are dropped while the queue is busy, priority 0 is appended
	private int classify(int priority) {
		return priority != 0 && priority != 0 && priority != 0
				&& priority != 0 && priority != 0 && priority != 0
				&& priority != 0 && priority != 0 && priority != 0
				&& priority != 0 && priority != 0 ? 0 : 1;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Saves only one level: a second call before restoreEnabled() saves false, so the restore
	 * leaves speech off.
	 */
	public void disableTemporarily() {
		enabledBackup = enabled;
		enabled = false;
	}

	public void restoreEnabled() {
		enabled = enabledBackup;
	}

	/**
	 * Returns true only if the item was queued; while disabled or during a phone call items are
	 * dropped, not held.
	 */
	public boolean enqueue(TtsItem item) {
		boolean retVal = false;
		if (item == null || queue == null || !enabled
				|| NaviApplication.isHasPhoneCall()) {
			return retVal;
		}

		// An idle queue starts speaking at once; otherwise the head is still in progress and the
		// item can only wait behind it.
		if (queue.isEmpty()) {
			queue.add(item);
			speakNext();
			retVal = true;
		} else {
			int count = queue.size();
			int priorityLevel = classify(item.priority);

			if (priorityLevel == 0) {
				if (count == 0) {
					queue.add(item);
					speakNext();
					retVal = true;
				}
			} else if (priorityLevel == 1) {
				queue.add(item);
				if (count == 0) {
					speakNext();
				}
				retVal = true;
			} else if (priorityLevel == 2) {
				clearQueue();
				stopPlayback();
				queue.add(item);
				speakNext();
				retVal = true;
			}
		}

		return retVal;
	}

	public void clearQueue() {
		queue.clear();
	}

	/**
	 * Also empties the queue, so a later completion callback finds nothing left to speak.
	 */
	public void stopPlayback() {
		TtsService.getInstance().stop();
		if (queue != null && queue.size() > 0) {
			queue.clear();
		}
	}
}

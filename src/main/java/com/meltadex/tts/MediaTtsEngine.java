/*
 * Speaks text through the native engine and a MediaPlayer. speak queues synthesis on a
 * single-thread executor; the native call writes xmgdnavi.wav into the output directory;
 * PlaybackHandler on the main looper then plays that file or reports failure. mPlayStatus gates
 * the flow: speak accepts text only at 0 and sets it to 1, stop turns 1 into 2 so playback is
 * skipped, and startPlayback resets it to 0. destroy defers release while a request is in flight.
 */
package com.meltadex.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.autonavi.xmgd.utility.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class MediaTtsEngine implements TtsBackend {
	private MediaPlayer mMP;
	/**
	 * Set by destroy while status is not 0. PlaybackHandler then releases the engine instead of
	 * playing, and create clears the flag so the instance is reused.
	 */
	boolean mPendingDestroy;
	private ExecutorService mExecutor = null;
	ArrayList<TtsListener> mListener = new ArrayList<TtsListener>();
	private MediaPlayer.OnCompletionListener mCompleteListener = new CompletionListener(
			this);
	private MediaPlayer.OnPreparedListener mPrepareListener = new PreparedListener(this);
	/**
	 * The one shared engine; release clears it so the next create builds a new native engine.
	 */
	private static MediaTtsEngine instance = null;
	private int mPlayStatus;
	/**
	 * Guards mMP between main-looper playback and calls to stop, isPlaying and release.
	 */
	private final Object mPlayerLock = new Object();
	Handler mHandle;
	Context mContext = null;
	/**
	 * Joined directly to the file name, so it must end with a path separator.
	 */
	private final String m_OutputPath;

	private MediaTtsEngine(Context context, String outputPath) {
		mContext = context;
		m_OutputPath = outputPath;
		mExecutor = Executors.newSingleThreadExecutor();
		// Synthesis results are handled on the main thread, whichever thread created the engine.
		mHandle = new PlaybackHandler(this, Looper.getMainLooper());
	}

	/**
	 * Returns the existing instance, ignoring the new arguments, or builds one only if
	 * ivTTS_Create returns 0. If creation fails and no instance exists, it returns null.
	 */
	static MediaTtsEngine create(Context ctx, String resPath, String cfgPath,
			String outputDir) {
		if (instance == null) {

			int ret = TtsEngine.ivTTS_Create(resPath, cfgPath, outputDir);
			Log.d("acme70", "ivTTS_Create " + ret);
			if (ret == 0) {
				instance = new MediaTtsEngine(ctx, outputDir);
				
				if (TtsConfig.textCodePage == 65001)
					TtsEngine.ivTTS_SetParam(257, 65001);
			}
		} else if (instance.mPendingDestroy) {
			instance.mPendingDestroy = false;
		}
		return instance;
	}

	/**
	 * Frees audio focus, the player and the executor, clears the singleton, and returns the native
	 * destroy result. shutdown still lets an already queued synthesis run.
	 */
	final int release() {
		if (Tool.isSDKAbove(8)) {
			AudioManager am = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(null);
		}

		synchronized (this.mPlayerLock) {
			if (mMP != null) {
				mMP.reset();
				mMP.release();
				mMP = null;
			}
		}
		instance = null;
		if (mExecutor != null) {
			mExecutor.shutdown();
			mExecutor = null;
		}

		return TtsEngine.ivTTS_Destroy();
	}

	private void preparePlayer() {
		if (mMP == null) {
			mMP = new MediaPlayer();
			mMP.setOnPreparedListener(mPrepareListener);
			mMP.setOnCompletionListener(mCompleteListener);
		} else {
			// A reused player must be reset before it accepts a new data source.
			mMP.reset();
		}
	}

	/**
	 * Runs on the main looper after synthesis succeeds. prepare is synchronous, so
	 * PreparedListener fires before start. Errors from any step go to onPlayError, and the status
	 * returns to 0 in every case so the next speak is accepted.
	 */
	final void startPlayback() {
		if (mPlayStatus == 1) {
			synchronized (this.mPlayerLock) {
				preparePlayer();
				try {
					mMP.setDataSource(m_OutputPath + "xmgdnavi.wav");
					mMP.prepare();
					mMP.start();
				} catch (IllegalArgumentException e1) {
					if (mListener != null) {
						for (TtsListener listener : mListener) {
							listener.onPlayError(e1.toString());
						}
					}
				} catch (IllegalStateException e2) {
					if (mListener != null) {
						for (TtsListener listener : mListener) {
							listener.onPlayError(e2.toString());
						}
					}
				} catch (IOException e3) {
					if (mListener != null) {
						for (TtsListener listener : mListener) {
							listener.onPlayError(e3.toString());
						}
					}
				}
			}
		}
		mPlayStatus = 0;
	}

	/**
	 * Clears the status so the next speak is accepted, then tells every listener synthesis failed.
	 */
	final void onSynthFailed() {
		mPlayStatus = 0;
		if (mListener != null) {
			for (TtsListener listener : mListener) {
				listener.onParseError("ivTTS_SynthText() fail.");
			}
		}
	}

	@Override
	public int destroy() {
		if (instance != null) {
			if (mPlayStatus == 0) {
				return release();
			} else {
				mPendingDestroy = true;
			}
		}
		return 0;
	}

	@Override
	public void addListener(TtsListener listener) {
		if (!mListener.contains(listener)) {
			mListener.add(listener);
		}
	}

	@Override
	public void removeListener(TtsListener listener) {
		mListener.remove(listener);
	}

	@Override
	public void speak(byte[] txt) {
		if (txt == null) {
			return;
		}
		if (mPlayStatus == 0) {
			mPlayStatus = 1;
			mExecutor.execute(new SynthRunnable(this, txt));
		} else {
			if (mListener != null) {
				for (TtsListener listener : mListener) {
					listener.onPlayError("play status errer");
				}
			}
		}
	}

	@Override
	public void stop() {
		if (Tool.isSDKAbove(8)) {
			AudioManager am = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(null);
		}

		if (mPlayStatus == 1) {
			mPlayStatus = 2;
		}
		synchronized (mPlayerLock) {
			if (mMP != null)
				try {
					mMP.stop();
				} catch (IllegalStateException e) {
					// player not in a stoppable state
				}
		}
	}

	@Override
	public boolean isPlaying() {
		if (mPlayStatus == 1) {
			return true;
		} else {
			synchronized (mPlayerLock) {
				if (mMP != null)
					return mMP.isPlaying();
				else
					return false;
			}
		}
	}

}

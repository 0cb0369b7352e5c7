/*
 * Plays short sound clips from raw resources: an exit tip, and at start either a first-run clip or
 * the usual welcome clip, chosen by a shared preference. Each play builds a new MediaPlayer and
 * prepares it synchronously; on a setup failure, completion or error it releases the player and
 * clears the single instance. The instance comes from createInstance and keeps only the welcome
 * player in a field.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.Tool;

public class WelcomeLogic {
	private static WelcomeLogic instance;

	private MediaPlayer mp;

	public static WelcomeLogic createInstance() {
		if (instance == null) {
			instance = new WelcomeLogic();
		}
		return instance;
	}

	public static void onDestroy() {
		if (instance != null) {

			instance = null;
		}
	}

	public static WelcomeLogic shareInstance() {
		return instance;
	}

	public void playExitTip() {
		// A fresh player for each call, not kept in a field; it is released only by its own
		// listeners or by the catch block.
		MediaPlayer mpPlayer = new MediaPlayer();
		mpPlayer.reset();
		// Left volume 0 and right volume 1, so the clip plays on the right channel only.
		mpPlayer.setVolume(0, 1);
		try {
			AssetFileDescriptor afd = Tool.getTool().getApplicationContext()
					.getResources().openRawResourceFd(R.raw.exit);
			mpPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			// The descriptor is closed right after setDataSource, before prepare runs.
			afd.close();
			mpPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			mpPlayer.release();
			onDestroy();
			return;
		}

		mpPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				onDestroy();

			}
		});
		mpPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.release();
				onDestroy();
				return false;
			}
		});
		mpPlayer.start();
	}

	public void playWelcome(Context context) {
		mp = new MediaPlayer();
		mp.reset();
		mp.setVolume(0, 1);
		try {
			// The shared preferences are loaded lazily into the application-wide cache field.
			if (NaviApplication.cache_autonavi == null) {
				NaviApplication.cache_autonavi = context.getSharedPreferences(
						"autonavi", Context.MODE_PRIVATE);
			}

			// The flag defaults to true, so the first run plays first_come and writes false, and
			// later runs play welcome.
			if (NaviApplication.cache_autonavi.getBoolean(
					"first_play_welcome", true) == false) {
				AssetFileDescriptor afd = Tool.getTool()
						.getApplicationContext().getResources()
						.openRawResourceFd(R.raw.welcome);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				afd.close();
				mp.prepare();
			} else {
				// The flag is committed before the clip loads, so a later failure still counts as
				// the first run.
				NaviApplication.cache_autonavi.edit()
						.putBoolean("first_play_welcome", false)
						.commit();
				AssetFileDescriptor afd = Tool.getTool()
						.getApplicationContext().getResources()
						.openRawResourceFd(R.raw.first_come);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				afd.close();
				mp.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
			onDestroy();
			return;
		}

		mp.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// Once the clip ends, shareInstance returns null.
				onDestroy();

			}
		});
		mp.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.release();
				onDestroy();
				return false;
			}
		});
		mp.start();
	}
}

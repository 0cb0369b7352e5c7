/*
 * Keeps one demo-playback controller that passes start, pause, resume and stop requests to the
 * navigation engine and tracks whether a demo is running and paused. Start, pause and resume
 * change the flags only when the engine returns GD_ERR_OK. getInstance returns null until
 * createInstance has run.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * 启动演示的功能
 * 
 */

public class DemoController {
	private static DemoController instance = null;

	public static DemoController getInstance() {
		return instance;
	}

	public static DemoController createInstance(INaviBL naviBL) {
		if (instance == null) {
			instance = new DemoController(naviBL);
		}
		return instance;
	}

	public static void release() {
		instance = null;
	}

	private INaviBL naviBL;

	private boolean running = false;

	private boolean paused = false;

	private DemoController(INaviBL naviBL) {
		this.naviBL = naviBL;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isRunning() {
		return running;
	}

	public void pauseDemo() {
		if (running && (!paused)) {
			if (naviBL.GDBL_PauseDemo() == GStatus.GD_ERR_OK) {
				paused = true;
			}
		}
	}

	public void resumeDemo() {
		if (running && paused) {
			if (naviBL.GDBL_ContinueDemo() == GStatus.GD_ERR_OK) {
				paused = false;
			}
		}
	}

	public void startDemo() {
		if ((naviBL.GDBL_StartDemo() == GStatus.GD_ERR_OK)) {
			running = true;
			paused = false;
		}
	}

	/**
	 * Clears running whatever the engine returns; paused is left unchanged here, and startDemo
	 * resets it.
	 */
	public void stopDemo() {
		naviBL.GDBL_StopDemo();
		running = false;
	}
}

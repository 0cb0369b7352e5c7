/*
 * Calls a listener periodically on the main thread through a main-looper Handler that re-posts one
 * Runnable each period and counts ticks since the last start; each timer takes its id from a
 * counter shared by all instances.
 */
package com.autonavi.xmgd.utility;

import android.os.Handler;
import android.os.Looper;

/**
 * 周期定时器，在主线程回调
 */
public class Timer {
	/**
	 * 定时器回调
	 */
	public interface ITimerListener {
		/**
		 * @param id 定时器编号
		 * @param count 本次启动后的第几次触发，从1开始
		 */
		void onTimer(int id, int count);
	}

	private static int nextId = 0;

	private final int id;
	private final long period;
	private final ITimerListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int count = 0;
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			count++;
			// The next tick is posted before the listener runs, so a listener that calls stop
			// removes that post and no further tick fires.
			handler.postDelayed(this, period);
			listener.onTimer(id, count);
		}
	};

	/**
	 * @param period 触发周期(毫秒)
	 * @param listener 回调
	 */
	public Timer(long period, ITimerListener listener) {
		synchronized (Timer.class) {
			this.id = nextId++;
		}
		this.period = period;
		this.listener = listener;
	}

	/**
	 * 启动，一个周期后第一次触发
	 */
	public void start() {
		start(period);
	}

	/**
	 * 启动
	 * 
	 * @param delay 第一次触发前的延时(毫秒)，之后按周期触发
	 */
	public void start(long delay) {
		// Dropping any pending tick first keeps a repeated start from running two chains at once.
		handler.removeCallbacks(tick);
		count = 0;
		running = true;
		handler.postDelayed(tick, delay);
	}

	/**
	 * 停止
	 */
	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}
}

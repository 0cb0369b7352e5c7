/*
 * Lazily created shared event source for GPS state; reset drops its listeners and the instance, so
 * the next getInstance builds a fresh one.
 */
package com.autonavi.xmgd.observer;

/**
 * GPS 状态观察者
 *
 */
public class GpsObserver extends EventSource {
	private static GpsObserver instance = null;

	private GpsObserver() {
	}

	public static synchronized GpsObserver getInstance() {
		if (instance == null) {
			instance = new GpsObserver();
		}

		return instance;
	}

	@Override
	public void reset() {
		super.reset();

		instance = null;
	}
}

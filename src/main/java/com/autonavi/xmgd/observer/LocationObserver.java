/*
 * Lazily created shared event source for location data; reset clears its listeners and the
 * instance, so the next getInstance returns a new one.
 */
package com.autonavi.xmgd.observer;

/**
 * 位置数据观察者
 *
 */
public class LocationObserver extends EventSource {
	private static LocationObserver instance = null;

	private LocationObserver() {
	}

	public static synchronized LocationObserver getInstance() {
		if (instance == null) {
			instance = new LocationObserver();
		}

		return instance;
	}

	@Override
	public void reset() {
		super.reset();

		instance = null;
	}
}

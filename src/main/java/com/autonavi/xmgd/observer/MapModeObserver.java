/*
 * Keeps one lazily created EventSource for map mode events; reset clears it and drops the
 * instance, so getInstance then builds a new one.
 */
package com.autonavi.xmgd.observer;

/**
 * 地图模式观察者
 */
public class MapModeObserver extends EventSource {
	private static MapModeObserver instance = null;

	private MapModeObserver() {
	}

	public static synchronized MapModeObserver getInstance() {
		if (instance == null) {
			instance = new MapModeObserver();
		}
		return instance;
	}

	@Override
	public void reset() {
		super.reset();
		instance = null;
	}
}

/*
 * Lazily created shared event source for navigation state; reset removes its listeners and the
 * instance, so the next getInstance creates a new one.
 */
package com.autonavi.xmgd.observer;

/**
 * 导航状态观察者
 * <p>
 * 
 */
public class NaviStateObserver extends EventSource {
	private static NaviStateObserver instance = null;

	private NaviStateObserver() {
	}

	public static synchronized NaviStateObserver getInstance() {
		if (instance == null) {
			instance = new NaviStateObserver();
		}

		return instance;
	}

	@Override
	public void reset() {
		super.reset();

		instance = null;
	}
}

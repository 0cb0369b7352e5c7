/*
 * Lazily created shared event source for settings changes; reset removes its listeners and the
 * instance, so the next getInstance creates a new one.
 */
package com.autonavi.xmgd.observer;

/**
 * 系统设置观察者
 * <p>
 * 
 */
public class SettingsObserver extends EventSource {
	private static SettingsObserver instance = null;

	private SettingsObserver() {
	}

	public static synchronized SettingsObserver getInstance() {
		if (instance == null) {
			instance = new SettingsObserver();
		}

		return instance;
	}

	@Override
	public void reset() {
		super.reset();

		instance = null;
	}
}

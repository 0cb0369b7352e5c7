/*
 * Keeps one lazily created EventSource for app foreground/background events; reset clears it and
 * drops the instance, so getInstance builds a new one.
 */
package com.autonavi.xmgd.observer;

/**
 * 程序前后台状态通知者(事件type 1)
 */
public class AppStateNotifier extends EventSource {
	private static AppStateNotifier instance = null;

	private AppStateNotifier() {
	}

	public static synchronized AppStateNotifier getInstance() {
		if (instance == null) {
			instance = new AppStateNotifier();
		}
		return instance;
	}

	@Override
	public void reset() {
		super.reset();
		instance = null;
	}
}

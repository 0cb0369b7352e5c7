/*
 * Keeps one lazily created EventSource for highway-mode enter/exit events; reset clears it and
 * drops the instance, so the next getInstance builds a fresh one.
 */
package com.autonavi.xmgd.observer;

/**
 * 高速模式状态通知者：高速模式插件进入/退出时通知(事件type 1，payload 0进入、1退出)
 */
public class HighWayStateNotifier extends EventSource {
	private static HighWayStateNotifier instance = null;

	private HighWayStateNotifier() {
	}

	public static synchronized HighWayStateNotifier getInstance() {
		if (instance == null) {
			instance = new HighWayStateNotifier();
		}
		return instance;
	}

	@Override
	public void reset() {
		super.reset();
		instance = null;
	}
}

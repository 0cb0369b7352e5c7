/*
 * Keeps one lazily created EventSource for reverse-geocode results; reset clears it and drops the
 * instance, so the next getInstance builds a fresh one.
 */
package com.autonavi.xmgd.observer;

/**
 * 逆地理查询结果分发者(事件type 1，payload为查询序号)
 */
public class ReverseQueryDispatcher extends EventSource {
	private static ReverseQueryDispatcher instance = null;

	private ReverseQueryDispatcher() {
	}

	public static synchronized ReverseQueryDispatcher getInstance() {
		if (instance == null) {
			instance = new ReverseQueryDispatcher();
		}
		return instance;
	}

	@Override
	public void reset() {
		super.reset();
		instance = null;
	}
}

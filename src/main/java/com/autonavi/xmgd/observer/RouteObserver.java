/*
 * Lazily created shared event source for route events; reset clears its listeners and the
 * instance, so the next getInstance builds a fresh one.
 */
package com.autonavi.xmgd.observer;

public class RouteObserver extends EventSource {
	private static RouteObserver instance = null;

	private RouteObserver() {
	}

	public static synchronized RouteObserver getInstance() {
		if (instance == null) {
			instance = new RouteObserver();
		}

		return instance;
	}

	@Override
	public void reset() {
		super.reset();

		instance = null;
	}
}

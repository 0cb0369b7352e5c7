/*
 * Base for the observer singletons. It keeps listeners in registration order and calls each one in
 * turn on the thread that notifies. Adding skips null and any listener already present; reset
 * empties the list.
 */
package com.autonavi.xmgd.observer;

import java.util.ArrayList;

public abstract class EventSource {
	private ArrayList<EventSourceListener> listeners = new ArrayList<EventSourceListener>();

	private void clearListeners() {
		listeners.clear();
	}

	private boolean hasListener(EventSourceListener listener) {
		for (EventSourceListener l : listeners) {
			if (l == listener) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 添加监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public final void addListener(EventSourceListener l) {
		// Duplicates are found by reference, so a listener is notified only once per event.
		if (l != null && l instanceof EventSourceListener && !hasListener(l)) {
			listeners.add(l);
		}
	}

	/**
	 * 通知所有监听器事件
	 * 
	 * @param ed
	 *            事件对象
	 */
	public final void notifyListeners(Object ed) {
		for (EventSourceListener l : listeners) {
			l.onEventOccured(this, ed);
		}
	}

	protected void reset() {
		clearListeners();
	}

	/**
	 * 移除监听器
	 * 
	 * @param l
	 *            监听器
	 */
	public final void removeListener(EventSourceListener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}
}

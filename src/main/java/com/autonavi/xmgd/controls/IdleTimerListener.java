/*
 * Handles the idle timer firing for IdleWindowCallback by comparing the owner's two counters,
 * reporting idle, and starting a fresh counting period.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.utility.Timer;

/**
 * 空闲计时器超时的监听器
 */
class IdleTimerListener implements Timer.ITimerListener {

	private IdleWindowCallback owner;

	IdleTimerListener(IdleWindowCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onTimer(int id, int count) {
		// Idle means no more counted touch events than reset bumps: after attach eventCount is 1,
		// so a period with 0 or 1 touch events ends in idle, while a tap of down plus up (2) does
		// not.
		if (owner.touchCount <= owner.eventCount) {
			owner.notifyIdle();
		}
		owner.touchCount = owner.eventCount = 0;
	}
}

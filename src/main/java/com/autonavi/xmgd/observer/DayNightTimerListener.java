/*
 * Forwards every timer tick to the owning DayNightObserver's time check, ignoring the timer id and
 * count.
 */
package com.autonavi.xmgd.observer;

import com.autonavi.xmgd.utility.Timer;

class DayNightTimerListener implements Timer.ITimerListener {

	private DayNightObserver owner;
	
	DayNightTimerListener(DayNightObserver d){
		owner = d;
	}
	@Override
	public void onTimer(int timerID, int timerCount) {
		owner.onTimeChanged();
	}

}

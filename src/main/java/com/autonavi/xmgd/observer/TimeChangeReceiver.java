/*
 * Passes each broadcast it receives to its DayNightObserver's time check, catching and discarding
 * any exception that the check throws.
 */
package com.autonavi.xmgd.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver {

	private DayNightObserver owner;
	
	TimeChangeReceiver(DayNightObserver d){
		owner = d;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			owner.onTimeChanged();
		}
		catch (Exception e) {
		}
	}

}

/*
 * Runnable that hands one JS phonecall request to the phone app through the callback's activity.
 */
package com.autonavi.xmgd.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** JS的phonecall：type为1时直接拨号，否则打开拨号界面 */
class PhoneCallTask implements Runnable {
	final JSBaseCallBack callback;
	private final int requestWay;
	private final String number;

	PhoneCallTask(JSBaseCallBack callback, int requestWay, String number) {
		this.callback = callback;
		this.requestWay = requestWay;
		this.number = number;
	}

	@Override
	public void run() {
		// requestWay 1 uses ACTION_CALL, which places the call at once. Any other value uses
		// ACTION_DIAL, which only opens the dialer with the number filled in.
		Intent intent = new Intent(requestWay == 1 ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		try {
			callback.mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}

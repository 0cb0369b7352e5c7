/*
 * Notifies the service's response callback that navigation finished, reaching the service through
 * the callback that posted this task; does nothing when no callback is set.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;

class FinishNaviTask implements Runnable
{
	private DeleteRouteCallbackImpl callback;
	FinishNaviTask(DeleteRouteCallbackImpl callback){
		this.callback=callback;
	}
	@Override
	public void run() {
		if (callback.service.response != null) {
			try {
				callback.service.response.onResponseFinishNavi();
			}catch (RemoteException e) {
			}
		}
	}
}

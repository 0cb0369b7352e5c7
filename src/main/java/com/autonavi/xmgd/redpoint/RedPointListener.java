/*
 * Receives HTTP callbacks for the red dot manager and acts only on those whose task type is the
 * red dot request and whose id matches slot 0 of the manager's requestIdHolder. A finished request
 * has its body decoded and parsed into the manager, and then LocationObserver listeners are
 * notified with null. The exception, byte-progress, cancel and timeout callbacks only log, and
 * only when Tool.LOG is on.
 */
package com.autonavi.xmgd.redpoint;

import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.observer.LocationObserver;
import com.autonavi.xmgd.utility.Tool;

class RedPointListener implements HttpListener {

	private RedPointManager manager;

	RedPointListener(RedPointManager manager) {
		this.manager = manager;
	}

	@Override
	public void onHttpException(Exception e, int errorId, int taskId, String errorStr) {

		// Both checks must hold; a callback with another type or id leaves the manager untouched.
		boolean same = errorId == manager.requestIdHolder[0];
		if (taskId == RedPointManager.REQ_TYPE_RED_POINT && same) {
			if (Tool.LOG) {
				Tool.LOG_I(RedPointManager.TAG, "onHttpException errorStr =" + errorStr);
			}
		}
	}

	@Override
	public void onHttpRequestByteReceived(int length, int errorId, int taskId) {
		if (taskId == RedPointManager.REQ_TYPE_RED_POINT && errorId == manager.requestIdHolder[0]) {
			if (Tool.LOG) {
				Tool.LOG_I(RedPointManager.TAG, "onHttpRequestByteReceived ");
			}
		}
	}

	@Override
	public void onHttpRequestFinish(byte[] responseBody, int status, int errorId, int taskId) {
		
		boolean same = errorId == manager.requestIdHolder[0];
		if (taskId == RedPointManager.REQ_TYPE_RED_POINT && same) {
			
			String result = Tool.getString(responseBody);
			if (Tool.LOG) {
				Tool.LOG_I(RedPointManager.TAG, "onHttpRequestFinish response = " + result);
			}
			
			// Parsing runs before the notify, so observers that redraw see the updated markers.
			manager.parseServerResponse(result);
			
			LocationObserver.getInstance().notifyListeners(null);
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] responseBody, int status, int errorId, int taskId) {
		
		if (taskId == RedPointManager.REQ_TYPE_RED_POINT && errorId == manager.requestIdHolder[0]) {
			if (Tool.LOG) {
				Tool.LOG_I(RedPointManager.TAG, "onHttpTaskCanceled");
			}
		}
	}

	@Override
	public void onHttpTimeOut(String errInfo, int errorId, int taskId) {
		
		if (taskId == RedPointManager.REQ_TYPE_RED_POINT && errorId == manager.requestIdHolder[0]) {
			if (Tool.LOG) {
				Tool.LOG_I(RedPointManager.TAG, "onHttpTimeOut error =" + errInfo);
			}
		}
	}
}

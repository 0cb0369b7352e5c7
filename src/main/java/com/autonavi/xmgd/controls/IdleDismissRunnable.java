/*
 * Runs on the main thread one second after IdleWindowCallback leaves the idle state, asking the
 * owner's listener, if set, to resume map views.
 */
package com.autonavi.xmgd.controls;

/**
 * 退出空闲后延迟恢复地图视图的Runnable
 */
class IdleDismissRunnable implements Runnable {

	private IdleWindowCallback owner;

	IdleDismissRunnable(IdleWindowCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.resumeMapViews();
		}
	}
}

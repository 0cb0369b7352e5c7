/*
 * Declares callbacks for the start and stop of demo playback.
 */
package com.autonavi.xmgd.callback;

/**
 * 演示状态监听器
 * 
 */

public interface DemoListener {
	public void onDemoStart();

	public void onDemoStop();
}

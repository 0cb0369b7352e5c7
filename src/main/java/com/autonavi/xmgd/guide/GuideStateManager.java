/*
 * Eagerly created singleton with a private constructor, so every caller shares the one flag, which
 * starts false.
 */
package com.autonavi.xmgd.guide;

/**
 * 导航状态：算路完成后是否直接进入导航。
 */
public class GuideStateManager {
	private static GuideStateManager instance = new GuideStateManager();

	/** 算路成功后是否直接进入导航界面 */
	private boolean guidePending = false;

	private GuideStateManager() {
	}

	public static GuideStateManager getInstance() {
		return instance;
	}

	public boolean isGuidePending() {
		return guidePending;
	}

	public void setGuidePending(boolean pending) {
		guidePending = pending;
	}
}

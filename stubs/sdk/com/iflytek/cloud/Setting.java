/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no package registry serves: its
 * global settings. Only the members that the app calls are here.
 */
package com.iflytek.cloud;

public class Setting {
	static boolean logcat = true;

	/** Turns the stand-in's own log lines (tag "MSC") on or off. */
	public static void showLogcat(boolean show) {
		logcat = show;
	}
}

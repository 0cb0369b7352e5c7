/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no package registry serves: the
 * SDK version. Only the members that the app calls are here.
 */
package com.iflytek.cloud;

public class Version {
	public static String getVersion() {
		return "stand-in";
	}
}

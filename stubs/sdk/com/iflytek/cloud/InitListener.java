/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no package registry serves: the
 * callback told when a recogniser has been set up.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}

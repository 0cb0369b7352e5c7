/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no package registry serves: one
 * recognition result in the SDK's JSON form. Only the members that the app calls are here.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}

package com.autonavi.xmgd.user;

/**
 * A sign-in server answer that could not be parsed.
 */
public class PraseException extends Exception {
	public PraseException(String message) {
		super(message);
	}
}

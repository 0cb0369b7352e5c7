package com.autonavi.xmgd.user.contentprovider;

/**
 * 用户表
 */
public class User {
	/**
	 * Must match the authority in UserColumns.CONTENT_URI.
	 */
	public static final String AUTHORITY = "com.autonavi.xmgd.contentprovider.tob.USER";
}

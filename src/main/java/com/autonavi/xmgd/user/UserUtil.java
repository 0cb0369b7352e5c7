package com.autonavi.xmgd.user;

import java.util.regex.Pattern;

/**
 * Input checks for the account screens.
 */
public class UserUtil {
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/** true when the text holds a Chinese character */
	public static boolean isContainChinese(String text) {
		return CHINESE.matcher(text).find();
	}
}

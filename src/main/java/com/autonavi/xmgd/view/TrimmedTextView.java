/*
 * A TextView that provides a static helper for shortening text; the view does not apply it to its
 * own text.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 过长时截断并以省略号结尾的文本。
 */
public class TrimmedTextView extends TextView {
	/** 保留的最多字符数 */
	private static final int MAX_LENGTH = 12;
	private static final String ELLIPSIS = "...";

	public TrimmedTextView(Context context) {
		this(context, null);
	}

	public TrimmedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 超过MAX_LENGTH个字符的文本截为前MAX_LENGTH个字符加省略号，否则原样返回
	 */
	public static String ellipsizeText(String text) {
		// Null text throws. A 12-character text is returned unchanged; a 15-character text becomes
		// its first 12 characters plus "...", 15 characters in all.
		if (text.length() <= MAX_LENGTH) {
			return text;
		}
		return text.substring(0, MAX_LENGTH) + ELLIPSIS;
	}
}

/*
 * Configures a TextView as a single line that scrolls endlessly, and reports it as always focused
 * so the marquee runs.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文本：文字超出宽度时循环滚动，不需要获得焦点。
 */
public class GDScrollText extends TextView {

	public GDScrollText(Context context) {
		this(context, null);
	}

	public GDScrollText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
		// Without horizontal scrolling, text wider than the view would be cut off instead of
		// scrolled.
		setHorizontallyScrolling(true);
	}

	/**
	 * 跑马灯只在获得焦点时滚动，这里始终视为获得焦点
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}

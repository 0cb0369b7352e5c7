package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Flips through a list of texts, one line at a time (the example commands of the voice screen).
 */
public class YHViewFlipper extends ViewFlipper {

	public YHViewFlipper(Context context) {
		super(context);
	}

	public YHViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** One line per text, replacing the lines shown before. */
	public void setTextList(String[] textList) {
		removeAllViews();
		for (String text : textList) {
			TextView line = new TextView(getContext());
			line.setText(text);
			addView(line);
		}
	}

	/** Puts text into line index and shows that line. */
	public void setText(String text, int index) {
		((TextView) getChildAt(index)).setText(text);
		setDisplayedChild(index);
	}
}

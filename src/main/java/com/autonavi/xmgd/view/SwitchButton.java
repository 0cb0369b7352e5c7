/*
 * A CompoundButton that can be tapped, so each tap toggles its checked state.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击在开、关之间切换，状态变化通过OnCheckedChangeListener通知。
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CompoundButton toggles on performClick, which a tap only reaches when the view is
		// clickable.
		setClickable(true);
	}
}

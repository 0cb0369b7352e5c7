package com.autonavi.xm.navigation.engine.callback;

import com.autonavi.xm.navigation.engine.dto.GCustomElement;

/**
 * 自定义元素回调. The engine asks for the elements to draw; the callee fills both out-arrays.
 */
public interface IGCustomElementCallback {
	void pfnGetElement(GCustomElement[] pElements, int[] pnCount);
}

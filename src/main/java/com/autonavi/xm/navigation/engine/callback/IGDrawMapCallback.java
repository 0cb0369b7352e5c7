package com.autonavi.xm.navigation.engine.callback;

/**
 * 地图绘制回调. Called with 0 before a map view is drawn and 1 after it.
 */
public interface IGDrawMapCallback {
	void pfnGDrawMapCallback(int nFlag);
}

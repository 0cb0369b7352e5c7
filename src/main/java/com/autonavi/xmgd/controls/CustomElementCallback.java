/*
 * Engine callback that supplies the custom map elements to draw. When the engine calls
 * pfnGetElement, it builds a fixed two-entry element list, takes every bitmap held by the
 * BitmapCache singleton, and hands both lists to the activity's naviLogic.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;

class CustomElementCallback implements IGCustomElementCallback{
	
	/**地图Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	CustomElementCallback(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void pfnGetElement(GCustomElement[] pElementNeeded, int[] pnBitmapOfElement) {
		// The count 2 passed to setGetElementList below must stay equal to this array's length.
		GCustomElement []pElementTemp = {new GCustomElement(0, 500, 500), new GCustomElement(0, 800, 800)};
		
		BitmapCache cache = BitmapCache.getInstance();
		GBitmap[] pBitmapList = cache.getBitmaps();
		// Requires activity.naviLogic to be non-null when the engine calls back.
		activity.naviLogic.setGetElementList(pElementTemp,2,pBitmapList ,pBitmapList.length);		
	}
}

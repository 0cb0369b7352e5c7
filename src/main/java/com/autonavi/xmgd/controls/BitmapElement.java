/*
 * Holds one engine bitmap together with its integer element index.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GBitmap;

class BitmapElement {
	/**位图数据*/
	public GBitmap bitmap;
	
	/**位图元素索引*/
	public int index;

	BitmapElement(BitmapCache cache) {
	}
}

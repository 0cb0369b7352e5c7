package com.autonavi.xmgd.controls;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map's icon cache: the app's own icons and every map layer's icon types share it, and the
 * engine draws them by their slot in getBitmaps().
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

	@Test
	public void moreThanFiftyIconsAreAllKept() {
		BitmapCache cache = BitmapCache.getInstance();
		Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		for (int id = 5000; id < 5060; id++) {
			cache.addBitmap(id, icon);
		}
		int slot = cache.indexOf(5059);
		assertTrue(slot >= 59);
		assertNotNull(cache.getBitmap(5059));
		assertSame(cache.getBitmap(5059), cache.getBitmaps()[slot]);
	}
}

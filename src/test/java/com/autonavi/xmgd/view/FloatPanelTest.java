package com.autonavi.xmgd.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.autonavi.xmgd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The admin-area panel of the map screens: built from its layout, hidden at once, shown again, and
 * counted as hidden as soon as an animated hide starts (so the next show is not skipped).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPanelTest {

	@Test
	public void showAndHide() {
		FloatPanel panel = new FloatPanel(RuntimeEnvironment.getApplication(), R.layout.map_admin_area_panel);
		assertNotNull(panel.findViewById(R.id.admin_name));

		panel.hide(false);
		assertFalse(panel.isShown());
		assertEquals(View.GONE, panel.getVisibility());

		panel.show(true);
		assertTrue(panel.isShown());
		assertEquals(View.VISIBLE, panel.getVisibility());

		panel.hide(true);
		assertFalse(panel.isShown());
		panel.show(false);
		assertTrue(panel.isShown());
		assertEquals(View.VISIBLE, panel.getVisibility());
	}
}

package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Car mode. FORD_START with isCarMode while a route is being guided opens the car-mode
 * guidance screen with its popup menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCarModeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RouteRig rig;

	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
		}
	}

	@Test
	public void fordStartInCarModeOpensCarGuidance() throws Exception {
		rig = new RouteRig(tmp.newFolder("autonavidata70"));
		rig.openMap();
		MapWholeViewMode whole = rig.follow(rig.planRoute(RouteRig.point("天安门", 116397500, 39908700)),
				MapWholeViewMode.class);
		whole.findViewById(R.id.view_mode_waypoint_view).performClick();
		rig.nextStarted();

		Intent fordStart = new Intent("com.autonavi.xmgd.action.FORD_START");
		fordStart.putExtra("isCarMode", true);
		Robolectric.buildActivity(Nothing.class, fordStart).setup();
		Intent toMap = rig.nextStarted();
		// the map lies under the guidance screen: it gets the intent and comes back to the front
		rig.map.pause().stop();
		rig.map.newIntent(toMap).restart().resume();
		RouteRig.settle();
		Intent next = rig.nextStarted();
		assertEquals(MapFordGuide.class.getName(), next.getComponent().getClassName());
		MapFordGuide guide = rig.open(next, MapFordGuide.class);

		guide.navButton.performClick();
		assertEquals(6, guide.turnPanel.menuItems.size());
		assertTrue(guide.turnPanel.menuItems.get(0) instanceof MenuFullViewItem);
	}
}

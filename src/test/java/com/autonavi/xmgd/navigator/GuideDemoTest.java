package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.NaviSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: simulated navigation from the route overview: start, pause, speed, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideDemoTest {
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
	public void demoStartsPausesChangesSpeedAndStops() throws Exception {
		rig = new RouteRig(tmp.newFolder("autonavidata70"));
		rig.openMap();
		MapWholeViewMode whole = rig.follow(rig.planRoute(RouteRig.point("天安门", 116397500, 39908700)),
				MapWholeViewMode.class);
		whole.findViewById(R.id.view_mode_stroke_view).performClick();
		MapDemoMode demo = rig.follow(rig.nextStarted(), MapDemoMode.class);
		DemoController controller = DemoController.getInstance();
		assertTrue(controller.isRunning());

		demo.findViewById(R.id.demo_bar).performClick();
		assertTrue(controller.isPaused());

		int speed = NaviSettings.getInstance().getSettingValue(NaviSettings.DEMO_SPEED);
		demo.findViewById(R.id.speed_goout_demo).performClick();
		assertNotEquals(speed, NaviSettings.getInstance().getSettingValue(NaviSettings.DEMO_SPEED));

		demo.findViewById(R.id.demo_stop_demo).performClick();
		assertFalse(controller.isRunning());
		Intent next = rig.nextStarted();
		assertEquals("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE", next.getAction());
	}
}

/*
 * Checks the route overview against the engine's data. RouteRig opens the Map controller and plans
 * a route to one point. The Map's intent is then followed to MapWholeViewMode, whose distance,
 * time and turn list must match the first route's statistics. Tapping the waypoint view must start
 * guidance.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GPathStatisticInfo;
import com.autonavi.xmgd.callback.RouteManager;

import java.text.DecimalFormat;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The route overview shows the engine's routes with their distance, time and turn list, and
 * starts guidance on the selected route.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOverviewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RouteRig rig;

	/**
	 * The rig is built inside the test, so it is null if building the folder failed.
	 */
	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
		}
	}

	@Test
	public void overviewShowsTheRouteAndStartsGuidance() throws Exception {
		rig = new RouteRig(tmp.newFolder("autonavidata70"));
		rig.openMap();
		Intent toMap = rig.planRoute(RouteRig.point("天安门", 116397500, 39908700));
		MapWholeViewMode whole = rig.follow(toMap, MapWholeViewMode.class);

		assertTrue(whole.guideRoutes.size() > 0);
		GPathStatisticInfo stat = whole.guideRoutes.get(0).pathStatistics.pPathStat[0];
		// Distances of 1000 m or more show in km with at most one decimal; for example 2345 gives
		// 2.345, shown as "2.3km". Shorter ones show as whole metres, so 850 gives "850m".
		String km = new DecimalFormat("####.#").format((float) (stat.nTotalDis / 1000.0)) + "km";
		TextView distance = (TextView) whole.findViewById(R.id.whole_view_total_distances);
		assertEquals(stat.nTotalDis >= 1000 ? km : (int) stat.nTotalDis + "m", distance.getText().toString());
		// and its time, from its length
		assertTrue(stat.nTime > 0);
		assertEquals(stat.nTime + "分钟", ((TextView) whole.findViewById(R.id.whole_view_total_time)).getText().toString());
		// the turn list holds the engine's maneuvers
		assertEquals(whole.maneuverTexts.nNumberOfManeuver, whole.routeListAdapter.getGroupCount());

		// The tap must hand the Map a guide action and leave a guide route in RouteManager.
		whole.findViewById(R.id.view_mode_waypoint_view).performClick();
		Intent next = rig.nextStarted();
		assertEquals("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE", next.getAction());
		assertTrue(RouteManager.getInstance().hasGuideRoute());
	}
}

package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.utility.Tool;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Guidance shows the engine's maneuver, offers the guidance menu, and ends guidance on
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideModeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RouteRig rig;

	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
			com.plugin.installapk.newrttc_v2.NewRttcInstance.onDestroy();
		}
	}

	private MapGuideMode startGuidance() throws Exception {
		rig = new RouteRig(tmp.newFolder("autonavidata70"));
		rig.openMap();
		MapWholeViewMode whole = rig.follow(rig.planRoute(RouteRig.point("天安门", 116397500, 39908700)),
				MapWholeViewMode.class);
		whole.findViewById(R.id.view_mode_waypoint_view).performClick();
		return rig.follow(rig.nextStarted(), MapGuideMode.class);
	}

	/** A fix while guiding puts the car where it lies on the route: half way, half the route is left. */
	@Test
	public void aFixMovesTheCarAlongTheRoute() throws Exception {
		startGuidance();
		int before = RouteManager.getInstance().getManeuverInfo().nTotalRemainDis;
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.401392);
		fix.setLatitude(39.906844);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		RouteRig.settle();
		int after = RouteManager.getInstance().getManeuverInfo().nTotalRemainDis;
		assertTrue(before + " -> " + after, Math.abs(after - before / 2) < 20);
	}

	/**
	 * Half way along a route, 添加途经点 opens the planner with the journey from the car, and planning
	 * from there starts at the car; a fix at the goal then reaches it: guidance ends there.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void addWaypointPlansFromTheCarAndAFixAtTheGoalArrives() throws Exception {
		Start.Phone phone = Start.Phone.boot();
		try {
			phone.startToMap();
			phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.99,116.31")));
			phone.task.stream().filter(c -> c.get() instanceof Map).findFirst().get().get()
					.findViewById(R.id.Mapview_id_pop_left_container).performClick(); // the route there
			phone.settle();
			phone.click(R.id.view_mode_waypoint_view);
			phone.settle();
			phone.fix(116.358, 39.947);
			phone.click(R.id.guide_menu);
			((MapGuideMode) phone.top()).roadInfoController.menuItems.get(1).onItemClick(); // 添加途经点
			phone.settle();
			assertEquals(116358000, ((NavigatorEx) phone.top()).routePois[0].Coord.x);
			phone.click(R.id.savemapview);
			phone.settle();
			assertEquals(116358000, RouteManager.getInstance().getJourneyPois()[0].Coord.x);

			phone.click(R.id.view_mode_waypoint_view);
			phone.settle();
			GCoord goal = RouteManager.getInstance().getJourneyPois()[6].Coord;
			phone.fix(goal.x / 1e6, goal.y / 1e6);
			assertTrue(phone.screenNames().toString(), phone.top() instanceof MapViewMode); // arrived: guidance ended
		} finally {
			phone.shutdown();
		}
	}

	@Test
	public void guidanceShowsTheManeuverAndEndsOnRequest() throws Exception {
		MapGuideMode guide = startGuidance();
		GManeuverInfo maneuver = RouteManager.getInstance().getManeuverInfo();
		assertNotNull(maneuver);
		assertEquals(Tool.replaceRoadName(guide, maneuver.szNextRoadName),
				((TextView) guide.findViewById(R.id.text_next_road)).getText().toString());

		// the guidance menu: overview, add waypoint, search along the route, add camera,
		// settings, end guidance
		assertEquals(6, guide.roadInfoController.menuItems.size());
		assertTrue(guide.roadInfoController.menuItems.get(0) instanceof OverviewMenuItem);

		// Back asks whether to end guidance; confirming drops the route and returns to the map.
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_sure).performClick();
		RouteRig.settle();
		assertFalse(RouteManager.getInstance().hasGuideRoute());
		assertTrue(guide.isFinishing());
		Intent next = rig.nextStarted();
		assertNotNull(next);
	}
}

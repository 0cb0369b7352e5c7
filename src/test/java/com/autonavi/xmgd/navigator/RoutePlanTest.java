package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Route planning in NavigatorEx. The start is the car position, the destination comes
 * back from a picker page through the route cache, and "plan" calculates the route, keeps it in
 * the route history and opens the route overview.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RouteRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new RouteRig(tmp.newFolder("autonavidata70"));
	}

	@After
	public void tearDown() {
		rig.release();
	}

	@Test
	public void planCalculatesTheRouteKeepsItAndOpensTheOverview() {
		NavigatorEx page = rig.openPlanner(RouteRig.point("天安门", 116397500, 39908700));
		assertNotNull("start filled with the car position", page.routePois[0]);
		page.headerView.findViewById(R.id.savemapview).performClick();
		RouteRig.settle();
		Intent next = rig.nextStarted();
		assertNotNull(next);
		assertEquals("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE", next.getAction());
		assertEquals("天安门", RouteManager.getInstance().getJourneyPois()[6].szName);
		// the calculated route is kept in the route history
		assertEquals("天安门", com.autonavi.xmgd.routerecord.RouteCache.getInstance().getRecords().get(0)
				.getPoints()[6].szName);
	}

	/** Clearing the history under the plan clears the stored routes: they stay gone on the next opening. */
	@Test
	@Config(shadows = Start.ManagedDialogs.class)
	public void clearedHistoryStaysClearedOnTheNextOpening() {
		rig.planRoute(RouteRig.point("天安门", 116397500, 39908700));
		NavigatorEx page = rig.openPlanner(RouteRig.point("故宫", 116397000, 39918000));
		assertEquals(1, page.mainAdapter.getCount());
		page.footerView.findViewById(R.id.textView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals(0, page.mainAdapter.getCount());
		assertEquals(0, rig.openPlanner(RouteRig.point("故宫", 116397000, 39918000)).mainAdapter.getCount());
	}

	/**
	 * From the map: 添加 a waypoint row and tap it; in SetUserPoi a favourite (its group opened)
	 * fills it, and on the next row a search result, confirmed by a tap on its tip over the map.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class }, qualifiers = "w480dp-h800dp-mdpi")
	public void favouriteAndSearchResultPickedInSetUserPoiBecomeWaypoints() throws Exception {
		Start.Phone phone = Start.Phone.boot();
		try {
			phone.startToMap();
			PoiManager.getInstance().saveFavorite(PoiInfo.fromPoiBase(RouteRig.point("故宫", 116397000, 39918000)),
					NaviApplication.userid);
			phone.click(R.id.map_navi_view);
			phone.settle();
			phone.click(R.id.addpoint);
			((NavigatorEx) phone.top()).routeList.performItemClick(null, 1, 1); // the new waypoint row
			phone.settle();
			for (int flat = 1; flat <= 2; flat++) { // the favourites group under the shortcuts, then its first
				((SetUserPoi) phone.top()).historyList.performItemClick(null, flat, flat);
				phone.settle();
			}
			phone.click(R.id.addpoint);
			((NavigatorEx) phone.top()).routeList.performItemClick(null, 2, 2);
			phone.settle();
			((SetUserPoi) phone.top()).searchInput.setText("颐和园");
			phone.click(R.id.searchbutton);
			phone.settle();
			ExpandableListView results = (ExpandableListView) phone.top().findViewById(R.id.expandablelistview);
			for (int i = 0; i < 20 && results.getExpandableListAdapter().getGroupCount() == 0; i++) {
				phone.settle();
			}
			results.performItemClick(null, 0, 0);
			phone.settle();
			assertEquals(MapShowMapMode.class, phone.top().getClass());
			// the phone draws the map's window under the translucent screen: the tip goes over its point
			View map = phone.task.stream().filter(c -> c.get() instanceof Map).findFirst().get().get()
					.getWindow().getDecorView();
			map.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			phone.settle();
			int[] at = new int[2];
			map.findViewById(R.id.Mapview_id_pop_navi_right_container).getLocationOnScreen(at);
			View screen = phone.top().getWindow().getDecorView();
			long t = SystemClock.uptimeMillis();
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				screen.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 10, at[1] + 10, 0));
			}
			phone.settle();
			NavigatorEx planner = (NavigatorEx) phone.top();
			assertEquals("故宫", planner.routePois[1].szName);
			assertEquals("颐和园", planner.routePois[2].szName);
		} finally {
			phone.shutdown();
		}
	}

	@Test
	public void planWithoutDestinationOnlyWarns() {
		NavigatorEx page = rig.openPlanner((NaviPoi) null);
		View plan = page.headerView.findViewById(R.id.savemapview);
		assertFalse(plan.isEnabled());
		plan.performClick();
		RouteRig.settle();
		assertNull(rig.nextStarted());
		assertEquals(rig.app.getString(R.string.navigatorex_null_end_point), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedCalculationIsReportedAndStaysOnThePage() {
		// a destination on the car position leaves the engine without a usable goal
		GCoord car = NaviLogic.shareInstance().getCarInfo().Coord;
		NavigatorEx page = rig.openPlanner(RouteRig.point("天安门", car.x, car.y));
		page.headerView.findViewById(R.id.savemapview).performClick();
		RouteRig.settle();
		assertNull(rig.nextStarted());
		assertFalse(page.isFinishing());
		assertEquals(rig.app.getString(R.string.route_no_data_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draggingTheDestinationToTheTopKeepsEveryPoint() {
		NaviPoi[] routes = new NaviPoi[7];
		for (int i = 1; i <= 4; i++) {
			routes[i] = RouteRig.point("途经" + i, 116390000 + i * 1000, 39900000);
		}
		routes[6] = RouteRig.point("天安门", 116397500, 39908700);
		NavigatorEx page = rig.openPlanner(routes);
		assertEquals(6, page.waypointCount);
		NaviPoi start = page.routePois[0];
		// rows: start, four waypoints, destination; the destination row is dropped on the start row
		new RouteDropListener(page).drop(5, 0);
		assertEquals("天安门", page.routePois[0].szName);
		assertEquals(start, page.routePois[1]);
		assertEquals("途经3", page.routePois[4].szName);
		assertNull(page.routePois[5]);
		assertEquals("途经4", page.routePois[6].szName);
	}

	@Test
	public void atMostFiveWaypointRowsCanBeAdded() {
		NavigatorEx page = rig.openPlanner(RouteRig.point("天安门", 116397500, 39908700));
		for (int i = 0; i < 5; i++) {
			page.headerView.findViewById(R.id.addpoint).performClick();
		}
		assertEquals(7, page.waypointCount);
		assertEquals(View.VISIBLE, page.headerView.findViewById(R.id.wayPointLayout_5).getVisibility());
		page.headerView.findViewById(R.id.addpoint).performClick();
		assertEquals(7, page.waypointCount);
		assertEquals(rig.app.getString(R.string.navigatorex_max_waypoint), ShadowToast.getTextOfLatestToast());
	}
}

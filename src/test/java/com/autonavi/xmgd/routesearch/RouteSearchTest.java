/*
 * Plans a route through RouteManager and runs SearchByRouteLogic against the local SearchServer,
 * checking which POIs come back for a category. setUp creates the admin-area folder under
 * NAVIDATA, clears the user id and starts NaviLogic so the engine can plan; planRoute then waits
 * until a guide route exists. The tests cover a full answer, a search dropped before its answer
 * arrives, and a category replaced before the first answer, with tearDown deleting the route and
 * destroying the logic before stopping the server.
 */
package com.autonavi.xmgd.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.SearchByRouteLogic;
import com.autonavi.xmgd.search.SearchServer;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search along the route: SearchByRouteLogic sends the route's points and the category to
 * the stand-in (RouteSearchRequest's binary body) and gets the gzip XML answer back as NaviPoi[].
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "zh-rCN")
public class RouteSearchTest {
	private SearchServer server;
	/**
	 * Holds the last onResult payload; null means no answer has been reported.
	 */
	private Object result;
	/**
	 * Stays -1 until onResult reports a category id.
	 */
	private int category = -1;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app);
		server = SearchServer.start();
		// the route lies in Beijing: its city data is installed
		new java.io.File(NaviApplication.NAVIDATA + "data/chn/110000").mkdirs();
		// not signed in: GDAccountLogic.readCache leaves the user id empty
		NaviApplication.userid = "";
		NaviLogic.createInstance(app);
		// The engine must start with GD_ERR_OK before RouteManager can plan a route.
		assertEquals(GStatus.GD_ERR_OK, NaviLogic.shareInstance().startUp(app));
	}

	@After
	public void tearDown() {
		// the route manager outlives the test: the next test's route must not find this one
		RouteManager.getInstance().deleteRoute();
		// Also ends a search still waiting for its answer, as
		// searchLeftBeforeTheAnswerReportsNothing shows.
		SearchByRouteLogic.onDestory();
		server.stop();
	}

	/**
	 * Builds a POI with only a name and integer coordinates, which is all RouteManager is given
	 * here.
	 */
	private static NaviPoi poi(String name, int x, int y) {
		NaviPoi poi = new NaviPoi();
		poi.szName = name;
		poi.Coord.x = x;
		poi.Coord.y = y;
		return poi;
	}

	private void planRoute() throws Exception {
		RouteManager.getInstance().addStart(poi("起点", 116400000, 39910000));
		RouteManager.getInstance().addDest2(poi("终点", 116480000, 39908300));
		RouteManager.getInstance().startRoute();
		// startRoute plans asynchronously, and the search needs the guide route in place, so this
		// waits for hasGuideRoute.
		SearchServer.await(() -> RouteManager.getInstance().hasGuideRoute());
	}

	@Test
	public void gasStationsAlongTheRoute() throws Exception {
		planRoute();
		SearchByRouteLogic logic = SearchByRouteLogic.getInstance(RuntimeEnvironment.getApplication());
		logic.setListener(new SearchByRouteLogic.ISearchByRoute() {
			public void onResult(int categoryId, Object r) {
				category = categoryId;
				result = r;
			}
		});
		// Searches category 10000 from the route start; onResult reports that same id back.
		logic.SearchByRoute(new GCoord(116400000, 39910000), 10000, 500, null);
		SearchServer.await(() -> result != null);

		assertEquals(10000, category);
		NaviPoi[] pois = (NaviPoi[]) result;
		Set<String> names = new HashSet<String>();
		for (NaviPoi p : pois) {
			names.add(p.szName);
		}
		assertTrue(names.toString(), names.contains("中国石油加油站(建国路)"));
		assertTrue(names.toString(), names.contains("中国石化加油站(东单)"));
		// The third station must be absent, so not every station the server knows is returned.
		assertTrue(names.toString(), !names.contains("中国石化加油站(陆家嘴)"));
	}

	@Test
	public void searchLeftBeforeTheAnswerReportsNothing() throws Exception {
		planRoute();
		SearchByRouteLogic logic = SearchByRouteLogic.getInstance(RuntimeEnvironment.getApplication());
		logic.setListener(new SearchByRouteLogic.ISearchByRoute() {
			public void onResult(int categoryId, Object r) {
				result = r;
			}
		});
		logic.SearchByRoute(new GCoord(116400000, 39910000), 10000, 500, null);
		SearchByRouteLogic.onDestory();
		// Lets any answer still in flight arrive, so a null result shows it was dropped rather
		// than merely late.
		SearchServer.settle();
		assertNull(result);
	}

	@Test
	public void categoryChangedBeforeTheAnswerListsOnlyTheNewCategory() throws Exception {
		planRoute();
		final List<NaviPoi[]> answers = new ArrayList<NaviPoi[]>();
		SearchByRouteLogic logic = SearchByRouteLogic.getInstance(RuntimeEnvironment.getApplication());
		logic.setListener(new SearchByRouteLogic.ISearchByRoute() {
			public void onResult(int categoryId, Object r) {
				category = categoryId;
				answers.add((NaviPoi[]) r);
			}
		});
		// gas stations first, then hotels before the first answer is in
		logic.SearchByRoute(new GCoord(116400000, 39910000), 10000, 500, null);
		// Issued before any answer to the first call, so this category replaces the gas-station
		// search.
		logic.SearchByRoute(new GCoord(116400000, 39910000), 50000, 500, null);
		SearchServer.await(() -> !answers.isEmpty());
		// Settling after the first answer gives a late gas-station answer time to arrive; the size
		// check then shows it was dropped.
		SearchServer.settle();

		assertEquals(1, answers.size());
		assertEquals(50000, category);
		Set<String> names = new HashSet<String>();
		for (NaviPoi p : answers.get(0)) {
			names.add(p.szName);
		}
		assertTrue(names.toString(), names.contains("国贸大酒店"));
		assertTrue(names.toString(), !names.contains("中国石油加油站(建国路)"));
	}
}

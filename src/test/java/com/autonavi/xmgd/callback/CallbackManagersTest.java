/*
 * Each test starts the engine with NaviServiceTest.startEngine and shuts it down afterwards, then
 * drives one singleton manager: PoiManager for favourites, visit records, admin-code lookup and
 * distance sorting, RouteManager for journey points and route start, NaviSettings for stored
 * settings and reset. Where data is stored, it is also checked in the database file or the shared
 * preferences.
 */
package com.autonavi.xmgd.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.service.NaviServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The managers every screen uses, once the engine is up: favourites and history in autonavi.db,
 * journey points and the route start, settings kept in the settings preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackManagersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void engineUp() throws Exception {
		NaviServiceTest.startEngine();
	}

	@After
	public void tearDown() {
		NaviServiceTest.shutdown();
	}

	/**
	 * Builds a NaviPoi with a name and coordinate and converts it with PoiInfo.fromPoiBase; the
	 * result also serves where a NaviPoi is expected.
	 */
	private static PoiInfo poi(String name, int x, int y) {
		NaviPoi p = new NaviPoi();
		p.szName = name;
		p.Coord = new GCoord(x, y);
		return PoiInfo.fromPoiBase(p);
	}

	@Test
	public void favouritesAndHistoryAreKeptInAutonaviDb() {
		PoiManager pm = PoiManager.getInstance();
		PoiInfo home = poi("家", 116397128, 39916527);
		// The first save returns 1 and a repeat of the same name and coordinate returns 2, yet the
		// list still holds one entry.
		assertEquals(1, pm.saveFavorite(home, ""));
		assertEquals(2, pm.saveFavorite(poi("家", 116397128, 39916527), ""));
		assertTrue(pm.isFavorite(home, ""));
		assertEquals(1, pm.listFavorites("").size());
		assertEquals("家", pm.listFavorites("").get(0).szName);

		PoiRecord visit = new PoiRecord();
		visit.szName = "公司";
		visit.Coord = new GCoord(116300000, 39900000);
		// The visit record goes through its own add and list calls; afterwards autonavi.db exists
		// in the app's database path.
		assertEquals(1, pm.addPoiRecord(visit, ""));
		assertEquals(1, pm.listPoiRecords("").size());
		assertTrue(app.getDatabasePath("autonavi.db").exists());

		// Toggling the status takes the favourite off again.
		assertTrue(pm.changeFavoriteStatus(home, ""));
		assertFalse(pm.isFavorite(home, ""));
		// Runs work that the managers posted to the main looper before tearDown shuts the engine.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void poiManagerWithNoData() {
		// For an unknown user counts and lists are empty, removals, even of a null favourite,
		// return false, and saving an empty list saves 0.
		PoiManager pm = PoiManager.getInstance();
		assertEquals(0, pm.getFavoriteCount("nobody"));
		assertTrue(pm.listFavorites("nobody").isEmpty());
		assertFalse(pm.removeFavorite(null, "nobody"));
		assertFalse(pm.removeRecords("nobody"));
		assertEquals(0, pm.saveFavorites(new ArrayList<PoiInfo>(), "nobody"));
	}

	@Test
	public void journeyPointsAndRouteStart() {
		RouteManager rm = RouteManager.getInstance();
		NaviPoi start = poi("起点", 116300000, 39900000);
		NaviPoi goal = poi("终点", 116397128, 39916527);
		assertEquals(GStatus.GD_ERR_OK, rm.setJourneyPoints(Arrays.asList(start, goal)));
		assertEquals(GStatus.GD_ERR_OK, rm.addStart(start));
		// startRoute returns OK while the calculation is still pending; the journey is read back
		// only after the main looper is idled.
		assertEquals(GStatus.GD_ERR_OK, rm.startRoute());
		// While the calculation runs the start state cannot be reset.
		assertFalse(rm.resetStartState());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(rm.getJourneyPois()[0]);
	}

	@Test
	public void routeWithAMissingStartOrNoPoints() {
		RouteManager rm = RouteManager.getInstance();
		// A null start or an empty point list gives NO_DATA, while rerouting to null gives FAILED.
		assertEquals(GStatus.GD_ERR_NO_DATA, rm.addStart(null));
		assertEquals(GStatus.GD_ERR_NO_DATA, rm.setJourneyPoints(new ArrayList<NaviPoi>()));
		assertEquals(GStatus.GD_ERR_FAILED, rm.rerouteTo(null));
		assertFalse(rm.hasGuideRoute());
	}

	/** An area name with a comma after the province (an external search's "area") finds the city under it. */
	@Test
	public void areaNameWithACommaAfterTheProvinceFindsItsCity() throws Exception {
		// The data folder is laid out under NAVIDATA before findAdminCode is asked.
		Start.Phone.layOutDataFolder(new File(NaviApplication.NAVIDATA));
		assertEquals(440300, PoiManager.getInstance().findAdminCode("广东省,深圳"));
	}

	/** POIs sorted by their distance to a point: the nearer one first. */
	@Test
	public void poisSortNearestFirst() {
		GPoi far = new GPoi();
		far.Coord = new GCoord(116500000, 39916527);
		GPoi near = new GPoi();
		near.Coord = new GCoord(116400000, 39916527);
		GPoi[] pois = { far, near };
		// Sorting by distance to the reference point: on the same y, near is 2872 east of it and
		// far 102872 east, so near comes first.
		Arrays.sort(pois, new PoiDistanceComparator(PoiManager.getInstance(), new GCoord(116397128, 39916527)));
		assertSame(near, pois[0]);
		assertSame(far, pois[1]);
	}

	@Test
	public void settingsAreKeptAndResetToTheirDefaults() {
		NaviSettings ns = NaviSettings.getInstance();
		// other is the opposite of the default (0 becomes 1, anything else 0), so setting it is a
		// real change that reset must undo.
		int def = Resource.getResource(app).mPreferenceDefault[NaviSettings.SAFETY_INFO];
		int other = def == 0 ? 1 : 0;
		assertTrue(ns.setSetting(NaviSettings.SAFETY_INFO, other));
		assertEquals(other, ns.getSettingValue(NaviSettings.SAFETY_INFO));
		// The value is kept in the com.autonavi.xmgd.navigator.tob preferences under the setting's
		// index written as a string.
		assertEquals(other, app.getSharedPreferences("com.autonavi.xmgd.navigator.tob", 0)
				.getInt("" + NaviSettings.SAFETY_INFO, -1));

		ns.resetSettings();
		assertEquals(def, ns.getSettingValue(NaviSettings.SAFETY_INFO));
		// Indexes outside the settings read as -1 and are refused for writing, as SETTING_COUNT
		// and -1 show.
		assertEquals(-1, ns.getSettingValue(NaviSettings.SETTING_COUNT));
		assertFalse(ns.setSetting(-1, 0));
	}
}

/*
 * Exercises NaviBLImpl in the order a caller uses it: set the app path, start up, create a view,
 * then destroy the view and clean up after each test. Tests add journey points and read them back,
 * run a route calculation and check its callback, the Locker route lock and the route's
 * statistics, check that refused POI searches leave nothing held for the next one, and check
 * prepare/finish pairs for city updates. Route calculations finish only after the main looper, the
 * route handler's looper and the main looper again have been idled.
 */
package com.autonavi.xm.navigation.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The engine as logic/NaviLogic creates and starts it, over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NaviBLImplTest {

	private NaviBLImpl naviBL;

	/**
	 * Each test gets a fresh NaviBLImpl: the app path is set before GDBL_Startup, and the view is
	 * created only after startup has returned OK.
	 */
	@Before
	public void startUp() {
		naviBL = new NaviBLImpl();
		naviBL.GDBL_SetAppPath(RuntimeEnvironment.getApplication().getFilesDir().getPath(), 0);
		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_Startup(RuntimeEnvironment.getApplication(), null));
		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_CreateView());
	}

	/**
	 * Undoes startUp in reverse order, view first, so the next test starts its own engine.
	 */
	@After
	public void cleanUp() {
		naviBL.GDBL_DestroyView();
		naviBL.GDBL_Cleanup();
	}

	/**
	 * Builds a GPoi that carries only a coordinate, which is all the journey-point calls in these
	 * tests need.
	 */
	private static GPoi poi(int x, int y) {
		GPoi poi = new GPoi();
		poi.Coord = new GCoord(x, y);
		return poi;
	}

	@Test
	public void journeyPointsAreReadBack() {
		naviBL.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, poi(116405285, 39904989));
		naviBL.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, poi(116480000, 39990000));

		// One slot per journey point type up to GJOURNEY_MAX; the start reads back at index 0 and
		// the goal at index 6.
		GPoi[] points = new GPoi[GJourneyPointType.GJOURNEY_MAX.ordinal()];
		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_GetJourneyPoint(points));
		assertEquals(116405285, points[0].Coord.x);
		assertEquals(39990000, points[6].Coord.y);
		// An empty via slot reads as (0, 0), which RouteManager takes for "free".
		assertEquals(0, points[1].Coord.x);
	}

	@Test
	public void routeIsCalculatedOnceAndFreesTheLock() throws Exception {
		naviBL.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, poi(116405285, 39904989));
		naviBL.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, poi(116480000, 39990000));
		// Collects every status the callback delivers, so its size counts how many calculations
		// actually completed.
		final List<GStatus> results = new ArrayList<GStatus>();
		naviBL.addRouteResultCallback(new INaviBL.IRouteResultCallback() {
			@Override
			public void GDBL_OnRouteCalculateResult(GStatus status, GCalRouteType type) {
				results.add(status);
			}
		});

		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_StartRouteCalculation(GCalRouteType.GROU_CAL_SINGLE));
		// The second request comes while the first holds the route lock: it is refused.
		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_StartRouteCalculation(GCalRouteType.GROU_CAL_MULTI));
		// Three idles are needed: the request reaches the route handler, runs on its looper, and
		// its result is delivered back on the main looper before the asserts read results.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(naviBL.mRoute.routeHandler.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, results.size());
		assertEquals(GStatus.GD_ERR_OK, results.get(0));
		// The finished calculation must have released the route lock, or every later calculation
		// or search would be refused.
		assertFalse(Locker.shareInstance().isLock(Locker.LockType.LOCK_CALCULATE_ROUTE));

		// The route runs through the journey points: its length is their distance.
		int[] distance = new int[1];
		// The one-element arrays here and below act as out parameters that the engine fills.
		naviBL.GDBL_CalcDistance(new GCoord(116405285, 39904989), new GCoord(116480000, 39990000), distance);
		GPathStatisticList[] stat = new GPathStatisticList[1];
		// Statistics are read for the main guide route that the calculation stored in
		// mRoute.mhMainGuideRoute.
		assertEquals(GStatus.GD_ERR_OK,
				naviBL.GDBL_GetPathStatisticInfo(naviBL.mRoute.mhMainGuideRoute, true, true, stat));
		assertEquals(distance[0], stat[0].pPathStat[0].nTotalDis);
	}

	@Test
	public void refusedSearchDoesNotBlockTheNext() {
		GSearchCondition condition = new GSearchCondition();
		// eSearchType is left unset on purpose; only the keyword is given.
		condition.szKeyword = "天安门";
		// A condition with no search type is refused; the next one gets the same answer, not RUNNING.
		assertEquals(GStatus.GD_ERR_INVALID_PARAM,
				naviBL.GDBL_StartSearchPOI(condition, GLanguage.GLANGUAGE_SIMPLE_CHINESE, 1));
		// The repeat must get INVALID_PARAM again; a search left marked as running by the first
		// refusal would change this answer.
		assertEquals(GStatus.GD_ERR_INVALID_PARAM,
				naviBL.GDBL_StartSearchPOI(condition, GLanguage.GLANGUAGE_SIMPLE_CHINESE, 1));
	}

	@Test
	public void searchRefusedDuringARouteCalculationDoesNotBlockTheNext() {
		naviBL.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_START, poi(116405285, 39904989));
		naviBL.GDBL_AddJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, poi(116480000, 39990000));
		GSearchCondition condition = new GSearchCondition();
		condition.eSearchType = GSearchType.GSEARCH_TYPE_NAME;
		condition.szKeyword = "天安门";

		// This condition has a search type, so a refusal here comes from the lock held by the
		// route and not from the condition.
		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_StartRouteCalculation(GCalRouteType.GROU_CAL_SINGLE));
		// The search comes while the route holds the shared lock: it is refused.
		assertEquals(GStatus.GD_ERR_OK,
				naviBL.GDBL_StartSearchPOI(condition, GLanguage.GLANGUAGE_SIMPLE_CHINESE, 1));
		// Idling lets the route finish and release the shared lock before the second search.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(naviBL.mRoute.routeHandler.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();

		// The same condition, with 2 in place of 1 as the last argument, is accepted once the
		// route is done.
		assertEquals(GStatus.GD_ERR_OK,
				naviBL.GDBL_StartSearchPOI(condition, GLanguage.GLANGUAGE_SIMPLE_CHINESE, 2));
	}

	@Test
	public void finishingACityUpdateIsNotAnotherPrepare() {
		// No data folder for the city: preparing succeeds, finishing finds nothing to load.
		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_PrepareUpdateCityDB(110000, GDbType.eDB_TYPE_ALL));
		// Finishing must answer NO_DATA, not OK, so it is not just a repeat of preparing; the Loc
		// variants keep the same pair.
		assertEquals(GStatus.GD_ERR_NO_DATA, naviBL.GDBL_UpdateCityDBFinished(110000, GDbType.eDB_TYPE_ALL));
		assertEquals(GStatus.GD_ERR_OK, naviBL.GDBL_LocPrepareUpdateCityDB(110000, GDbType.eDB_TYPE_ALL));
		assertEquals(GStatus.GD_ERR_NO_DATA, naviBL.GDBL_LocUpdateCityDBFinished(110000, GDbType.eDB_TYPE_ALL));
	}
}

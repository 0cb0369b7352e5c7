package com.autonavi.xmgd.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.search.SearchServer;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Parking near the destination (the guidance parking push asks through ParkInfoRequest, as
 * DestPushLogic.NetSearch does): the stand-in answers the parking lots within 500 m, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "zh-rCN")
public class ParkInfoRequestTest {
	private SearchServer server;
	private List<ParkInfoItem> parks;
	private boolean noData;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app);
		server = SearchServer.start();
		// not signed in: GDAccountLogic.readCache leaves the user id empty
		NaviApplication.userid = "";
	}

	@After
	public void tearDown() {
		HttpService.getInstance().destroy();
		server.stop();
	}

	/** Reflection on the route tests' rig (navigator.RouteRig), which plans and starts guidance as the user does. */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (java.lang.reflect.Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length
					&& (args.length == 0 || m.getParameterTypes()[0].isInstance(args[0]))) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Guidance to a destination pushes the parking lots around it onto the map. */
	@Test
	public void guidancePushesParkingAroundTheDestination() throws Exception {
		java.lang.reflect.Constructor<?> make = Class.forName("com.autonavi.xmgd.navigator.RouteRig")
				.getDeclaredConstructor(java.io.File.class);
		make.setAccessible(true);
		Object rig = make.newInstance(new java.io.File(NaviApplication.NAVIDATA));
		try {
			call(rig, "openMap");
			NaviPoi dest = new NaviPoi(new com.autonavi.xm.navigation.engine.dto.GCoord(116410800, 39913400));
			dest.szName = "王府井";
			android.app.Activity whole = (android.app.Activity) call(rig, "follow", call(rig, "planRoute", dest),
					com.autonavi.xmgd.navigator.MapWholeViewMode.class);
			whole.findViewById(com.autonavi.xmgd.navigator.R.id.view_mode_waypoint_view).performClick();
			call(rig, "follow", call(rig, "nextStarted"), com.autonavi.xmgd.navigator.MapGuideMode.class);
			DestPushLogic push = DestPushLogic.getInstance(RuntimeEnvironment.getApplication());
			SearchServer.await(() -> push.getDestPushPoiList() != null);
			assertEquals(2, push.getmDestParkPoi().length);
			assertEquals("王府井大街公共停车场", push.getDestPushPoiList().get(0).szName);
		} finally {
			call(rig, "release");
		}
	}

	@Test
	public void parkingLotsAroundTheDestination() throws Exception {
		ParkInfoRequest request = new ParkInfoRequest(RuntimeEnvironment.getApplication());
		request.setCallback(new ParkInfoCallback() {
			public void onCallBack(List<ParkInfoItem> items) {
				parks = items;
			}

			public void onRequestNoDate() {
				noData = true;
			}
		});
		NaviPoi dest = new NaviPoi();
		dest.Coord.x = 116410800;
		dest.Coord.y = 39913400;
		request.requestParkInfo(dest);
		SearchServer.await(() -> parks != null || noData);
		request.release();

		assertFalse(noData);
		assertEquals(2, parks.size());
		NaviPoi nearest = parks.get(0).location;
		assertEquals("王府井大街公共停车场", nearest.szName);
		assertEquals("王府井大街99号", nearest.szAddr);
		assertEquals(116410500, nearest.Coord.x, 2);
		assertEquals(39915000, nearest.Coord.y, 2);
		assertEquals("东方广场停车场", parks.get(1).location.szName);
		assertNotNull(parks.get(1).location.remark);
	}
}

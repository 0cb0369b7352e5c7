/*
 * Checks the parking lots found around a destination through the local SearchServer, once by
 * driving the whole app into guidance and once by calling ParkInfoRequest directly. setUp grants
 * the phone-state permission, gives Tool the application context, starts the server and clears the
 * user id; tearDown destroys the HttpService and stops the server. Answers arrive asynchronously,
 * so each test waits with SearchServer.await on a value set by a callback before asserting.
 */
package com.autonavi.xmgd.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.navigator.MapGuideMode;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.search.SearchServer;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Parking near the destination (the guidance parking push asks through ParkInfoRequest, as
 * DestPushLogic.NetSearch does): the stand-in answers the parking lots within 500 m, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ParkInfoRequestTest {
	private SearchServer server;
	/**
	 * Set by onCallBack; stays null until an answer with items comes in.
	 */
	private List<ParkInfoItem> parks;
	/**
	 * Set by onRequestNoDate, so the wait below ends on either kind of answer.
	 */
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

	/** From the start: guidance to a destination another app asks for pushes the parking lots around it. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void guidancePushesParkingAroundTheDestination() throws Exception {
		Start.Phone phone = Start.Phone.boot();
		try {
			phone.startToMap();
			// The NAVI URI carries longitude, latitude and a name, as another app would send the
			// destination.
			phone.launch(new Intent("com.autonavi.xmgd.action.COMMAND", Uri.parse("NAVI:116.4108,39.9134,王府井")));
			// Clicking the waypoint view starts guidance, after which MapGuideMode must be on top.
			phone.click(com.autonavi.xmgd.navigator.R.id.view_mode_waypoint_view); // 开始导航
			phone.settle();
			assertTrue(phone.top() instanceof MapGuideMode);
			DestPushLogic push = DestPushLogic.getInstance(RuntimeEnvironment.getApplication());
			// Waits until DestPushLogic holds a push list, which it builds from the parking
			// answer.
			SearchServer.await(() -> push.getDestPushPoiList() != null);
			assertEquals(2, push.getmDestParkPoi().length);
			assertEquals("王府井大街公共停车场", push.getDestPushPoiList().get(0).szName);
		} finally {
			// Shut down even when an assertion fails, so the booted app does not carry into the
			// next test.
			phone.shutdown();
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
		// The same point as the URI in the guidance test, in the integer form NaviPoi holds.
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
		// Coordinates are compared within 2 units rather than exactly.
		assertEquals(116410500, nearest.Coord.x, 2);
		assertEquals(39915000, nearest.Coord.y, 2);
		assertEquals("东方广场停车场", parks.get(1).location.szName);
		// Only the second lot's remark is required to be present.
		assertNotNull(parks.get(1).location.remark);
	}
}

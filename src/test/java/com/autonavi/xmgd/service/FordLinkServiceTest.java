/*
 * Tests the car-sync plugin's AIDL interface on NaviService. Client implements the response stub
 * and logs each callback as a tagged string in got. Two tests bind through the NaviServiceTest
 * helpers with the engine only. The third boots a Start.Phone, runs the map and binds like another
 * app through an action intent. Answers that arrive later are awaited by polling got while the
 * main looper runs. Return codes are compared with ResultCode ordinals. tearDown takes one of two
 * paths: it shuts down the booted phone, or else it has NaviServiceTest end the engine and
 * service.
 */
package com.autonavi.xmgd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse;
import com.autonavi.xmgd.service.control.FordLinkService.ResultCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The car-sync plugin binds NaviService with the IFordSyncPluginRequest action, asks for the
 * navigation info and for a route to a POI, and gets the answers through its response callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FordLinkServiceTest {

	/** What the plugin receives. */
	static class Client extends IFordSyncPluginResponse.Stub {
		/**
		 * Entries keep arrival order, each being the callback's tag plus its argument, such as
		 * "naviTo true" or "search [...]". Tests match them with contains or startsWith.
		 */
		final List<String> got = new ArrayList<String>();

		@Override public void notifyExitNavigator() { got.add("exit"); }
		@Override public void onResponseCompany(String json) { got.add("company " + json); }
		@Override public void onResponseFavorite(String json) { got.add("favorite " + json); }
		@Override public void onResponseFinishNavi() { got.add("finish"); }
		@Override public void onResponseGuideInfo(String json) { got.add("guide " + json); }
		@Override public void onResponseHistory(String json) { got.add("history " + json); }
		@Override public void onResponseHome(String json) { got.add("home " + json); }
		@Override public void onResponseNaviStatus(boolean navigating) { got.add("status " + navigating); }
		@Override public void onResponseNaviTo(boolean success) { got.add("naviTo " + success); }
		@Override public void onResponseSearch(String json) { got.add("search " + json); }
	}

	private Start.Phone phone;

	@After
	public void tearDown() {
		// Only one teardown runs: a test that booted a phone returns after phone.shutdown, and the
		// others end through NaviServiceTest.shutdown.
		if (phone != null) {
			phone.shutdown();
			return;
		}
		NaviServiceTest.shutdown();
	}

	@Test
	public void pluginAsksNaviInfoAndARouteToAPoi() throws Exception {
		NaviServiceTest.startEngine();
		IFordSyncPluginRequest request = IFordSyncPluginRequest.Stub.asInterface(
				NaviServiceTest.bind(IFordSyncPluginRequest.class.getName()));
		assertNotNull(request);
		Client client = new Client();
		// The response callback has to be set before requests whose answers come through it.
		assertEquals(ResultCode.OK.ordinal(), request.setOnResponse(client));

		// The call returns JSON directly. The test expects status 0 and a naviInfo.sysCode equal
		// to the app's syscode string.
		JSONObject params = new JSONObject(request.queryCallCenterParams());
		assertEquals(0, params.getInt("status"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.syscode),
				params.getJSONObject("naviInfo").getString("sysCode"));

		// A return of 0 only acknowledges the request; the route outcome arrives later through
		// onResponseNaviTo.
		assertEquals(0, request.requestNaviToDest("天安门", 0, 0, 116397128, 39916527));
		// The route result is posted from the route-finish thread.
		for (int i = 0; i < 200 && !client.got.contains("naviTo true"); i++) {
			// Each of up to 200 rounds sleeps 10 ms so the route thread can run, then advances the
			// main looper by 10 ms so posted and slightly delayed tasks execute. The total is
			// about two seconds.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(client.got.toString(), client.got.contains("naviTo true"));
	}

	/**
	 * While the map runs, the car-link app (another package) binds NaviService, which is open to
	 * other apps, and its search is answered from the map data.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void carLinkInAnotherPackageBindsAndItsSearchIsAnswered() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the action intent to the app's own package. The exported flag on the
		// resolved service is what lets other packages bind.
		Intent bind = new Intent(IFordSyncPluginRequest.class.getName()).setPackage(app.getPackageName());
		assertTrue("exported", app.getPackageManager().resolveService(bind, 0).serviceInfo.exported);
		// A one-element array lets the anonymous connection hand the binder back to the test.
		final IBinder[] bound = new IBinder[1];
		app.bindService(bind, new ServiceConnection() {
			@Override public void onServiceConnected(ComponentName name, IBinder service) { bound[0] = service; }
			@Override public void onServiceDisconnected(ComponentName name) { }
		}, Context.BIND_AUTO_CREATE);
		// settle lets the bind finish so onServiceConnected has filled bound[0].
		phone.settle();
		IFordSyncPluginRequest request = IFordSyncPluginRequest.Stub.asInterface(bound[0]);
		Client client = new Client();
		assertEquals(ResultCode.OK.ordinal(), request.setOnResponse(client));
		assertEquals(ResultCode.OK.ordinal(), request.requestSearch("麦当劳"));
		// Up to 20 settles, stopping as soon as any callback has arrived.
		for (int i = 0; i < 20 && client.got.isEmpty(); i++) {
			phone.settle();
		}
		// The first callback is expected to be the search answer, a JSON array containing the
		// matching POI name.
		String answer = client.got.get(0);
		assertTrue(answer, answer.startsWith("search [") && answer.contains("麦当劳(王府井店)"));
	}

	@Test
	public void badRequestsAnswerWithTheirCodes() throws Exception {
		NaviServiceTest.startEngine();
		IFordSyncPluginRequest request = IFordSyncPluginRequest.Stub.asInterface(
				NaviServiceTest.bind(IFordSyncPluginRequest.class.getName()));
		// A keyword that is only blanks is refused at once with ERR_BAD_PARAM, before any search.
		assertEquals(ResultCode.ERR_BAD_PARAM.ordinal(), request.requestSearch("  "));
		// No route has been calculated.
		assertEquals(ResultCode.ERR_NO_ROUTE.ordinal(), request.requestGuideInfo());
	}
}

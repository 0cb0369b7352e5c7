/*
 * Exercises the real-time traffic plugin from the browse map. openMap builds Map and then the
 * MapViewMode screen it starts, whose rttc_btn is clicked, while broadcasts to this package turn
 * the automatic mode on and off. Two helpers read the outcome: lastSpoken scans sent broadcasts
 * for the play_tts action, and radarListensToGps scans LocationManager listeners for a
 * LocationOperation. The TMC test instead boots Start.Phone and clicks through the screens the app
 * shows from the start.
 */
package com.plugin.installapk.newrttc_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The map's traffic button and the automatic setting reach NewRttcInstance, which asks
 * TrafficRadar (the stand-in has no data) and speaks its answer; the TMC button turns TMC off and on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RealTrafficTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private NaviBinder binder;
	private ActivityController<Map> map;
	private MapViewMode view;

	private Start.Phone phone;

	private void openMap() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		binder = new NaviBinder(app);
		binder.initEngine();
		map = Robolectric.buildActivity(Map.class, new Intent(app, Map.class)).setup();
		// The first activity Map starts is the browse screen; its view is kept because rttc_btn
		// lives there.
		Intent browse = shadowOf(app).getNextStartedActivity();
		view = Robolectric.buildActivity(MapViewMode.class, browse).setup().get();
		settle();
	}

	@After
	public void release() {
		NewRttcInstance.onDestroy();
		// Tests that boot Start.Phone never call openMap, so binder is null there; shutdown is the
		// whole teardown and the method returns before the usual steps.
		if (phone != null) {
			phone.shutdown();
			return;
		}
		MapLogicImpl.shareInstance().finish(app);
		binder.release();
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the traffic broadcast last handed to speech. */
	private String lastSpoken() {
		String text = null;
		// Keeps the extra of the last matching broadcast, so it reports the latest speech; it
		// stays null when none was sent.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.plugin.action.play_tts".equals(i.getAction())) {
				text = i.getStringExtra("plugin_playtts_content");
			}
		}
		return text;
	}

	private boolean radarListensToGps() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Radar GPS use is recognised only by a registered LocationOperation; other location
		// listeners are ignored.
		for (LocationListener l : shadowOf(lm).getRequestLocationUpdateListeners()) {
			if (l instanceof LocationOperation) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void trafficButtonAndAutoSettingReachTheRadar() throws Exception {
		openMap();
		// the automatic broadcast, as the traffic setting sends it: the radar follows the GPS
		app.sendBroadcast(new Intent("com.plugin.installapk.realtraffic.autogetcontent").setPackage(app.getPackageName()));
		settle();
		assertTrue(radarListensToGps());

		app.sendBroadcast(new Intent("com.plugin.installapk.realtraffic.removeautogetcontent").setPackage(app.getPackageName()));
		settle();
		assertFalse(radarListensToGps());

		view.findViewById(R.id.rttc_btn).performClick();
		settle();
		assertTrue(radarListensToGps());
		// no fix within 4 s: the traffic around the car is asked for, the answer spoken, the GPS let go
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(app.getString(R.string.jams_user_response), lastSpoken());
		assertFalse(radarListensToGps());
	}

	/** The automatic setting turned on within a minute of the traffic button keeps the radar on the GPS. */
	@Test
	public void autoSettingAfterTheButtonKeepsFollowingTheGps() throws Exception {
		openMap();
		// Automatic mode is switched off first so the click starts from a radar that is not on the
		// GPS.
		app.sendBroadcast(new Intent("com.plugin.installapk.realtraffic.removeautogetcontent").setPackage(app.getPackageName()));
		settle();
		view.findViewById(R.id.rttc_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(radarListensToGps());

		app.sendBroadcast(new Intent("com.plugin.installapk.realtraffic.autogetcontent").setPackage(app.getPackageName()));
		// This is 10 s after the click (5 s plus 5 s), well inside the minute, and the listener is
		// still registered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(radarListensToGps());
	}

	/** From the start: TMC is on as the map opens (the map shows traffic); its button turns it off and on. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void tmcButtonTurnsTmcOffAndOn() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		assertTrue(TmcManager.getInstance().isRunning());
		// The same button toggles; each click flips both TmcManager's running state and the native
		// TMC display flag.
		phone.click(R.id.map_guide_locate_btn);
		assertFalse(TmcManager.getInstance().isRunning());
		assertFalse(NativeNaviMid.GDMID_TMC_IsShow());
		phone.click(R.id.map_guide_locate_btn);
		assertTrue(TmcManager.getInstance().isRunning());
		assertTrue(NativeNaviMid.GDMID_TMC_IsShow());
	}

	@Test
	public void withoutNetworkTheButtonOnlySaysSo() throws Exception {
		openMap();
		app.sendBroadcast(new Intent("com.plugin.installapk.realtraffic.removeautogetcontent").setPackage(app.getPackageName()));
		settle();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// Every network type the ConnectivityManager lists is replaced by a disconnected
			// NetworkInfo, so no connection is left for the button.
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}

		view.findViewById(R.id.rttc_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertEquals(app.getString(R.string.jams_error_handler_no_net), ShadowToast.getTextOfLatestToast());
		// No speech broadcast at all, and the GPS listener is not left registered.
		assertNull(lastSpoken());
		assertFalse(radarListensToGps());
	}
}

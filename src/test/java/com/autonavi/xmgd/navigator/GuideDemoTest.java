package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.meltadex.tts.ShadowTtsEngine;
import com.plugin.installapk.highwaymode.HighWayMode;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Simulated navigation from the route overview: start, pause, speed, stop; the demo car
 * moves and speaks. Jobs 41 and 43 from the start: a demo on a highway opens the highway screen,
 * which shows the junction view before the goal.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideDemoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RouteRig rig;
	private Start.Phone phone;

	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
			com.plugin.installapk.newrttc_v2.NewRttcInstance.onDestroy();
		}
		if (phone != null) {
			phone.shutdown();
		}
	}

	/**
	 * From the start: the map, then another app asks for a route to the point (the NAVI link the
	 * app takes), then the demo button of the route overview.
	 */
	private MapDemoMode demoFromTheStart(String naviLink) throws Exception {
		phone.startToMap();
		phone.launch(new Intent("com.autonavi.xmgd.action.COMMAND", Uri.parse(naviLink)));
		assertTrue(phone.screenNames().toString(), phone.top() instanceof MapWholeViewMode);
		phone.top().findViewById(R.id.view_mode_stroke_view).performClick();
		phone.settle();
		assertTrue(phone.screenNames().toString(), phone.top() instanceof MapDemoMode);
		return (MapDemoMode) phone.top();
	}

	/** Runs the demo for the given seconds of the phone's time. */
	private void drive(int seconds) {
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		phone.settle();
	}

	/** From the start: the demo car moves along the route, prompts are spoken, it ends at the goal. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void demoMovesTheCarAndSpeaksUntilTheGoal() throws Exception {
		phone = Start.Phone.boot();
		demoFromTheStart("NAVI:116.3975,39.9087,天安门");
		GCoord start = NaviLogic.shareInstance().getCarInfo().Coord;
		drive(5);
		GCoord moved = NaviLogic.shareInstance().getCarInfo().Coord;
		assertTrue(start.x + " -> " + moved.x, moved.x < start.x);

		drive(60);
		String spoken = String.join("|", ShadowTtsEngine.spoken());
		assertTrue(spoken, spoken.contains("前方300米到达目的地天安门") && spoken.contains("本次导航结束"));
		assertFalse(DemoController.getInstance().isRunning());
	}

	/**
	 * A highway in Beijing's data, east of the map centre: a toll, two service areas and an exit by
	 * the goal. The overview map (鹰眼) setting is on, as its settings switch sets it.
	 */
	private MapDemoMode highwayDemo() throws Exception {
		phone = Start.Phone.boot();
		Start.Phone.write(new File(phone.dataFolder, "data/chn/110000/highway"), "road\t京通快速路\n"
				+ "toll\t116407000\t39904990\t来广营收费站\n"
				+ "service\t116420000\t39904995\t马坊服务区\tDINING\n"
				+ "service\t116430000\t39904998\t密云服务区\tAUTOMAT,WC\n"
				+ "exit\t116439500\t39905000\t通州出口\n");
		MapDemoMode demo = demoFromTheStart("NAVI:116.440,39.905,通州");
		NaviSettings.getInstance().setSetting(NaviSettings.OVERVIEW, 1);
		demo.findViewById(R.id.speed_goout_demo).performClick(); // 高速: 90 km/h
		return demo;
	}

	/** Jobs 41 and 43 from the start: a demo along a highway of the data opens the highway screen; near the goal the junction view is drawn onto it. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void junctionViewIsDrawnBeforeTheGoal() throws Exception {
		highwayDemo();
		drive(5);
		HighWayMode highway = (HighWayMode) phone.top();
		View zoom = highway.findViewById(com.plugin.installapk.highwaymode.R.id.highway_zoomview);
		// the junction image the app draws lands in the data folder, the screen shows it (the app
		// sends the highway screen one update a second of the clock on the wall)
		File drawn = new File(NaviApplication.NAVIDATA, "temp.png");
		for (int s = 0; s < 150 && !drawn.isFile(); s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (RouteManager.getInstance().isCrossZoom()) {
				Thread.sleep(1001);
			}
		}
		assertTrue(drawn.isFile());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, zoom.getVisibility());
	}

	@Test
	public void demoStartsPausesChangesSpeedAndStops() throws Exception {
		rig = new RouteRig(tmp.newFolder("autonavidata70"));
		rig.openMap();
		MapWholeViewMode whole = rig.follow(rig.planRoute(RouteRig.point("天安门", 116397500, 39908700)),
				MapWholeViewMode.class);
		whole.findViewById(R.id.view_mode_stroke_view).performClick();
		MapDemoMode demo = rig.follow(rig.nextStarted(), MapDemoMode.class);
		DemoController controller = DemoController.getInstance();
		assertTrue(controller.isRunning());

		demo.findViewById(R.id.demo_bar).performClick();
		assertTrue(controller.isPaused());

		int speed = NaviSettings.getInstance().getSettingValue(NaviSettings.DEMO_SPEED);
		demo.findViewById(R.id.speed_goout_demo).performClick();
		assertNotEquals(speed, NaviSettings.getInstance().getSettingValue(NaviSettings.DEMO_SPEED));

		demo.findViewById(R.id.demo_stop_demo).performClick();
		assertFalse(controller.isRunning());
		Intent next = rig.nextStarted();
		assertEquals("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE", next.getAction());
	}
}

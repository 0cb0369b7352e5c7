package com.plugin.installapk.highwaymode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.newrttc_v2.NewRttcInstance;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 41: on a highway of the map data (a city folder's highway file) the highway screen opens,
 * shows the next service areas and the exit, and closes on a tap; its enter and exit events reach
 * MapLogicImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class HighWayModeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private NaviBinder binder;

	@Before
	public void openMap() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		binder = new NaviBinder(app);
		binder.initEngine();
		Robolectric.buildActivity(Map.class, new Intent(app, Map.class)).setup();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the browse screen the map opens on its own
		}
	}

	@After
	public void release() {
		NewRttcInstance.onDestroy();
		MapLogicImpl.shareInstance().finish(app);
		binder.release();
	}

	/**
	 * A highway in the data east of the map centre (where the car starts), a route along it and a
	 * demo that has run 10 s: the car is past the entrance toll, on the road.
	 */
	private void demoOnTheHighway() throws Exception {
		File city = new File(NaviApplication.NAVIDATA, "data/chn/110000");
		city.mkdirs();
		Files.write(new File(city, "highway").toPath(), ("road\t京通快速路\n"
				+ "toll\t116406000\t39904990\t望京收费站\n"
				+ "service\t116412000\t39904992\t马坊服务区\tDINING\n"
				+ "service\t116420000\t39904995\t密云服务区\tAUTOMAT,WC\n"
				+ "toll\t116430000\t39904998\t来广营收费站\n").getBytes(StandardCharsets.UTF_8));
		NaviPoi goal = new NaviPoi(new GCoord(116440000, 39905000));
		goal.szName = "通州";
		RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, goal);
		RouteManager.getInstance().startRoute();
		for (int i = 0; i < 40 && RouteManager.getInstance().getGuideRouteHandle() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		DemoController.getInstance().startDemo();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/** The highway screen that MapLogicImpl starts on a highway maneuver. */
	private ActivityController<HighWayMode> openHighway() {
		MapLogicImpl.shareInstance().getmHighWay().autoStartHightWay();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HighWayMode.class.getName(), started.getComponent().getClassName());
		ActivityController<HighWayMode> screen = Robolectric.buildActivity(HighWayMode.class, started).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void showsServiceAreasAndExitAndClosesOnTap() throws Exception {
		demoOnTheHighway();

		ActivityController<HighWayMode> screen = openHighway();
		HighWayMode hw = screen.get();
		assertTrue(MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity());
		assertEquals("通州", text(hw.getWindow().getDecorView(), R.id.highway_next_mName));

		View exit = hw.findViewById(R.id.highway_service_exit);
		assertEquals("来广营", text(exit, R.id.highway_exit));
		assertEquals(View.VISIBLE, exit.findViewById(R.id.highway_tollgate).getVisibility());

		View first = hw.findViewById(R.id.highway_within_service1);
		View second = hw.findViewById(R.id.highway_within_service2);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals("马坊", text(first, R.id.highway_serviceName));
		assertEquals("密云", text(second, R.id.highway_serviceName));
		assertEquals(View.VISIBLE, second.findViewById(R.id.highway_within_service1_Type2).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.highway_within_service1_Type3).getVisibility());

		hw.findViewById(R.id.highway).performClick();
		assertTrue(hw.isFinishing());
		screen.pause().stop().destroy();
		assertFalse(MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity());
	}

	@Test
	public void withoutHighwayInfoTheScreenCloses() {
		ActivityController<HighWayMode> screen = openHighway();

		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		assertFalse(MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity());
	}
}

package com.plugin.installapk.highwaymode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.newrttc_v2.NewRttcInstance;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

/**
 * On a highway of the map data (a city folder's highway file) a demo opens the highway
 * screen, which shows the next service areas and the exit and closes on a tap; its enter and exit
 * events reach MapLogicImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class HighWayModeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private NaviBinder binder;

	private Start.Phone phone;

	private void openMap() throws Exception {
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
		if (phone != null) {
			phone.shutdown();
			return;
		}
		MapLogicImpl.shareInstance().finish(app);
		binder.release();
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

	/**
	 * From the start: a highway in Beijing's data east of the car, the overview map on, a route along
	 * the highway that another app asks for, and a demo at highway speed for 5 s: the car is past the
	 * entrance toll, on the road.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void showsServiceAreasAndExitAndClosesOnTap() throws Exception {
		phone = Start.Phone.boot();
		Files.write(new File(phone.dataFolder, "data/chn/110000/highway").toPath(), ("road\t京通快速路\n"
				+ "toll\t116406000\t39904990\t望京收费站\n"
				+ "service\t116412000\t39904992\t马坊服务区\tDINING\n"
				+ "service\t116420000\t39904995\t密云服务区\tAUTOMAT,WC\n"
				+ "toll\t116430000\t39904998\t来广营收费站\n").getBytes(StandardCharsets.UTF_8));
		phone.startToMap();
		NaviSettings.getInstance().setSetting(NaviSettings.OVERVIEW, 1); // 鹰眼, as its settings switch sets it
		phone.launch(new Intent("com.autonavi.xmgd.action.COMMAND", Uri.parse("NAVI:116.440,39.905,通州")));
		phone.click(com.autonavi.xmgd.navigator.R.id.view_mode_stroke_view); // 模拟导航
		phone.settle();
		phone.click(com.autonavi.xmgd.navigator.R.id.speed_goout_demo); // 高速
		for (int s = 0; s < 5; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		phone.settle();

		assertTrue(phone.screens.toString(), phone.top() instanceof HighWayMode);
		HighWayMode hw = (HighWayMode) phone.top();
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
	}

	@Test
	public void withoutHighwayInfoTheScreenCloses() throws Exception {
		openMap();
		ActivityController<HighWayMode> screen = openHighway();

		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		assertFalse(MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity());
	}
}

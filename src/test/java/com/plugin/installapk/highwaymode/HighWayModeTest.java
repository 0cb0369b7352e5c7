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

import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xm.navigation.engine.ShadowNativeNaviMid;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GServiceArea;
import com.autonavi.xm.navigation.engine.enumconst.GGuideFlags;
import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.newrttc_v2.NewRttcInstance;

import java.util.Arrays;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Job 41: on a highway maneuver the highway screen opens, shows the next service areas and the
 * exit, and closes on a tap; its enter and exit events reach MapLogicImpl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HighWayModeTest.HighwayData.class)
public class HighWayModeTest {

	/** The engine stand-in with the highway ahead that map data would give it. */
	@Implements(NativeNaviMid.class)
	public static class HighwayData extends ShadowNativeNaviMid {
		static GHighWayManeuverInfo highway;

		@Resetter
		public static void reset() {
			ShadowNativeNaviMid.reset();
			highway = null;
		}

		@Implementation
		protected static int native_GDMID_GetHighwayManeuverInfo(GHighWayManeuverInfo[] pInfo) {
			if (highway == null) {
				return GStatus.GD_ERR_NO_DATA.nativeValue;
			}
			pInfo[0] = highway;
			return GStatus.GD_ERR_OK.nativeValue;
		}

		@Implementation
		protected static int native_GDMID_GetGuideFlags(int[] nFlags) {
			nFlags[0] = highway == null ? 0 : GGuideFlags.G_GUIDE_FLAGS_GUIDEPOST.nativeValue;
			return GStatus.GD_ERR_OK.nativeValue;
		}
	}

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

	private static GServiceArea area(String name, int dis, GServiceAreaFlag... flags) {
		GServiceArea a = new GServiceArea();
		a.szName = name;
		a.nDis = dis;
		a.eSAFlag = Arrays.asList(flags);
		return a;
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
	public void showsServiceAreasAndExitAndClosesOnTap() {
		GHighWayManeuverInfo info = new GHighWayManeuverInfo();
		info.szNextRoadName = "京承高速";
		info.nNextDis = 1500;
		info.szHighWayName = "来广营收费站";
		info.nExitDis = 25300;
		info.nExitTime = 75;
		info.nServiceAreaNum = 2;
		info.pServiceAreas = new GServiceArea[] { area("马坊服务区", 12000, GServiceAreaFlag.GSA_FLAG_DINING),
				area("密云服务区", 800, GServiceAreaFlag.GSA_FLAG_AUTOMAT, GServiceAreaFlag.GSA_FLAG_WC) };
		HighwayData.highway = info;

		ActivityController<HighWayMode> screen = openHighway();
		HighWayMode hw = screen.get();
		assertTrue(MapLogicImpl.shareInstance().getmHighWay().isHightWayActivity());
		assertEquals("京承高速", text(hw.getWindow().getDecorView(), R.id.highway_next_mName));
		assertEquals("1.5km", text(hw.getWindow().getDecorView(), R.id.highway_next_dis));

		View exit = hw.findViewById(R.id.highway_service_exit);
		assertEquals("来广营", text(exit, R.id.highway_exit));
		assertEquals(View.VISIBLE, exit.findViewById(R.id.highway_tollgate).getVisibility());
		assertEquals("25.3", text(exit, R.id.highway_km));
		assertEquals("1", text(exit, R.id.highway_time_hour));
		assertEquals("15", text(exit, R.id.highway_time_min));

		View first = hw.findViewById(R.id.highway_within_service1);
		View second = hw.findViewById(R.id.highway_within_service2);
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals("马坊", text(first, R.id.highway_serviceName));
		assertEquals("12.0", text(first, R.id.highway_serviceDistance));
		assertEquals("km", text(first, R.id.highway_serviceRunits_unit));
		assertEquals("密云", text(second, R.id.highway_serviceName));
		assertEquals("800", text(second, R.id.highway_serviceDistance));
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

/*
 * Drives the AR screen through the map. @Before starts the engine, builds Map and consumes the
 * activities it starts, so switchToAR sees only the intent produced by setting the AR view mode.
 * That intent builds the AR activity, and MapLogicImpl.updateARInfo feeds it guidance. The AR open
 * flag on MapLogicImpl is checked on entry and again after the activity is destroyed.
 */
package com.plugin.installapk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.newrttc_v2.NewRttcInstance;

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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Switching the map to AR mode starts AR, guidance updates reach its panels, leaving AR
 * reports its status back to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ARTest {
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
		// The empty body only consumes each started intent, so the queue is empty before a test
		// asks for the AR intent.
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

	private static void settle() {
		// idle() runs only tasks that are already due; it does not advance the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The map's AR mode button: the AR screen the app starts for it. */
	private ActivityController<AR> switchToAR() {
		MapLayerLogicImpl.shareInstance().setCurrentViewMode(ViewMode.MapLayer_VM_AR);
		settle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AR.class.getName(), started.getComponent().getClassName());
		// Built from the started intent so the AR screen receives whatever extras the map put in
		// it; setup() takes it through create, start and resume.
		ActivityController<AR> ar = Robolectric.buildActivity(AR.class, started).setup();
		settle();
		return ar;
	}

	private static String text(AR ar, int id) {
		return ((TextView) ar.findViewById(id)).getText().toString();
	}

	@Test
	public void arShowsGuidanceAndReportsItsStatus() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Index 0 becomes a back-facing camera; with no camera registered, the other test shows AR
		// closing with AR_NOT_SUPPORT.
		ShadowCamera.addCameraInfo(0, back);

		ActivityController<AR> ar = switchToAR();
		assertTrue(MapLogicImpl.shareInstance().isAROpen());

		GManeuverInfo info = new GManeuverInfo();
		info.szNextRoadName = "长安街";
		info.nNextDis = 300;
		info.nTotalRemainDis = 12500;
		info.nTurnID = 19;
		info.nTotalArrivalTime = 125;
		MapLogicImpl.shareInstance().updateARInfo(info, 60f);
		settle();
		assertEquals("长安街", text(ar.get(), R.id.ar_next_road));
		// 12500 shows as 12.5km, and an arrival time of 125 shows as 2 h 5 min (125 = 2 × 60 + 5);
		// speed 60f and next distance 300 show up as "60 km/h" and "300 m".
		assertEquals("12.5km", text(ar.get(), R.id.ar_remain_dis));
		assertEquals("2 h 5 min", text(ar.get(), R.id.ar_remain_time));
		assertTrue(text(ar.get(), R.id.ar_current_speed).contains("60 km/h"));
		assertTrue(text(ar.get(), R.id.ar_next_road_dis).contains("300 m"));

		ar.get().findViewById(R.id.ar_modeswitch).performClick();
		assertTrue(ar.get().isFinishing());
		// Robolectric does not run pause, stop and destroy after finish(), so the controller
		// drives them and the looper runs before the flag is checked.
		ar.pause().stop().destroy();
		settle();
		assertFalse(MapLogicImpl.shareInstance().isAROpen());
	}

	@Test
	public void withoutBackCameraARSaysSoAndCloses() {
		ActivityController<AR> ar = switchToAR();

		assertTrue(ar.get().isFinishing());
		assertEquals(app.getString(R.string.AR_NOT_SUPPORT), ShadowToast.getTextOfLatestToast());
		ar.pause().stop().destroy();
		settle();
		assertFalse(MapLogicImpl.shareInstance().isAROpen());
	}
}

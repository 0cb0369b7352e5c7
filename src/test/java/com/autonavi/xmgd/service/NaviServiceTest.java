package com.autonavi.xmgd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.service.control.NaviBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NaviService started and bound the way Logo does it; the engine is brought up through
 * NaviBinder.initEngine() with the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviServiceTest {
	private static NaviService service;

	/**
	 * Lays out the data folder, starts NaviService (once) and binds it with the given action, as
	 * Logo and the car-sync plugin do; returns the binder it hands out.
	 */
	public static IBinder bind(String action) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		if (service == null) {
			File root = new File(Environment.getExternalStorageDirectory(), "autonavidata70");
			for (String dir : new String[] { "navi/TTS", "data/download", "data/overall", "data/chn/overall",
					"res/800x480", "GNaviData" }) {
				new File(root, dir).mkdirs();
			}
			FileOutputStream os = new FileOutputStream(new File(root, "navi/map_v.dat"));
			os.write("V7.0.0\n".getBytes("UTF-8"));
			os.close();
			Intent start = new Intent(app, NaviService.class);
			service = Robolectric.buildService(NaviService.class, start).create().startCommand(0, 1).get();
		}
		Intent intent = new Intent(app, NaviService.class);
		intent.setAction(action);
		IBinder binder = service.onBind(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return binder;
	}

	/** The engine as Logo brings it up. */
	public static NaviBinder startEngine() throws IOException {
		NaviBinder binder = (NaviBinder) bind("com.autonavi.xmgd.service.NaviService.ACTION_BIND_START");
		assertEquals(GStatus.GD_ERR_OK, binder.initEngine());
		return binder;
	}

	/** Ends the engine and the service a test brought up. */
	public static void shutdown() {
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().cleanUp();
			NaviLogic.destroyInstance();
		}
		if (service != null) {
			service.onDestroy();
			service = null;
		}
	}

	@After
	public void tearDown() {
		shutdown();
	}

	@Test
	public void logoBindsNaviServiceAndTheEngineComesUp() throws IOException {
		NaviBinder binder = startEngine();
		assertEquals(GStatus.GD_ERR_OK, binder.getEngineStatus());
		assertNotNull(NaviLogic.shareInstance());
		assertNotNull(PoiManager.getInstance());
		assertNotNull(RouteManager.getInstance());
		assertNotNull(NaviSettings.getInstance());

		binder.release();
		assertNull(NaviLogic.shareInstance());
		assertNull(PoiManager.getInstance());
	}
}

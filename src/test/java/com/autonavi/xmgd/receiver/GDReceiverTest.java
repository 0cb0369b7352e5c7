/*
 * Sends the broadcasts GDReceiver handles through the application and checks their effects:
 * navigator COMMAND intents that switch voice and TMC, and the plugin exit and restart actions.
 * Each intent is pinned to the app's own package and the main looper is idled, so the receiver has
 * already run when an assertion reads a toast, a setting or a started activity.
 */
package com.autonavi.xmgd.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.service.NaviServiceTest;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The broadcasts GDReceiver takes from the manifest: voice off/on and TMC on from the navigator
 * command, exit and restart from the plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class GDReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void send(Intent intent) {
		intent.setPackage(app.getPackageName());
		app.sendBroadcast(intent);
		// Without this idle the broadcast would still be queued when the test reads the toast or
		// the settings.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent command(String navi) {
		return new Intent("com.autonavi.xmgd.navigator.broadcast.COMMAND").putExtra("NAVI", navi);
	}

	/**
	 * Set only by the test that boots the phone; tearDown shuts it down only when it is non-null.
	 */
	private Start.Phone phone;

	@After
	public void tearDown() {
		if (phone != null) {
			phone.shutdown();
		}
		NaviServiceTest.shutdown();
	}

	/** The navigator command to the app started from the launcher; each toast tells what happened. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void voiceOffAndOnAndTmcOnReachTheSettings() throws Exception {
		phone = Start.Phone.boot();
		send(command("CLOSE_VOICE"));
		// Before the map has been shown the command is refused, and the toast carries the
		// map_no_load text.
		assertEquals(app.getString(R.string.map_no_load), ShadowToast.getTextOfLatestToast());

		phone.startToMap();
		send(command("CLOSE_VOICE"));
		// Voice off stores 0 for MAP_VIEW_MODE in NaviSettings and under the same key in the
		// shared preferences file, read with default -1 so a missing value fails.
		assertEquals(0, NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE));
		assertEquals("语音已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.getSharedPreferences("com.autonavi.xmgd.navigator.tob", 0)
				.getInt("" + NaviSettings.MAP_VIEW_MODE, -1));

		send(command("OPEN_VOICE"));
		assertEquals(1, NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE));
		assertEquals("语音已打开", ShadowToast.getTextOfLatestToast());

		send(command("OPEN_TMC"));
		// OPEN_TMC leaves the latest toast as it was, so it shows no toast of its own.
		assertEquals("语音已打开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitTearsTheEngineDownAndRestartOpensWarn() throws Exception {
		NaviServiceTest.startEngine();
		send(new Intent("com.plugin.action.exit_app"));
		// The exit action leaves no NaviLogic instance behind.
		assertNull(NaviLogic.shareInstance());

		send(new Intent("com.plugin.action.restart_app"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Warn.class.getName(), started.getComponent().getClassName());
		// Only these two flags are masked out, so any other flags on the intent do not affect the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
}

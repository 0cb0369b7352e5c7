/*
 * Checks two paths of the third-party glue: analytics calls show up as log lines under the
 * MobclickAgent tag, and a custom push broadcast starts the launcher screen Warn only when its
 * JSON action is start. Broadcasts are delivered on the Robolectric main looper, which is idled
 * after each send so the receiver has run before the asserts.
 */
package com.autonavi.xmgd.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.utility.Tool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Analytics events reach the Umeng stand-in; a pushed {"action":"start"} opens Warn. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Gives Tool the application context before each test, as the launcher screen does, ahead
		// of any statistics or push call.
		Tool.getTool().setApplicationContext(app);
	}

	/**
	 * Compares the whole message text exactly, so the search for "onEvent X" only matches that
	 * full line; logs under other tags are never searched.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void eventsAreRecorded() {
		ThirdPartyStastics.onEvent("User_logged_in");
		// Route rule 1 is reported under the event id Overview_Other1, which the second assert
		// looks for.
		ThirdPartyStastics.routeRuleStatistics(1);
		assertTrue(logged("onEvent User_logged_in"));
		assertTrue(logged("onEvent Overview_Other1"));
	}

	private void push(String custom) {
		Intent message = new Intent("com.umeng.message.CUSTOM_MESSAGE");
		message.putExtra("custom", custom);
		app.sendBroadcast(message);
		// Runs the queued broadcast delivery now; without this idle no receiver would have run by
		// the time the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Warn turns push on as the app starts (ThirdPartyPush.setPushEnable); then messages arrive. */
	@Test
	public void pushStartOpensWarn() {
		// Applies the stored setting unchanged, as Warn does at start, so push handling is set up
		// before any message is sent.
		ThirdPartyPush.setPushEnable(app, ThirdPartyPush.isPushEnable(app));

		push("{\"action\":\"stop\"}");
		// getNextStartedActivity removes what it returns, so null here means stop started nothing
		// and the next read sees only what start opened.
		assertNull(shadowOf(app).getNextStartedActivity());

		push("{\"action\":\"start\"}");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Warn.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, started.getAction());
	}
}

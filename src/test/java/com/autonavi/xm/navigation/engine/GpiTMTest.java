/*
 * Robolectric tests for GpiTM's timers and message routing, run on the paused main looper. The
 * first test expects a timer to keep re-posting itself until it is destroyed. The second expects a
 * posted message to reach only the callback registered for its id.
 */
package com.autonavi.xm.navigation.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpiTMTest {

	@Test
	public void timerTicksUntilDestroyed() {
		// createTimer is not public and is reached by reflection; the id it returns is expected to
		// be the 'what' of the timer's messages.
		int id = ReflectionHelpers.callStaticMethod(GpiTM.class, "createTimer", ClassParameter.from(int.class, 100));
		// The static handler that holds the pending timer messages.
		Handler timers = ReflectionHelpers.getStaticField(GpiTM.class, "sTimerHandler");

		shadowOf(Looper.getMainLooper()).idle();
		// Advancing 250 ms runs the ticks at 100 and 200 ms; a message is still pending only if
		// each tick posted the next one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		// Still ticking after the first and later ticks.
		assertTrue(timers.hasMessages(id));

		// Destroying the timer must remove its pending tick.
		ReflectionHelpers.callStaticMethod(GpiTM.class, "destroyTimer", ClassParameter.from(int.class, id));
		assertFalse(timers.hasMessages(id));
	}

	@Test
	public void messageReachesCallbackAddedForItsId() {
		final List<Integer> seen = new ArrayList<Integer>();
		GpiTM.IGPICallback callback = new GpiTM.IGPICallback() {
			@Override
			public void onHandleMessage(Message msg) {
				seen.add(msg.what);
			}
		};
		// Only 1025 has a callback, so the message for 1026 has nowhere to go and must not reach
		// this one.
		GpiTM.addGPICallback(1025, callback);

		GpiTM.postMessage(1025, 1, 2);
		GpiTM.postMessage(1026, 1, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// The registration is static, so it is removed to keep it from reaching later tests.
		GpiTM.removeGPICallback(1025, callback);

		assertEquals(1, seen.size());
		assertEquals(1025, (int) seen.get(0));
	}
}

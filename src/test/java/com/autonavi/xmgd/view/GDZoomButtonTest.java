/*
 * Checks GDZoomButton's press handling with the main looper clock moved by hand: pressing plus or
 * sub calls the zoom-in or zoom-out method once at once, then again on a repeat while held, and
 * release or removeClickRepeater stops the repeats. It also checks that show after a finished hide
 * makes the button visible again. Counters in the test record each callback.
 */
package com.autonavi.xmgd.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The zoom buttons repeat while held (ClickRepeater) and stop on release or removeClickRepeater.
 */
@RunWith(RobolectricTestRunner.class)
public class GDZoomButtonTest {

	private int zoomIns;
	private int zoomOuts;

	private GDZoomButton newButton() {
		Context context = RuntimeEnvironment.getApplication();
		// Built with no attribute set, straight from code.
		GDZoomButton button = new GDZoomButton(context, null);
		button.setIZBClickListener(new GDZoomButton.IZBClickListener() {
			public void onZoomInClick() {
				zoomIns++;
			}

			public void onZoomOutClick() {
				zoomOuts++;
			}
		});
		return button;
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// A single touch at (1, 1) with the same down and event time.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private static void wait(int ms) {
		// Moves the looper clock forward and runs everything due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void holdingRepeatsUntilReleased() {
		GDZoomButton button = newButton();
		touch(button.plus, MotionEvent.ACTION_DOWN);
		assertEquals(1, zoomIns);
		// 300 ms is still inside the first repeat delay, so no second click.
		wait(300);
		assertEquals(1, zoomIns);
		wait(250); // 400 ms first delay, then every 100 ms: clicks at 400 and 500
		assertEquals(3, zoomIns);
		touch(button.plus, MotionEvent.ACTION_UP);
		// After release no repeat is pending, so a full second adds nothing.
		wait(1000);
		assertEquals(3, zoomIns);
		assertEquals(0, zoomOuts);
	}

	@Test
	public void removeClickRepeaterStopsAHeldButton() {
		GDZoomButton button = newButton();
		touch(button.sub, MotionEvent.ACTION_DOWN);
		// Called while the button is still held; only the click from the press itself is counted.
		button.removeClickRepeater();
		wait(1000);
		assertEquals(1, zoomOuts);
	}

	@Test
	public void showAfterAFinishedHideMakesTheButtonsVisibleAgain() {
		GDZoomButton button = newButton();
		// The button needs an attached window for its hide and show to run.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
		button.hide();
		// 500 ms lets the hide finish, leaving the button INVISIBLE, not GONE.
		wait(500);
		assertEquals(View.INVISIBLE, button.getVisibility());
		button.show();
		wait(500);
		assertEquals(View.VISIBLE, button.getVisibility());
		// The hidden flag is cleared as well as the visibility restored.
		assertEquals(false, button.isHide());
	}
}

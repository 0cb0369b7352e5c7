/*
 * Checks that ListViewInterceptor reports a touch to its drop listener when a press lands on a
 * row's right edge, even when the list holds more rows than fit on screen. The screen qualifier
 * makes one dp one pixel, so the route-point rows are 50 px tall and a 100 px list shows two of
 * five.
 */
package com.autonavi.xmgd.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rows of the route points list are dragged by their handle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ListViewInterceptorTest {

	@Test
	public void dragStartsOnAListLongerThanItsVisibleRows() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListViewInterceptor list = new ListViewInterceptor(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] { "a", "b", "c", "d", "e" }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a given row view, otherwise inflates the route-point row layout; the
				// adapter's resource id 0 is never used.
				return convertView != null ? convertView
						: View.inflate(activity, com.autonavi.xmgd.navigator.R.layout.a_route_point_item, null);
			}
		});
		final int[] touched = new int[1];
		list.setDropListener(new ListViewInterceptor.DropListener() {
			public void drop(int from, int to) {
			}

			public void onTouch() {
				touched[0]++;
			}
		});
		// room for two of the five 50 dp rows
		activity.setContentView(list, new FrameLayout.LayoutParams(480, 100));
		// Runs layout so the visible rows exist before the touch.
		shadowOf(Looper.getMainLooper()).idle();

		long now = SystemClock.uptimeMillis();
		// Pressed at x 470 of 480 and y 25, the middle of the first row.
		list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 470, 25, 0));
		// Exactly one onTouch call means the press started the drag handling.
		assertEquals(1, touched[0]);
	}
}

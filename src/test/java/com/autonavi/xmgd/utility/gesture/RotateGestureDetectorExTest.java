/*
 * Checks that RotateGestureDetectorEx measures each turn only against events of the same gesture.
 * Two touches along the x axis are followed later by two along the y axis, a quarter turn apart;
 * if the second gesture were compared with the first one's last event, a nonzero angle would reach
 * the listener.
 */
package com.autonavi.xmgd.utility.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A two-finger rotation measures only against its own earlier events. */
@RunWith(RobolectricTestRunner.class)
public class RotateGestureDetectorExTest {

	private static MotionEvent twoFingers(int action, float x1, float y1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
		}
		coords[1].x = x1;
		coords[1].y = y1;
		// Pointer 0 stays at the origin and pointer 1 sits at the given point, so the line between
		// them sets the angle; the rest are zero flags, unit precision, and one time for all
		// events.
		return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aNewGestureDoesNotRotateFromTheLastOnesFingers() {
		final List<Double> turns = new ArrayList<Double>();
		RotateGestureDetectorEx detector = new RotateGestureDetectorEx(
				new RotateGestureDetectorEx.IOnRotateGestureListener() {
					public boolean onRotate(MotionEvent previous, MotionEvent current, double deltaAngle) {
						turns.add(deltaAngle);
						return true;
					}
				});
		// Pointer index 1 shifted into the action marks the second finger going up or down.
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// First gesture: the line between the fingers runs along the x axis.
		detector.onTouchEvent(twoFingers(secondDown, 100, 0));
		detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 0));
		detector.onTouchEvent(twoFingers(secondUp, 100, 0));

		// later the fingers come down across the old line and hold still
		detector.onTouchEvent(twoFingers(secondDown, 0, 100));
		// The second gesture's line runs along the y axis, a quarter turn from the first.
		detector.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0, 100));
		for (double turn : turns) {
			// Every reported delta must be zero, as no finger moved within either gesture.
			assertEquals("no finger turned", 0.0, turn, 1e-9);
		}
	}
}

/*
 * Drives Locker's per-type lock on the main looper: a lock on a free type is granted, a lock on a
 * held type is answered false, and unlock frees the type and calls its unlock listener. Callbacks
 * are recorded in order and checked only after the main looper is idled, so posted callbacks have
 * run.
 */
package com.autonavi.xm.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockerTest {

	@After
	public void destroy() {
		// Drops the singleton so lock state from one test does not reach the next.
		Locker.destroyInstance();
	}

	@Test
	public void locksAreGrantedInOrderAndFreedByUnlock() {
		final List<String> events = new ArrayList<String>();
		Locker locker = Locker.getInstance();
		Locker.OnLockListener first = new Locker.OnLockListener() {
			@Override
			public void onLock(Locker.LockType type, boolean result) {
				events.add("first " + result);
			}
		};
		Locker.OnLockListener second = new Locker.OnLockListener() {
			@Override
			public void onLock(Locker.LockType type, boolean result) {
				events.add("second " + result);
			}
		};
		Locker.OnUnLockListener unlocked = new Locker.OnUnLockListener() {
			@Override
			public void onUnLock(Locker.LockType type) {
				events.add("unlock");
			}
		};

		// The refused request from second is not kept for later: second gets true only after
		// asking again once unlock has freed the lock.
		locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "first", first);
		locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "second", second);
		locker.unlock(Locker.LockType.LOCK_CALCULATE_ROUTE, unlocked);
		locker.unlock(Locker.LockType.LOCK_CALCULATE_ROUTE, unlocked);
		locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "second", second);
		shadowOf(Looper.getMainLooper()).idle();

		// A second unlock of a free lock calls nobody.
		assertEquals("[first true, second false, unlock, second true]", events.toString());
	}
}

/*
 * Checks Timer on the Robolectric main looper, whose clock is moved by hand: the first tick comes
 * after the delay given to start, then one every period, with the count rising from 1, and stop
 * ends the ticks. A later start without a delay waits one full period and counts from 1 again.
 */
package com.autonavi.xmgd.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    @Test
    public void ticksEveryPeriodAfterTheDelayUntilStopped() {
        final List<Integer> counts = new ArrayList<Integer>();
        Timer timer = new Timer(1000, new Timer.ITimerListener() {
            @Override
            public void onTimer(int id, int count) {
                counts.add(count);
            }
        });
        timer.start(300);
        // One millisecond short of the 300 ms delay, so nothing has ticked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(0, counts.size());
        // Clock now at 2300 ms: ticks at 300, 1300 and 2300 give counts 1, 2, 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        assertEquals(List.of(1, 2, 3), counts);

        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(3, counts.size());

        // A restart counts from 1 again; start() waits one period.
        timer.start();
        // The first tick of the restart comes exactly one period later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of(1, 2, 3, 1), counts);
        timer.stop();
    }
}

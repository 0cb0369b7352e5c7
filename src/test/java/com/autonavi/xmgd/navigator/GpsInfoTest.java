/*
 * Builds the GPSInfo page, feeds one fix through Robolectric's shadow LocationManager, and reads
 * the page's GGpsInfo back from the Bundle that onRetainNonConfigurationInstance returns.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GGpsInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The GPS page shows the fix and speed of the location the platform gives. */
@RunWith(RobolectricTestRunner.class)
public class GpsInfoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fixAndSpeedFromThePlatformLocation() throws Exception {
		PoiRig rig = new PoiRig(tmp.newFolder("autonavidata70"));
		GPSInfo page = Robolectric.buildActivity(GPSInfo.class).setup().get();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.397);
		fix.setLatitude(39.908);
		fix.setSpeed(10f); // m/s
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		// Lets the main looper run the posted location delivery before the page's state is read.
		PoiRig.settle();

		GGpsInfo info = (GGpsInfo) ((Bundle) page.onRetainNonConfigurationInstance()).getSerializable("info");
		assertEquals(1, info.nValid);
		// 10 m/s times 3.6 is 36 km/h, so nSpeed holds km/h.
		assertEquals(36, info.nSpeed);
	}
}

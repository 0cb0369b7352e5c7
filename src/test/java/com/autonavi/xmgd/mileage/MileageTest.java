/*
 * Checks MileageManager against an AccountRig that plays the server and records, per phone,
 * uploaded day totals and drive scores. setUp logs user 40001 in through GDAccountLogic and
 * releases the MileageManager singleton, so no distance is carried over between tests. tearDown
 * logs out and resets the same singletons and NaviApplication.userid. The test feeds fixes,
 * uploads twice and compares the returned totals with what the server kept for today.
 */
package com.autonavi.xmgd.mileage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.user.AccountRig;
import com.autonavi.xmgd.user.GDAccountLogic;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily distance kept from location updates, uploaded; the server's totals and score come back. */
@RunWith(RobolectricTestRunner.class)
public class MileageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String PHONE = "13800000009";
	private AccountRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new AccountRig(tmp.newFolder("autonavidata70"));
		GDAccountLogic.onDestroy();
		GDAccountLogic.getInstance(rig.app).updateData(PHONE, "sid1", "40001", true);
		// Releasing the singleton here means getInstance in the test starts with no distance kept.
		MileageManager.releaseInstance();
	}

	@After
	public void tearDown() {
		GDAccountLogic.getInstance(rig.app).updateData("", "", "", false);
		GDAccountLogic.onDestroy();
		MileageManager.releaseInstance();
		NaviApplication.userid = "";
		rig.stop();
	}

	/**
	 * Each call registers its own listener and returns the first MileageData delivered to it;
	 * uploadMileage must accept the request.
	 */
	private MileageData upload(MileageManager manager) throws Exception {
		final MileageData[] got = new MileageData[1];
		manager.addListener(new MileageCallback() {
			public void onError(String code, String error) {
			}

			public void onMileageData(MileageData data) {
				got[0] = data;
			}
		});
		assertTrue(manager.uploadMileage(rig.app, rig.app));
		AccountRig.waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void distanceIsKeptUploadedAndScoreShown() throws Exception {
		MileageManager manager = MileageManager.getInstance();
		long t = System.currentTimeMillis();
		for (int i = 0; i < 3; i++) {
			Location fix = new Location("gps");
			// A degree of latitude is about 111 km, so each step moves 75 m north; three fixes
			// make two legs, 150 m in all, hence the 140 to 160 window below.
			fix.setLatitude(39.9 + i * 75 / 111000.0);
			fix.setLongitude(116.4);
			fix.setSpeed(15);
			// Fixes are 5 s apart, and 75 m in 5 s is 15 m/s, matching the speed set above.
			fix.setTime(t + i * 5000);
			manager.onLocationChanged(fix);
		}
		MileageData data = upload(manager);
		assertTrue("" + data.getTotalMileage(), data.getTotalMileage() >= 140 && data.getTotalMileage() <= 160);
		// The server's entry for this phone and today must equal the total the client was given
		// back.
		assertEquals(data.getTotalMileage(), (int) rig.mileage.days.get(PHONE).get(MileageManager.getTodayString()));

		// the server's average of this user's drive scores is what the profile shows
		java.util.HashMap<String, Integer> drives = new java.util.HashMap<String, Integer>();
		// The key joins the userid 40001 with a time value; with this single drive scored 90, its
		// average is 90.
		drives.put("40001" + 1700000000000L, 90);
		rig.mileage.scores.put(PHONE, drives);
		upload(manager);
		assertEquals(90, (int) DrivingRecordLogic.getInstance().getAverageScore(rig.app, "40001"));
		// the second upload sent nothing twice
		assertEquals(data.getTotalMileage(), (int) rig.mileage.days.get(PHONE).get(MileageManager.getTodayString()));
	}
}

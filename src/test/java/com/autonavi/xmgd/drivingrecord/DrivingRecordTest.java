package com.autonavi.xmgd.drivingrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.widget.AdapterView;
import android.widget.ListView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.CoordType;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.MapTraceMode;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.user.AccountRig;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A trip recorded from location updates, scored, stored, shared, uploaded and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class DrivingRecordTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Used as each row's user_id and as the key under which rig.records keeps the server's copies;
	 * the last test also concatenates it with a fileurl to form a server record id.
	 */
	private static final String UID = "30001";
	private AccountRig rig;
	private DrivingRecordLogic logic;

	@Before
	public void setUp() throws Exception {
		rig = new AccountRig(tmp.newFolder("autonavidata70"));
		NaviApplication.userid = UID;
		NaviApplication.sessionid = "sid1";
		// Freed before getInstance so the recording state of an earlier test's singleton does not
		// carry over.
		DrivingRecordLogic.freeInstance();
		logic = DrivingRecordLogic.getInstance();
	}

	@After
	public void tearDown() {
		NaviApplication.userid = "";
		rig.stop();
	}

	/**
	 * Drives north, one fix about a second apart (the app keeps the clock's time for each fix and
	 * drops fixes closer than 0.91 s), 100 m a fix at 25 m/s, with one hard brake to 15 m/s at fix 6.
	 */
	private void drive(int fixes) throws Exception {
		logic.startRecordGps();
		for (int i = 0; i < fixes; i++) {
			Location fix = new Location("gps");
			// Each step adds 100/111000 degrees of latitude, about 100 m, so fix 12 sits near 39.9
			// + 1200/111000 ≈ 39.9108.
			fix.setLatitude(39.9 + i * 100 / 111000.0);
			fix.setLongitude(116.4);
			fix.setSpeed(i == 6 ? 15 : 25);
			fix.setBearing(1);
			logic.recordGpsInfo(fix);
			// The 950 ms sleep is just above the 0.91 s gap the app needs, so every fix is kept;
			// 13 fixes take about 12.4 s.
			Thread.sleep(950);
		}
	}

	/** Uploads the user's records and waits for the answer; returns "ok" or the failure code. */
	private String upload() throws Exception {
		// Stays null until a callback fires; AccountRig.waitFor polls for a non-null value.
		final String[] result = new String[1];
		DrivingRecordSync sync = new DrivingRecordSync();
		sync.setListener(new DrivingRecordSync.IDrivingRecordSyncListener() {
			public void onSyncFail(int rspcode, String desc) {
				// The numeric code is turned into a string so the caller can compare it with "ok"
				// or with a response-code constant.
				result[0] = "" + rspcode;
			}

			public void onSyncSuccess(int rspcode, String desc) {
				result[0] = "ok";
			}
		});
		sync.dosync(rig.app);
		AccountRig.waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void tripIsScoredStoredSharedUploadedAndDownloaded() throws Exception {
		drive(13);
		// True here, with 13 fixes, means the trip was kept and scored; the 3-fix test expects
		// false.
		assertTrue(logic.stopRecordGps(rig.app, false, true, true));
		DrivingResult trip = logic.getCurDrivingResult();
		assertNotNull(trip);
		assertTrue(trip.getDrivingScore() > 0 && trip.getDrivingScore() <= 100);
		assertTrue(trip.getBrakeCount() >= 1);
		// fileurl keys the trip everywhere below: its KML file, its database row, the share URL
		// and the download.
		long fileurl = trip.getFileurl();
		assertTrue(logic.isExistKmlFile(fileurl));
		assertEquals(1, logic.getDrivingRecords(rig.app, UID).size());
		Robolectric.buildActivity(DrivingRecordActivity.class).setup();

		// share link from the short-URL service
		final String[] link = new String[1];
		DrivingRecordShare share = new DrivingRecordShare();
		share.setListener(new DrivingRecordShare.IDrivingRecordShareListener() {
			public void onShareFail(int code, String str) {
				link[0] = "fail " + code;
			}

			public void onShareSuccess(int code, String str) {
				link[0] = str;
			}
		});
		String longUrl = logic.creatLongUrl(80, (int) trip.getDrivingScore(), 1, 12, 25, 100, 100, 0, 0, 1, 0, fileurl);
		share.doShareAction(longUrl);
		AccountRig.waitFor(() -> link[0] != null);
		assertTrue(link[0], link[0].startsWith(rig.server.baseUrl()));
		assertTrue(rig.records.shortUrls.containsValue(longUrl));

		// upload: the server keeps the record and its trace; the local row then names the trace
		assertEquals("ok", upload());
		assertEquals(1, rig.records.kept(UID).size());
		DrivingResult row = logic.getDrivingRecord(rig.app, fileurl);
		// After a successful upload, the local row holds the server's data URL and the local KML
		// file no longer exists; the download below uses that URL to restore it.
		assertFalse(row.getDataUrl().isEmpty());
		assertFalse(logic.isExistKmlFile(fileurl));

		// download the trace back
		final String[] got = new String[1];
		DrivingRecordSync down = new DrivingRecordSync();
		down.setListener(new DrivingRecordSync.IDrivingRecordSyncListener() {
			public void onSyncFail(int rspcode, String desc) {
				got[0] = "" + rspcode;
			}

			public void onSyncSuccess(int rspcode, String desc) {
				got[0] = "ok";
			}
		});
		down.downloadKmlTrace(rig.app, fileurl, row.getDataUrl());
		AccountRig.waitFor(() -> got[0] != null);
		assertEquals("ok", got[0]);
		assertTrue(logic.isExistKmlFile(fileurl));

		// the detail screen replays the downloaded trace on the map's trace mode
		logic.setCacheFileurl(fileurl);
		DrivingRecordDetailActivity detail = Robolectric.buildActivity(DrivingRecordDetailActivity.class).setup().get();
		detail.findViewById(R.id.driving_record_detail_showtracebtn).performClick();
		Intent next;
		// Each getNextStartedActivity call takes one started intent; other intents are skipped
		// until the show_trace one turns up, and an empty queue ends the loop with null.
		do {
			next = shadowOf(rig.app).getNextStartedActivity();
		} while (next != null && !"com.autonavi.xmgd.navigator_new.action.show_trace".equals(next.getAction()));
		assertNotNull(next);
		assertTrue(logic.getCurDrivingTrace().getRecordsArray().length >= 2);
		// the map controller is running under the app's screens and gets the intent as a new one
		ActivityController<Map> map = Robolectric.buildActivity(Map.class, new Intent(rig.app, Map.class)).setup();
		// Drains the queue so the later search sees only intents started after newIntent.
		while (shadowOf(rig.app).getNextStartedActivity() != null) {
			// drop the browse screen the map opens on its own
		}
		map.newIntent(next);
		do {
			next = shadowOf(rig.app).getNextStartedActivity();
		} while (next != null && !MapTraceMode.class.getName().equals(next.getComponent().getClassName()));
		assertNotNull(next);
		MapTraceMode replay = Robolectric.buildActivity(MapTraceMode.class, next).setup().get();
		assertFalse(replay.isFinishing());
	}

	@Test
	public void tripTooShortIsNotScored() throws Exception {
		drive(3);
		// Three fixes make false the expected result, with no current result and no stored row.
		assertFalse(logic.stopRecordGps(rig.app, false, true, true));
		assertNull(logic.getCurDrivingResult());
		assertEquals(0, logic.getDrivingRecords(rig.app, UID).size());
	}

	@Test
	public void moreThan127RecordsAreUploaded() throws Exception {
		// 130 rows, more than 127, each with a distinct fileurl from adding i; all must reach the
		// server and stay local.
		for (int i = 0; i < 130; i++) {
			ContentValues v = new ContentValues();
			v.put("user_id", UID);
			v.put("fileurl", 1700000000000L + i);
			v.put("start", "起点");
			v.put("end", "终点");
			v.put("distance", 2000.0);
			v.put("driving_score", 80);
			v.put("driving_time", "600");
			v.put("operate", 1);
			v.put("kml_length", 0);
			rig.app.getContentResolver().insert(DrivingRecord.DrivingRecordColumns.CONTENT_URI, v);
		}
		assertEquals("ok", upload());
		assertEquals(130, rig.records.kept(UID).size());
		assertEquals(130, logic.getDrivingRecords(rig.app, UID).size());
	}

	/** A scored record of the user, as a trip leaves it. */
	private void stored(long fileurl) {
		ContentValues v = new ContentValues();
		v.put("user_id", UID);
		v.put("fileurl", fileurl);
		v.put("start", "起点");
		v.put("end", "终点");
		v.put("distance", 2000.0);
		v.put("driving_score", 80);
		v.put("driving_time", "10");
		v.put("operate", 1);
		v.put("kml_length", 0);
		rig.app.getContentResolver().insert(DrivingRecord.DrivingRecordColumns.CONTENT_URI, v);
	}

	@Test
	@Config(shadows = { Start.ManagedDialogs.class })
	public void longPressDeletesThePressedRecord() throws Exception {
		stored(1700000000000L);
		stored(1700000000001L);
		DrivingRecordActivity page = Robolectric.buildActivity(DrivingRecordActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.drivingrecord_id_listview);
		AdapterView.OnItemLongClickListener press = list.getOnItemLongClickListener();
		// Read from the list's own order instead of assumed from the inserted fileurls.
		long first = page.mResults.get(0).getFileurl();
		// the first record's delete dialog is cancelled, then the second record is deleted
		assertTrue(press.onItemLongClick(list, null, 0, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(press.onItemLongClick(list, null, 1, 1));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		ArrayList<DrivingResult> left = logic.getDrivingRecords(rig.app, UID);
		assertEquals(1, left.size());
		assertEquals(first, left.get(0).getFileurl());
	}

	@Test
	public void detailWithNoStoredRecordSharesAndShowsNothing() throws Exception {
		// No row exists for this fileurl; both buttons are pressed, and the screen must stay open.
		logic.setCacheFileurl(1700000000000L);
		DrivingRecordDetailActivity detail = Robolectric.buildActivity(DrivingRecordDetailActivity.class).setup().get();
		detail.findViewById(R.id.driving_record_detail_sharebtn).performClick();
		detail.findViewById(R.id.driving_record_detail_showtracebtn).performClick();
		assertFalse(detail.isFinishing());
	}

	@Test
	public void anIndentedTraceIsShown() throws Exception {
		long fileurl = 1700000000000L;
		String kml = new Kml("1", "", "1").toKML(CoordType.ORIGINAL_COORD, fileurl,
				"116400000,39900000\n116400000,39901000\n116400000,39902000\n", "");
		// Puts a newline and two spaces between every pair of adjacent tags, giving an indented
		// file from which all three points must still be read.
		logic.createKml(fileurl, kml.replace("><", ">\n  <"));
		DrivingTrace trace = logic.getDrivingTrace(rig.app, fileurl, null);
		assertNotNull(trace);
		assertEquals(3, trace.getRecordsArray().length);
	}

	@Test
	public void aServerRecordWithAFractionalSpeedEndsTheUpload() throws Exception {
		stored(1700000000000L);
		JSONObject kept = new JSONObject();
		// Key and value alternate in the array, hence the loop's step of 2. The server's record
		// has an id different from the local row's fileurl and an avgspeed of "12.5".
		String[] fields = { "id", UID + 1700000000001L, "name", "起点--终点", "length", "2000", "score", "80", "time", "10",
				"avgspeed", "12.5", "topspeed", "40", "oil", "90", "safe", "90", "accelerator", "0", "brake", "0",
				"turning", "0", "speedlimit", "0", "datatype", "kml", "createtime", "2026-12-15 12:00:00",
				"updatetime", "2026-12-15 12:00:00" };
		for (int i = 0; i < fields.length; i += 2) {
			kept.put(fields[i], fields[i + 1]);
		}
		LinkedHashMap<String, JSONObject> mine = new LinkedHashMap<String, JSONObject>();
		mine.put(UID + 1700000000001L, kept);
		rig.records.records.put(UID, mine);
		// The upload must end with RSPCODE_OTHER_ERROR instead of "ok".
		assertEquals("" + DrivingRecordSync.RSPCODE_OTHER_ERROR, upload());
	}
}

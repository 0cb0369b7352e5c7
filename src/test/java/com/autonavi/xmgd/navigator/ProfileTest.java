/*
 * Robolectric tests of the profile pages: setting the company from the car position, the profile's
 * counts and home name, and one full-app run from first drive through registering, resetting the
 * password, logging in, uploading mileage, binding a phone and syncing. The first two work on a
 * PoiRig over a temporary data folder and read back through the shared PoiManager under
 * NaviApplication.userid. The third boots a Start.Phone instead and steps it with click, type and
 * settle. Each test creates only one of the two, and tearDown releases whichever exists.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.mileage.MileageDatabase;
import com.autonavi.xmgd.mileage.MileageRecord;
import com.autonavi.xmgd.mileage.MileageManager;
import com.autonavi.xmgd.user.GDAccountLogic;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Company set from the current position; the profile's counts and home/company; a new account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PoiRig rig;
	private Start.Phone phone;

	private void setUp() throws Exception {
		rig = new PoiRig(tmp.newFolder("autonavidata70"));
	}

	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
		}
		if (phone != null) {
			phone.shutdown();
		}
	}

	/**
	 * The integer coordinates go straight into GCoord, and the text fields are set so no field is
	 * left null.
	 */
	private static NaviPoi place(String name, int x, int y) {
		NaviPoi poi = new NaviPoi(new GCoord(x, y));
		poi.szName = name;
		poi.szAddr = "";
		poi.szTel = "";
		return poi;
	}

	@Test
	public void companyIsSetFromTheCurrentPosition() throws Exception {
		setUp();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		SetUserPoi page = Robolectric.buildActivity(SetUserPoi.class,
				new Intent(rig.app, SetUserPoi.class).putExtra("bundle", bundle)).setup().get();
		// Saves the car's current coordinate as the point, which the next lines compare field by
		// field.
		page.useCurrentPosition();
		PoiInfo company = PoiManager.getInstance().findFavoriteTypeThree(NaviApplication.userid);
		assertNotNull(company);
		GCoord car = NaviLogic.shareInstance().getCarInfo().Coord;
		assertEquals(car.x, company.Coord.x);
		assertEquals(car.y, company.Coord.y);
	}

	@Test
	public void profileCountsFavoritesHistoryAndCameras() throws Exception {
		setUp();
		PoiManager pm = PoiManager.getInstance();
		// Two favourites, one history record and a home saved through saveTypeTwo, so each profile
		// row has something to count.
		pm.saveFavorite(PoiInfo.fromPoiBase(place("故宫", 116397000, 39918000)), NaviApplication.userid);
		pm.saveFavorite(PoiInfo.fromPoiBase(place("景山", 116396000, 39925000)), NaviApplication.userid);
		pm.addPoiRecord(PoiRecord.copyOf(place("北海", 116389000, 39926000)), NaviApplication.userid);
		pm.saveTypeTwo(PoiInfo.fromPoiBase(place("家", 116300000, 39900000)), NaviApplication.userid);

		ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// rows: 0 driving record, 1 favorites, 2 history, 3 cameras
		assertEquals(rig.app.getString(R.string.items, pm.getFavoriteCount(NaviApplication.userid)),
				page.profileRows.get(1).summary);
		assertEquals(rig.app.getString(R.string.items, 1), page.profileRows.get(2).summary);
		assertEquals(rig.app.getString(R.string.none), page.profileRows.get(3).summary);
		// The home saved above must appear by name on the profile.
		assertEquals("家", ((TextView) page.findViewById(R.id.profileHomeName)).getText().toString());
	}

	/** Lets the app run until the server's answer shows a toast. */
	private void awaitToast() throws InterruptedException {
		// Counting toasts, rather than reading the latest text, keeps an older toast with the same
		// text from passing. The wait is at most 100 rounds of 50 ms, about 5 s; on timeout it
		// returns, and the caller's toast assertion fails.
		int shown = ShadowToast.shownToastCount();
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(50);
			phone.settle();
		}
	}

	private void type(int id, String text) {
		((android.widget.EditText) phone.top().findViewById(id)).setText(text);
	}

	/** The car drives north, 75 m each 5 s, as a phone's GPS tells it (its fixes carry time, elapsed time and speed). */
	private void drive(int fixes) {
		// Each fix moves 75 / 111000 degrees of latitude, taking 111000 m per degree. Four fixes
		// give three steps, 3 × 75 = 225 m, which is why the test expects 220 to 230. A speed of
		// 15 m/s matches the 5000 ms between fix times.
		long now = System.currentTimeMillis();
		for (int i = 0; i < fixes; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(39.9 + i * 75 / 111000.0);
			fix.setLongitude(116.4);
			fix.setSpeed(15);
			fix.setTime(now + i * 5000);
			fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			// Settling after each fix lets the app handle it before the next one arrives.
			phone.settle();
		}
	}

	/** The code the stand-in server sent by text, as the user reads it off the phone. */
	private String code() {
		// The code is read from the account logic, so the test needs no text message.
		return GDAccountLogic.getInstance(phone.app).getIdentifyCode();
	}

	/**
	 * A user drives, then from the profile a new account registers, resets its forgotten
	 * password, logs in, takes the mileage driven and uploads it, syncs and binds another phone.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void newAccountRegistersResetsLogsInSyncsAndBinds() throws Exception {
		// Boots with a print stream that discards everything, so the run writes no output.
		phone = Start.Phone.boot(new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));
		phone.startToMap();
		drive(4);
		int driven = MileageManager.peekInstance().getMileageData().getTotalMileage();
		// The message carries the measured value, so a failure shows how far the total drifted
		// from 225.
		assertTrue("" + driven, driven >= 220 && driven <= 230);
		phone.click(R.id.avatar_button);
		phone.settle();
		phone.click(R.id.profileAvatarImage); // signed out, the avatar asks for a login
		phone.settle();
		assertTrue(phone.top() instanceof com.autonavi.xmgd.user.GDAccount);
		phone.back();
		// Being signed out, this row also leads to the login screen, whose add-account button
		// starts registration.
		phone.click(R.id.profileStatRow4); // 批量备份 asks for a login
		phone.settle();
		phone.click(R.id.u_bt_add_account);
		phone.settle();
		type(R.id.edit_verify_phone, "13800000009");
		phone.click(R.id.checkbox_read_service_terms);
		phone.click(R.id.bt_next_step);
		// Asks the server for a code, and waits for its toast before the code can be read.
		phone.click(R.id.bt_gain_vetification_code);
		awaitToast();
		assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
		type(R.id.et_verification_code_input, code());
		phone.click(R.id.bt_next_step_2);
		type(R.id.et_input_password, "abc123");
		type(R.id.et_input_password_again, "abc123");
		phone.click(R.id.bt_submit_password);
		awaitToast();
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		phone.click(R.id.bt_go_back_to_login);
		phone.settle();

		// the password is forgotten: a code, then a new one
		phone.click(R.id.u_bt_forget_password);
		phone.settle();
		type(R.id.userform_username_edit, "13800000009");
		phone.click(R.id.nextstep_1);
		phone.click(R.id.get_verification_code);
		awaitToast();
		type(R.id.verification_code_edit, code());
		phone.click(R.id.nextstep_2);
		type(R.id.input_password, "new456");
		type(R.id.input_password_again, "new456");
		phone.click(R.id.submit_new_password);
		awaitToast();
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		phone.click(R.id.go_back_login);
		phone.settle();

		type(R.id.u_edit_account, "13800000009");
		type(R.id.u_edit_password, "new456");
		phone.click(R.id.u_bt_login);
		awaitToast();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof ProfileActivity);
		phone.click(R.id.profileAvatarImage); // signed in, the avatar offers its photo dialog
		android.app.Dialog photo = PoiRig.latestDialog();
		assertTrue(Start.Phone.texts(photo.getWindow().getDecorView()).contains("删除头像"));
		photo.dismiss();
		// the profile of a logged-in user uploads the mileage driven and shows the server's answer
		for (int i = 0; i < 100 && MileageManager.isUploading(); i++) {
			Thread.sleep(50);
			phone.settle();
		}
		// A total equal to the driven distance with 0 not uploaded means the whole distance was
		// kept and sent.
		MileageRecord kept = new MileageDatabase().getRecords(NaviApplication.userid).get(0);
		assertEquals(driven, kept.getTotalMileage());
		assertEquals(0, kept.getNotUploadMileage());
		assertEquals("" + driven, ((TextView) phone.top().findViewById(R.id.profileMileageText)).getText().toString());

		phone.click(R.id.profileLogoutLink); // the bind-phone screen
		phone.settle();
		type(R.id.register_verification_phone_number, "13900000002");
		phone.click(R.id.register_get_identify_code);
		awaitToast();
		type(R.id.register_identify_code, code());
		phone.click(R.id.register_verification_next);
		awaitToast();
		assertEquals("手机号码绑定成功", ShadowToast.getTextOfLatestToast());
		// Binding changes the account's username to the new number.
		assertEquals("13900000002", GDAccountLogic.getInstance(phone.app).getUsername());

		phone.click(R.id.profileStatRow4); // 批量备份
		phone.settle();
		phone.click(R.id.sync_manage_button);
		awaitToast();
		assertEquals(phone.app.getString(R.string.sync_result, 0), ShadowToast.getTextOfLatestToast());
	}
}

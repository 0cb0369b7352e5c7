/*
 * Exercises the account logic end to end against the rig's server endpoints: getting and checking
 * codes, registering, logging in through the account screen, keeping the login across a restart,
 * logging out, resetting a password and binding a new phone. GDAccountLogic is a singleton that
 * reports each reply to one handler; the tests keep it pointed at a Replies recorder and read the
 * response code for each request kind, 0 meaning accepted. Screens that are built take the handler
 * over, so it is set back after each screen use.
 */
package com.autonavi.xmgd.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import com.autonavi.xmgd.user.contentprovider.User.UserColumns;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register, code, login, logged in after a restart, logout, forgotten password, bind. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String PHONE = "13800000001";
	private AccountRig rig;
	private GDAccountLogic logic;
	private AccountRig.Replies replies;

	@Before
	public void setUp() throws Exception {
		rig = new AccountRig(tmp.newFolder("autonavidata70"));
		// Drops any instance left from an earlier test so the new one reads this rig's data
		// folder.
		GDAccountLogic.onDestroy();
		logic = GDAccountLogic.getInstance(rig.app);
		replies = new AccountRig.Replies();
		// Every reply below goes to this recorder; await gives -1 if none arrives within the rig's
		// wait of about ten seconds.
		logic.setHandler(replies);
	}

	@After
	public void tearDown() {
		GDAccountLogic.onDestroy();
		rig.stop();
	}

	/** The code for a phone, asked the way UserRegister and ForgetPassword ask. */
	private String code(String phone, String actionType) throws Exception {
		// The username must be set first, as the screens do, before asking for the code.
		logic.setUsername(phone);
		logic.getIdentifyCode(phone, actionType);
		assertEquals(0, replies.await(GDAccountLogic.MESSAGE_GET_IDENTIFY_CODE));
		// The code the server sent is kept by the logic, so the tests can read it without the
		// server.
		return logic.getIdentifyCode();
	}

	private void register(String phone, String pwd) throws Exception {
		// Checks the code locally before registering, which the screens also do.
		assertTrue(logic.checkIdentifyCode(code(phone, "register")));
		logic.register(phone, pwd);
		assertEquals(0, replies.await(GDAccountLogic.MESSAGE_REGISTER));
	}

	/** Logs in through the account screen and returns the toast it shows. */
	private String loginOnScreen(String phone, String pwd) throws Exception {
		GDAccount screen = Robolectric.buildActivity(GDAccount.class).setup().get();
		((EditText) screen.findViewById(R.id.u_edit_account)).setText(phone);
		((EditText) screen.findViewById(R.id.u_edit_password)).setText(pwd);
		// Clears earlier toasts so the wait below only ends on the toast this login shows.
		ShadowToast.reset();
		screen.findViewById(R.id.u_bt_login).performClick();
		AccountRig.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The account screen set itself as the handler; taking it back keeps later awaits working.
		logic.setHandler(replies);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerLoginRestartLogout() throws Exception {
		// A code with an extra prefix must not pass, so the check compares the whole code.
		assertFalse(logic.checkIdentifyCode("x" + code(PHONE, "register")));
		register(PHONE, "abc123");
		assertEquals(rig.app.getString(R.string.res_login_ok), loginOnScreen(PHONE, "abc123"));
		// The id the server gave on registration must be what the logic reports after login.
		String userid = rig.users.userIds.get(PHONE);
		assertEquals(userid, logic.getUserid());

		// the users row keeps the login through a restart of the logic
		Cursor c = rig.app.getContentResolver().query(UserColumns.CONTENT_URI, null, null, null, null);
		// Exactly one users row, marked as logged in, is what a restarted logic reads back.
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(c.getColumnIndex(UserColumns.ISLOGIN)));
		assertEquals(1, c.getCount());
		c.close();
		// Restarting the singleton loses memory state, so the id and name below come from the
		// users row.
		GDAccountLogic.onDestroy();
		logic = GDAccountLogic.getInstance(rig.app);
		logic.setHandler(replies);
		assertEquals(userid, logic.getUserid());
		assertEquals(PHONE, logic.getUsername());

		logic.loginOut(userid);
		assertEquals(0, replies.await(GDAccountLogic.MESSAGE_LOGIN_OUT));
		// Logout clears the id to an empty string, not null.
		assertEquals("", logic.getUserid());
	}

	@Test
	public void refusalsAreShown() throws Exception {
		register(PHONE, "abc123");
		// 1221: the phone is registered already; 1009: the name is taken
		logic.getIdentifyCode(PHONE, "register");
		assertEquals(1221, replies.await(GDAccountLogic.MESSAGE_GET_IDENTIFY_CODE));
		logic.register(PHONE, "zzz999");
		assertEquals(1009, replies.await(GDAccountLogic.MESSAGE_REGISTER));
		// 1011: a wrong password, shown by the account screen
		assertEquals(rig.app.getString(R.string.res_login_error), loginOnScreen(PHONE, "wrong1"));
	}

	@Test
	public void forgottenPasswordAndBindPhone() throws Exception {
		register(PHONE, "abc123");
		String code = code(PHONE, "resetpwd");
		// Sends a code that surely differs from the real one: 111111 if the real code is 000000,
		// else 000000; the server refuses with 1035.
		logic.resetPassword(PHONE, "new456", "000000".equals(code) ? "111111" : "000000");
		assertEquals(1035, replies.await(GDAccountLogic.MESSAGE_RESET_PASSWORD));
		// The real code resets the password, and the new one then logs in.
		logic.resetPassword(PHONE, "new456", code);
		assertEquals(0, replies.await(GDAccountLogic.MESSAGE_RESET_PASSWORD));
		assertEquals(rig.app.getString(R.string.res_login_ok), loginOnScreen(PHONE, "new456"));

		// bind a new phone: a code that does not match is refused, the right one moves the account
		String newPhone = "13900000002";
		String userid = logic.getUserid();
		logic.getIdentifyCode(newPhone, AccountManagerHttpHandler.ACTIONTYPE_UPDATEPHONE);
		assertEquals(0, replies.await(GDAccountLogic.MESSAGE_GET_IDENTIFY_CODE));
		String bindCode = logic.getIdentifyCode();
		// Appending a digit makes the code wrong but keeps the rest, so 1035 again marks a
		// mismatch.
		logic.bindTelphone("70", userid, "imei", newPhone, bindCode + "9", "sign");
		assertEquals(1035, replies.await(GDAccountLogic.MESSAGE_BIND_TELPHONE));
		logic.bindTelphone("70", userid, "imei", newPhone, bindCode, "sign");
		assertEquals(0, replies.await(GDAccountLogic.MESSAGE_BIND_TELPHONE));
		// The server now maps the new phone to the same user id.
		assertEquals(userid, rig.users.userIds.get(newPhone));
	}

	@Test
	public void forgottenPasswordScreenShowsTheCodeSent() throws Exception {
		register(PHONE, "abc123");
		ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		((EditText) screen.findViewById(R.id.userform_username_edit)).setText(PHONE);
		screen.findViewById(R.id.nextstep_1).performClick();
		// Reset after the next-step click so only the toast from asking for the code is awaited.
		ShadowToast.reset();
		screen.findViewById(R.id.get_verification_code).performClick();
		AccountRig.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(rig.app.getString(R.string.sql_getidentifycode_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPasswordHoldingMd5LogsIn() throws Exception {
		register(PHONE, "md5abc");
		assertEquals(rig.app.getString(R.string.res_login_ok), loginOnScreen(PHONE, "md5abc"));
	}

	@Test
	public void logoutAfterTheLoginScreenClosed() throws Exception {
		register(PHONE, "abc123");
		ActivityController<GDAccount> screen = Robolectric.buildActivity(GDAccount.class).setup();
		((EditText) screen.get().findViewById(R.id.u_edit_account)).setText(PHONE);
		((EditText) screen.get().findViewById(R.id.u_edit_password)).setText("abc123");
		ShadowToast.reset();
		screen.get().findViewById(R.id.u_bt_login).performClick();
		AccountRig.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A successful login finishes the account screen.
		assertTrue(screen.get().isFinishing());
		// the screen that asked for the login takes the handler back as it resumes, then the
		// finished login screen is destroyed
		logic.setHandler(replies);
		// Destroying the finished login screen must leave the handler with the recorder, or the
		// logout reply below would not arrive.
		screen.pause().stop().destroy();
		logic.loginOut(logic.getUserid());
		assertEquals(0, replies.await(GDAccountLogic.MESSAGE_LOGIN_OUT));
		assertEquals("", logic.getUserid());
	}
}

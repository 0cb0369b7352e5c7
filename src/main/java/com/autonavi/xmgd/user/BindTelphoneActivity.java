/*
 * Screen where a logged-in user binds a new phone number: it asks for a verification code for the
 * number, then submits the number with that code and a signature. Clicks call GDAccountLogic, and
 * results are handled as messages on mHandler, which is registered with the logic in onCreate and
 * removed in onDestroy. The same handler runs a 60-second countdown on the get-code button by
 * re-posting UPDATE_VERIFICATION_CODE to itself each second until RESET_VERIFICATION_CODE
 * re-enables the button. On a successful bind the new number is stored as the username and the
 * activity finishes with RESULT_OK.
 */
package com.autonavi.xmgd.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordTool;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

public class BindTelphoneActivity extends GDActivity implements View.OnClickListener {

	GDAccountLogic mAccountLogic;

	Context mContext;

	private static final String TAG2 = "jdoe.BindTelphoneActivity";

	private GDTitle mTitle;

	EditText mEditNewPhone;
	private EditText mEditVerificationCode;
	Button mBtGetVerificationCode;
	private Button mBtCommit;
	private String phoneNumber;
	private String identifyCode;
	private AccountManagerHttpHandler mAccountManagerHttpHandler;

	/**
	 * These ids only choose the progress text. initDialog passes DIALOG_COMMIT to the CustomDialog
	 * constructor, and the same dialog instance serves both steps.
	 */
	private final static int DIALOG_GET_IDENTIFY_CODE = 1;
	private final static int DIALOG_COMMIT = 2;

	private CustomDialog mCustomDialog;
	/**
	 * Last response code taken from a result message's arg2.
	 */
	int rspcode;

	private final static int UPDATE_VERIFICATION_CODE = 11; // 更新验证码倒计时
	private final static int RESET_VERIFICATION_CODE = 12; // 复位验证码按钮
	/**
	 * Seconds left on the get-code button. Being static, it is shared by all instances of this
	 * activity and keeps its value across a new instance; it is set back to 60 on reset.
	 */
	static int countDown = 60;

	private void initDialog() {
		mCustomDialog = new CustomDialog(mContext, DIALOG_COMMIT, null);
		mCustomDialog.setTitleVisibility(false);
		mCustomDialog.setButtonVisibility(false);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When this returns true, the activity finishes before any view, handler registration or
		// mAccountLogic is set up, which is why onDestroy tests mAccountLogic for null.
		if (isNeedFinishAndReboot()) {
			finish();
		} else {
			setContentView(R.layout.bind_telphone_become_user);
			mContext = this;
			mAccountLogic = GDAccountLogic.getInstance(getApplication());
			mAccountLogic.setHandler(mHandler);
			initView();
		}
	}

	private void initView() {
		initDialog();
		mTitle = (GDTitle) findViewById(R.id.bind_phone_number_title);
		mTitle.setText(R.string.more_account_bind_telphone);
		mEditNewPhone = (EditText) findViewById(R.id.register_verification_phone_number); // 手机号码输入框
		mEditVerificationCode = (EditText) findViewById(R.id.register_identify_code); // 验证码输入框
		mBtGetVerificationCode = (Button) findViewById(R.id.register_get_identify_code); // 获取验证码按钮
		mBtGetVerificationCode.setOnClickListener(this);
		mBtCommit = (Button) findViewById(R.id.register_verification_next); // 下一步按钮
		mBtCommit.setOnClickListener(this);

	}

	/**
	 * Decrements first, then shows the result and schedules the next tick one second later. Trace:
	 * a click turns 60 into 59 and shows "59s". Each tick lowers the count by one until a tick
	 * shows "0s", and the next tick sees 0 and posts a reset, about 60 seconds after the click.
	 */
	final void updateGetIdentifyCodeView() {
		countDown--;
		mBtGetVerificationCode.setText(countDown + "s");
		Message msg = mHandler.obtainMessage(UPDATE_VERIFICATION_CODE);
		mHandler.sendMessageDelayed(msg, 1000);
	}

	final void dismissMyDialog() {
		// Guarded so every result branch can call it whether or not the dialog is up.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
	}

	private void showMyDialog(int which) {
		switch (which) {
		case DIALOG_GET_IDENTIFY_CODE:
			mCustomDialog.setProgressBarContent(getString(R.string.register_verification_text_getting_verify));
			break;
		case DIALOG_COMMIT:
			mCustomDialog.setProgressBarContent(getString(R.string.bind_telphone_become_user_text_commit));
			break;
		default:
			break;
		}
		mCustomDialog.show();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VERIFICATION_CODE:
				// Zero means the countdown is over, so control passes to the reset branch instead
				// of decrementing below zero.
				if (countDown == 0) {
					mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
				} else {
					updateGetIdentifyCodeView();
				}
				break;
			case RESET_VERIFICATION_CODE:

				countDown = 60;
				// Drops a tick that is still queued. Without this, a reset in mid-countdown after
				// a failed request would leave the count running down again from 60 while the
				// button is enabled.
				mHandler.removeMessages(UPDATE_VERIFICATION_CODE);
				mBtGetVerificationCode.setEnabled(true);
				mBtGetVerificationCode.setText(R.string.register_verification_btn_get_verify);
				break;

			// 登录失败
			case 1:
				dismissMyDialog();
				int loginResult = msg.arg1;
				String rspType = (String) msg.obj;
				switch (loginResult) {
				case 3:
					Toast.makeText(mContext, getString(R.string.register_login_fail_text_exception) + rspType,
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(mContext, getString(R.string.register_login_fail_text_parse) + rspType,
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(mContext, getString(R.string.register_login_fail_text_other) + rspType,
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
				break;
			// 获取验证码、绑定手机号的结果
			case 2:
				// arg1 tells which result arrived: 6 for a get-code reply and 9 for a bind reply,
				// each with the server code in arg2. For 8, arg2 holds a client-side code such as
				// RSPCODE_PRASE_FAIL or RSPCODE_IOEXCEPTION.
				switch (msg.arg1) {
				case 6:
					dismissMyDialog();
					rspcode = msg.arg2;
					if (rspcode == AccountManagerHttpHandler.RSPCODE_SUCCESS) {
						
						Toast.makeText(mContext, R.string.register_verification_get_verify_success, Toast.LENGTH_LONG)
								.show(); // 获取验证码成功
					} else if (rspcode == AccountManagerHttpHandler.RSPCODE_GEtIDENTIFYCODE_USER_NOT_EXIST) {
						Toast.makeText(mContext, R.string.register_verification_get_verify_failed_1, Toast.LENGTH_LONG)
								.show(); // 获取验证码失败
					} else if (rspcode == AccountManagerHttpHandler.RSPCODE_GEtIDENTIFYCODE_USER_EXIST) {
						Toast.makeText(mContext, R.string.register_verification_get_verify_failed_3, Toast.LENGTH_LONG)
								.show(); // 获取验证码失败,号码已绑定账号
					} else if (rspcode == AccountManagerHttpHandler.RSPCODE_GEtIDENTIFYCODE_PHONENUMBER_ERROR) {
						

						// This constant is 1009, so any 1009 reply lands in this branch.
						Toast.makeText(mContext, R.string.register_verification_get_verify_failed_5, Toast.LENGTH_LONG)
								.show(); // 获取验证码失败,该号码已注册
					} else {
						Toast.makeText(mContext, getString(R.string.register_verification_get_verify_failed_4) + "["
								+ rspcode + "]", Toast.LENGTH_SHORT).show(); // 获取验证码失败
					}
					// On success the countdown keeps running and the button stays disabled; any
					// other code resets the button at once.
					if (rspcode != AccountManagerHttpHandler.RSPCODE_SUCCESS) {
						mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
					}

					break;
				case 9:
					rspcode = msg.arg2;
					dismissMyDialog();
					if (rspcode == AccountManagerHttpHandler.RSPCODE_SUCCESS) {
						Toast.makeText(mContext, R.string.register_verification_text_commit_success, Toast.LENGTH_SHORT)
								.show();
						// Uses the field's current text, which matches the submitted number unless
						// it was edited while the request was pending.
						mAccountLogic.updateUsername(mEditNewPhone.getText().toString());
						setResult(Activity.RESULT_OK);
						finish();
					} else if (rspcode == AccountManagerHttpHandler.RSPCODE_BINDTELPHONE_ALREADY_REGISTERED) {
						Toast.makeText(mContext, R.string.register_verification_text_commit_phone_exist,
								Toast.LENGTH_SHORT).show(); // 绑定号码已被注册
					} else {
						Toast.makeText(mContext, getString(R.string.register_verification_text_commit_failed) + "【"
								+ rspcode + " 】 ", Toast.LENGTH_SHORT).show(); // 验证码校对成功，修改号码失败
					}
					// Runs on every bind outcome, including success right after finish() was
					// called.
					mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
					break;
				case 8:
					dismissMyDialog();
					rspcode = msg.arg2;
					if (rspcode == AccountManagerHttpHandler.RSPCODE_PRASE_FAIL) {
						Toast.makeText(mContext, R.string.register_verification_text_commit_parse, Toast.LENGTH_SHORT)
								.show();
					} else if (rspcode == AccountManagerHttpHandler.RSPCODE_IOEXCEPTION) {
						Toast.makeText(mContext, R.string.register_verification_text_commit_exception,
								Toast.LENGTH_SHORT).show(); // 验证码校对失败
					} else {
						Toast.makeText(mContext, R.string.register_verification_text_commit_other, Toast.LENGTH_SHORT)
								.show(); // 验证码校对失败
					}
					mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case UPDATE_VERIFICATION_CODE:
			if (countDown == 0) {
				countDown = 60;
				mBtGetVerificationCode.setEnabled(true);
				mBtGetVerificationCode.setText(R.string.register_verification_btn_get_verify);
			} else {
				updateGetIdentifyCodeView();
			}
			break;
		case R.id.register_get_identify_code:
			// Checked before the length test, so with no connection nothing is validated or sent.
			boolean isConnectInternet = DrivingRecordTool.isConnectInternet(this);
			if (isConnectInternet) {

				phoneNumber = mEditNewPhone.getText().toString();
				// Only the length is checked: ten characters are rejected, while any 11 or more
				// characters pass, digits or not.
				if (phoneNumber.length() < 11) {
					Toast.makeText(mContext, getString(R.string.register_verification_text_commit_phone),
							Toast.LENGTH_SHORT).show();
				} else {
					showMyDialog(DIALOG_GET_IDENTIFY_CODE);
					// The button is disabled and the countdown starts before the request goes out,
					// so another tap cannot send a second request until a reset.
					mBtGetVerificationCode.setEnabled(false);
					updateGetIdentifyCodeView();
					

					mAccountLogic.getIdentifyCode(phoneNumber, AccountManagerHttpHandler.ACTIONTYPE_UPDATEPHONE);
				}
			} else {
				DrivingRecordTool.makeText(BindTelphoneActivity.this, R.string.drivingrecord_network_is_not_connect);
			}
			break;

		case R.id.register_verification_next:
			phoneNumber = mEditNewPhone.getText().toString();
			if (phoneNumber.length() < 11) {
				Toast.makeText(mContext, getString(R.string.register_verification_text_commit_phone),
						Toast.LENGTH_SHORT).show();
				break;
			}

			identifyCode = mEditVerificationCode.getText().toString();
			if (TextUtils.isEmpty(identifyCode)) {
				// 请输入验证码
				Toast.makeText(mContext, R.string.register_verification_text_commit, Toast.LENGTH_SHORT).show();
				break;
			} else {
				
				boolean checkIdentifyCode = mAccountLogic.checkIdentifyCode(identifyCode);
				if (!checkIdentifyCode) { // 验证码非法
					Toast.makeText(mContext, R.string.register_verification_text_commit_length, Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
			// The dialog is shown before the call so that result branch 9 or 8 has something to
			// dismiss.
			showMyDialog(DIALOG_COMMIT);
			commit(phoneNumber, identifyCode);
			break;
		default:
			break;
		}
	}

	private void commit(String phone, String identifyCode) {
		
		// Concatenating with the empty string turns the version into its decimal text, the same
		// value onRequest writes as syscode.
		String syscode = "" + RouteConfig.defaultVersion;
		String userid = mAccountLogic.getUserid();
		String imei = Tool.getTool().getImei();
		// The signed text is the plain concatenation syscode + userid + phone. For example,
		// syscode "5", userid "u1" and phone "13800000000" give "5u113800000000". Changing the
		// order or adding separators changes the sign.
		String sign = MD5.getSign(syscode + userid + phone);
		mAccountLogic.bindTelphone(syscode, userid, imei, phone, identifyCode, sign);
	}

	@Override
	protected void onDestroy() {
		// Removes queued countdown ticks and resets so that none reaches the views of a destroyed
		// activity.
		mHandler.removeCallbacksAndMessages(null);
		if (mAccountLogic != null) {
			// Unregisters this handler from mAccountLogic, the counterpart of setHandler in
			// onCreate.
			mAccountLogic.removeHandler(mHandler);
		}
		super.onDestroy();
	}

}

/*
 * Runs a four-page password reset inside one ViewFlipper. The user enters a phone number, requests
 * and enters a verification code, sets a new password, and then reaches a page that returns to the
 * login screen. Clicks on each page check input locally and pass requests to the shared
 * GDAccountLogic singleton, whose results arrive as messages on mHandler. That handler shows
 * toasts, advances the flipper after a successful reset and drives the 60-second resend countdown.
 * currentIndex follows the flipper position so the back key can step backwards, and every page
 * change in either direction also resets the countdown button.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

public class ForgetPassword extends GDActivity implements View.OnClickListener{
	
	private static final String TAG2 = "dev.ForgetPassword";
	
	/**
	 * Dialog types for showMyDialog; each one selects the progress text the shared dialog shows.
	 */
	private final int DIALOG_LOGIN = 1;
	private final int DIALOG_GET_IDENTIFY_CODE = 3;
	private final int DIALOG_GET_RESET_PASSWORD = 4;
	
	private GDTitle mTitle;
	private ViewFlipper mViewFlipper;
	private EditText mEditPhoneNumber;
	private TextView mShowPhoneNumber_2;
	private EditText mEditVerificationCode;
	private TextView mShowPhoneNumber_3;
	EditText mEditInputPassword;
	EditText mEditInputPasswordAgain;
	private CheckBox isShowPwd;
	private Button mServicePhone_1;
	private Button mServicePhone_2;
	private Button mServicePhone_3;
	Button mBtNextStep_1;
	Button mBtGetVerificationCode;
	private Button mBtNextStep_2;
	private Button mBtSubmitNewPwd;
	private Button mBtGoBackLogin;
	
	private ScrollView mScrollView_3;
	
	private CustomDialog mCustomDialog;
	
	/**
	 * Position of the page the flipper shows, 0 on the phone-number page; showNext raises it and
	 * showPrevious lowers it, and onKeyDown uses it to choose between stepping back and finishing.
	 */
	private int currentIndex = 0;
	private int childCount;
	
	Context mContext;
	private GDAccountLogic mAccountLogic;
	
	/**
	 * Overwritten from arg2 by each result branch of mHandler.
	 */
	int rspcode; //响应码
	
	/**
	 * Handler codes for the resend button: UPDATE ticks the countdown once per second and RESET
	 * stops it. They must stay different from the result codes 1 and 2 that share this handler.
	 */
	private final int UPDATE_VERIFICATION_CODE = 11;
	private final int RESET_VERIFICATION_CODE = 12;
	/**
	 * Seconds left before another code can be requested. It is static, so every instance of this
	 * screen shares the same count, and RESET sets it back to 60.
	 */
	static int countDown = 60;
	
	/**
	 * Message layout: what 1 carries a failure, with a style in arg1 and a reason string in obj.
	 * What 2 carries an operation in arg1 and a response code in arg2. The two countdown codes are
	 * posted by this class itself.
	 */
	Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what) {
            // Failure path: the style selects which tip prefix goes before the reason. Other
            // styles show no toast but still close the dialog and re-enable the resend button.
            case 1: {
            	dismissMyDialog();
            	int style = msg.arg1;
            	String reason = (String)msg.obj;
            	switch(style) {
            	case 3:
            		Toast.makeText(mContext, getString(R.string.tip1) + reason, Toast.LENGTH_SHORT).show();
            		break;
            	case 4:
            		Toast.makeText(mContext, getString(R.string.tip2) + reason, Toast.LENGTH_SHORT).show();
            		break;
            	case 5:
            		Toast.makeText(mContext, getString(R.string.tip3) + reason, Toast.LENGTH_SHORT).show();
            		break;
            	}
            	//重置获取验证码按钮
            	sendEmptyMessage(RESET_VERIFICATION_CODE);            	
            	break;
            }
            case 2:{
            	switch(msg.arg1){           	
					case 6:{ //获取验证码
						rspcode = msg.arg2;	
						dismissMyDialog();
						// Code 1218 and code 1009 each have their own message. Any other nonzero
						// code is appended in brackets after the generic failure text.
						if(rspcode == 0)
		        		{   
		        			Toast.makeText(mContext, R.string.sql_getidentifycode_success, Toast.LENGTH_LONG).show();
		        		}
		        		else if(rspcode == 1218)
		        		{
		        			Toast.makeText(mContext, R.string.res_username_not_exist, Toast.LENGTH_LONG).show();
		        		}
		        		else if(rspcode == 1009)
		        		{
		        			Toast.makeText(mContext, R.string.res_identifycode_frequently, Toast.LENGTH_LONG).show();
		        		}
		        		else
		        		{
		        			Toast.makeText(mContext, getString(R.string.res_fail) 
		        					+ "[" + rspcode + "]", 
		        					Toast.LENGTH_SHORT).show();
		        		}
						// A nonzero code stops the countdown at once, so the button can be pressed
						// again without waiting out the 60 seconds. On code 0 the countdown keeps
						// running.
						if(rspcode != 0)
	            		{
	            			//重置获取验证码按钮
	                    	sendEmptyMessage(RESET_VERIFICATION_CODE);            	
	            		}
		        		break;
					}
					case 4:{ //重置密码
						rspcode = msg.arg2;
						dismissMyDialog();
						// Only code 0 moves on, from the new-password page to the final page. On
						// 1035 or any other code the user stays on the form to correct it and
						// submit again.
						if (rspcode == 0) {
							Toast.makeText(mContext, R.string.res_reset_success, Toast.LENGTH_SHORT).show();
							showNext();
						} else if(rspcode == 1035){
							Toast.makeText(mContext, R.string.res_reset_identify_err, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, 
									getString(R.string.res_reset_fail) + " [" + rspcode + "]", 
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case 8: //网络连接异常
		            	dismissMyDialog();
		            	rspcode = msg.arg2;
		            	// Codes 9001 and 9002 each select a fixed message, and every other code
		            	// selects a third. No branch here resets the countdown.
		            	if(rspcode == 9001)
		            	{
		            		Toast.makeText(mContext, "\u670d\u52a1\u5668\u89e3\u6790\u5931\u8d25!", Toast.LENGTH_SHORT).show();
		            	}            	
		            	else if(rspcode == 9002)
		            	{
		            		Toast.makeText(mContext, "\u670d\u52a1\u5668IO\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
		            	}            	
		            	else
		            	{
		            		Toast.makeText(mContext, "\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef!", Toast.LENGTH_SHORT).show();
		            	}
		            	break;	
            }
            // Ends the what-2 case; without it, control would fall through into the countdown
            // branch below.
            break;
            }
            case UPDATE_VERIFICATION_CODE: {
            	// At 0 the countdown ends. Otherwise updateGetIdentifyCodeView decrements the
            	// count and queues the next tick, so the chain continues at one message per
            	// second.
            	if (countDown == 0) {
            		sendEmptyMessage(RESET_VERIFICATION_CODE);		
				} else {
					updateGetIdentifyCodeView();
				}
            	break;
            }
            case RESET_VERIFICATION_CODE: {  
            	// Queued ticks are removed first, so a pending UPDATE cannot restart the count
            	// after it is reset to 60.
            	mHandler.removeMessages(UPDATE_VERIFICATION_CODE);
            	countDown = 60;
            	mBtGetVerificationCode.setEnabled(true);
            	mBtGetVerificationCode.setText(R.string.get);
            	break;
            }
            }
        }
	};
	
	/**
	 * Only the length is checked: 11 or more characters passes. For example, "0123456789" (10
	 * characters) is rejected with a toast and the page does not change.
	 */
	private boolean checkPhoneNumber(String phoneNumber) {
		if (phoneNumber.length() >= 11) {
			return true;
		} else {
			Toast.makeText(mContext, R.string.err_phone_input, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * Does nothing when the dialog was never built or is already hidden, so every handler branch
	 * can call it unconditionally.
	 */
	final void dismissMyDialog() {
		if(mCustomDialog!= null && mCustomDialog.isShowing())
		{
			mCustomDialog.dismiss();
		}
	}

	private void initChildView1() {
		mEditPhoneNumber = (EditText) findViewById(R.id.userform_username_edit);
		mBtNextStep_1 = (Button) findViewById(R.id.nextstep_1);
		mBtNextStep_1.setOnClickListener(this);
		mServicePhone_1 = (Button) findViewById(R.id.u_service_phone_1);
		mServicePhone_1.setOnClickListener(this);
	}
	
	/**
	 * The get-code button set up here is the one the countdown disables and relabels.
	 */
	private void initChildView2() {
		mShowPhoneNumber_2 = (TextView) findViewById(R.id.show_phone_number_2);
		mEditVerificationCode = (EditText) findViewById(R.id.verification_code_edit);
		mBtGetVerificationCode = (Button) findViewById(R.id.get_verification_code);
		mBtGetVerificationCode.setOnClickListener(this);
		mBtNextStep_2 = (Button) findViewById(R.id.nextstep_2);
		mBtNextStep_2.setOnClickListener(this);
		mServicePhone_2 = (Button) findViewById(R.id.u_service_phone_2);
		mServicePhone_2.setOnClickListener(this);
	}
	
	/**
	 * The check box switches both password fields between plain and masked text together. The
	 * scroll view fills the viewport only in portrait, matching onConfigurationChanged.
	 */
	private void initChildView3() {
		mShowPhoneNumber_3 = (TextView) findViewById(R.id.show_phone_number_3);
		mEditInputPassword = (EditText) findViewById(R.id.input_password);
		mEditInputPasswordAgain = (EditText) findViewById(R.id.input_password_again);
		mBtSubmitNewPwd = (Button) findViewById(R.id.submit_new_password);
		mBtSubmitNewPwd.setOnClickListener(this);
		isShowPwd = (CheckBox) findViewById(R.id.isshowpassword);
		isShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 显示或隐藏密码
				if (isChecked) {
					mEditInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mEditInputPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mEditInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mEditInputPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		mServicePhone_3 = (Button) findViewById(R.id.u_service_phone_3);
		mServicePhone_3.setOnClickListener(this);
		mScrollView_3 = (ScrollView) findViewById(R.id.scroll_view_3);
		
		int orientation = mContext.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			mScrollView_3.setFillViewport(true);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			mScrollView_3.setFillViewport(false);
		}
	}
	
	private void initChildView4() {
		mBtGoBackLogin = (Button) findViewById(R.id.go_back_login);
		mBtGoBackLogin.setOnClickListener(this);
	}
	
	/**
	 * One dialog instance is reused, with title and buttons hidden, so it shows only the progress
	 * text that showMyDialog sets.
	 */
	private void initDialog()
	{		
		mCustomDialog = new CustomDialog(mContext, 2, null);
		mCustomDialog.setTitleVisibility(false);
		mCustomDialog.setButtonVisibility(false);	
	}
	
	/**
	 * Must run after setContentView. The dialog must exist before any click can reach
	 * showMyDialog.
	 */
	private void initView() {
		mTitle = (GDTitle) findViewById(R.id.title);
		mTitle.setText(R.string.forgetpassword);
		mViewFlipper = (ViewFlipper) findViewById(R.id.step_viewflipper);
		
		childCount = mViewFlipper.getChildCount();
		
		initChildView1();
		initChildView2();
		initChildView3();
		initChildView4();
		initDialog();
	}
	
	/**
	 * Checks run in order and stop at the first failure, each with its own toast: both fields must
	 * be non-empty, the account logic must accept the new password, and the two entries must
	 * match.
	 */
	private boolean isPwdValid(String newpassword, String confirmpassword) {
		
		if (newpassword.length() == 0 || confirmpassword.length() == 0) {
			Toast.makeText(mContext, R.string.err_username_input, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!mAccountLogic.isPasswordValid(newpassword)) {
			Toast.makeText(mContext, R.string.strlen, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!mAccountLogic.checkPasswordSame(newpassword, confirmpassword)) {
			Toast.makeText(mContext, R.string.password_is_not_the_same, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * A type not listed keeps the text from the previous call; the same dialog instance is shown
	 * each time.
	 */
	private void showMyDialog(int type) {
		switch(type)
		{
		case DIALOG_LOGIN:
			mCustomDialog.setProgressBarContent(getString(R.string.submitting1));
			break;
		case DIALOG_GET_IDENTIFY_CODE:
			mCustomDialog.setProgressBarContent(getString(R.string.get_identifycode));
			break;
		case DIALOG_GET_RESET_PASSWORD:
			mCustomDialog.setProgressBarContent(getString(R.string.reset_password_content));
			break;
		default:
			break;
		}
		mCustomDialog.show();
	}
	
	/**
	 * RESET is sent as a message, so any running countdown stops after this click returns.
	 * currentIndex must change with every flip, or the back key loses track of the page.
	 */
	final void showNext() {
		//重置获取验证码按钮
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
		mViewFlipper.setInAnimation(mContext, R.anim.push_left_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_left_out);
		mViewFlipper.showNext();
		currentIndex++;
	}
	
	private void showPrevious() {
		//重置获取验证码按钮
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
		mViewFlipper.setInAnimation(mContext, R.anim.push_right_in);
		mViewFlipper.setOutAnimation(mContext, R.anim.push_right_out);
		mViewFlipper.showPrevious();
		currentIndex--;
	}

	/**
	 * One tick: countDown 60 becomes 59, the button reads "59s" and the next UPDATE is queued one
	 * second later. The handler keeps ticking down to "0s" and then resets, so the wait is about
	 * 60 seconds.
	 */
	final void updateGetIdentifyCodeView() {
		countDown--;
		mBtGetVerificationCode.setText(countDown + "s");
		Message msg = mHandler.obtainMessage(UPDATE_VERIFICATION_CODE);
		mHandler.sendMessageDelayed(msg, 1000);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The button is unclickable for 500 ms so a quick double tap cannot flip two pages. The
		// username is stored in the account logic before flipping, and the next page reads it back
		// from there.
		case R.id.nextstep_1:
			//防止鼠标乱点
			mBtNextStep_1.setClickable(false);
			mBtNextStep_1.postDelayed(new Runnable() {							
				@Override
				public void run() {
					mBtNextStep_1.setClickable(true);
				}
			}, 500);
			
			String phoneNumber = mEditPhoneNumber.getText().toString();
			if (checkPhoneNumber(phoneNumber)) {
				mAccountLogic.setUsername(phoneNumber);
				showNext();
				mShowPhoneNumber_2.setText(getString(R.string.phone_number) + ": " + mAccountLogic.getUsername());
			}
			break;
		// The entered code is checked only by the account logic's checkIdentifyCode, and no
		// request is sent. The connectivity check still runs first.
		case R.id.nextstep_2:{
			if (!Tool.getTool().isConnectInternet(this)){
				Toast.makeText(mContext, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				break;
			}			
			String verificationcode = mEditVerificationCode.getText().toString();
			if (verificationcode.length() <= 0) {
				Toast.makeText(mContext, R.string.inputidentifycode, Toast.LENGTH_SHORT).show();
				break;
			}
			if (!mAccountLogic.checkIdentifyCode(verificationcode)) {
				Toast.makeText(mContext, R.string.res_identity_err, Toast.LENGTH_SHORT).show();
				break;
			}
			
			showNext();
			mShowPhoneNumber_3.setText(getString(R.string.phone_number) + ": " + mAccountLogic.getUsername());
			break;
		}			
		// After validation, the password is stored in the account logic. The reset request is
		// built from the stored username, password and code, and the dialog stays up until the
		// handler's reset branch closes it.
		case R.id.submit_new_password:{
			if (!Tool.getTool().isConnectInternet(this)){
				Toast.makeText(mContext, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				break;
			}			
			String newPassword = mEditInputPassword.getText().toString();
			String confirmPassword = mEditInputPasswordAgain.getText().toString();
			if (isPwdValid(newPassword, confirmPassword)) {				
				mAccountLogic.setPassword(newPassword);
				showMyDialog(DIALOG_GET_RESET_PASSWORD);
				mAccountLogic.resetPassword(mAccountLogic.getUsername(), 
						mAccountLogic.getPassword(), 
						mAccountLogic.getIdentifyCode());
			}
			break;
		}
		// The button is disabled and the first tick runs before the request is sent, so the
		// countdown starts at once. A what-1 failure, a nonzero code or a page change resets it.
		case R.id.get_verification_code:{
			if (!Tool.getTool().isConnectInternet(this)){
				Toast.makeText(mContext, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				break;
			}
			showMyDialog(DIALOG_GET_IDENTIFY_CODE);
			mBtGetVerificationCode.setEnabled(false);
			updateGetIdentifyCodeView();	
			mAccountLogic.getIdentifyCode(mAccountLogic.getUsername(), "resetpwd");
			break;
		}
		case R.id.go_back_login:
			finish();
			break;			
		// All three service buttons dial the same number from GDAccount_Global. A
		// SecurityException from starting the call is caught and ignored, and the screen stays
		// unchanged.
		case R.id.u_service_phone_1:
		case R.id.u_service_phone_2:
		case R.id.u_service_phone_3:
			// 打电话给客服
			Intent intent = null;
			try{
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GDAccount_Global.SERVICE_CENTER_NUMBER));
				startActivity(intent);
			}
			catch(SecurityException e){				
			}
			break;
		}		
	}
	
	/**
	 * Recomputes fill-viewport on rotation: portrait fills the viewport, and any other orientation
	 * does not.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mScrollView_3.setFillViewport(true);
		}  else {
			mScrollView_3.setFillViewport(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// When the base class asks for a finish, no layout, account logic or handler registration
		// is set up, so mAccountLogic stays null.
		if (isNeedFinishAndReboot()){
			finish();
		} else {
				setContentView(R.layout.forgetpassword);
		mContext = this;
		mAccountLogic =  GDAccountLogic.getInstance(getApplication());  
		// Registers this screen's handler with the shared account logic so that request results
		// come back here.
		mAccountLogic.setHandler(mHandler);
		
		initView();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        boolean bRet = false;  
        switch(keyCode)  
        {  
        case KeyEvent.KEYCODE_BACK:  
            // Back steps to the previous page until page 0, and then closes the screen; either way
            // the key is consumed.
            if (currentIndex != 0) {
            	showPrevious();
            } else {
            	finish();
            }
            bRet = true;  
            break;  
        default:  
            bRet = super.onKeyDown(keyCode, event);  
            break;  
        }  
        return bRet;  
    }  
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		
		// Registers again on return, because GDAccount sets its own handler on the same singleton.
		mAccountLogic =  GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
	};
	
	@Override
	protected void onDestroy() 
	{
		// Drops queued countdown ticks so that none run after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

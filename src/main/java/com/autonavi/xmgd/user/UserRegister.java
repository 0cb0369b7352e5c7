/*
 * Runs a four-page phone-number registration wizard inside a ViewFlipper: phone number and terms
 * agreement, then an SMS verification code, then the password entered twice, then a page that
 * returns to login. Click handlers check input locally and pass requests to the shared
 * GDAccountLogic, whose results arrive as messages to mHandler. The handler dismisses the progress
 * dialog, shows toasts and moves to the next page when registration succeeds. currentIndex follows
 * the flipper position through showNext and showPrevious. A 60-second countdown on the code button
 * runs on delayed handler messages and is reset by a failed request, a page change or the
 * countdown running out.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.text.SimpleDateFormat;

public class UserRegister extends GDActivity implements View.OnClickListener {
	private static final String TAG2 = "devuser.UserRegister";
	
    /**
     * Progress-dialog kinds that showMyDialog maps to a text; for any other value the dialog is
     * shown with whatever text it had before.
     */
    private final int DIALOG_REGISTER = 0;
    private final int DIALOG_LOGIN = 1;
    private final int DIALOG_GET_IDENTIFY_CODE = 3;
    
    private ViewFlipper mViewFlipper;
    private Button mBtNextStep_2;
    private CheckBox isShowPwd;
    private Button mBtGoBackLogin;
    
    private CustomDialog mCustomDialog;
    private Button mBtSubmitPassword;
    private TextView mShowPhone_3;
    
    /**
     * Zero-based index of the visible flipper page, changed only by showNext and showPrevious; the
     * Back key closes the activity when it is 0.
     */
    int currentIndex = 0;
	private int childCount;
	private TextView mShowPhone_2;
	private EditText mEditVerificationCode;
	Button mBtGetVerificationCode;
	EditText mEditInputPassword;
	EditText mEditInputPasswordAgain;
	private SimpleDateFormat mDateFormat = null;
	private GDAccountLogic mAccountLogic;
	
	private EditText mEditVerifyPhone;
	private TextView mTVServiceTerms;
    Button mBtNextStep_1;

	private CheckBox mCheckBox;

	private GDTitle mTitle;

	Context mContext;

	/**
	 * Last response code, taken from arg2 of a what == 2 message.
	 */
	int rspcode;
	
	 /**
	  * These sit in the same switch as result codes 1 and 2, so their values must not clash with
	  * them.
	  */
	 private final int UPDATE_VERIFICATION_CODE = 11;
	 private final int RESET_VERIFICATION_CODE = 12;
	 
	//用户是否同意注册服务条款
	boolean isCheckedDeclare = false;
	 
	  /**
	   * what == 1 carries a command in arg1 and reason text in obj; what == 2 carries an operation
	   * in arg1 and a response code in arg2.
	   */
	  Handler mHandler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
			  switch (msg.what) {
			  // Commands 3, 4 and 5 choose the toast prefix and append the reason text; any other
			  // command only closes the dialog.
			  case 1:
				  dismissMyDialog();
				  int cmd = msg.arg1;
				  String failedReason = (String) msg.obj;
				  switch (cmd) {
				  case 3:
					  Toast.makeText(mContext, getStr(R.string.sql_login) + failedReason,
							  Toast.LENGTH_SHORT).show();
					  break;
				  case 4:
					  Toast.makeText(mContext, getStr(R.string.sql_login_failed) + failedReason,
							  Toast.LENGTH_SHORT).show();
					  break;
				  case 5:
					  Toast.makeText(mContext, getStr(R.string.sql_login_success) + failedReason,
							  Toast.LENGTH_SHORT).show();
					  break;
				  default:
				  }
				  break;
			  case 2:
				  switch (msg.arg1){
				  // Registration result: code 0 shows success and moves from the password page to
				  // the last page, and the break skips the reset because showNext already sends
				  // one.
				  case 1:
					  dismissMyDialog();
					  rspcode = msg.arg2;
					  if (rspcode == 0) {
						  Toast.makeText(mContext, getStr(R.string.sql_register_success), Toast.LENGTH_SHORT)
								  .show();
						  showNext();
						  break;
					  } else if (rspcode == 1009) {
						  Toast.makeText(mContext, R.string.sql_mobile_have_bind,
								  Toast.LENGTH_SHORT).show();
					  } else {
						  Toast.makeText(
								  mContext,
								  getStr(R.string.sql_getidentifycode_failed) + " [ " + rspcode + " ] \uff01",
								  Toast.LENGTH_SHORT).show();
					  }
					  // Any failed registration frees the code button.
					  sendEmptyMessage(RESET_VERIFICATION_CODE);
					  break;
				  // Result of the verification-code request.
				  case 6:
					  dismissMyDialog();
					  rspcode = msg.arg2;
					  if (rspcode == 0) {
						  Toast.makeText(mContext,
								  R.string.sql_getidentifycode_success,
								  Toast.LENGTH_LONG).show();
					  } else if (rspcode ==1218) {
						  Toast.makeText(mContext, R.string.sql_register_err_1218,Toast.LENGTH_LONG).show();
					  } else if( rspcode == 1221) {
						  Toast.makeText(mContext, R.string.sql_mobile_have_bind, Toast.LENGTH_LONG).show();
					  } else if( rspcode == 1009) {
						  Toast.makeText(mContext, R.string.sql_register_mobile_request,Toast.LENGTH_LONG).show();
					  } else {
						  Toast.makeText(mContext, getStr(R.string.sql_register_err)+ "[" + rspcode + "]",
								  Toast.LENGTH_SHORT).show();
					  }
					  
					  // Only a failed request frees the code button. A sent code leaves the
					  // countdown running and does not change page.
					  if( rspcode != 0 ) {
						  sendEmptyMessage(RESET_VERIFICATION_CODE);
					  }
				  break;
				  // Transport-level failure; every branch dismisses the dialog and frees the code
				  // button.
				  case 8:
					  dismissMyDialog();
					  rspcode = msg.arg2;
					  if (rspcode == 9001) {
						  //表示解析服务器返回结果失败
						  Toast.makeText(mContext, "\u670d\u52a1\u5668\u89e3\u6790\u5931\u8d25!",
						  Toast.LENGTH_SHORT).show();
					  } else if (rspcode == 9002) {
						  //表示服务器IO异常
						  Toast.makeText(mContext, "\u670d\u52a1\u5668IO\u5f02\u5e38!",
						  Toast.LENGTH_SHORT).show();
					  } else {
						  Toast.makeText(mContext, "\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef!", Toast.LENGTH_SHORT).show();
					  }
					  sendEmptyMessage(RESET_VERIFICATION_CODE);
					  break;
				  }
				  break;
			  // Removing queued ticks first stops an already-scheduled tick from restarting the
			  // countdown once the button is enabled again.
			  case RESET_VERIFICATION_CODE:
				//移除获取验证码按钮的更新
	 				mHandler.removeMessages(UPDATE_VERIFICATION_CODE);
	 				countDown = 60;//将数值重新设置
	 				mBtGetVerificationCode.setEnabled(true);
	 				mBtGetVerificationCode.setText(R.string.register_acquire_verification_code);
	 				break;
			  // Trace from a click: countDown 60 becomes 59 with "59s" shown, and each tick lowers
			  // it by one; the tick that shows "0s" schedules one more, which sees 0 and resets,
			  // about 60 seconds after the click.
			  case UPDATE_VERIFICATION_CODE:
					if(countDown <= 0)
					{
						sendEmptyMessage(RESET_VERIFICATION_CODE);
					}else{
						updateGetIdentifyCodeView();
					}
			  break;  
			  }
		  }
	  };
	  
	  /**
	   * Checks length only: any text of 11 or more characters passes, digits or not, and an empty
	   * field fails with a toast.
	   */
	  private  boolean checkPhoneNumber(String username) {
			boolean flag = true;
			if (username.length() < 11) {
				flag = false;
				Toast.makeText(mContext, R.string.sql_username_require, Toast.LENGTH_SHORT).show();
			}
			return flag;
		}
	
	/**
	 * Dismisses only while showing, so result cases can call it even when no progress dialog was
	 * opened.
	 */
	final void dismissMyDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
	}
	
	final String getStr(int r) {
		return Tool.getString(mContext, r);
	}
	
	/**
	 * Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base activity asks for a restart, no layout or views are set up and the
		// activity closes.
		if (isNeedFinishAndReboot()) {
			finish();
		} else {
			setContentView(R.layout.user_regiest);
			mContext = this;
			mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			mAccountLogic = GDAccountLogic.getInstance(getApplication());
			// Hands mHandler to the shared account logic so request results come back to this
			// page.
			mAccountLogic.setHandler(mHandler);
			initView();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks and queued results so none of them touch views after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The Back key is consumed and acted on 100 ms later: any page after the first steps
			// back one page, and the first page closes the activity.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (currentIndex != 0) {
	    				showPrevious();
	    			} else {
	    				finish();
	    			}
				}
			}, 100);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//重设handler
		mAccountLogic = GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Each page's init looks up its views by id, so the call order does not depend on the order of
	 * the flipper's children.
	 */
	private void initView() {
		mTitle = (GDTitle) findViewById(R.id.register_title);
		mTitle.setText(R.string.register_title);

		mViewFlipper = (ViewFlipper) findViewById(R.id.register_flipper);
		childCount = mViewFlipper.getChildCount();
		initChildView1();
		initChildView2();
		initChildView3();
		initChildView4();
		initDialog();
	}

	private void initChildView1() {
		mEditVerifyPhone = (EditText)findViewById(R.id.edit_verify_phone);
		mCheckBox = (CheckBox)findViewById(R.id.checkbox_read_service_terms);
		mTVServiceTerms = (TextView)findViewById(R.id.tv_service_terms);
		// Mirrors the box into isCheckedDeclare, which blocks the first Next button until the
		// terms are accepted.
		mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isCheckedDeclare = true;
				}else{
					isCheckedDeclare = false;
				}
			}
		});
		//设置TextView显示HREF URL
		mTVServiceTerms.setMovementMethod(LinkMovementMethod.getInstance());
		
		mBtNextStep_1 = (Button)findViewById(R.id.bt_next_step);
		mBtNextStep_1.setOnClickListener(this);
		
		mTVServiceTerms = (TextView)findViewById(R.id.tv_service_terms);
		//设置TextView显示HREF URL
		mTVServiceTerms.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initChildView2() {
		mShowPhone_2 = (TextView)findViewById(R.id.acquire_verification_code_phone_show);
		mEditVerificationCode = (EditText)findViewById(R.id.et_verification_code_input);
		mBtGetVerificationCode = (Button)findViewById(R.id.bt_gain_vetification_code);
		mBtGetVerificationCode.setOnClickListener(this);
		mBtNextStep_2 = (Button) findViewById(R.id.bt_next_step_2);
		mBtNextStep_2.setOnClickListener(this);
	}

	private void initChildView3() {
		mShowPhone_3 = (TextView)findViewById(R.id.tv_show_phone_3);
		mEditInputPassword = (EditText)findViewById(R.id.et_input_password);
		mEditInputPasswordAgain = (EditText)findViewById(R.id.et_input_password_again);
		mBtSubmitPassword = (Button) findViewById(R.id.bt_submit_password);
		mBtSubmitPassword.setOnClickListener(this);
		
        isShowPwd = (CheckBox) findViewById(R.id.set_register_password_show_pwd);
        // Switches both password fields between visible and masked together, so the two entries
        // always look alike.
        isShowPwd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
		             mEditInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		             mEditInputPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		        	} else {
		             mEditInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		             mEditInputPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		        	}
			}
        });
	}
	
	private void initChildView4() {
		mBtGoBackLogin = (Button)findViewById(R.id.bt_go_back_to_login);
		mBtGoBackLogin.setOnClickListener(this);
	}
	
	private void initDialog() {
		// Built once and reused for every request, with no title or buttons; showMyDialog sets its
		// text before each show.
		mCustomDialog = new CustomDialog(mContext,
				2, null);
		mCustomDialog.setTitleVisibility(false);
		mCustomDialog.setButtonVisibility(false);
	}
	
	/**
	 * Checks run in order (both fields filled, the rule on the first entry, then the match), and
	 * the first check that fails shows its toast and returns false.
	 */
	private boolean isPwdValid(String pwd1, String pwd2) {
		boolean isPwdValid = true;
		if ((pwd1.length() == 0) || (pwd2.length() == 0)) {
			Toast.makeText(mContext, R.string.sql_password_enter_2times_require,
					Toast.LENGTH_SHORT).show();
			isPwdValid = false;
		} else if (!mAccountLogic.isPasswordValid(pwd1)) {
			Toast.makeText(mContext, R.string.sql_password_rule,
					Toast.LENGTH_SHORT).show();
			isPwdValid = false;
		} else if (!mAccountLogic.checkPasswordSame(pwd1, pwd2)) {
			Toast.makeText(mContext, R.string.sql_password_twotimes_different,
					Toast.LENGTH_SHORT).show();
			isPwdValid = false;
		}
		return isPwdValid;
	}
	private void showMyDialog(int type) {
		switch (type) {
		case DIALOG_REGISTER:
			mCustomDialog.setProgressBarContent(getStr(R.string.sql_data_uploading));
			break;
		case DIALOG_LOGIN:
			mCustomDialog.setProgressBarContent(getStr(R.string.sql_data_processing));
			break;
		case DIALOG_GET_IDENTIFY_CODE:
			mCustomDialog.setProgressBarContent(getStr(R.string.sql_getidentifycode));
			break;
		default:
		}
		mCustomDialog.show();
	}
	
	/**
	 * Sending the reset before switching pages stops any running countdown and enables the code
	 * button again, so a new page never starts with a running countdown.
	 */
	final void showNext() {
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
		mViewFlipper.setInAnimation(mContext, R.anim.fade_in_from_right);
    	mViewFlipper.setOutAnimation(mContext, R.anim.fade_out_to_left);
		mViewFlipper.showNext();
		currentIndex++;
	}
	
	/**
	 * Mirror of showNext with the animations reversed; it also resets the countdown.
	 */
	final void showPrevious() {
		mHandler.sendEmptyMessage(RESET_VERIFICATION_CODE);
		mViewFlipper.setInAnimation(mContext, R.anim.fade_in_from_left);
    	mViewFlipper.setOutAnimation(mContext, R.anim.fade_out_to_right);
		mViewFlipper.showPrevious();
		currentIndex--;
	}
	
	/**
	 * Static, so one value is shared by every instance of this activity; only the reset message
	 * sets it back to 60.
	 */
	static int countDown = 60;
	/**
	 * Each call runs one tick: it decrements, shows the seconds left and schedules the next tick
	 * one second later.
	 */
	final void updateGetIdentifyCodeView() {
		countDown--;
		mBtGetVerificationCode.setText(countDown + "s");
		Message msgupdate = mHandler.obtainMessage(UPDATE_VERIFICATION_CODE);
		mHandler.sendMessageDelayed(msgupdate, 1000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.bt_next_step:
    		//防止快速重复点击
    		mBtNextStep_1.setClickable( false );
    		mBtNextStep_1.postDelayed( new Runnable(){
    			public void run() {
    				// Makes the button clickable again 500 ms after a press.
    				mBtNextStep_1.setClickable( true );
    			}
    			
    		}, 500 );
    		if (isCheckedDeclare) {
        		String username = mEditVerifyPhone.getText().toString();
        		// The page changes and the number is stored in the same click, so the label on
        		// page two shows the number just entered.
        		if ( checkPhoneNumber( username )) {
    	   			showNext();
    	   			mAccountLogic.setUsername(username);
    	   			mShowPhone_2.setText(getStr(R.string.sql_enter_phone) + ": " +
    	   							mAccountLogic.getUsername());
        		}
    		} else {
    			Toast.makeText(mContext, R.string.sql_register_agreement_require,Toast.LENGTH_SHORT).show();
    		}
    		break;
    	case R.id.bt_gain_vetification_code:
    		//这里先检查网络连接
    		if (!Tool.getTool().isConnectInternet(this)) {
    			String netErrMsg = getString(R.string.err_net);
    			Toast.makeText(mContext, netErrMsg, Toast.LENGTH_SHORT).show();
    			return;
    		}
    		String username = mAccountLogic.getUsername();
    		showMyDialog(DIALOG_GET_IDENTIFY_CODE);
    		// Disabling the button and starting the countdown before the request blocks repeat
    		// requests until a result or the countdown resets it.
    		mBtGetVerificationCode.setEnabled(false);
    		updateGetIdentifyCodeView();
    		mAccountLogic.getIdentifyCode(username, "register");
    		break;
    	case R.id.bt_next_step_2:
    		//这里先检查网络连接
    		if (!Tool.getTool().isConnectInternet(this)) {
    			String netErrMsg = getString(R.string.err_net);
    			Toast.makeText(mContext, netErrMsg, Toast.LENGTH_SHORT).show();
    			return;
    		}
    		String identifyCode = mEditVerificationCode.getText().toString();
    		if (identifyCode.length() > 0) {
       		 	// The code is checked through the account logic without a progress dialog; a match
       		 	// moves to the password page and shows the number again.
       		 	if (mAccountLogic.checkIdentifyCode(identifyCode)) {
   	   			 	showNext();
   	   			 	mShowPhone_3.setText(getStr(R.string.sql_enter_phone) + ": " +
   	   							 	mAccountLogic.getUsername());
       		 	} else {
   	   			 	Toast.makeText(mContext, R.string.sql_verification_code_require,
   	   						 	Toast.LENGTH_SHORT).show();
       		 	}
    		} else {
    			Toast.makeText(mContext, R.string.sql_input_verification_code_hint,
						Toast.LENGTH_SHORT).show();
    		}
    		break;
    	case R.id.bt_submit_password:
    		//这里先检查网络连接
    		if (!Tool.getTool().isConnectInternet(this)) {
    			String netErrMsg = getString(R.string.err_net);
    			Toast.makeText(mContext, netErrMsg, Toast.LENGTH_SHORT).show();
    			return;
    		}
    		String pwd1 = mEditInputPassword.getText().toString();
    		String pwd2 = mEditInputPasswordAgain.getText().toString();
    		if (isPwdValid(pwd1, pwd2)) {
    		   	// The dialog stays open until the registration result message closes it.
    		   	showMyDialog(DIALOG_REGISTER);
    		   	mAccountLogic.setPassword(pwd1);
    		   	mAccountLogic.register(mAccountLogic.getUsername(),
    		   						   mAccountLogic.getPassword());
    		   	hideKeyboard();
    		}
    		break;
    	// Button on the last page; it closes the wizard.
    	case R.id.bt_go_back_to_login:
    		finish();
    		break;
		}

	}
}

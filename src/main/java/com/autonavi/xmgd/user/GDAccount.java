/*
 * Login screen. It checks a phone-number username and password, then either lets the account logic
 * handle the pair through enterDebug or sends a login request after a connectivity check. Results
 * come back as messages on mHandler, which is registered with the shared GDAccountLogic in
 * onCreate and onRestart and removed in onDestroy. A successful login sets RESULT_OK and closes
 * the screen, and back sets RESULT_CANCELED; links open ForgetPassword and UserRegister.
 */
package com.autonavi.xmgd.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

public class GDAccount extends GDActivity implements View.OnClickListener{
	
	private static final String TAG2 = "dev.GDAccount";
	private final int DIALOG_LOGIN = 1;
	private GDTitle mTitle;
	private EditText mEditAccount;
	EditText mEditPassword;
	private CheckBox isShowPwd;
	private TextView mBtForgetPassword;
	private Button mBtLogin;
	private Button mBtAddAccount;
	Context mContext;
	private CustomDialog mCustomDialog;
	private AccountManagerHttpHandler mAccountManagerHttpHandler;
	private GDAccountLogic mAccountLogic;
	/**
	 * Overwritten from arg2 on each login or network result.
	 */
	int rspcode; //响应码
	
	/**
	 * Set on the first back press, so only that press sets RESULT_CANCELED and finishes; later
	 * presses get the default handling.
	 */
	private boolean mIsAlreadyExit = false;
	/**
	 * Reads a string resource through Tool using mContext, so it works only after onCreate has set
	 * mContext.
	 */
	final String getStr(int id) {
		return Tool.getString(mContext, id);
	}
	
	/**
	 * Same message layout as in ForgetPassword: what 2 holds an operation in arg1 and a code in
	 * arg2, and what 1 holds a style and a reason string.
	 */
	private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 2: 
        	
            	switch(msg.arg1)
            	{	
	            	case 2: //登录
	            	{
	            		rspcode = msg.arg2;
	            		dismissMyDialog();
	            		// Only code 0 ends the screen with RESULT_OK. Code 1011 has its own
	            		// message, and other codes are shown in brackets after the failure text,
	            		// leaving the user on the form.
	            		if(rspcode == 0) //登录成功
	            		{       			
	            			Toast.makeText(mContext, getStr(R.string.res_login_ok), Toast.LENGTH_SHORT).show();
	            			setResult(RESULT_OK);
	            			finish();
	            		}
	            		else if(rspcode == 1011)
	            		{
	            			Toast.makeText(mContext, getStr(R.string.res_login_error), Toast.LENGTH_SHORT).show();
	            		}
	            		else 
	            		{
	            			Toast.makeText(mContext, getStr(R.string.res_login_fail) 
	            					+ "[" + rspcode + "]", 
	            					Toast.LENGTH_SHORT).show();
	            		}
	            		break;
	            	}          	
	            	case 8: //网络连接异常
	            		dismissMyDialog();
	            		rspcode = msg.arg2;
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
	            	default:
	            		break;          	
            	}
            	break;
            // The style selects the tip prefix for the reason; an unknown style only closes the
            // dialog.
            case 1: {
            	dismissMyDialog();
            	int style = msg.arg1;
            	String reason = (String)msg.obj;
            	switch(style) {
            	case 3:
            		Toast.makeText(mContext, getStr(R.string.tip1) + reason, Toast.LENGTH_SHORT).show();
            		break;
            	case 4:
            		Toast.makeText(mContext, getStr(R.string.tip2) + reason, Toast.LENGTH_SHORT).show();
            		break;
            	case 5:
            		Toast.makeText(mContext, getStr(R.string.tip3) + reason, Toast.LENGTH_SHORT).show();
            		break;
            	} 
            	break;
            }
            }
        }
	};

	final void dismissMyDialog() {
		if(mCustomDialog!= null && mCustomDialog.isShowing())
		{
			mCustomDialog.dismiss();
		}
	}
	
	private void initDialog()
	{		
		mCustomDialog = new CustomDialog(mContext, 2, null);
		mCustomDialog.setTitleVisibility(false);
		mCustomDialog.setButtonVisibility(false);	
	}
	
	
	/**
	 * The dialog is built first so it exists before any click can show it.
	 */
	private void initView()
	{
		initDialog();
		
		mTitle = (GDTitle) findViewById(R.id.u_title);
		mTitle.setText(getStr(R.string.u_account_manager));
		mEditAccount = (EditText) findViewById(R.id.u_edit_account);
		mEditPassword = (EditText) findViewById(R.id.u_edit_password);
		mBtForgetPassword = (TextView) findViewById(R.id.u_bt_forget_password);
		mBtForgetPassword.setTextColor(Color.BLUE);
		mBtForgetPassword.setOnClickListener(this);
		mBtLogin = (Button) findViewById(R.id.u_bt_login);
		mBtLogin.setOnClickListener(this);
		mBtAddAccount = (Button) findViewById(R.id.u_bt_add_account);
		mBtAddAccount.setOnClickListener(this);
		isShowPwd = (CheckBox) findViewById(R.id.u_isshowpassword);
		isShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 显示或隐藏密码
				if (isChecked) {
					mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	/**
	 * Any other type shows the dialog with the text left from an earlier call.
	 */
	private void showMyDialog(int type)
	{
		switch(type)
		{
		case DIALOG_LOGIN:
			mCustomDialog.setProgressBarContent(getStr(R.string.submitting1));
			break;
		default:
			break;
		
		}
		mCustomDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.u_bt_forget_password:{
			// 跳转忘记密码页面
			Intent intent = new Intent(mContext, ForgetPassword.class);
			startActivity(intent);
			break;
		}
		case R.id.u_bt_login: //登陆
		{
			String strUername = mEditAccount.getText().toString();
			String strPwd = mEditPassword.getText().toString();
			// Checks run in order. A username under 11 characters is rejected first, then an empty
			// password or one containing Chinese characters; for example, a 10-digit number never
			// reaches the password check.
			if (strUername.length() < 11) {
				Toast.makeText(mContext, getStr(R.string.err_phone_input), Toast.LENGTH_SHORT).show();
			} else if (strPwd.length() == 0 || UserUtil.isContainChinese(strPwd)) {
				Toast.makeText(mContext, getString(R.string.strlen), Toast.LENGTH_SHORT).show();
			} else {
				// When enterDebug returns true, no connectivity check, dialog or login request
				// follows.
				if (!mAccountLogic.enterDebug(strUername, strPwd))
				{
					if (!Tool.getTool().isConnectInternet(this)){
						Toast.makeText(mContext, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
						break;
					}
					// The dialog stays up until the handler's login or network branch dismisses
					// it.
					showMyDialog(DIALOG_LOGIN);										
					mAccountLogic.login(strUername, strPwd);
				}
			}			
			break;
		}
		case R.id.u_bt_add_account: //注册用户
		{
			//跳转到用户注册页面UserRegister
			Intent intent = new Intent(mContext, UserRegister.class);
			startActivity(intent);
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (isNeedFinishAndReboot()){
			finish();
		} else {
		setContentView(R.layout.gdaccount);	
		
		mContext = this;
		mAccountLogic =  GDAccountLogic.getInstance(getApplication());  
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
        	if(!mIsAlreadyExit)
        	{
        		mIsAlreadyExit = true;
        		setResult(RESULT_CANCELED);
        		finish();
        		bRet = true;  
        	}
        	else
        	{
        		bRet = super.onKeyDown(keyCode, event);
        	}
            break;  
        default:  
            bRet = super.onKeyDown(keyCode, event);  
            break;  
        }  
        return bRet;  
    }
	
	@Override
	protected void onDestroy() 
	{
		// mAccountLogic is null when onCreate finished early, hence the check. Removing the
		// handler, clearing its queue and closing the dialog stop results and the dialog from
		// outliving the activity.
		if (mAccountLogic != null) {
			mAccountLogic.removeHandler(mHandler);
		}
		mHandler.removeCallbacksAndMessages(null);
		dismissMyDialog();
		super.onDestroy();	
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	};
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		
		// Registers again on return, because ForgetPassword sets its own handler on the same
		// singleton.
		mAccountLogic =  GDAccountLogic.getInstance(getApplication());
		mAccountLogic.setHandler(mHandler);
	};
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	};
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	};
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	};
}

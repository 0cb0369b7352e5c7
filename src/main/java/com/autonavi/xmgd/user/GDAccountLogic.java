/*
 * Manages the user account: it builds register, login, logout, session-check, password-reset,
 * verification-code and phone-binding requests, posts them through the shared HttpService, and
 * handles the replies in its HttpListener callbacks. Each send records the returned request id in
 * a static field, and onHttpRequestFinish matches the finished id against those fields to pick the
 * matching SAX response handler. Login state is held in memory, in the user content provider and
 * in NaviApplication/GDAccount_Global, and updateData keeps all three in step. Results reach the
 * screen only as Messages on the Handler set through setHandler; with no Handler, replies are
 * dropped.
 */
package com.autonavi.xmgd.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.mileage.MileageManager;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.observer.RouteObserver;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.thirdparty.ThirdPartyPush;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.AccountManagerHttpHandler.PraseResponseBindTelphone;
import com.autonavi.xmgd.user.AccountManagerHttpHandler.PraseResponseCheckIsLogin;
import com.autonavi.xmgd.user.AccountManagerHttpHandler.PraseResponseGetIdentifyCode;
import com.autonavi.xmgd.user.AccountManagerHttpHandler.PraseResponseLoginOut;
import com.autonavi.xmgd.user.AccountManagerHttpHandler.PraseResponseResetPassword;
import com.autonavi.xmgd.user.AccountManagerHttpHandler.PraseResponseUserLogin;
import com.autonavi.xmgd.user.AccountManagerHttpHandler.PraseResponseUserRegister;
import com.autonavi.xmgd.user.contentprovider.User.UserColumns;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GDAccountLogic implements HttpListener {
	private final static String TAG2 = "chenwei.GDAccountLogic";
	/**
	 * Passed to every sendPost and checked in each callback, so only replies tagged with this id
	 * are handled here.
	 */
	private final static int LISTENER_ID_USER_ACCOUNT = 1234;
	private AccountManagerHttpHandler mAccountManagerHttpHandler;
	/**
	 * One-element out-parameter that sendPost fills with the new request id; bind, reset, logout
	 * and session-check share it, while register and login use a local array.
	 */
	private final int aRequestId[] = new int[1];
	private PraseResponseUserRegister mPraseRegister;
	private SAXParserFactory factory;
	private SAXParser saxParser;
	private InputStream responseStream;
	/**
	 * Username that was current when a verification code last arrived; checkIdentifyCode compares
	 * it with the current username.
	 */
	public String cache_username = "";
	private String identifyCode;
	private String username = "";
	private String password;
	private String userid;
	private String sid;
	private String myiconuri;
	private PraseResponseBindTelphone mPraseBindTelphone;
	private PraseResponseGetIdentifyCode mPraseResponseGetIdentifyCode;
	private PraseResponseCheckIsLogin mPraseIsLogin;
	private PraseResponseUserLogin mPraseLogin;
	private PraseResponseResetPassword mPraseResetPassword;
	private PraseResponseLoginOut mPraseLoginOut;
	private Context mContext;
	private Handler mHandler;

	/**
	 * Each id stays -1 until a sendPost succeeds. The ids are static, so they outlive onDestroy
	 * and the next instance.
	 */
	private static int REQUEST_ID_REGISTER = -1;// 注册
	private static int REQUEST_ID_LOGIN = -1;// 登录
	private static int REQUEST_ID_CHECK_IS_LOGIN = -1;// 判断登录
	private static int REQUEST_ID_RESET_PASSWORD = -1;// 重新设置密码
	private static int REQUEST_ID_LOGIN_OUT = -1;// 注销
	private static int REQUEST_ID_BIND_TELPHONE = -1;// 绑定手机号码
	private static int REQUEST_ID_GET_IDENTIFY_CODE = -1;// 获取验证码

	/**
	 * These MESSAGE_ values travel as arg1 of the Messages sent to mHandler, and the server code
	 * or local error code travels as arg2.
	 */
	public static final int MESSAGE_REGISTER = 1;
	public static final int MESSAGE_LOGIN = 2;
	public static final int MESSAGE_IS_LOGIN = 5;
	public static final int MESSAGE_RESET_PASSWORD = 4;
	public static final int MESSAGE_GET_IDENTIFY_CODE = 6;
	public static final int MESSAGE_LOGIN_OUT = 7;
	public static final int MESSAGE_BIND_TELPHONE = 9;
	/**
	 * Used as arg1 together with arg2 9001 for a parse failure, 9002 for an I/O failure and 9003
	 * for any other exception.
	 */
	public static final int MESSAGE_ERROR = 8;
	// 公用的静态实例
	private static GDAccountLogic instance = null;
	/**
	 * Shared slot for the Message being built; each path fills it with obtainMessage and then
	 * sends it right away.
	 */
	private Message message;
	/**
	 * Columns read from the user content provider by readCache; the column index fields below are
	 * looked up from this query.
	 */
	private String[] PROJECTION = new String[] { "_id", "username", "sid", "userid", "islogin", "my_icon_uri" };
	private int usernameindex, useridindex, sidindex, isloginindex,myiconuriidex;
	/**
	 * These values are the Message `what`: FINISH for a parsed reply, and FAIL for exception,
	 * timeout or cancel, with the type in arg1.
	 */
	public static final int REQUEST_FAIL = 1;
	public static final int REQUEST_FINISH = 2;
	public static final int REQUEST_EXCEPTION = 3;
	public static final int REQUEST_TIME_OUT = 4;
	public static final int REQUEST_TASK_CANCELED = 5;
	/**
	 * A single EventData instance is reused for every login or logout notification, so listeners
	 * receive the same object each time.
	 */
	private EventData mNotifierParam = new EventData();

	// 私有构造函数
	private GDAccountLogic(Context context) {
		// Sets up the parser factory and request builder, loads the stored account, registers as
		// the HTTP listener and then reports the login state to statistics.
		if (Tool.LOG) Tool.LOG_I(TAG2, "GDAccountLogic()  构造函数");
		this.mContext = context;
		factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // the handlers match on localName
		mAccountManagerHttpHandler = new AccountManagerHttpHandler();
		// Must run before checkIsLogin below, because checkIsLogin reads the userid that readCache
		// fills from the database.
		readCache();
		// 监听器
		HttpService.getInstance().addListener(this, LISTENER_ID_USER_ACCOUNT);
		// checkIsLogin is true when a non-empty userid was loaded.
		if(checkIsLogin()){
			ThirdPartyStastics.onEvent("User_logged_in");
		}else{
			ThirdPartyStastics.onEvent("User_logged_out");
		}
	}

	// 外部获得实例方法
	public static GDAccountLogic getInstance(Context context) {
		// Lazy creation with no locking; only the first caller's Context is kept, and later
		// contexts are ignored until onDestroy clears the instance.
		if (instance == null) {
			instance = new GDAccountLogic(context);
		}
		return instance;
	}

	/** 获取当前实例 */
	public static GDAccountLogic shareInstance() {
		// Returns null before the first getInstance call and after onDestroy.
		return instance;
	}

	/**
	 * 设置界面Handler 用于请求成功或者失败的时候提示
	 * */
	public void setHandler(Handler handler) {
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "setHandler()  (handler ==null) "
					+ (handler == null));

		this.mHandler = handler;
	}

	/**
	 * 界面销毁时清除Handler，只在它仍是该界面的Handler时清除；返回的上一界面已设置的Handler保留
	 * */
	public void removeHandler(Handler handler) {
		if (this.mHandler == handler) {
			this.mHandler = null;
		}
	}

	/**
	 * 此方法解析通讯返回的xml数据
	 * 
	 * @throws IOException
	 * @throws PraseException
	 * */
	private void prase(byte[] response, PraseResponse pr) throws PraseException,
			IOException {
		try {
			// A new SAXParser is made on each call. The reply bytes go through Tool.getString and
			// back to bytes before parsing, and the handler pr collects the fields that the caller
			// then reads.
			saxParser = factory.newSAXParser();
			String xml = Tool.getString(response);
			responseStream = new ByteArrayInputStream(xml.getBytes());
			saxParser.parse(responseStream, pr);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Log.e(TAG2, "ParserConfigurationException ", e);
			// Parser setup and SAX errors become PraseException, which onHttpRequestFinish reports
			// as error 9001.
			throw new PraseException(e.toString());
		} catch (SAXException e) {
			e.printStackTrace();
			Log.e(TAG2, "SAXException ", e);
			throw new PraseException(e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG2, "IOException ", e);
			// Reported by onHttpRequestFinish as error 9002.
			throw new IOException();
		}
	}

	/**
	 * 向服务器请求注册用户
	 * */
	public void register(String username, String password) {
		int sids[] = new int[1];
		
		// The password is passed through ThreeDes.encrypt before the request XML is built. The
		// username is not encrypted and not stored, unlike in login.
		password = ThreeDes.encrypt(password);
		
		String request = mAccountManagerHttpHandler.onRequestUserRegister(
				username, password);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url=" + ServerUrls.userUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "login() request=" + request);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "aRequestId[0]=" + sids[0]);
		// 30 is the last sendPost argument. REQUEST_ID_REGISTER changes only when the send is
		// accepted, so a failed send leaves the previous id in place.
		if (HttpService.getInstance().sendPost(ServerUrls.userUrl,request.getBytes(), sids,LISTENER_ID_USER_ACCOUNT, 30)) {
			REQUEST_ID_REGISTER = sids[0];
		}
	}

	/**
	 * 请求获取验证码
	 * */
	public void getIdentifyCode(String telphone, String password) {
		int sids[] = new int[1];
		String request = mAccountManagerHttpHandler.onRequestGetIdentifyCode(
				telphone, password);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url = " + ServerUrls.clientValidateUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "getIdentifyCode() request=" + request);
		if (HttpService.getInstance().sendPost(ServerUrls.clientValidateUrl,
				request.getBytes(), sids, LISTENER_ID_USER_ACCOUNT,
				30)) {
			REQUEST_ID_GET_IDENTIFY_CODE = sids[0];
		}
	}

	/**
	 * 检测手机号码和验证码是否匹配
	 * */
	public boolean checkIdentifyCode(String identify_code) {
		// Returns true only when the code is non-null, a code was received for the username that
		// is still current, and the codes are equal. For example, a code received while the
		// username was "a", checked after the username became "b", returns false.
		if (identify_code != null && cache_username != null
				&& cache_username.equals(getUsername())) {
			String id = getIdentifyCode();
			if (identify_code.equals(id))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * 绑定手机号码
	 * */
	public void bindTelphone(String userid, String sid, String telphone,
			String password, String identify_code, String firstmd5pwd) {
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "bindTelphone()");
		// Sends the arguments as given, with no ThreeDes step here, and uses the shared aRequestId
		// array.
		String request = mAccountManagerHttpHandler.onRequestBindTelphone(
				userid, sid, telphone, password, identify_code, firstmd5pwd);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url=" + ServerUrls.userUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "request=" + request);

		if (HttpService.getInstance().sendPost(ServerUrls.userUrl,
				request.getBytes(), aRequestId, LISTENER_ID_USER_ACCOUNT,
				30)) {
			REQUEST_ID_BIND_TELPHONE = aRequestId[0];
		}
	}

	/**
	 * 判断密码是否合法
	 * */
	public boolean isPasswordValid(String password) {
		// The password must not be null. The length test matches the regex bounds, so the result
		// is true only for 6 to 12 ASCII letters or digits: "abc123" passes, "abc12" is too short,
		// and "abc12!" fails the regex.
		int len = password.length();
		//增加是否是字母，数字组合
		if (len < 6 || len > 12
				|| Pattern.matches("[0-9a-zA-Z]{6,12}", password) == false) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 重新设置用户密码
	 * */
	public void resetPassword(String userid, String password, String checkCode) {
		// Both the userid and the new password pass through ThreeDes.encrypt; checkCode is sent
		// unchanged.
		String encryptedUserid = ThreeDes.encrypt(userid);
		String encryptedPassword = ThreeDes.encrypt(password);
		
		String request = mAccountManagerHttpHandler.onRequestResetPassword(
				encryptedUserid, encryptedPassword, checkCode);

		if (Tool.LOG)
			Tool.LOG_I(TAG2, "resetPassword()   username=" + userid
					+ "\ncheckcode=" + checkCode);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url=" + ServerUrls.userUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "resetPassword() request=" + request);
		if (HttpService.getInstance().sendPost(ServerUrls.userUrl,request.getBytes(), aRequestId,LISTENER_ID_USER_ACCOUNT, 30)) {
			REQUEST_ID_RESET_PASSWORD = aRequestId[0];
		}
	}

	/**
	 * 用户登录
	 * */
	public void login(String username, String pwd) {
		// A password that contains both "md5" and ":" is treated as a pre-hashed value and skips
		// ThreeDes. Both paths set this.username before sending.
		if (pwd.contains("md5") && pwd.contains(":")) {
			loginMd5pwd(username, pwd);
			return;
		}
		// Stored before the reply arrives, because a successful login later persists getUsername()
		// as the account name.
		this.username = username;

		int sids[] = new int[1];
		
		pwd = ThreeDes.encrypt(pwd);
		
		String request = mAccountManagerHttpHandler.onRequestUserLogin(
				username, pwd);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url=" + ServerUrls.userUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "login() request=" + request);
		if (HttpService.getInstance().sendPost(ServerUrls.userUrl,request.getBytes(), sids,LISTENER_ID_USER_ACCOUNT, 30)) {
			REQUEST_ID_LOGIN = sids[0];
		}
	}

	/**
	 * 用户通过md5密码登录
	 * */
	public void loginMd5pwd(String username, String md5pwd) {
		String strs[] = null;
		// Only the part after the first colon is sent as the password, so "md5:xyz" sends "xyz".
		// The value must have text after the colon, or strs[1] does not exist.
		strs = md5pwd.split(":");

		this.username = username;

		int[] sids = new int[1];
		String request = mAccountManagerHttpHandler.onRequestUserLogin(
				username, strs[1]);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url=" + ServerUrls.userUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "内部测试 ： login() request=" + request);
		if (HttpService.getInstance().sendPost(ServerUrls.userUrl,request.getBytes(), sids,LISTENER_ID_USER_ACCOUNT, 30)) {    
			REQUEST_ID_LOGIN = sids[0];
		}
	}

	/**
	 * 用户注销
	 * */
	public void loginOut(String userid) {
		// Only the userid is sent. Local state is cleared later, when the reply arrives.
		String request = mAccountManagerHttpHandler.onRequestLoginOut(userid);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url=" + ServerUrls.userUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "userid =" + userid);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "loginOut() request=" + request);
		if (HttpService.getInstance().sendPost(ServerUrls.userUrl,request.getBytes(), aRequestId, LISTENER_ID_USER_ACCOUNT,30)) {
			REQUEST_ID_LOGIN_OUT = aRequestId[0];
		}
	}

	/*
	 * 登陆验证
	 */
	public void isLogin(String sid) {
		// Asks the server whether sid is still a live session; the reply only produces a
		// MESSAGE_IS_LOGIN message and changes no stored state.
		String request = mAccountManagerHttpHandler.onRequestIsLogin(sid);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "url=" + ServerUrls.userUrl);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "sid =" + sid);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "isLogin() request=" + request);

		if (HttpService.getInstance().sendPost(ServerUrls.userUrl,
				request.getBytes(), aRequestId, LISTENER_ID_USER_ACCOUNT,
				30)) {
			REQUEST_ID_CHECK_IS_LOGIN = aRequestId[0];
		}
	}

	@Override
	public void onHttpException(Exception e, int id, int cmd_id, String msg) {
		// The cmd_id argument is passed as the listener id, so doException reports this only when
		// it equals LISTENER_ID_USER_ACCOUNT.
		doException(REQUEST_EXCEPTION, msg, id, cmd_id);
	}

	public static void onDestroy() {
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "onDestroy()");
		// Unregisters and clears the singleton; the next getInstance builds a new one that reads
		// the stored account again.
		if (instance != null) {
			HttpService.getInstance().removeListener(instance);
			instance = null;
		}
	}

	@Override
	public void onHttpRequestByteReceived(int len, int id, int listenid) {
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "onHttpRequestByteReceived()");
	}

	@Override
	public void onHttpRequestFinish(byte[] response, int len, int id, int listenid) {
				
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "onHttpRequestFinish()");
		String d = Tool.getString(response);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "aRequestId=" + id);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "listenerId=" + listenid);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "response =" + d);

		// Without a Handler the reply is neither parsed nor stored, so even a successful login
		// leaves the local state unchanged.
		if (mHandler == null) {
			if (Tool.LOG)
				Tool.LOG_I(TAG2, "(mHandler == null) 为null");
			return;
		}

		switch (listenid) {
		case LISTENER_ID_USER_ACCOUNT:
			try {
				// Ids are compared in this order against the static fields; an id that matches
				// none of them is ignored. A null or non-numeric rspcode makes parseInt throw,
				// which ends up as error 9003.
				if (id == REQUEST_ID_REGISTER) {
					mPraseRegister = new PraseResponseUserRegister();
					prase(response, mPraseRegister);

					String requestType = mPraseRegister.rsptype;
					int errorCode = Integer.parseInt(mPraseRegister.rspcode);

					// Both branches send the same message; success also keeps sid and userid in
					// memory, but nothing is written to the database or the globals.
					if (errorCode == 0) {
						message = mHandler.obtainMessage(REQUEST_FINISH,MESSAGE_REGISTER, errorCode);
						setSid(mPraseRegister.sid);
						setUserid(mPraseRegister.userid);
					} else {
						message = mHandler.obtainMessage(REQUEST_FINISH,MESSAGE_REGISTER, errorCode);
					}
					mHandler.sendMessage(message);
				} else if (id == REQUEST_ID_LOGIN) {
					mPraseLogin = new PraseResponseUserLogin();
					prase(response, mPraseLogin);

					int errorCode = Integer
							.parseInt(mPraseLogin.rspcode);
					
					/**
					 * 1、更新数据库和成员变量
					 * */
					if (errorCode == 0) {
						// Updates memory, globals and database together, then tells observers
						// (payload 1) and marks the driving records with the new userid and sid.
						updateData(getUsername(), mPraseLogin.sid,
								mPraseLogin.userid, true);
						sendUserChangeNotifier(1);
						
						DrivingRecordLogic.getInstance().loginSuccessUpdateSqlStatus(mContext, mPraseLogin.userid, mPraseLogin.sid);
					}
					/**
					 * 2、发通知，提示登录结果
					 * */
					message = mHandler.obtainMessage(REQUEST_FINISH,
							MESSAGE_LOGIN, errorCode);
					// Sent for success and failure alike; arg2 carries the server code, with 0
					// meaning success.
					mHandler.sendMessage(message);
				} else if (id == REQUEST_ID_GET_IDENTIFY_CODE) {
					mPraseResponseGetIdentifyCode = new PraseResponseGetIdentifyCode();
					prase(response, mPraseResponseGetIdentifyCode);

					int errorCode = Integer
							.parseInt(mPraseResponseGetIdentifyCode.rspcode);
					String identify_code = mPraseResponseGetIdentifyCode.identifyCode;

					// On success the code is stored and tied to the current username; on failure
					// "-1" replaces any earlier code, so checkIdentifyCode fails unless "-1" is
					// entered.
					if (errorCode == 0) {
						setIdentifyCode(identify_code);
						cache_username = getUsername();
					} else {
						setIdentifyCode("-1");
					}
					message = mHandler.obtainMessage(REQUEST_FINISH,
							MESSAGE_GET_IDENTIFY_CODE, errorCode);
					mHandler.sendMessage(message);
				} else if (id == REQUEST_ID_CHECK_IS_LOGIN) {
					// 检测是否登录
					// 如果返回userid不为null，则是登录状态；否则，都按未登录处理。
					mPraseIsLogin = new PraseResponseCheckIsLogin();
					prase(response, mPraseIsLogin);
					// arg2 is 0 when the reply carries a userid and 1 otherwise; a reply with no
					// userid counts as not logged in.
					if (mPraseIsLogin.userid != null) {
						message = mHandler.obtainMessage(REQUEST_FINISH,
								MESSAGE_IS_LOGIN, 0);
					} else {
						message = mHandler.obtainMessage(REQUEST_FINISH,
								MESSAGE_IS_LOGIN, 1);
					}
					mHandler.sendMessage(message);
				} else if (id == REQUEST_ID_RESET_PASSWORD) {
					mPraseResetPassword = new PraseResponseResetPassword();
					prase(response, mPraseResetPassword);

					int errorCode = Integer
							.parseInt(mPraseResetPassword.rspcode);
					message = mHandler.obtainMessage(REQUEST_FINISH,
							MESSAGE_RESET_PASSWORD, errorCode);
					mHandler.sendMessage(message);
				} else if (id == REQUEST_ID_LOGIN_OUT) {
					mPraseLoginOut = new PraseResponseLoginOut();
					prase(response, mPraseLoginOut);

					int errorCode = Integer
							.parseInt(mPraseLoginOut.rspcode);
					if (errorCode == 0) {// 注销成功
						// 数据库的数据恢复到未登陆状态。
						updateData("", "", "", false);
						// 通知观察者。
						sendUserChangeNotifier(0);
					} else if (errorCode == 1029) {
						// Code 1029 also clears the stored account, but unlike code 0 it sends no
						// logout notification to observers.
						updateData("", "", "", false);
					}
					message = mHandler.obtainMessage(REQUEST_FINISH,
							MESSAGE_LOGIN_OUT, errorCode);
					mHandler.sendMessage(message);
				} else if (id == REQUEST_ID_BIND_TELPHONE) {
					mPraseBindTelphone = new PraseResponseBindTelphone();
					prase(response, mPraseBindTelphone);
					int errorCode = Integer
							.parseInt(mPraseBindTelphone.rspcode);
					message = mHandler.obtainMessage(REQUEST_FINISH,
							MESSAGE_BIND_TELPHONE, errorCode);
					mHandler.sendMessage(message);
				}
			} catch (PraseException e) {
				if (Tool.LOG)
					Tool.LOG_I(TAG2, "PraseException");
				// All three catch blocks send REQUEST_FINISH with MESSAGE_ERROR, so the screen can
				// tell them from server codes by arg1.
				message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_ERROR,
						9001);
				mHandler.sendMessage(message);
			} catch (IOException e) {
				if (Tool.LOG)
					Tool.LOG_I(TAG2, "IOException");
				message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_ERROR,
						9002);
				mHandler.sendMessage(message);
			} catch (Exception e) {
				if (Tool.LOG)
					Tool.LOG_I(TAG2, "" + e.toString());
				message = mHandler.obtainMessage(REQUEST_FINISH, MESSAGE_ERROR,
						9003);
				mHandler.sendMessage(message);
			}
			break;
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] response, int len, int id, int listenid) {
		// A cancel passes an empty msg and a timeout passes the URL, both through doException.
		doException(REQUEST_TASK_CANCELED, "", id, listenid);
	}

	@Override
	public void onHttpTimeOut(String url, int id, int cmd_id) {
		doException(REQUEST_TIME_OUT, url, id, cmd_id);
	}

	private boolean isEmptyRspcode(int responsecode) {
		String rspcdoe = String.valueOf(responsecode);
		if (rspcdoe == null || rspcdoe.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 处理异常 msg: url 或 错误类型
	 */
	private void doException(int exception_type, String msg, int id,
			int listenid) {
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "doException()  errorType =" + exception_type);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "aRequestId=" + id);
		if (Tool.LOG)
			Tool.LOG_I(TAG2, "listenerId=" + listenid);
		switch (listenid) {
		case LISTENER_ID_USER_ACCOUNT:
			if (mHandler != null) {
				// arg1 holds REQUEST_EXCEPTION, REQUEST_TIME_OUT or REQUEST_TASK_CANCELED and obj
				// holds msg; with no Handler the failure is only logged.
				message = mHandler.obtainMessage(REQUEST_FAIL, exception_type,
						0, msg);
				mHandler.sendMessage(message);
			} else {
				if (Tool.LOG)
					Tool.LOG_I(TAG2, "mHandler 为 null");
			}
			break;
		}
	}

	private void updateGlobalVar(String sid, String userid) {
		// 更新全局变量
		NaviApplication.userid = userid;
		// Copies the values into NaviApplication first, because the login-only steps below read
		// NaviApplication.userid.
		NaviApplication.sessionid = sid;
		
		// The result rests only on a non-empty userid; sid is not checked. Route merge, mileage
		// sync and the push alias run only when logged in.
		if (checkIsLogin()) {
			// 设置isLogin = true
			GDAccount_Global.isLogin = true;
			if(RouteCache.getInstance() != null) {
				RouteCache.getInstance().mergeUserRoutes(NaviApplication.userid);
			}
			if (MileageManager.peekInstance() != null) {
				// 登陆成功后同步里程数据
				MileageManager.peekInstance().syncMileage(NaviApplication.userid);
			}
			
			// 登陆后设置推送别名
			ThirdPartyPush.setAlias(mContext, NaviApplication.userid);
		} else {
			// 设置isLogin = false
			GDAccount_Global.isLogin = false;
		}
		// Runs in both branches, so after logout the safe POI sync gets an empty userid.
		if (PoiManager.getInstance() != null) {
			PoiManager.getInstance().syncSafePois(NaviApplication.userid);
		}
	}

	/*
	 * 把userid，sid信息保存到数据库中
	 */
	private void updateSql(String username, String sid, String userid, boolean isLogin) {
		// islogin is stored as 1 or 0.
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("sid", sid);
		values.put("userid", userid);
		values.put("islogin", isLogin ? 1 : 0);
		operaContentProvide(values);
	}

	private void updateSqlMyIconUri(String uri) {
		ContentValues values = new ContentValues();
		values.put("my_icon_uri", uri);
		operaContentProvide(values);
	}

	private void updateSqlUsername(String username) {
		ContentValues values = new ContentValues();
		values.put("username", getUsername());
		operaContentProvide(values);
	}

	/**
	 * 通知观察者，用户的登陆状态发生改变（登陆到已登录，或者注销成功）
	 * @param type：0：注销成功，1：登陆成功
	 */
	private void sendUserChangeNotifier(int type){
		// type is always 0 here; payload carries 1 for login and 0 for logout.
		mNotifierParam.type = 0;
		mNotifierParam.payload = type;//0：注销，1：登陆
		RouteObserver.getInstance().notifyListeners(mNotifierParam);
	}
	
	/*
	 * 操作数据库
	 */
	private void operaContentProvide(ContentValues values) {
		if(mContext != null){
			// The null selection applies the update to every row behind CONTENT_URI.
			mContext.getContentResolver().update(
					UserColumns.CONTENT_URI, values, null, null);
		}
	}

	/*
	 * 检查是否登录
	 */
	private boolean checkIsLogin() {
		// 内存中是否存在
		String sid = this.getUserid();
		if (sid == null || sid.length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/*
	 * 读取数据缓存
	 */
	private void readCache() {
		// With no Context the fields keep their declared defaults and updateGlobalVar is not
		// called.
		if(mContext == null){
			return;
		}
		Cursor c = mContext.getContentResolver().query(UserColumns.CONTENT_URI,
				PROJECTION, null, null, null);

		// Reset first so that an empty table or a null cursor leaves the user logged out; username
		// keeps its previous value in that case.
		userid = "";
		sid = "";
		if (c != null && c.moveToFirst()) {
			usernameindex = c.getColumnIndex("username");
			useridindex = c.getColumnIndex("userid");
			sidindex = c.getColumnIndex("sid");
			isloginindex = c.getColumnIndex("islogin");
			myiconuriidex = c.getColumnIndex("my_icon_uri");
			// Only the first row is read; a null my_icon_uri is replaced with "" just below.
			username = c.getString(usernameindex);
			userid = c.getString(useridindex);
			sid = c.getString(sidindex);
			myiconuri = c.getString(myiconuriidex);
			if(myiconuri == null)myiconuri = "";// 防空指针
		}
		// The cursor is closed whether or not it had a row, and updateGlobalVar then publishes
		// what was loaded.
		if (c != null) {
			c.close();
		}

		// 更新全局变量
		updateGlobalVar(sid, userid);
	}

	/*
	 * 更新内存缓存,同时更新数据库数据
	 */
	public void updateData(String username, String sid, String userid, boolean islogin) {
		// The setters run first so that checkIsLogin inside updateGlobalVar sees the new userid.
		// Logout passes "" for every field, which makes checkIsLogin false and stores islogin 0.
		setUsername(username);
		setSid(sid);
		setUserid(userid);
		updateGlobalVar(sid, userid);
		updateSql(username, sid, userid, islogin);
	}

	/*
	 * 更新用户名到本地数据库
	 */
	public void updateUsername(String name) {
		// setUsername must come first, because updateSqlUsername writes the value from
		// getUsername().
		setUsername(name);
		updateSqlUsername(name);
	}

	public void setIdentifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
	}

	public String getIdentifyCode() {
		return identifyCode;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setMyIconUri(String uri) {
		this.myiconuri = uri;
		updateSqlMyIconUri(uri);
	}

	public String getMyIconUri() {
		return myiconuri;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		// Never returns null, so callers can test length directly; getUserid follows the same
		// rule.
		return sid == null ? "" : sid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid == null ? "" : userid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * 检测两个密码是否一致
	 * */
	public boolean checkPasswordSame(String password, String password_login) {
		// The first password must be non-null; the second may be null, which gives false.
		return password.equals(password_login);
	}

	public boolean enterDebug(String tag, String msg) {
		String myTag = "tag:";
		boolean result = true;
		// "tag:istracedebug" only shows the current driving-record debug state and returns true;
		// the tag argument plays no part.
		if (msg.equals(myTag + "istracedebug")) {
			if (DrivingRecordLogic.getInstance().isDEBUG()) {
				Toast.makeText(Tool.getTool().getApplicationContext(),
						"驾驶记录（debug=true） debug模式已打开  ", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Tool.getTool().getApplicationContext(),
						"驾驶记录（debug=false） debug模式未打开  ", Toast.LENGTH_SHORT).show();
			}
			
			return result;
		}
		
		String enterString = myTag + "settracedebug:";
		// "tag:settracedebug:true" or "...:false" switches the mode and returns true; any other
		// text returns false and changes nothing.
		if (msg.equals(enterString + "true")) {
			DrivingRecordLogic.getInstance().setDEBUG(true);
			Toast.makeText(Tool.getTool().getApplicationContext(),
					"打开驾驶记录 debug模式  ", Toast.LENGTH_SHORT).show();
		} else if (msg.equals(enterString + "false")) {
			DrivingRecordLogic.getInstance().setDEBUG(false);
			Toast.makeText(Tool.getTool().getApplicationContext(),
					"关闭驾驶记录 debug模式  ", Toast.LENGTH_SHORT).show();
		} else {
			result = false;
		}
		return result;
	}

}

/*
 * Builds the XML request bodies for account operations and declares the response parsers and
 * status codes used with them. Each public onRequest* method clears the shared mHashMap, fills it
 * with its own info fields and hands it to onRequest. onRequest writes a fixed opg envelope
 * (activity code, current time, request action code, syscode and imei), appends the map entries
 * through addTag and returns the document as a string. The nested PraseResponse subclasses work
 * the other way: at each closing element they copy the gathered text into a matching string field.
 * Because the map is an instance field, its contents hold only until the next onRequest* call on
 * the same instance.
 */
package com.autonavi.xmgd.user;

import android.util.Xml;

import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.utility.Tool;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class AccountManagerHttpHandler {
	// *************************************************
	// 错误码
	// *************************************************
	public static final int RSPCODE_TIME_OUT = 1001;
	public static final int RSPCODE_INTERNAL_SERVER_ERROR = 1002;

	public static final int RSPCODE_USERNAME_EXIST = 1009;
	public static final int RSPCODE_LOGIN_FAIL = 1011;
	public static final int RSPCODE_DEVICE_NOT_LOGIN = 1029;
	public static final int RSPCODE_IDENTIFYCODE_INVALID = 1035;
	public static final int RSPCODE_BINDTELPHONE_ALREADY_REGISTERED = 1040;

	/**
	 * 用户不存在
	 */
	public static final int RSPCODE_GEtIDENTIFYCODE_USER_NOT_EXIST = 1218;
	/**
	 * 手机号码已注册
	 */
	public static final int RSPCODE_GEtIDENTIFYCODE_USER_EXIST = 1221;

	// 客户端解析异常错误码
	public static final int RSPCODE_SUCCESS = 0;
	public static final int RSPCODE_PRASE_FAIL = 9001;
	public static final int RSPCODE_IOEXCEPTION = 9002;
	public static final int RSPCODE_EXCEPTION = 9003;

	public static final int RSPCODE_ADD_NEW_ACCOUNT_ERROR = 1010;
	/**
	 * Has the same value as RSPCODE_USERNAME_EXIST, 1009, so an rspcode of 1009 matches both
	 * constants.
	 */
	public static final int RSPCODE_GEtIDENTIFYCODE_PHONENUMBER_ERROR = 1009;

	// *************************************************
	// 类型
	// *************************************************
	public static final String ACTIONTYPE_REGISTER = "register";
	/**
	 * These strings go into the actiontype element of a get-identify-code request;
	 * BindTelphoneActivity passes ACTIONTYPE_UPDATEPHONE.
	 */
	public static final String ACTIONTYPE_RESETPWD = "resetpwd";
	public static final String ACTIONTYPE_UPDATEPHONE = "updatephone";
	public static final String ACTIONTYPE_CLIENTPAY = "clientpay";

	// *************************************************
	// 添加相关业务操作编号
	// *************************************************
	private final String ACTIONCODE_REQUEST = "0";
	/**
	 * onRequest writes only ACTIONCODE_REQUEST, so every request built here carries actioncode 0.
	 */
	private final String ACTIONCODE_RESPONSE = "1";

	/**
	 * Values a response's rsptype text can be compared with; the parsers keep rsptype as the raw
	 * element text.
	 */
	public static final String RSPTYPE_FAIL = "FAIL";
	public static final String RSPTYPE_OK = "OK";
	
	// *************************************************
	// 用户账号管理相关业务请求活动编码
	// *************************************************
	public static final String ACCOUNT_MANAGER_USER_REGISTER = "0001";
	/**
	 * Activity codes written into the activitycode element. onRequestGetIdentifyCode and
	 * onRequestUserLogin both send ACCOUNT_MANAGER_USER_LOGIN, so those two requests differ only
	 * in their info fields.
	 */
	public static final String ACCOUNT_MANAGER_USER_LOGIN = "0002";
	public static final String ACCOUNT_MANAGER_CHANGE_PASSWORD = "0004";
	public static final String ACCOUNT_MANAGER_USERNAME_ONLY = "0006";
	public static final String ACCOUNT_MANAGER_CHECK_WHETHER_LOGIN = "0007";
	
	public static final String ACCOUNT_MANAGER_RESET_PASSWORD = "0008";
	public static final String ACCOUNT_MANAGER_USER_LOGIN_OUT = "0009";
	public static final String ACCOUNT_MANAGER_BIND_TELPHONE = "0010";
	
	// *************************************************
	// 时间
	// *************************************************
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Formats the current wall-clock time as a 14-digit string: a four-digit year, then two digits
	 * each for month, day, hour (0 to 23), minute and second. It fills the processtime element.
	 */
	private String getCurrentTime() {
		return mDateFormat.format(new Date(System.currentTimeMillis()));
	}

	// *************************************************
	// Common业务
	// *************************************************
	HashMap<String, String> mHashMap = new HashMap<String, String>();

	private void addTag(XmlSerializer serializer, HashMap<String, String> tags) {

		// A null serializer or a null or empty map writes nothing, leaving info with only syscode
		// and imei.
		if (serializer == null || tags == null || tags.size() <= 0) {
			return;
		}

		String key, value;
		Iterator<Map.Entry<String, String>> entries = tags.entrySet().iterator();
		Map.Entry<String, String> entry;
		while (entries.hasNext()) {
			entry = entries.next();
			key = entry.getKey();
			value = entry.getValue();

			// A failure on one entry is printed and the loop moves on to the next entry. No
			// exception leaves this method, so onRequest's wrapping never sees errors from the map
			// entries.
			try {
				serializer.startTag("", key);
				serializer.text(value);
				serializer.endTag("", key);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds opg > activitycode, processtime, actioncode, svccont > info. syscode and imei are
	 * always written first inside info, then the entries of tags. Any serializer failure is
	 * rethrown unchecked, so callers get either a whole document or an exception.
	 */
	private String onRequest(String actioncode, HashMap<String, String> tags) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Writes the XML declaration with encoding UTF-8 and standalone set to yes; the
			// StringWriter only collects characters, so the encoding is declared, not applied.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");
			serializer.startTag("", "activitycode");
			serializer.text(actioncode);
			serializer.endTag("", "activitycode");
			serializer.startTag("", "processtime");
			serializer.text(getCurrentTime());
			serializer.endTag("", "processtime");
			serializer.startTag("", "actioncode");
			// Always the request code 0, whatever the activity code.
			serializer.text(ACTIONCODE_REQUEST);
			serializer.endTag("", "actioncode");
			serializer.startTag("", "svccont");
			serializer.startTag("", "info");

			// 应用版本号
			serializer.startTag("", "syscode");
			serializer.text(String.valueOf(RouteConfig.defaultVersion));
			serializer.endTag("", "syscode");
			
			// 用户身份识别码
			serializer.startTag("", "imei");
			serializer.text(Tool.getTool().getImei());
			serializer.endTag("", "imei");

			
			// Map entries go inside info after the fixed syscode and imei. onRequestBindTelphone
			// also puts syscode and imei into the map, so its info holds each of those elements
			// twice.
			addTag(serializer, tags);

			serializer.endTag("", "info");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return writer.toString();
	}

	/***********************************************************************************
	 * 
	 * 
	 * 请求
	 * 
	 * 
	 *************************************************************************************/

	/**
	 * 获取验证码
	 */
	public String onRequestGetIdentifyCode(String nPhoneNumber, String actionType) {
		mHashMap.clear();
		mHashMap.put("phonenum", nPhoneNumber);
		mHashMap.put("actiontype", actionType);
		// Sent under the login activity code; only the info fields phonenum and actiontype set it
		// apart from a login request.
		return onRequest(ACCOUNT_MANAGER_USER_LOGIN, mHashMap);
	}

	/**
	 * 注册账号
	 * @param username
	 * @param pwd
	 */
	public String onRequestUserRegister(String username, String pwd) {
		mHashMap.clear();
		mHashMap.put("username", username);
		mHashMap.put("pwd", pwd);
		return onRequest(ACCOUNT_MANAGER_USER_REGISTER, mHashMap);
	}

	/**
	 * 登陆账号
	 * @param username
	 * @param pwd
	 */
	public String onRequestUserLogin(String username, String pwd) {
		mHashMap.clear();
		// pwd_MD5 is the same string as pwd, so the password goes into the pwd element exactly as
		// passed in.
		String pwd_MD5 = pwd;
		mHashMap.put("username", username);
		mHashMap.put("pwd", pwd_MD5);
		return onRequest(ACCOUNT_MANAGER_USER_LOGIN, mHashMap);
	}

	/**
	 * 是否登陆
	 * @param sid
	 */
	public String onRequestIsLogin(String sid) {
		mHashMap.clear();
		mHashMap.put("sid", sid);
		return onRequest(ACCOUNT_MANAGER_CHECK_WHETHER_LOGIN, mHashMap);
	}

	/**
	 * 注销登陆
	 * @param userid
	 */
	public String onRequestLoginOut(String userid) {
		mHashMap.clear();
		mHashMap.put("userid", userid);
		return onRequest(ACCOUNT_MANAGER_USER_LOGIN_OUT, mHashMap);
	}

	/**
	 * 重置密码
	 * @param username
	 * @param pwd
	 * @param nCheckCode 验证码
	 */
	public String onRequestResetPassword(String username, String pwd, String nCheckCode) {
		mHashMap.clear();
		mHashMap.put("username", username);
		mHashMap.put("pwd", pwd);
		// The verification code is sent under the element name checkcode.
		mHashMap.put("checkcode", nCheckCode);
		return onRequest(ACCOUNT_MANAGER_RESET_PASSWORD, mHashMap);
	}

	/**
	 * 更新登陆账号
	 * @param systemversion
	 * @param userid
	 * @param imei
	 * @param phone
	 * @param identifyCode
	 * @param sign MD5
	 */
	public String onRequestBindTelphone(String systemversion, String userid, String imei, String phone,
			String identifyCode, String sign) {
		mHashMap.clear();
		mHashMap.put("syscode", systemversion);
		mHashMap.put("userid", userid);
		mHashMap.put("imei", imei);
		mHashMap.put("newphone", phone);
		mHashMap.put("checkcode", identifyCode);
		// sign is placed as given; BindTelphoneActivity computes it from syscode, userid and
		// phone.
		mHashMap.put("sign", sign);
		return onRequest(ACCOUNT_MANAGER_BIND_TELPHONE, mHashMap);
	}

	/***********************************************************************************
	 * 
	 * 
	 * 响应
	 * 
	 * 
	 *************************************************************************************/

	public static class PraseResponseUserLogin extends PraseResponse {
		String processtime;
		String rspcode;
		String rsptype;
		String sid;
		String userid;

		/**
		 * Runs at each closing tag. The text in mStringBuilder goes into the field whose name
		 * matches the tag, and the text of any other tag is dropped. If a tag appears more than
		 * once, the last value wins.
		 */
		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("processtime".equals(localName)) {
				processtime = mStringBuilder.toString();
			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			} else if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();
			} else if ("sid".equals(localName)) {
				sid = mStringBuilder.toString();
			} else if ("userid".equals(localName)) {
				userid = mStringBuilder.toString();
			}
			// Clearing after every closing tag, known or not, means each field receives only what
			// the builder gathered after the previous closing tag.
			mStringBuilder.setLength(0);
		}
	}

	/**
	 * Keeps only rsptype and rspcode; text of any other element is discarded.
	 */
	public static class PraseResponseResetPassword extends PraseResponse {
		String rsptype;
		/** 错误码 */
		String rspcode;

		@Override
		public void endElement(String uri, String localName, String qName) {

			if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();
			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			}
			mStringBuilder.setLength(0);
		}
	}

	/**
	 * Same capture pattern as the login parser without processtime: rsptype, rspcode, sid and
	 * userid.
	 */
	public static class PraseResponseUserRegister extends PraseResponse {
		String rsptype;
		String rspcode;
		String sid;
		String userid;

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("rsptype".equals(localName)) {
				rsptype = mStringBuilder.toString();
			} else if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			} else if ("sid".equals(localName)) {
				sid = mStringBuilder.toString();
			} else if ("userid".equals(localName)) {
				userid = mStringBuilder.toString();
			}
			mStringBuilder.setLength(0);
		}
	}

	/**
	 * The response's checkcode element is stored under identifyCode, not under a field named
	 * checkcode.
	 */
	public static class PraseResponseGetIdentifyCode extends PraseResponse {
		String rspcode;
		/** 验证码 */
		String identifyCode;

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			} else if ("checkcode".equals(localName)) {
				identifyCode = mStringBuilder.toString();
			}
			mStringBuilder.setLength(0);
		}
	}

	/**
	 * Captures rspcode and userid; everything else is discarded.
	 */
	public static class PraseResponseCheckIsLogin extends PraseResponse {
		String rspcode;
		String userid;

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			} else if ("userid".equals(localName)) {
				userid = mStringBuilder.toString();
			}
			mStringBuilder.setLength(0);
		}
	}

	/**
	 * Only rspcode is kept.
	 */
	public static class PraseResponseLoginOut extends PraseResponse {
		String rspcode;

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			}
			mStringBuilder.setLength(0);
		}
	}

	/**
	 * Only rspcode is kept; a bind result is judged by that code alone.
	 */
	public static class PraseResponseBindTelphone extends PraseResponse {
		String rspcode;

		@Override
		public void endElement(String uri, String localName, String qName) {
			if ("rspcode".equals(localName)) {
				rspcode = mStringBuilder.toString();
			}
			mStringBuilder.setLength(0);
		}
	}
}

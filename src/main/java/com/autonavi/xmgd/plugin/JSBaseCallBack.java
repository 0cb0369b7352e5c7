/*
 * Serves as the JavaScript bridge object for a WebView hosted by an activity that implements
 * IWebViewInterface. Page script calls invokeMethod with a JSON string in args[0]. The string's
 * action field picks a handler, and each reply is a JSONObject keyed by _action that is handed to
 * returnCallBack. Bridge calls arrive off the UI thread, so all view work and all replies are
 * posted to a Handler on the main looper and run in the order posted. Subclasses add actions
 * through doUnCommonAction, and the back key uses the function registered by triggerJS until
 * doBeforePageStart clears it.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBaseCallBack {

	protected static final String TAG = "Plugin2";
	
	protected Activity mActivity;
	protected WebView mWebView;
	protected Handler mHandler;
	protected Bundle mBundle;
	/**
	 * Holds the string passed as args[1] with registerCallback; it stays null until that action
	 * succeeds.
	 */
	protected String mCallbacks;
	protected boolean mShowLogcat;
	/**
	 * URL loaded by the reload action; it is set from outside through setFailingUrl.
	 */
	String failingUrl;
	String	triggerFunction;
	/**
	 * True only between a successful triggerJS and the next doBeforePageStart; onBackPressed runs
	 * the script only when this flag is set and triggerFunction is non-null.
	 */
	private boolean triggerEnabled;

	public JSBaseCallBack(Activity activity, Bundle bundle) {
		mActivity = activity;
		// The activity must implement IWebViewInterface, otherwise this cast throws
		// ClassCastException.
		mWebView = ((IWebViewInterface) activity).getWebView();
		mHandler = new Handler(mActivity.getMainLooper());
		mBundle = bundle;
		// A null bundle is replaced by an empty one, so later reads such as show_logcat and the
		// user info keys return their defaults instead of failing.
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		mShowLogcat = mBundle.getBoolean("show_logcat", false);
	}

	@JavascriptInterface
	public void invokeMethod(String message, String[] args) {

		if (mShowLogcat) {
			Log.i(TAG, "JSCallBack message is: " + message);
		}

		// Without a payload the call is dropped and no reply is sent.
		if (args == null || args[0] == null) {

			return;
		}
		
		
		if (mShowLogcat) {
			Log.i(TAG, "JSCallBack data: " + args[0]);
		}

		JSONObject data = null;
		try {
			data = new JSONObject(args[0]);
		} catch (JSONException e1) {
			e1.printStackTrace();
			if (mShowLogcat) {
				Log.i(TAG, "JSCallBack data JSONException");
			}
			// No action could be read, so the error reply carries an empty _action.
			returnCallBack(getErrorInfo("", ACTION_MESSAGE_INVALID));
			return;
		}
		
		String action = data.optString("action");
		if (mShowLogcat) {
			Log.i(TAG, "JSCallBack action=" + action);
		}
		
		// optString returns an empty string for a missing key, so _action falls back to action.
		// For example {"action":"reload","_action":"r7"} is answered with {"_action":"r7"}, while
		// {"action":"reload"} is answered with {"_action":"reload"}.
		String _action = data.optString("_action");
		if(_action == null || _action.equals("")) {
			_action = action;
		}
		
		//解析json
		if ("registerCallback".equalsIgnoreCase(action)) {
			if (args.length > 1 && args[1] != null) {
				mCallbacks = args[1];
				returnCallBack(getNullInfo(_action));
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack callback 已注册");
			} else {
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack callback 未注册，初始化失败");
			}
		}
		else if("triggerJS".equalsIgnoreCase(action)) {
			try {
				// getString throws when function is absent; that leads to the parameter required
				// reply and leaves any earlier trigger in place.
				triggerFunction = data.getString("function");
				triggerEnabled = true;
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack triggerJS 注册后退");
				returnCallBack(getNullInfo(_action));
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
			}
		}
		else if ("getUserInfo".equalsIgnoreCase(action)) {
			JSONObject userInfo = getUserInfo(_action, mCallbacks);
			returnCallBack(userInfo);
		} else if ("openUrl".equalsIgnoreCase(action)) {
			try {

				// All four fields under data are required; a missing or wrongly typed one aborts
				// before the page is opened.
				JSONObject obj = data.getJSONObject("data");
				int browserType = obj.getInt("browserType");
				openPage2(obj.getInt("isout"), browserType, obj.getString("url"), obj.getString("title"));
				returnCallBack(getNullInfo(_action));
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));

			}
		} else if ("alert".equalsIgnoreCase(action)) {

			try {
				JSONObject obj = data.getJSONObject("data");
				String msg = obj.getString("message");
				int timeout = obj.getInt("timeout");
				// The value of obscured is not used, but reading it makes a missing obscured fail
				// the action with parameter required.
				obj.getInt("obscured");
				Toast.makeText(mActivity, msg, timeout).show();
				returnCallBack(getNullInfo(_action));
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
			}
		} else if ("navito".equalsIgnoreCase(action)) {
			try {
				JSONObject obj = data.getJSONObject("des");
				int type = obj.getInt("type");
				double lat = obj.getDouble("lat");
				double lon = obj.getDouble("lon");
				String desname = obj.getString("desname");
				naviTo(type, lon, lat, desname);
				returnCallBack(getNullInfo(_action));
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
			}
		} else if ("reload".equalsIgnoreCase(action)) {
			reload();
			returnCallBack(getNullInfo(_action));
		} else if ("triggerFeature".equalsIgnoreCase(action)) {
			try {
				String command1 = data.getString("feature");
				// Only closeWebview is acted on; the reply is posted before finish is called.
				if ("closeWebview".equalsIgnoreCase(command1)) {
					returnCallBack(getNullInfo(_action));
					mActivity.finish();
				}
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
			}
		} else if ("updatetitle".equalsIgnoreCase(action)) {
			try {
				String title = data.getString("title");
				updateTitle2(title);
				returnCallBack(getNullInfo(_action));
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
			}
		}  else if ("phonecall".equalsIgnoreCase(action)) {
			try {
				JSONObject obj = data.getJSONObject("data");
				String number = obj.getString("number");
				int type = obj.getInt("type");
				phoneCall(type, number);
				returnCallBack(getNullInfo(_action));
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
			}
		} else if ("sign".equalsIgnoreCase(action)) {
			try {
				String key = data.getString("key");
				JSONObject j = getSign2(_action, key);
				returnCallBack(j);
			} catch (JSONException e) {
				if (mShowLogcat)
					Log.i(TAG, "JSCallBack action:" + action + " parameter_required");
				returnCallBack(getErrorInfo(_action, PARAMETER_REQUIRED));
			}
		} else if (doUnCommonAction(action, _action)) {
			//已经处理过的action
		} else {
			// Reached only when no built-in action matched and doUnCommonAction returned false.
			if (mShowLogcat)
				Log.i(TAG, "JSCallBack action_not_defined");
			returnCallBack(getErrorInfo(_action, ACTION_NOT_DEFINED));
		}
	}

	/**
	 * Hook for subclasses: return true when the action was handled, including sending its reply,
	 * so the base class does not also answer action not defined. This version handles nothing.
	 */
	protected boolean doUnCommonAction(String action, String _action) {
		return false;
	}

	
	/**
	 * Type 1 always finishes the activity. Otherwise a null callback steps back in the WebView
	 * history and finishes only when no history is left, while a non-null callback is loaded as a
	 * URL.
	 */
	private void backPage2(final int type, final String callback) {
		if (mShowLogcat) {
			Log.i(TAG, "JSCallBack backPage() action:" + type + " url:" + callback);
		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (type == 1) {
					mActivity.finish();
				} else if (callback == null) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						mActivity.finish();
					}
				} else {
					mWebView.loadUrl(callback);
				}
			}
		});
	}

	private void openPage2(final int type, final int browserType, final String itemUrl, final String title) {
		if (mShowLogcat) {
			Log.i(TAG, "JSCallBack openPage() action:" + type + " url:" + itemUrl + " title:" + title);

		}

		// OpenPageTask opens the page on the main thread; it is posted before the reply, so it
		// runs first because one Handler runs its posts in order.
		mHandler.post(new OpenPageTask(this, type, itemUrl, title, browserType));

	}

	private void reload() {
		if (mShowLogcat) {

			Log.i(TAG, "JSCallBack reload() mFailingUrl ： " + failingUrl);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(failingUrl);
			}
		});
	}

	private void updateTitle2( final String title) {
		if (mShowLogcat) {

			Log.i(TAG, "JSCallBack updateTitle() title:" + title);
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				((IWebViewInterface)mActivity).getTitleTextView().setText(title);
			}
		});
	}

	private void naviTo(final int type, final double lon, final double lat, final String desName) {
		if (mShowLogcat) {
			Log.i(TAG, "JSCallBack naviTo..." + lon + "," + lat);
		}

		mHandler.post(new NavigateTask(this, lon, lat, desName));
	}

	private void phoneCall(final int requestWay, final String number) {
		if (mShowLogcat){
			Log.i(TAG, "JSCallBack phoneCall number:" + number);
		}

		mHandler.post(new PhoneCallTask(this, requestWay, number));
	}

	/**
	 * Copies values out of mBundle; per Bundle defaults, an absent key gives null for strings and
	 * 0 for numbers. Returns null if JSONObject.put rejects a value, such as a NaN coordinate.
	 */
	private JSONObject getUserInfo(String _action, String callbacks) {
		JSONObject js = null;
		try {
			JSONObject userinfo = new JSONObject();
			userinfo.put("syscode", mBundle.getString("syscode"));
			userinfo.put("version", mBundle.getInt("version"));
			userinfo.put("pid", mBundle.getInt("pid"));
			userinfo.put("pform", mBundle.getInt("pform"));
			userinfo.put("userid", mBundle.getString("userid"));
			userinfo.put("imei", mBundle.getString("imei"));
			userinfo.put("adcode", mBundle.getString("adcode"));
			userinfo.put("x", mBundle.getDouble("x"));
			userinfo.put("y", mBundle.getDouble("y"));

			js = new JSONObject();
			js.put("_action", _action);
			js.put("userinfo", userinfo);
		} catch (JSONException e) {
			e.printStackTrace();
			js = null;
		}
		return js;
	}

	private JSONObject getSign2(String _action, String key) {

		JSONObject js = null;
		try {
			if (mShowLogcat) {
				Log.i(TAG, "JSCallBack getSign() keyword:" + key);
			}

			js = new JSONObject();
			js.put("_action", _action);
			js.put("key", SignUtil.sign(key));

		} catch (JSONException e) {
			e.printStackTrace();
			js = null;
		}

		return js;
	}

	/**
	 * Builds {"_action": _action, "error": {"msg": msg}}, where msg is one of the message
	 * constants of this class.
	 */
	protected JSONObject getErrorInfo(String _action, String msg) {

		JSONObject error;
		JSONObject js = null;
		try {
			error = new JSONObject();
			error.put("msg", msg);

			js = new JSONObject();
			js.put("_action", _action);
			js.put("error", error);

		} catch (JSONException e) {
			e.printStackTrace();
			js = null;
		}
		return js;
	}

	/**
	 * Success acknowledgement that carries only {"_action": _action}.
	 */
	protected JSONObject getNullInfo(String _action) {

		JSONObject js = null;
		try {
			js = new JSONObject();
			js.put("_action", _action);
		} catch (JSONException e) {
			e.printStackTrace();
			js = null;
		}
		return js;
	}

	/**
	 * Posting keeps replies on the main thread and behind any UI task the same action posted
	 * earlier.
	 */
	protected void returnCallBack(JSONObject run) {
		mHandler.post(new JsCallbackTask(this, run));
	}

	protected final static String ACTION_NOT_DEFINED = "action not defined";
	protected final static String ACTION_MESSAGE_INVALID = "action message invalid";
	protected final static String PARAMETER_REQUIRED = "parameter required";
	protected final static String AUTHORIZE_FAILED = "authorize failed";

	public void onBackPressed() {
		
		// A registered trigger script runs in the page first; otherwise back_press_finish chooses
		// between finishing at once and stepping back through the WebView history.
		if(triggerEnabled && (triggerFunction != null))
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:" + triggerFunction);
				}
			});
		}
		else if(mBundle.getBoolean("back_press_finish", false)) {
			backPage2(1, null);
		} else {
			backPage2(2, null);
		}

	}

	public void setFailingUrl(String failingUrl) {
		this.failingUrl = failingUrl;

	}

	public String getJSCallBackName() {
		return "ixmg";
	}

	/**
	 * Clears the back-key trigger, so a function registered by one page is not called for the
	 * next; the new page must send triggerJS again.
	 */
	public void doBeforePageStart() {
		triggerFunction = null;
		triggerEnabled = false;
	}
}

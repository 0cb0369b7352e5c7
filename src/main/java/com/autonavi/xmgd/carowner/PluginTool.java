/*
 * Builds the Bundle of display settings, device data and car position that the web plugin activity
 * Plugin2 is started with, and starts that activity. Static helpers fill the shared keys.
 * startWebPlugin first reads the plugin's h5.xml through a SAX handler and caches the result per
 * instance, so its toolbar and back-press flags come from that file. Cache entries are matched by
 * the package name read from the XML plus a caller-given version. The instance, and with it the
 * cache, lives in a static field until destroy clears it.
 */
package com.autonavi.xmgd.carowner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsResult;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.Plugin2;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PluginTool{
	private static PluginTool instance;
	private static final String PARMS_FILE_NAME = "h5.xml";
	
	private static final String	PARMS_PACKAGE_NAME 	= "package";
	private static final String PARMS_SHOW_TOOLBAR = "show_toolbar";
	private static final String PARMS_BACKPRESSED = "backpressed";
	
	/**
	 * One handler is reused for every parse, but startDocument gives it a fresh H5parms each time,
	 * so an entry already in the cache is never overwritten by the next parse.
	 */
	private final ParseParmsHandler mParseParmsHandler = new ParseParmsHandler();
	/**
	 * Newest entries are inserted at index 0, and older versions of the same package remain behind
	 * them.
	 */
	private ArrayList<H5parms> mParmsCache = new ArrayList<H5parms>();
	
	private PluginTool(){		
	}
	
	public static void destroy(){
		// The next getInstance call builds a new object with an empty cache, so every h5.xml is
		// read again.
		instance = null;
	}
	
	public static Bundle getH5ParamsBundle(Context context, String entry){
		// Empty titles and both flags false, the same defaults the short startSimpleH5 uses.
		return getH5ParamsBundle(context, entry, "", "", "", false, false);
	}
	
	public static Bundle getH5ParamsBundle(Context context, String entry, String title_cn, String title_tw, String title_en, boolean needFuctionBar, boolean backpressFinish){
		Bundle bundle = getPluginParamsBundle(context, title_cn, title_tw, title_en);
		bundle.putBoolean("need_function_button", needFuctionBar);
		bundle.putBoolean("back_press_finish", backpressFinish);
		bundle.putString("entry", entry);
		return bundle;
	}
		
	public static Bundle getH5ParamsBundle(Context context, String entry, boolean needFuctionBar, boolean backpressFinish){
		return getH5ParamsBundle(context, entry, "", "", "", needFuctionBar, backpressFinish);
	}
	
	public static PluginTool getInstance() {
		if(instance == null){
			instance = new PluginTool();
		}
		return instance;
	}
	
	public static Bundle getPluginParamsBundle(Context context, String title_cn, String title_tw, String title_en){
		Bundle bundle = new Bundle();
		bundle.putString("title_cn_text", title_cn);
		bundle.putString("title_tw_text", title_tw);
		bundle.putString("title_en_text", title_en);

		// Style entries hold plain name strings, not resolved colors, sizes or drawables.
		bundle.putString("activity_background_color", "general_back_color");
		bundle.putString("titlebar_height", "gdtitle_height");
		bundle.putString("titlebar_background_drawable", "titlebar_background_day");
		bundle.putString("title_padding", "gdtitle_padding");
		bundle.putString("title_back_background_drawable", "gdtitle_back");
		bundle.putString("title_back_image_drawable", "ic_btn_list_back");
		bundle.putString("title_text_color", "gdtitle_textcolor");
		bundle.putString("title_text_size", "gdtitle_text_size");
		
		bundle.putString("progressbar_anim", "h5_title_refresh");

		bundle.putString("h5_back_button", "h5_back_button");
		bundle.putString("h5_front_button", "h5_front_button");
		bundle.putString("h5_refresh_button", "h5_refresh_button");
		bundle.putString("h5_fuction_bar_background", "h5_fuction_bar_background");
		bundle.putString("h5_fuction_bar_button", "h5_fuction_bar_button");

		bundle.putString("web_plugin_error_page", "file:///android_asset/web_plugin_error_page.html");
		
		bundle.putInt("version", Resource.getResource(context).mVersionCode);
				
		bundle.putInt("pid", 1);
		bundle.putInt("pform", 0);
		bundle.putString("userid", NaviApplication.userid);
		bundle.putString("imei", Tool.getTool().getImei());
		bundle.putString("syscode", String.valueOf(RouteConfig.defaultVersion));
		
		// Position keys are optional. With no NaviLogic instance or no car info, x, y and adcode
		// are left out of the bundle, and adcode also needs a PoiManager.
		if(NaviLogic.shareInstance() != null){
			GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();
			if(carInfo != null ){
				// Divides the stored coordinate by 10^6, so an x of 116397000 becomes 116.397.
				double x = carInfo.Coord.x / 1E6;
				double y = carInfo.Coord.y / 1E6;
				bundle.putDouble("x", x);
				bundle.putDouble("y", y);
				
				// The area code lookup takes the unscaled coordinate, not the divided x and y.
				if(PoiManager.getInstance() != null) bundle.putString("adcode", String.valueOf(PoiManager.getInstance().getAdminCode( carInfo.Coord)));
			}
		}
		
		bundle.putBoolean("show_logcat", false);
		
		return bundle;
	}	
	
	private Bundle getWebPluginParamsBundle(Context context, String entry, PluginWrapper.PluginForm pform, int version, String packageName, String titleCN, String titleTW, String titleEN){
		// Must run first, because it fills the cache that isShowToolBar and isBackPressFinish read
		// just after. If parsing fails or the form has no file location, both flags fall back to
		// false.
		praseH5Parms(context, pform, entry, version);
		// The entry argument only selects h5.xml and the cache entry; the bundle's "entry" key
		// gets packageName instead.
		return getH5ParamsBundle(context, packageName, titleCN, titleTW, titleEN, isShowToolBar(entry), this.isBackPressFinish(entry));
	}
	
	/**
	 * The most recently parsed match wins, as new entries go to the front of the cache. No match
	 * gives false, which includes a missing or unparsable h5.xml.
	 */
	private boolean isBackPressFinish(String entry){
		for (H5parms parms : mParmsCache){
			if(parms.packageName.equalsIgnoreCase(entry)){
				return parms.backPressed;
			}
		}
		
		return false;
	}
	
	private boolean isShowToolBar(String entry){
		for (H5parms parms : mParmsCache){
			if(parms.packageName.equalsIgnoreCase(entry)){
				return parms.showToolbar;
			}
		}
		
		return false;
	}
	
	private void praseH5Parms(Context context, PluginWrapper.PluginForm pform, String entry, int version) {
		InputStream assets = null;
		
		// A null entry or form parses nothing, so both flags later read false.
		if(entry == null || pform == null) return;
		
		// already parsed for this package and version
		for (H5parms parms : mParmsCache){
			// The same package with a different version is parsed again and added in front. For
			// example, with version 3 cached and version 4 requested, a new entry goes ahead of
			// the old one. The match uses the XML's package text, so it must equal the folder name
			// for the early return to happen.
			if(parms.packageName.equalsIgnoreCase(entry) && parms.versionCode == version){
				return;
			}
		}
		
		// Bundled forms read assets/plugins/web/<entry>/h5.xml, and private forms read the same
		// relative path under the app's files directory. Any other form leaves assets null and
		// nothing is parsed.
		if(pform == PluginWrapper.PluginForm.WEB_HOST_ASSETS || pform == PluginWrapper.PluginForm.WEB_ONLINE_HOST_ASSETS){
			try {
				// A missing file is swallowed here; assets stays null and no cache entry is made.
				assets = context.getAssets().open("plugins/web/" + entry + "/" + PARMS_FILE_NAME);
			} catch (Exception e) {
			}
		}else if(pform == PluginWrapper.PluginForm.WEB_ONLINE_PRIVATE || pform == PluginWrapper.PluginForm.WEB_PRIVATE){
			try {
				String filePath = context.getFilesDir().getAbsolutePath() + "/plugins/web/" + entry + "/" + PARMS_FILE_NAME;
				assets = new FileInputStream(new File(filePath));
			} catch (Exception e) {
			}
		}
		
		if(assets != null){
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        try {
	            SAXParser sp = spf.newSAXParser();
	            sp.parse(assets, mParseParmsHandler);
	            // The version comes from the caller, not the XML, so the cache check above
	            // compares against what was requested.
	            mParseParmsHandler.parms.versionCode = version;
	            mParmsCache.add(0, mParseParmsHandler.parms);
	        } catch (Exception e) {
				e.printStackTrace();
	        } finally {
	            try {
	                assets.close();
	            } catch (Exception e) {
	            }
	        }
		}
		
	}
	
	public void startSimpleH5(Context context, String packageName){
		startSimpleH5(context, packageName, "", "", "", false, false);
	}
	
	public void startSimpleH5(Context context, String packageName, String title_cn, String title_tw, String title_en, boolean needFunctionBar, boolean backressFinish){
		Bundle bundle = this.getH5ParamsBundle(context, packageName, title_cn, title_tw, title_en, needFunctionBar, backressFinish);
		
		Intent intent = new Intent(context, Plugin2.class);
		intent.putExtra("web_bundle", bundle);
		// Needed when context is not an Activity, since starting an activity from another context
		// without a new task fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public void startWebPlugin(Context context, String entry, PluginWrapper.PluginForm pform, int version, String packageName, String titleCN, String titleTW, String titleEN){
		Bundle bundle = getWebPluginParamsBundle(context, entry, pform, version, packageName, titleCN, titleTW, titleEN);
		Intent intent = new Intent(context, Plugin2.class);
		intent.putExtra("web_bundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 网页的alert/confirm：确定时确认，取消或关闭时取消 */
	public void showAlertDialog(Context context, String title, String message, String okText, String cancelText,
			final JsResult result) {
		// Each path calls confirm or cancel on result; a JsResult left unsettled keeps the page's
		// script waiting on the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				}).show();
	}

	/** h5.xml中一个web插件的参数 */
	static class H5parms {
		/**
		 * Starts empty, so an h5.xml without a package element gives an entry that matches only an
		 * empty entry string.
		 */
		String packageName = "";
		boolean showToolbar;
		boolean backPressed;
		int versionCode;
	}

	/** 解析h5.xml：package、show_toolbar、backpressed */
	class ParseParmsHandler extends DefaultHandler {
		H5parms parms;
		private final StringBuilder text = new StringBuilder();

		@Override
		public void startDocument() {
			parms = new H5parms();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			text.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			// Only the innermost element's trimmed text counts, and unknown tags are ignored.
			String value = text.toString().trim();
			if (PARMS_PACKAGE_NAME.equals(qName)) {
				parms.packageName = value;
			} else if (PARMS_SHOW_TOOLBAR.equals(qName)) {
				// Boolean.parseBoolean gives true only for "true" in any case, so "1" or "yes"
				// reads as false.
				parms.showToolbar = Boolean.parseBoolean(value);
			} else if (PARMS_BACKPRESSED.equals(qName)) {
				parms.backPressed = Boolean.parseBoolean(value);
			}
			text.setLength(0);
		}
	}
}

/*
 * Asks a server whether an update package is available, given the installed map, app, engine and
 * avoid versions. requestUpdate registers the UpdateResponseListener created with this checker
 * under request id 140106. It then posts an opg XML document with those versions, plus device and
 * version details as header parameters. The listener parses the reply and calls the UpdateCallback
 * held in the package-private callback field. setCallback must therefore come before the request,
 * and release afterwards stops both callbacks and HTTP events.
 */
package com.autonavi.xmgd.routesearch;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.StringWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * 备选路径升级包主动请求功能
 */
public class UpdateChecker {

	/**
	 * Created once per checker and reused by every requestUpdate call, so release removes the same
	 * object that was added.
	 */
	private UpdateResponseListener listener = new UpdateResponseListener(this);
	/**
	 * Package-private so UpdateResponseListener can read it; while null, replies are dropped
	 * without notice.
	 */
	UpdateCallback callback;
	
	/**
	 * 构造http请求
	 * 
	 * @return http请求包
	 */
	private HashMap<String, String> buildRequestParams(Context context) {
		// The headers mirror the parking request, but the sign here covers the default version,
		// APK version and map version.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		String apkversion = Resource.getResource(context).mApkVersion; 
		String mapversion = StaticNaviBL.getInstance().getMapVersion(NaviApplication.NAVIDATA + "data/").szVersion;
		Display display = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = display.getHeight();
		int height = display.getWidth();

		requestParams.put("imei", Tool.getTool().getImei());
		requestParams.put("apkversion", apkversion);
		requestParams.put("mapversion", mapversion);
		requestParams.put("model", android.os.Build.MODEL);
		requestParams.put("resolution", width + "x" + height);
		requestParams.put("os", "Android" + android.os.Build.VERSION.RELEASE);
		requestParams.put("userid", NaviApplication.userid);
		requestParams.put("syscode", String.valueOf(RouteConfig.defaultVersion));
		requestParams.put("pid", "1");
		// The three values are concatenated without separators; if they were 3, 1.0 and 20, the
		// signed string is 31.020.
		String sign = MD5.getSign(String.valueOf(RouteConfig.defaultVersion) + apkversion
				+ mapversion);
		requestParams.put("sign", sign);
		return requestParams;

	}

	
	/**
	 * 构造http请求的body
	 * 
	 * @return http请求body
	 */
	private String buildRequestXml(Context context)
	{
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		// processtime is the current local time as 14 digits, year first, down to seconds; the
		// java.sql.Date here serves only as the Date passed to format.
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	    String formatDateStr = sdf.format(dt);
		
		try
		{
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "opg");
			xmlSerializer.startTag("", "activitycode");
			xmlSerializer.text("0001");
			xmlSerializer.endTag("", "activitycode");
			
			xmlSerializer.startTag("", "processtime");
			xmlSerializer.text(formatDateStr);
			xmlSerializer.endTag("", "processtime");
			xmlSerializer.startTag("", "actioncode");
			xmlSerializer.text("0");
			xmlSerializer.endTag("", "actioncode");
			xmlSerializer.startTag("", "protversion");
			xmlSerializer.text("1");
			xmlSerializer.endTag("", "protversion");
			xmlSerializer.startTag("", "language");
			// Written as the string form of whatever Tool.isInChina returns.
			xmlSerializer.text("" + Tool.isInChina(context));
			xmlSerializer.endTag("", "language");
			
			xmlSerializer.startTag("", "svccont");
			String mapVersion = StaticNaviBL.getInstance().getMapVersion(
            			NaviApplication.NAVIDATA + "data/").szVersion;
			// Drops the first two characters, so a version ab1234 gives 1234. A version shorter
			// than two characters throws, which is wrapped below and only logged by requestUpdate.
			String mapVer = mapVersion.substring(2, mapVersion.length());
			xmlSerializer.startTag("", "map_version");
            xmlSerializer.text(mapVer);
            xmlSerializer.endTag("", "map_version");
			
            // app_version uses the integer version code, not the apkversion string sent in the
            // headers.
            int apkVer = Resource.getResource(context).mVersionCode;
            xmlSerializer.startTag("", "app_version");
            xmlSerializer.text(apkVer + "");
            xmlSerializer.endTag("", "app_version");
			
			String engVersion = StaticNaviBL.getInstance().getEngineVersion().szVersion;
			// Same two-character trim as the map version.
			String engineVer = engVersion.substring(2, engVersion.length());
			xmlSerializer.startTag("", "engine_version");
            xmlSerializer.text(engineVer);
            xmlSerializer.endTag("", "engine_version");
	        xmlSerializer.startTag("", "avoid_version");
			String ver = null;
			// Falls back to the text new when there is no MapLogicImpl instance or it reports no
			// avoid version.
			if (MapLogicImpl.shareInstance() != null) {
        		ver = MapLogicImpl.shareInstance().getAvoidVersion();
        		if (ver != null) {
        		    xmlSerializer.text(ver);
        		} else {
        		    xmlSerializer.text("new");
        		}
        	} else {
        		xmlSerializer.text("new");
        	}
	        xmlSerializer.endTag("", "avoid_version");
			xmlSerializer.endTag("", "svccont");
			
			xmlSerializer.endTag("", "opg");
			xmlSerializer.endDocument();
			String xml = writer.toString();
			return xml;
			
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	 /**
	  * Clearing the callback does not unregister the listener; replies still arrive but are
	  * dropped.
	  */
	 public void clearCallback() {
	        callback = null;
	    }
	/**
	 * 请求数据<br>
	 * 注意本方法为异步方法，不能保证响应，所以要及时移除监听器 {@link #release()}
	 */
	public void requestUpdate(Context context) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "[requestData]");
		}
		
		try {
			// Registers the shared listener before sending, so it is in place for the reply with
			// id 140106.
			HttpService.getInstance().addListener(listener, 140106);
			String xml = buildRequestXml(context);
			if (Tool.LOG) {
	    		Tool.LOG_D("autonavi.chz", "sendAutoRemindInfo xml = " + xml);
	    	}
	        int[] size = new int[1];
	        HashMap<String,String> deadURL = buildRequestParams(context);
			HttpService.getInstance().sendPostWithHeaders(ServerUrls.activeAvoidUrl, xml.getBytes(),
	                size, 140106, 20, deadURL);
		} catch (Exception e) {
			// Failures while building or sending are only logged; no callback method runs for
			// them.
			if (Tool.LOG) {
        		Tool.LOG_D("autonavi.chz", "sendAutoRemindInfo Exception = " + e);
        	}
		}
	}
	
	public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }
	
	public void release() {
        // The callback is cleared before the listener is removed, so a reply arriving in between
        // reaches no callback.
        clearCallback();
        HttpService.getInstance().removeListener(listener);
    }
}

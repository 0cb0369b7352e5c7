/*
 * Sends an asynchronous HTTP POST asking a search service for parking near a given point and hands
 * the outcome to a ParkInfoCallback. requestParkInfo stores the location and swaps in a fresh
 * HttpResponseHandler registered with HttpService under request id 686868. It then sends an XML
 * body from buildRequestXml with header parameters from buildRequestParams. Those parameters
 * include an MD5 sign over the version, the coordinates and the search category, so both builders
 * must use the same location and category. Call setCallback before requesting so failures can be
 * reported, and call release when results are no longer wanted.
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
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class ParkInfoRequest
{
	//停车场信息监听
	private HttpResponseHandler listener;
	
	/**
	 * Set by requestParkInfo before buildRequestParams runs, which reads this field rather than a
	 * parameter.
	 */
	NaviPoi location;

	/**
	 * Search term sent in the XML body and folded into the request sign; changing it changes both.
	 */
	private String category = "停车场";
	
	/**
	 * Rewritten by every isChineseLocale call, so it reflects the locale at the latest XML build.
	 */
	boolean isDomestic = true;
	
	ParkInfoCallback callback;

	private Context context = null;
	
	public ParkInfoRequest(Context context)
	{
		this.context = context;
	}
	

	/**
	 * Removes the handler from the latest requestParkInfo call; handlers from earlier calls
	 * were removed when the next call was made.
	 */
	public void release() 
	{		
		HttpService.getInstance().removeListener(listener);
		callback = null;
	}

	/**
	 * True for the zh_CN and zh_TW locales and for a locale whose string form is zh_HK; any other
	 * locale gives false. The result also overwrites isDomestic.
	 */
	private boolean isChineseLocale()
	{
		Locale l = Tool.getTool().getApplicationContext().getResources().getConfiguration().locale;
		if (l.equals(Locale.SIMPLIFIED_CHINESE))
			isDomestic = true;
		else if (l.equals(Locale.TRADITIONAL_CHINESE) || l.toString().equals("zh_HK"))
			isDomestic = true;
		else
			isDomestic = false;
		return isDomestic;
	}
	
	/**
	 * 请求数据<br>
	 * 注意本方法为异步方法，不能保证响应，所以要及时移除监听器 {@link #release()}
	 * 
	 * @param location
	 *            查询停车场的位置
	 */
	public void requestParkInfo(NaviPoi location)
	{
		if (Tool.LOG)
		{
			Tool.LOG_D("autonavi.chz", "[requestParkInfo]  ");
		}
		this.location = location;
		// Keeps one handler registered at a time: the previous one is removed before its
		// replacement is added.
		if (listener != null)
		{
			HttpService.getInstance().removeListener(listener);
		}
		listener = new HttpResponseHandler(this);
			try
			{
				// Registered before sending so the handler is in place for the reply; it stays
				// registered after a failure in this block until release or the next call.
				HttpService.getInstance().addListener(listener,
						686868);
				// buildRequestXml wraps serializer errors in RuntimeException, so they land in the
				// catch below and become onRequestNoDate.
				String xml = buildRequestXml(location);
				int[] size = new int[1];
				HashMap<String, String> deadURL = buildRequestParams();
				HttpService.getInstance().sendPostWithHeaders(
						ServerUrls.activeServiceSearchUrl, xml.getBytes(), size,
						686868, 5, deadURL);

			} catch (Exception e)
			{
				e.printStackTrace();
				// Without a callback, the failure is only printed.
				if (callback != null)
				{
					callback.onRequestNoDate();
				}
			}
	}

	/**
	 * 构造http请求的参数包
	 * 
	 * @return http请求包
	 */
	private HashMap<String, String> buildRequestParams()
	{
		// Runs after this.location is set; a null location throws here when the sign is built.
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
		// The sign input is the default version, then each coordinate divided by 1000000 as a
		// float, then the category, with no separators. For example, version 3 with x 116500000
		// and y 39900000 gives 3, 116.5 and 39.9 followed by the category.
		String sign = MD5.getSign(String.valueOf(RouteConfig.defaultVersion) + location.Coord.x / 1000000f
				+ location.Coord.y / 1000000f+category);
		requestParams.put("sign", sign);
		return requestParams;

	}

	/**
	 * 构造http请求的body
	 * 
	 * @return http请求body
	 */
	private String buildRequestXml(NaviPoi location)
	{
		// Builds one og document of flat text elements. The coordinate text uses the same float
		// division as the sign, so the two stay consistent.
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{

			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "og");

			xmlSerializer.startTag("", "servcode");
			xmlSerializer.text("0008");
			xmlSerializer.endTag("", "servcode");

			xmlSerializer.startTag("", "search");
			xmlSerializer.text(category);
			xmlSerializer.endTag("", "search");

			xmlSerializer.startTag("", "cx");
			xmlSerializer.text(location.Coord.x / 1000000f + "");
			xmlSerializer.endTag("", "cx");

			xmlSerializer.startTag("", "cy");
			xmlSerializer.text(location.Coord.y / 1000000f + "");
			xmlSerializer.endTag("", "cy");
			
			//5个点
			xmlSerializer.startTag("", "size");
			xmlSerializer.text(5+ "");
			xmlSerializer.endTag("", "size");
			

			xmlSerializer.startTag("", "range");
			xmlSerializer.text(500 + "");
			xmlSerializer.endTag("", "range");

			xmlSerializer.startTag("", "language");
			// Language is 0 for the Chinese locales accepted by isChineseLocale and 1 for any
			// other.
			if (isChineseLocale())
				xmlSerializer.text("0");
			else
				xmlSerializer.text("1");
			xmlSerializer.endTag("", "language");

			// model is 1 when the cached in_taiwan_mode flag is true, and 0 when it is false or
			// absent.
			boolean b = NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);
			xmlSerializer.startTag("", "model");
			if(b)
				xmlSerializer.text("1");
			else
				xmlSerializer.text("0");
			xmlSerializer.endTag("", "model");

			xmlSerializer.startTag("", "adcodsrc");
			xmlSerializer.text("0");
			xmlSerializer.endTag("", "adcodsrc");

			// Same data-directory lookup that buildRequestParams uses for its mapversion header.
			String mapVersion = StaticNaviBL.getInstance().getMapVersion(NaviApplication.NAVIDATA + "data/").szVersion;
			xmlSerializer.startTag("", "mapv");
			xmlSerializer.text(mapVersion);
			xmlSerializer.endTag("", "mapv");

			xmlSerializer.endTag("", "og");
			xmlSerializer.endDocument();
			String xml = writer.toString();
			return xml;

		} catch (Exception e)
		{
			// Wrapping lets the catch in requestParkInfo handle any serializer failure.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Set before requestParkInfo so that a failure while sending reaches onRequestNoDate.
	 */
	public void setCallback(ParkInfoCallback callback) {
        this.callback = callback;
    }

}

/*
 * Sends an along-route POI search and passes the reply to a RouteSearchListener. search stores the
 * coordinate and category and builds a binary body: the current guide road points followed by an
 * XML query. It signs the request parameters with an MD5 of version, coordinate and category, then
 * posts through a fresh HttpPoster whose callback is a RouteSearchHttpCallback. That callback and
 * RouteSearchXmlHandler read back the package-private listener, noDataReported and isChinese
 * fields. Whatever listener is set when the reply arrives receives it; with none set, results and
 * errors are dropped.
 */
package com.autonavi.xmgd.routesearch;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpPoster;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class RouteSearchRequest {
	// 请求出错，无法返回数据
	public static int ERROR_NO_DATA = 2;

	// Http请求失败
	public static int ERROR_REQUEST_FAILED = 4;

	private String category;

	private GCoord coord;
	// RouteSearchRequest 回调
	private RouteSearchHttpCallback httpCallback;
	private HttpPoster httpRequest;
	// 回调接口
	RouteSearchListener listener;

	/**
	 * Set after the first onNoData of a request so that later error paths stay silent. It is reset
	 * at the start of each search.
	 */
	boolean noDataReported = false;
	/**
	 * Written by isChineseLocale, which runs while building the XML and again at the parser's
	 * startDocument. The parser reads it to choose Chinese or English fields.
	 */
	boolean isChinese = true;

	/**
	 * 把double值打包成byte[]
	 */
	private static byte[] doubleToBytes(double data) {
		// Writes the IEEE 754 bits of data least significant byte first, e.g. 1.0 has bits
		// 0x3FF0000000000000 and becomes 00 00 00 00 00 00 F0 3F.
		byte[] bytes = new byte[8];
		long l = Double.doubleToLongBits(data);
		for (int i = 0; i < 8; i++) {
			bytes[i] = new Long(l).byteValue();
			l = l >> 8;
		}
		return bytes;
	}

	private byte[] intToBytes(int iValue) {
		// Little-endian four bytes, e.g. 300 (0x12C) becomes 2C 01 00 00.
		return new byte[] { (byte) (iValue & 0xFF),
				(byte) ((iValue & 0xFF00) >> 8),
				(byte) ((iValue & 0xFF0000) >> 16),
				(byte) ((iValue & 0xFF000000) >> 24) };
	}

	/**
	 * 构建消息体
	 */
	private byte[] buildBody() {

		// 获取导航点数据
		GGuideRoadList roadList = RouteManager.getInstance().getCurrentGuideRoadList(true);
		int len = roadList.nNumberOfRoad;
		
		// 构造xml协议字符串
		String xml = buildXml();
		byte[] data = xml.getBytes();
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.dev", "data = " + new String(data));
		}

		byte[] flag = new byte[] { 1 };
		// Layout: 1 flag byte, a 4-byte point count, 16 bytes per point (longitude then latitude
		// as doubles), then the XML. For example, 3 points and 200 XML bytes give 1 + 4 + 48 + 200
		// = 253 bytes.
		byte[] routeStream = new byte[len * 8 * 2 + 4 + 1 + data.length];

		// 1.第一个字节，代表是否有routeStream 0 代表无有tream 1 代表有stream
		System.arraycopy(flag, 0, routeStream, 0, 1);

		// 2 下4个字节 代表 数据block 导航点的个数 比较长度之前4位
		byte[] intByte = intToBytes(len);
		System.arraycopy(intByte, 0, routeStream, 1, 4);

		// 3.下stream 长度个字节，这里长度都是2gb 以下，都可以进行比较
		for (int i = 0; i < len; i++) // pGuideRoadStream
		{
			// lLon and lLat are divided by 1,000,000 to give degrees, e.g. 116397128 becomes
			// 116.397128. Point i's longitude starts at offset 5 + 16i and its latitude at 13 +
			// 16i.
			System.arraycopy(doubleToBytes((double) roadList.pGuideRoadInfo[i].lLon/ (double) 1000000.0), 0, routeStream,1 + 4 + i * 8*2, 8);
			System.arraycopy(doubleToBytes((double) roadList.pGuideRoadInfo[i].lLat/ (double) 1000000.0), 0, routeStream,1 + 4 + 8 + i * 8*2, 8);
		}
		// 4. 下面是xml 的数据内容
		System.arraycopy(data, 0, routeStream, 1 + 4 + len * 16, data.length);

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.dev", "pCoordsize = " + len);
		}
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.dev", "data.length = " + data.length);
		}
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.dev", "byteStream.length = "
					+ routeStream.length);
		}

		return routeStream;
	}

	/**
	 *  构建http POST请求当中包含的参数
	 *  
	 */
	private HashMap<String, String> buildParams() {

		HashMap<String, String> params = new HashMap<String, String>(); // 参数键值对

		Context context = Tool.getTool().getApplicationContext();

		String apkversion = Resource.getResource(context).mApkVersion;
		String mapversion = StaticNaviBL.getInstance().getMapVersion(
				NaviApplication.NAVIDATA + "data/").szVersion;

		Display mDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		mDisplay.getMetrics(dm);
		int height = mDisplay.getHeight();
		int width = mDisplay.getWidth();
		params.put("imei", Tool.getTool().getImei());
		params.put("apkversion", apkversion);
		params.put("mapversion", mapversion);
		params.put("model", Build.MODEL);
		// Height comes first, e.g. "1280x720" for a screen 720 wide and 1280 high.
		params.put("resolution", height + "x" + width);
		params.put("os", "Android" + Build.VERSION.RELEASE);
		params.put("userid", NaviApplication.userid);
		params.put("syscode", String.valueOf(RouteConfig.defaultVersion));
		params.put("pid", "1");
		
		// 签名原文：版本号 + 经度 + 纬度 + 类别
		String orginalToken = String.valueOf(RouteConfig.defaultVersion)
				+ (coord.x / 1000000.0f) + (coord.y / 1000000.0f)
				 + category;
		String token = MD5.getSign(orginalToken);
		params.put("sign", token);
		return params;
	}

	/**
	 * 
	 * 构建POST请求消息体header中的xml数据的内容
	 * 
	 */
	private String buildXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {

			serializer.setOutput(writer);
			// 标签声明
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "og");
			// XML单节点的开始
			serializer.startTag("", "servcode");

			serializer.text("0007");
			serializer.endTag("", "servcode");
			serializer.startTag("", "protversion");
			serializer.text("1");
			serializer.endTag("", "protversion");
			serializer.startTag("", "cx");
			serializer.text(this.coord.x / 1000000.0f + "");

			serializer.endTag("", "cx");

			serializer.startTag("", "cy");
			serializer.text(this.coord.y / 1000000.0f + "");
			serializer.endTag("", "cy");

			serializer.startTag("", "category");
			serializer.text(category);
			serializer.endTag("", "category");

			serializer.startTag("", "range");
			serializer.text("500");
			serializer.endTag("", "range");

			serializer.startTag("", "language");
			// Language is 0 for the Chinese locales accepted by isChineseLocale and 1 otherwise;
			// this call also refreshes isChinese.
			if (isChineseLocale()) {
				serializer.text("0");
			} else {
				serializer.text("1");
			}
			serializer.endTag("", "language");

			serializer.startTag("", "adcodesrc");
			serializer.text("0");
			serializer.endTag("", "adcodesrc");
			String mapversion = StaticNaviBL.getInstance().getMapVersion(
					NaviApplication.NAVIDATA + "data/").szVersion;

			serializer.startTag("", "mapv");
			serializer.text(mapversion);
			serializer.endTag("", "mapv");

			// 如果是台湾模式，则model字段为1
			boolean taiwanMode = NaviApplication.cache_autonavi.getBoolean(
					"in_taiwan_mode", false);
			serializer.startTag("", "model");
			if (taiwanMode) {
				serializer.text("1");
			} else {
				serializer.text("0");
			}
			serializer.endTag("", "model");

			// XML单节点的结束
			serializer.endTag("", "og");
			// 标签结束
			serializer.endDocument();

			return (writer.toString()); // 返回标签信息
		} catch (Exception e) {
			// A serializer error becomes unchecked. search catches and prints it, so nothing is
			// posted and the listener hears nothing.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return true : 如果系统语言是中文系，false ：非中文系 (ps:台版繁体/简体问题)
	 */
	final boolean isChineseLocale() {
		Context context = Tool.getTool().getApplicationContext();
		Locale locale = context.getResources().getConfiguration().locale;

		// zh_CN, zh_TW and zh_HK count as Chinese; any other locale, plain "zh" included, does
		// not.
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			isChinese = true;
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			isChinese = true;
		} else if (locale.toString().equals("zh_HK")) {
			isChinese = true;
		} else {
			isChinese = false;
		}
		return isChinese;
	}

	/**
	 * 取消当前正在请求的程序
	 */
	public void cancel() {
		// 如果之前已经有查询在进行了，则取消之前的查询
		listener = null;
		// With the listener gone, the callback's reports are dropped. clearCallback is called on
		// the current poster when one exists.
		if (httpRequest != null)
			httpRequest.clearCallback();

	}

	/**
	 * 方法说明：沿路查询
	 * 
	 * @param coord
	 *            搜索点坐标
	 * @param category
	 *            查询类别
	 * @param iType
	 *            未使用
	 */
	public void search(GCoord coord, String category, int iType) {

		// Reset so that the first error of this new request can be reported.
		this.noDataReported = false;
		// clearCallback is called on the previous poster before a new one replaces it, so each
		// search has its own HttpPoster.
		if (httpRequest != null)
			httpRequest.clearCallback();
		httpRequest = new HttpPoster();
		this.coord = coord;

		this.category = category;

		try {
			httpCallback = new RouteSearchHttpCallback(this);
			httpRequest.setCallback(httpCallback);
			// buildBody and buildParams read coord and category, so both must be assigned before
			// these calls.
			byte[] data = buildBody();

			HashMap<String, String> params = buildParams();
			httpRequest.post(ServerUrls.activeRouteSearchUrl, data, 5, params);
		} catch (Exception e) {
			// Exceptions while building or posting are only printed; the listener gets no onNoData
			// for them.
			e.printStackTrace();
		}
	}

	/**
	 * 设置监听事件回调
	 *
	 * @param listener
	 *            监听
	 */
	public void setListener(RouteSearchListener listener) {
		this.listener = listener;
	}

}

/*
 * Static helpers shared by the driving-record screens. They round distances, map scores to stars,
 * shorten names, and format and parse dates through shared SimpleDateFormat instances. They also
 * compute a bounding box over engine coordinates and look up a place name after converting a GPS
 * coordinate through the navigation engine. Others gather device facts (app version, model, OS
 * release, device id, network state, screen size) and show short toasts. Several helpers return an
 * empty string, 0, false, null or a placeholder text when the context or data they need is
 * missing, instead of throwing.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DrivingRecordTool {
	/**
	 * The same pattern formats in getStandardFormatTime and parses in getSystemFormatTime, so a
	 * time formatted by one parses back to the same second in the other.
	 */
	private static String format = "yyyyMMddHHmmss";
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			format);
	private static String format_2 = "yyyy/MM/dd";
	private static SimpleDateFormat simpleDateFormat_2 = new SimpleDateFormat(
			format_2);

	/**
	 * 给出一个大概的路程（公里），不是很准确
	 * 
	 * @param dis
	 * @return
	 */
	public static long countTotalDistance(double dis) {
		// Math.round yields a long, then integer division by 10 drops the tenths: 12345 gives
		// round(123.45)=123 and 123/10=12, while 12999 gives 130/10=13.
		return Math.round(dis / 100) / 10;
	}

	/**
	 * Fixed-width yyyyMMdd_HHmmss names sort alphabetically in recording-time order.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMdd_HHmmss");

	public static String createGpsFileName(long tt) {
		return dateFormat.format(new Date(tt)) + ".gps";
	}

	public static String getApkVersion() {
		String versionName = "";
		Context context = Tool.getTool().getApplicationContext();
		if (context != null) {
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo info;
				info = manager.getPackageInfo(context.getPackageName(), 0);
				// The result stays empty when there is no application context or the package
				// lookup fails.
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
		return versionName;
	}
	
	/**
	 * 由坐标点集合，获取外接矩形框
	 * @param gcoords
	 * @return
	 */
	public static Rect getCoordRect(GCoord gcoords[])
	{
		// A null or empty array yields null rather than an empty Rect.
		if(gcoords != null && gcoords.length > 0)
		{
			// top and right hold the smallest and largest x seen, and bottom and left the smallest
			// and largest y, all seeded from the first point.
			int top = gcoords[0].x;
			int left = gcoords[0].y;
			int right = gcoords[0].x;
			int bottom = gcoords[0].y;
			
			int length = gcoords.length;
			for(int i = 1; i < length; i++)
			{
				// The else-if is enough because both bounds start at the first point, so no later
				// value can be below the minimum and above the maximum at once.
				if(top > gcoords[i].x)
				{
					top = gcoords[i].x;
				}
				else if(right < gcoords[i].x)
				{
					right = gcoords[i].x;
				}
				
				if(bottom > gcoords[i].y)
				{
					bottom = gcoords[i].y;
				}
				else if(left < gcoords[i].y)
				{
					left = gcoords[i].y;
				}
			}
			// Rect takes (left, top, right, bottom), so points (1,5) and (3,2) give Rect(1, 5, 3,
			// 2): left is the minimum x, top the maximum y, right the maximum x and bottom the
			// minimum y.
			Rect rect = new Rect(top, left , right, bottom);
			return rect;
		}
		else {
			return null;
		}
	}

	/**
	 * @desc:获得地图版本
	 * @return
	 */
	public static String getMapVersion() {
		return "";
	}

	/**
	 * @desc:获取手机型号
	 * @return
	 */
	public static String getModel() {
		String model = "";
		try {
			// The model is URL-encoded as UTF-8, so spaces become +; an encoding failure returns
			// the empty string.
			model = URLEncoder.encode(Build.MODEL, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 根据坐标获取名称
	 * @param lat	纬度
	 * @param lng	经度
	 * @return
	 */
	public static String getNameFromCoord(double lat, double lng)
	{
		// Degrees are scaled by a million and truncated to int, so 30.5 becomes 30500000.
		int gdLat = (int) (Double.valueOf(lat) * 1E6);
		int gdLng = (int) (Double.valueOf(lng) * 1E6);
		GCoord ptGps = new GCoord(gdLat, gdLng);
		
		GCoord ptGd[] = new GCoord[1];
		INaviLogic inst = NaviLogic.shareInstance(); 

		if( inst != null)
		{
			inst.WGSToGDCoord(ptGps, ptGd);
		}
		// When the engine is unavailable or fills nothing, the unconverted GPS coordinate is
		// looked up instead.
		if(ptGd[0] != null)
		{
			ptGps = ptGd[0];
		}
		//根据坐标获取地址
		String locationName = "未知位置 ";
		if(ptGps != null)
		{
			locationName = PoiManager.getInstance().getNearestRoadOrName(ptGps);
			if(TextUtils.isEmpty(locationName))
			{
				// An empty lookup result falls back to the same unknown-location text as the
				// default.
				locationName = "未知位置 ";
			}
		}
		return locationName;
	}
	/**
	 * @desc:获取手机操作系统版本
	 * @return
	 */
	public static String getPhoneVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 根据评分获得星级
	 * 
	 * @param score
	 * @return
	 */
	public static float getStarNum(double score) {
		// Bands of ten from 60 upward: 85 maps to 4 stars, 60 to 2 and 59.5 to 1, while 0 and
		// negative scores give 0.
		if (score >= 90) {
			return (float) 5.0;
		} else if (score >= 80) {
			return (float) 4.0;
		} else if (score >= 70) {
			return (float) 3.0;
		} else if (score >= 60) {
			return (float) 2.0;
		} else if (score > 0) {
			return (float) 1.0;
		}
		return 0;
	}
	
	public static String getStandardFormatTime(long real){
		return simpleDateFormat.format(new Date(real));
	}
	
	/**
	 * @desc: 截短名称，超过5个字符时以..结尾
	 * @param start
	 * @return
	 */
	public static String getShortName(String start)
	{
		if(!TextUtils.isEmpty(start))
		{
			// A name longer than 5 characters keeps its first 5 and gains "..", so a 7-character
			// name stays 7 long; a null or empty name becomes the unknown-road text.
			if (start.length() > 5) {
				start = start.substring(0, 5);
				start += "..";
			}
		}else {
			start = "未知道路";
		}
		return start;
	}

	public static long getSystemFormatTime(String real){

		try {
			// The text must match yyyyMMddHHmmss; text that fails to parse returns 0.
			return simpleDateFormat.parse(real).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取当前系统语言并设置语言类型
	 * 
	 * @param context
	 */
	public static GLanguage getSystemLanguage(Context context) {
		// A null context returns simplified Chinese; zh_HK counts as traditional Chinese, and any
		// other locale maps to English.
		GLanguage language = GLanguage.GLANGUAGE_SIMPLE_CHINESE;
		if (context != null) {
			Locale local = context.getResources().getConfiguration().locale;
			if (local.equals(Locale.SIMPLIFIED_CHINESE)) {
				language = GLanguage.GLANGUAGE_SIMPLE_CHINESE;
			} else if (local.equals(Locale.TRADITIONAL_CHINESE)
					|| local.toString().equals("zh_HK")) {
				language = GLanguage.GLANGUAGE_TRADITIONAL_CHINESE;
			} else {
				language = GLanguage.GLANGUAGE_ENGLISH;
			}
		}
		return language;
	}
	/**
	 * @desc:获取年月日
	 * @param real
	 * @return
	 */
	public static String getYearMonthDay(long real){
		return simpleDateFormat_2.format(new Date(real));
	}
	/**
	 * @desc:判断是否有网络
	 * @param context
	 * @return
	 */
	public static boolean isConnectInternet(Context context) {
		boolean isConnect = false;
		if (context != null) {
			ConnectivityManager manager = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE));
			if (manager == null) {
				isConnect = false;
			} else {
				NetworkInfo info = manager.getActiveNetworkInfo();
				// The result is false when there is no context, no connectivity service, no active
				// network, or that network is not connected.
				isConnect = (info != null && info.isConnected());
			}
		} else {
			isConnect = false;
		}
		return isConnect;
	}

	public static boolean isFileExist(String filename){
		File file = new File(filename);
		return file.exists();
	}
	
	public static void makeText(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}

	}

	public static void makeText(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Unlike the other helpers this is an instance method; it returns {width, height} of the
	 * default display, or null for a null context.
	 */
	public int[] getScreenSize(Context context) {
		if (context != null) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			int [] size = new int[2];
			size[0]=width;
			size[1]=height;
			return size;
		}
		return null;
	}
	
	/**
	 * 获取手机imei
	 * 
	 * @return
	 */
	public static String getimei() {
		String imei = "";
		Context context = Tool.getTool().getApplicationContext();
		// Without an application context the result is an empty string; otherwise the telephony
		// device id is returned as given.
		if (context == null) {
			return imei;
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}

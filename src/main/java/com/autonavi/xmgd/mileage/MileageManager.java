/*
 * Runs as a single shared instance that turns location fixes into driven distance. Each counted
 * stretch is added to today's row for the current user in MileageDatabase. On request it builds an
 * XML upload of every local record's not-uploaded mileage and the driving scores, and posts it
 * through HttpService under callback type 7009. The reply is parsed with RankingXmlHandler; on
 * success the server's stats replace the local rows and every MileageCallback is told. State
 * shared across calls includes the static uploading flag, the single request id slot that incoming
 * replies are matched against, the last counted location and the first-seen area code. getInstance
 * registers the HTTP and location listeners, and releaseInstance removes them and closes the
 * database.
 */
package com.autonavi.xmgd.mileage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.drivingrecord.DrivingRecordTool;
import com.autonavi.xmgd.drivingrecord.DrivingResult;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.user.ThreeDes;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * <pre>
 *   里程管理器，负责里程统计，服务器数据同步等。
 *   用法：
 *   1、注册监听器：
 *      MileageManager.getInstance().addListener(callback);
 *      其中，callback 为实现 MileageCallback 接口的实例对象
 *      
 *   2、获取当前里程数据
 *      MileageManager.getInstance().getMileageData();
 *      
 *   3、用户注册回调：
 *      动作完成时需要调用回调
 *      MileageManager.getInstance().syncMileage(userid);
 *      其中，userid 为新注册用户的用户id。
 *      
 *   4、用户登录回调：
 *      与注册回调相同
 *      MileageManager.getInstance().syncMileage(userid);
 *      其中，userid 为登录用户的用户id。
 *      
 *   5、激活里程
 *      MileageManager.getInstance().uploadMileage(application, context);
 *      其中，application 为当前应用实例，
 *      context 为当前 Context 实例。
 *      
 *   6、释放资源：
 *      MileageManager.getInstance().removeListener(this);
 *      如果你注册过监听器，需要在活动销毁时释放。
 *      
 *   注意：
 *   每调用一次激活，返回结果必须通过回调通知你。
 *   
 * </pre>
 */
public class MileageManager implements LocationListener2, HttpListener {

	/**
	 * 正在上传的标记的内存映射
	 */
	private static boolean uploading = false;
	/**
	 * 累加里程的坐标点
	 */
	private Location lastLocation;
	/**
	 * 所经过的区域
	 */
	private int adcode = -1;
	/**
	 * 激活的请求id存储映射
	 */
	private final int[] requestIds = new int[1];
	/**
	 * 激活时附加的扩展字段
	 */
	private Bundle extras;
	/**
	 * MileageManager 的内存映射实例
	 */
	private static MileageManager instance;
	/**
	 * sax解析器
	 */
	private final RankingXmlHandler xmlHandler = new RankingXmlHandler(this);
	/**
	 * 数据库
	 */
	private MileageDatabase database;
	/**
	 * 监听器列表
	 */
	private ArrayList<MileageCallback> listeners;
	/**
	 * Keyed by user id, this holds the area code returned by the server; loadInt reports -1 when
	 * nothing is stored for that user.
	 */
	private SharedPreferences prefs;
	
	/**
	 * Registers for HTTP callbacks of type 7009 and, when a LocationManager2 exists, for location
	 * updates, so creating the instance starts mileage counting.
	 */
	private MileageManager() {
		listeners = new ArrayList<MileageCallback>();
		database = new MileageDatabase();
		Context context = Tool.getTool().getApplicationContext();
		prefs = context.getSharedPreferences("mileage", Context.MODE_PRIVATE);
		HttpService.getInstance().addListener(this, 7009);
		LocationManager2 locationManager = LocationManager2.getInstance();
		if (locationManager != null) {
			locationManager.addLocationListener(this);
		}
	}

	/**
	 * 今天的累计里程
	 * 
	 * @param record
	 * @return
	 */
	private int getDailyMileage(MileageRecord record) {
		if (null == record) {
			return 0;
		}
		// For example, 500 already confirmed today plus 120 not yet uploaded gives 620.
		return record.getTodayMileage() + record.getNotUploadMileage();
	}

	/**
	 * 总里程
	 * 
	 * @param records
	 * @return
	 */
	private int sumMileage(ArrayList<MileageRecord> records) {
		int count = 0;
		if (null == records || records.size() == 0) {
			return count;
		}
		// Rows arrive newest first, so the newest row's total is the base, and every row's
		// not-uploaded mileage is added on top. A total of 10000 with pending 120 and 80 gives
		// 10200.
		count = records.get(0).getTotalMileage();
		int length = records.size();
		for (int i = 0; i < length; i++) {
			count += records.get(i).getNotUploadMileage();
		}
		return count;
	}

	/**
	 * 坐标转换
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	private GCoord toGCoord(double latitude, double longitude) {
		GCoord gCoord = new GCoord();
		// Degrees are scaled by 1E6 and truncated to int before conversion, so latitude 39.9
		// becomes y = 39900000.
		gCoord.x = (int) (longitude * 1E6);
		gCoord.y = (int) (latitude * 1E6);
		GCoord[] gdCoord = new GCoord[1];
		// WGSToGDCoord writes its result into the one-element array, so the converted coordinate
		// is read from slot 0.
		NaviLogic.shareInstance().WGSToGDCoord(gCoord, gdCoord);
		return gdCoord[0];
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static MileageManager getInstance() {
		// Created lazily with no locking; the first call also triggers the listener registration
		// in the constructor.
		if (instance == null) {
			instance = new MileageManager();
		}
		return instance;
	}

	/**
	 * 获得上传参数
	 * 
	 * @param params
	 * @param context
	 * @return
	 */
	public static HashMap buildRequestParams(String params, Context context) {
		HashMap hashMap = new HashMap();
		hashMap.put("os", "Android" + Build.VERSION.RELEASE);
		hashMap.put("userid", NaviApplication.userid);
		hashMap.put("syscode", RouteConfig.defaultVersion);
		hashMap.put("imei", Tool.getTool().getImei());
		hashMap.put("apkversion", Resource.getResource(context).mVersionCode);
		hashMap.put("mapversion", StaticNaviBL.getInstance()
				.getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
		hashMap.put("model", Tool.getModel());
		hashMap.put("pid", 1);
		// The sign is derived from the caller's params string; uploadMileage passes defaultVersion
		// + "1" + userid.
		hashMap.put("sign", MD5.getSign(params));
		hashMap.put("resolution", Resource.getResource(context).mAssetsFolderName);
		hashMap.put("sid", NaviApplication.sessionid);
		return hashMap;
	}

	/**
	 * 记录里程
	 * 
	 * @param distance
	 */
	private void recordMileage(int distance) {
		// Mileage is filed under the local calendar date of the moment it is recorded, not the
		// fix's own timestamp.
		String time = getTodayString();
		MileageRecord target = database.getRecord(NaviApplication.userid, time);
		// With no row for today, a new one starts with this distance as pending. It inherits the
		// newest row's total, and its weekly figure only when that row falls in the same week,
		// otherwise the week restarts at 0.
		if (null == target) {
			ArrayList<MileageRecord> records = loadRecords();
			MileageRecord today = new MileageRecord();
			today.setTime(time);
			today.setNotUploadMileage(distance);
			if(null!=records&&records.size()>0){
				today.setTotalMileage(records.get(0).getTotalMileage());
				if (weekOfYear(time)==weekOfYear(records.get(0).getTime())) {
					today.setWeekMileage(records.get(0).getWeekMileage());
				}
			}
			database.insertRecord(today, NaviApplication.userid);
		} else {
			// Today's row already exists, so the distance is added to its pending count and the
			// row is updated in place.
			database.addMileage(target, distance, NaviApplication.userid);
		}
	}

	/**
	 * 用服务器返回的里程数据替换本地记录
	 * 
	 * @param data
	 */
	private void saveMileageData(MileageData data) {
		if (null == data) {
			return;
		}
		// Every local row for the current user is deleted and replaced by a single row built from
		// the server stats, with pending mileage back at 0.
		database.deleteRecords(NaviApplication.userid);
		database.insertRecord(data.toRecord(), NaviApplication.userid);
		saveInt(NaviApplication.userid, data.getArea());
	}

	private void saveInt(String key, int value) {
		// A zero area is never written, so an area stored earlier is kept when the server reports
		// 0.
		if (value != 0) {
			prefs.edit().putInt(key, value).commit();
		}
	}
	
	private int loadInt(String key) {
		return prefs.getInt(key, -1);
	}

	/**
	 * 生成当周里程
	 * 
	 * @param records
	 * @return
	 */
	private int sumWeekMileage(ArrayList<MileageRecord> records) {
		int weekMileage = 0;
		if (null == records || records.size() == 0) {
			return weekMileage;
		}
		String today = getTodayString();
		int length = records.size();
		// Only when the newest row is in the current week does any weekly figure exist. For
		// example, a stored week of 3000 plus pending 120 and 80 from this week's rows gives 3200;
		// otherwise the result is 0.
		if (weekOfYear(today) == weekOfYear(records.get(0).getTime())) {
			weekMileage = records.get(0).getWeekMileage();
			for (int i = 0; i < length; i++) {
				weekMileage += weekOfYear(today) == weekOfYear(records.get(i).getTime()) ? records
						.get(i).getNotUploadMileage() : 0;
			}
		}
		
		return weekMileage;
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static MileageManager peekInstance() {
		return instance;
	}

	/**
	 * 释放实例
	 */
	public static void releaseInstance() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
	}

	public static void setUploading(boolean uploading) {
		MileageManager.uploading = uploading;
	}
	
	/**
	 * A user counts as having an area once any non-default value has been saved for them, and from
	 * then on uploads omit the adcode.
	 */
	private boolean hasStoredValue(String userid) {
		return loadInt(userid) != -1;
	}
	
	/**
	 * 是否可以计算里程值
	 * @param speed 当前的车速
	 * @param time  当前的时间戳
	 * @return  true表示可以计算
	 */
	private boolean shouldCountDistance(float speed, long time) {
		// Short gaps need a high speed on either fix to count: 3 s needs 16, 2 s needs 30 and 1 s
		// needs 60, in the m/s units of Location.getSpeed. A gap under one second never counts.
		// Skipped fixes leave lastLocation unchanged, so the gap keeps growing until a moving fix
		// 4 s or more after the last counted one passes.
		boolean flag = false;
		Tool.LOG_I("mileage", "[MileageManager] speed:" + speed
				+ " timestamp:" + time);
		// 先排除速度为 0 的点
		if (speed != 0) {
			// 计算 s 与上一个时刻的时间差(s)
			long interval = Math.abs(time - lastLocation.getTime()) / 1000;
			// 超过 4 秒一定算
			if (interval != 0) {
				if (interval >= 4) {
					return true;
				} else if (interval == 3) {
					// For example, speed 20 against a previous 10 at a 3 s gap gives true, because
					// one of the two reaches 16.
					flag = speed < 16 && lastLocation.getSpeed() < 16 ? false
							: true;
				} else if (interval == 2) {
					flag = speed < 30 && lastLocation.getSpeed() < 30 ? false
							: true;
				} else if (interval == 1) {
					flag = speed < 60 && lastLocation.getSpeed() < 60 ? false
							: true;
				}
			}
		}
		// This stays false for a zero speed, a gap under one second, or a short gap where both
		// speeds are below its threshold.
		return flag;
	}

	/**
	 * 计算日期所在的周数
	 * 
	 * @param yyyyMMdd 日期字符串
	 * @return
	 */
	private static int weekOfYear(String yyyyMMdd) {
		int week = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyyMMdd");
			Calendar calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			calendar.setMinimalDaysInFirstWeek(Calendar.SUNDAY );
			// The date string is parsed with the Monday-first calendar settings set above, and
			// WEEK_OF_YEAR is read from that calendar.
			calendar.setTime(sdf.parse(yyyyMMdd));
			int reweek = calendar.get(Calendar.WEEK_OF_YEAR);
			return reweek;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A string that cannot be parsed yields 0, so two unparseable dates compare as the same
		// week.
		return week;
	}

	/**
	 * 返回是否正在上传的标记
	 * 
	 * @return
	 */
	public static boolean isUploading() {
		return uploading;
	}

	/**
	 * 今天的日期字符串，如：20130924
	 * 
	 * @return
	 */
	public static String getTodayString() {
		long systemTime = System.currentTimeMillis();
		// The date is formatted in the default time zone; this same string is the mTime key for
		// rows and the date sent in uploads.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(systemTime));
	}

	/**
	 * Called only from releaseInstance; it undoes the constructor's registrations and closes the
	 * database.
	 */
	private void destroy() {
		database.close();
		HttpService.getInstance().removeListener(this);
		LocationManager2 locationManager = LocationManager2.getInstance();
		if (locationManager != null) {
			locationManager.removeLocationListener(this);
		}
	}

	/**
	 * 获得本地的里程数据
	 * 
	 * @return
	 */
	private ArrayList<MileageRecord> loadRecords() {
		return database.getRecords(NaviApplication.userid);
	}

	public void updateLocation(Location location) {
		// The area code is looked up only once, from the first fix seen while PoiManager is
		// available, and then kept for the life of the instance.
		if (adcode == -1) {
			// 第一时刻设置区域代码
			GCoord coord = toGCoord(location.getLatitude(),
					location.getLongitude());
			if (PoiManager.getInstance() != null) {
				adcode = PoiManager.getInstance().getAdminCode(coord);
			}
		}
		// 如果是第一个时刻，则当前点为上一个点
		if (lastLocation == null) {
			// The first fix only seeds the starting point; no distance is recorded for it.
			lastLocation = location;
		} else {
			// 启停的时候速度为0，计算距离意义不大，所以这个点排除
			// 速度 <= 3，返回
			if (location.getSpeed() <= 3) {
				// Fixes at 3 or below are dropped without moving lastLocation, so distance across
				// a stop is measured from the last counted point.
				return;
			}
			// 判断当前点是否可以算，不能算 return
			if (!shouldCountDistance(location.getSpeed(), location.getTime())) {
				return;
			}
			// The straight-line distance between the two fixes is truncated to an int before it is
			// stored.
			int distance = (int) Tool.calAccuracyDistance(
					lastLocation.getLatitude(), lastLocation.getLongitude(),
					location.getLatitude(), location.getLongitude());
			// The baseline moves only after a fix has been accepted.
			lastLocation = location;
			// 记录里程
			recordMileage(distance);
		}
	}

	/**
	 * <pre>
	 *   发起激活的时候，需要传入一个bundle作为扩展字段。
	 *   如果是用于发起的管理器，那么激活结束的时候将给你bundle将传给你。
	 *   
	 * </pre>
	 * @param extras
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * <pre>
	 *   添加监听器。
	 * </pre>
	 * @param callback  监听器
	 */
	public void addListener(MileageCallback callback) {
		if (callback != null) {
			listeners.add(callback);
		}
	}

	/**
	 * <pre>
	 *   合并里程：
	 *   登陆或者注册成功后接到该回调时调用该接口
	 * </pre>
	 * @param newUserid  用户id
	 */
	public void syncMileage(String newUserid) {
		// Nothing happens for a blank id, or when there are no rows stored under "" to merge.
		if (newUserid == null || newUserid.length() == 0) {
			return;
		}
		// 获取 无用户时记录的 本地里程数据
		ArrayList<MileageRecord> unlogin = database.getRecords("");
		if (unlogin==null||unlogin.size() == 0) {
			return;
		}
		// 获取 新用户的 本地里程数据
		ArrayList<MileageRecord> records = database.getRecords(newUserid);
		// 如果 新用户 里程数据为空
		if (records == null || records.size() == 0) {
			// When the new user has no rows of their own, no merge list is built here; the work
			// goes through getMileageSum to the inherited assignUserId.
			database.getMileageSum("MileageTable", newUserid);
		} else {
			// 合并
			int length = unlogin.size();
			// 合并总里程和当周里程
			unlogin.get(0).setTotalMileage(records.get(0).getTotalMileage());
			unlogin.get(0).setWeekMileage(records.get(0).getWeekMileage());
			// 如果当天有记录则作合并
			if (unlogin.get(length - 1).getTime().compareToIgnoreCase(records.get(0).getTime()) == 0) {
				unlogin.get(length - 1).setTodayMileage(records.get(0).getTodayMileage());
				int notupload = unlogin.get(length - 1).getNotUploadMileage()+records.get(0).getNotUploadMileage();
				unlogin.get(length - 1).setNotUploadMileage(notupload);
				// The merged day is removed from the user's list so it is not copied twice by the
				// loop below.
				records.remove(0);
			}
			int size = records.size();
			for (int i = 0; i < size; i++) {
				unlogin.add(records.get(i));
			}
			// 清空无用户时和该用户的里程数据
			database.deleteRecords("");
			database.deleteRecords(newUserid);
			// 重新保存里程
			database.insertRecords(unlogin, newUserid);
		}
	}

	/**
	 * <pre>
	 *   发起激活。
	 * </pre>
	 * @param application  当前应用实例
	 * @param context 当前上下文
	 * @return  是否成功发出请求，true为成功，false为失败
	 */
	public boolean uploadMileage(Application application, Context context) {
		// The XML body is built into a string first; any exception while building it returns false
		// before anything is sent.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");
			serializer.startTag("", "activitycode");
			serializer.text("0001");
			serializer.endTag("", "activitycode");
			serializer.startTag("", "processtime");
			serializer.text(Tool.getStringTime());
			serializer.endTag("", "processtime");
			serializer.startTag("", "protversion");
			serializer.text("2");
			serializer.endTag("", "protversion");
			serializer.startTag("", "language");
			serializer.text( Tool.getSystemLanguage(context).ordinal() + "");
			serializer.endTag("", "language");

			serializer.startTag("", "svccont");
			// 用户 账号
			serializer.startTag("", "username");
			serializer.text(ThreeDes.encrypt(GDAccountLogic.getInstance(
					application).getUsername()));
			serializer.endTag("", "username");
			// 区域代码
			serializer.startTag("", "adcode");
			// The adcode element is always written. It holds text only when the user has no stored
			// area and an area code was found, otherwise it is empty.
			if (!hasStoredValue(NaviApplication.userid)&&adcode!=-1) {
				serializer.text(adcode + "");
			}
			serializer.endTag("", "adcode");
			// 里程数据
			serializer.startTag("", "mileagelist");
			ArrayList<MileageRecord> records = loadRecords();
			if (null != records && records.size() > 0) {
				for (MileageRecord record : records) {
					serializer.startTag("", "mileage");
					serializer.startTag("", "date");
					serializer.text(record.getTime());
					serializer.endTag("", "date");
					serializer.startTag("", "value");
					// Every local row is sent with its not-uploaded mileage encrypted; rows whose
					// key check fails go out as 0.
					serializer.text(ThreeDes.encrypt(""+record.getNotUploadMileage()));
					serializer.endTag("", "value");
					serializer.endTag("", "mileage");
				}
			}
			serializer.endTag("", "mileagelist");
			// 驾驶评分数据
			ArrayList<DrivingResult> list = DrivingRecordLogic.getInstance()
					.getDrivingScores(application,NaviApplication.userid);
			serializer.startTag("", "drivelist");
			DrivingResult result;
			
			if (list!=null) {
				for (int i = 0; i < list.size(); i++) {
					result = (DrivingResult)list.get(i);
					serializer.startTag("", "drive");
					serializer.startTag("", "id");
					serializer.text(NaviApplication.userid + result.getFileurl());
					serializer.endTag("", "id");
					serializer.startTag("", "score");
					serializer.text((int) (result.getDrivingScore()) + "");
					serializer.endTag("", "score");
					serializer.startTag("", "start");
					serializer.text("");
					serializer.endTag("", "start");
					serializer.startTag("", "sx");
					serializer.text("");
					serializer.endTag("", "sx");
					serializer.startTag("", "sy");
					serializer.text("");
					serializer.endTag("", "sy");
					serializer.startTag("", "end");
					serializer.text("");
					serializer.endTag("", "end");
					serializer.startTag("", "ex");
					serializer.text("");
					serializer.endTag("", "ex");
					serializer.startTag("", "ey");
					serializer.text("");
					serializer.endTag("", "ey");
					serializer.startTag("", "detail");
					// The detail's time value is the end-minus-start difference divided by 60 with
					// integer truncation.
					long stime = result.getEndTime()-result.getStartTime();
					int time = (int)(stime/60);
					serializer.text(DrivingRecordLogic.getInstance()
							.createUploadScoreJson(
									result.getTotalDistance(),time,
									result.getOverSpeedCount(),
									result.getAccelerateCount(),
									result.getBrakeCount(),
									result.getTurningCount(),
									result.getYawCount()));

					serializer.endTag("", "detail");
					serializer.startTag("", "createtime");
					serializer.text(DrivingRecordTool.getStandardFormatTime(result.getFileurl()));
					serializer.endTag("", "createtime");
					serializer.endTag("", "drive");
				}
			}
			serializer.endTag("", "drivelist");
			serializer.endTag("", "svccont");
			serializer.endTag("", "opg");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		String requeString = writer.toString();
		String url = ServerUrls.activeMileageUrl;
		Log.i("mileage", "url=" + url);
		Log.i("mileage", "requeString=" + requeString);
		// requestIds is handed to sendPostWithHeaders, and replies are later accepted only when
		// their id equals requestIds[0].
		boolean rs = HttpService
				.getInstance()
				.sendPostWithHeaders(
						url,
						requeString.getBytes(),
						requestIds,
						7009,
						10,
						buildRequestParams(String.valueOf(RouteConfig.defaultVersion) + "1"
								+ NaviApplication.userid, context));
		// The uploading flag mirrors whether the post was handed off, so a failed send leaves it
		// false.
		setUploading(rs);
		return rs;
	}

	/**
	 * <pre>
	 *   删除监听器。
	 * </pre>
	 * @param callback  需要删除的监听器
	 */
	public void removeListener(MileageCallback callback) {
		// Removing a listener that was never added has no effect.
		if (listeners != null && listeners.size() > 0) {
			listeners.remove(callback);
		}
	}

	/**
	 * <pre>
	 *   获得激活时传入的bundle。
	 * </pre>
	 * @return 激活时传入的bundle。
	 */
	public Bundle getExtras() {
		return extras;
	}

	/**
	 * <pre>
	 *   获得我的里程界面需要的数据。
	 * </pre>
	 * @return  返回里程数据，{@link MileageData}。
	 */
	public MileageData getMileageData() {
		ArrayList<MileageRecord> records = loadRecords();
		MileageData mileageData = new MileageData();
		mileageData.setArea(loadInt(NaviApplication.userid));
		// Today's mileage is filled only when the newest row is dated today; otherwise it keeps
		// the default of 0.
		if (records!=null&&records.size()>0&&getTodayString().equalsIgnoreCase(records.get(0).getTime())) {
			mileageData.setTodayMileage(getDailyMileage(records.get(0)));
		}
		// Total and weekly figures are worked out from the same record list, so they include
		// mileage not yet uploaded.
		mileageData.setTotalMileage(sumMileage(records));
		mileageData.setWeekMileage(sumWeekMileage(records));
		return mileageData;
	}

	@Override
	public void onHttpException(Exception aException, int aRequestId,
			int aCallBackType, String aErrorString) {
		if (Tool.LOG) {
			Tool.LOG_I("mileage", "onHttpException =  " + aException.toString()
					+ "  errorStr = " + aErrorString);
		}

		// Listeners hear of an error only when it belongs to this manager's callback type and its
		// current request; they get code 1203.
		if (aCallBackType == 7009) {
			aException.printStackTrace();
			if (aRequestId == requestIds[0]) {
				MileageManager.setUploading(false);
				for (MileageCallback listener : listeners) {
					listener.onError("1203", aErrorString);
				}
			}
		}
	}

	@Override
	public void onHttpRequestByteReceived(int aTotalBytesReceived,
			int aBytesReceivedAfterDecompress, int aRequestId) {
	}

	@Override
	public void onHttpRequestFinish(byte[] aResponse, int aDataSize,
			int aRequestId, int aCallBackType) {
		Tool.LOG_I("mileage", "[MileageManage] onHttpRequestFinish aRequestId:"
				+ aRequestId);
		if (aCallBackType == 7009) {
			Log.i("mileage", "onHttpRequestFinish() " + Tool.getString(aResponse));
			if (aRequestId == requestIds[0]) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Namespace awareness is turned on because the handlers match on localName.
				factory.setNamespaceAware(true); // the handlers match on localName
				// 创建解析器对象
				try {
					SAXParser parser = factory.newSAXParser();
					// 开始解析
					parser.parse(
							new ByteArrayInputStream(Tool
									.getString(aResponse).getBytes()),
							xmlHandler);
					// Server code 0000 means success: the local rows are replaced, an average
					// score is stored if present, and only then are listeners given the stats.
					if (xmlHandler.rspCode.equalsIgnoreCase("0000")) {
						saveMileageData(xmlHandler.stats);
						// 保存评分
						if (!TextUtils.isEmpty(xmlHandler.averageScore)) {
			    			// 将 里程评分保存到数据库中
			    			DrivingRecordLogic.getInstance().insertAverageScoreTODB(
			    					Tool.getTool().getApplicationContext(), 
			    					NaviApplication.userid, 
			    					Double.parseDouble(xmlHandler.averageScore));
			    		}
						// The flag is cleared before listeners run, so a listener can start a new
						// upload straight away.
						MileageManager.setUploading(false);
						if (listeners != null && listeners.size() > 0) {
							for (MileageCallback listener : listeners) {
								listener.onMileageData(xmlHandler.stats);
							}
						}
					} else {
						MileageManager.setUploading(false);
						if (listeners != null && listeners.size() > 0) {
							for (MileageCallback listener : listeners) {
								// For any other code, listeners receive the server's code and type
								// as the error.
								listener.onError(xmlHandler.rspCode, xmlHandler.rspType);
							}
						}
					}

				} catch (Exception e) {
					// Parse failures, and any exception from saving the results, are reported to
					// listeners as code 1201.
					e.printStackTrace();
					MileageManager.setUploading(false);
					if (listeners != null && listeners.size() > 0) {
						for (MileageCallback listener : listeners) {
							listener.onError("1201", "解析异常");
						}
					}
				}

			}
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] aResponse, int aDataSize,
			int aRequestId, int aCallBackType) {
		Tool.LOG_I("mileage", "[MileageManage] onHttpTaskCanceled aRequestId:"
				+ aRequestId);
		// A cancellation is matched by request id alone, not callback type, and it clears the flag
		// without notifying listeners.
		if (aRequestId == requestIds[0]) {
			MileageManager.setUploading(false);
		}
	}

	@Override
	public void onHttpTimeOut(String aTimeOutUrl, int aRequestId,
			int aCallBackType) {
		if (Tool.LOG) {
			Tool.LOG_I("mileage", "onHttpTimeOut =  " + aTimeOutUrl);
		}

		// A timeout on the current upload clears the flag and reports code 1202 to every listener.
		if (aCallBackType == 7009
				&& aRequestId == requestIds[0]) {
			MileageManager.setUploading(false);
			for (MileageCallback listener : listeners) {
				listener.onError("1202", "网络超时");
			}
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		updateLocation(location);
	}

	@Override
	public void onLocationStatusChanged(int aState, int aSatelliteCount) {
	}

}

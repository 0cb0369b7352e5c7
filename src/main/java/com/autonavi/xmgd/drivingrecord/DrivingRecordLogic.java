/*
 * Records GPS fixes during a drive into a per-trip text file and, when recording stops, re-reads
 * that file to build a trip summary. The analysis filters the fixes, detects overspeed, harsh
 * braking, harsh acceleration and sharp turns, and writes a KML trace with the trace indices of
 * those events. It then scores the trip through Calculate and stores rows in the record and score
 * content-provider tables. The remaining methods read records, traces, averages and percentile
 * figures back, and handle deletion, login and sync bookkeeping. startRecordGps must come first:
 * recordGpsInfo, parseVoiceStr and recordYaw do nothing unless isGpsRecord is set, and
 * stopRecordGps triggers the analysis. curFileUrl is the shared key that names the GPS file, the
 * KML file and the database rows of the current trip.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.CoordType;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.drivingrecord.AverageScore.AverageScoreColumns;
import com.autonavi.xmgd.drivingrecord.DrivingRecord.DrivingRecordColumns;
import com.autonavi.xmgd.drivingrecord.DrivingScore.DrivingScoreColumns;
import com.autonavi.xmgd.drivingrecord.ScoreMappingPeople.ScoreMappingPeopleColumns;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, created lazily by getInstance and dropped by freeInstance; apart from the
 * static flags and directories, the fields hold the state of the current recording and of the last
 * analysis.
 */
public class DrivingRecordLogic {
	/**
	 * Upper bound on trace points handed to DrivingTrace; getTracePoint keeps only the first 1998
	 * coordinates of a longer list.
	 */
	public static final int MAX_TRACE_POINT = 1998;
	public static final int WIDE_LINE = 18;
	public static final int WIDE_LINESIDE = 30;
	/**
	 * dealAutoScore shows a tip when the stored local record count exceeds 90, and deletes the
	 * oldest record when it exceeds 100.
	 */
	private final int MAX_RECORD_SIZE = 90;
	/**
	 * Event type codes; each event line of the special-point string starts with one of them, and
	 * dealSpecialCoords switches on the same values 1 to 4 when reading a trace back.
	 */
	public final int ACTION_OVERSPEED = 1;
	public final int ACTION_ACCELERATION = 2;
	public final int ACTION_BRAKES = 3;
	public final int ACTION_TURNING = 4;
	/**
	 * Most recent fix of each event kind; a new event within DIFF_TIME seconds of it joins the
	 * same episode instead of starting a new one.
	 */
	private MyGpsInfo mLastOverspeedGpsInfo = null;
	private MyGpsInfo mLastAccelerationGpsInfo = null;
	private MyGpsInfo mLastBrakesGpsInfo = null;
	private MyGpsInfo mLastTurGpsInfo = null;
	/**
	 * One inner list per event episode; the size of each outer list is the event count stored for
	 * the trip.
	 */
	private ArrayList<ArrayList<MyGpsInfo>> mOverSpeedLists = new ArrayList<ArrayList<MyGpsInfo>>();
	private ArrayList<ArrayList<MyGpsInfo>> mAccelerateLists = new ArrayList<ArrayList<MyGpsInfo>>();
	private ArrayList<ArrayList<MyGpsInfo>> mBrakesLists = new ArrayList<ArrayList<MyGpsInfo>>();
	private ArrayList<ArrayList<MyGpsInfo>> mTurnLists = new ArrayList<ArrayList<MyGpsInfo>>();
	/**
	 * Episode currently being filled for each kind; readInfoFromGpsFile creates these before its
	 * loop, and the collect methods require them to be non-null.
	 */
	private ArrayList<MyGpsInfo> mTmpOverSpeedLists = null;
	private ArrayList<MyGpsInfo> mTmpAccelerateLists = null;
	private ArrayList<MyGpsInfo> mTmpBrakesLists = null;
	private ArrayList<MyGpsInfo> mTmpTurnLists = null;
	/**
	 * Minimum bearing change in degrees, measured against the last traced point, for an ordinary
	 * fix to be kept in the trace.
	 */
	private final int DIFF_BEARING = 8;
	private final int DIFF_DIS = 11200;
	/**
	 * Seconds within which consecutive events of one kind merge into a single episode.
	 */
	private final int DIFF_TIME = 8;
	private final int DIFF_TIME_FLITER = 5;
	/**
	 * After an overspeed, brake or acceleration event, these three checks are suppressed for this
	 * many seconds.
	 */
	private final int DIFF_TIME_LAST_ACTION = 5;
	/**
	 * Serves twice: as the minimum speed change in m/s between two fixes, and as the minimum
	 * acceleration magnitude in m/s² for brake and acceleration events.
	 */
	private final float MIN_VALUE = 2.8f;
	/**
	 * The peak speed in the turn window must exceed this value before a turn can be counted.
	 */
	private final float MAX_TURN_SPEED = 8.33f;// 30km/h
	private String stopPointName = "";
	private NaviPoi start_poi = null;
	/**
	 * Divisor that turns millisecond timestamps into seconds with three decimals.
	 */
	private BigDecimal default_1000 = new BigDecimal(1000);
	/**
	 * Scratch values for the fix being written by recordGpsInfo.
	 */
	private BigDecimal gps_time = null;
	private double lon;
	private double lat;
	private double alt;
	private float bearing;
	private float speed;
	private long time;
	private String log;
	/**
	 * Set by parseVoiceStr through recordOverSpeed and cleared by the next recordGpsInfo, so the
	 * spoken limit is written on one GPS line only; otherwise -1 is written.
	 */
	private boolean isRecordOverSpeed = false;
	/**
	 * Set by recordYaw and cleared by the next recordGpsInfo, so the yaw mark lands on one GPS
	 * line only.
	 */
	private boolean isRecordYaw = false;
	private float limitspeed = -1;
	private int yaw_value = 0;
	/**
	 * Result of the last successful analysis; getCurDrivingResult hands it out once.
	 */
	private DrivingResult mCurDrivingResult = null;

	/**
	 * Outcome of the last readInfoFromGpsFile; dealAutoScore does nothing unless it is true.
	 */
	private boolean flag = false;

	/**
	 * Sliding window of at most five fixes that isTurn uses to compare the bearing now with the
	 * bearing about five samples earlier.
	 */
	private Queue<MyGpsInfo> mQueue = new LinkedList<MyGpsInfo>();
	private Iterator<MyGpsInfo> mIterator;
	private MyGpsInfo mTurnTmpGpsInfo;

	/**
	 * Kilometres; getDistance multiplies by 1000 to return metres.
	 */
	private final double EARTH_RADIUS = 6371.0;

	private int pv = 0;
	private int overSpeedNum = 0;
	private String overSpeedStr = "";
	private double pb = 0.0;
	private int overPbNum = 0;
	private String overPbStr = "";
	private double pc = 0.0;
	private int overTurnNum = 0;
	private String overTurnStr = "";
	private double pe = 0.0;
	private double ps = 0.0;

	/**
	 * Parse state of parseVoiceStr: marker positions in the prompt, the extracted limit text and
	 * the limit converted to m/s.
	 */
	private int index_voicestr_limitspeed;
	private int index_voicestr_kilometer;
	private String voice_str_limitspeed;
	private float voice_f_limitspeed;

	private int totalTime;
	private String share_url;

	/**
	 * Millisecond timestamp taken at startRecordGps; it is the record key and names both the GPS
	 * file and the KML file. It is reset to 0 when analysis fails, and getCurDrivingResult treats
	 * 0 as having no current record.
	 */
	private long curFileUrl;
	/**
	 * File key of the last trip accepted by dealAutoScore.
	 */
	private long mCacheFileurl;
	private ArrayList<DrivingResult> mCacheResults;
	private DrivingTrace mCurTrace;
	private BigDecimal last_action_time;

	public static boolean isShowTrace = false;
	/**
	 * While true, the recording entry points accept input; startRecordGps sets it and
	 * stopRecordGps clears it before analysing.
	 */
	public static boolean isGpsRecord = false;
	/**
	 * When true, trips of any length are scored and the test log is written even if LOG_TO_SDCARD
	 * is off.
	 */
	private static boolean DEBUG = false;
	private static boolean LOG_TO_SDCARD = true;
	/**
	 * Raw GPS files, the test log and, one level up, log.txt live under the trace directory; KML
	 * traces live in CUR_RESULT_DIR.
	 */
	public static String CUR_GPS_DIR = NaviApplication.NAVIDATA + "trace/gps_record";
	public static String CUR_RESULT_DIR = NaviApplication.NAVIDATA + "trace/record";
	/**
	 * Name of the GPS file for the current recording, derived from curFileUrl.
	 */
	private String curFile;

	private static final String TAG2 = "sample.DrivingRecordLogic";

	private static DrivingRecordLogic instance = null;

	private DrivingRecordLogic() {
	}

	/**
	 * Groups acceleration fixes into episodes. Example: events at 100.0 s, 105.0 s and 120.0 s;
	 * 105 is within 8 s of 100 and joins it, while 120 is 15 s after 105, so [100, 105] is closed
	 * into mAccelerateLists and [120] stays open until readInfoFromGpsFile flushes it after the
	 * loop.
	 */
	private void collectAcceleratePoint(MyGpsInfo gpsInfo) {
		if (mLastAccelerationGpsInfo != null) {
			// The gap is measured from the previous event of this kind, so an episode can keep
			// growing as long as each event is at most 8 s after the one before it.
			if (gpsInfo.time.subtract(mLastAccelerationGpsInfo.time).floatValue() <= DIFF_TIME) {
				mLastAccelerationGpsInfo = gpsInfo;
				mTmpAccelerateLists.add(gpsInfo);
			} else {
				mLastAccelerationGpsInfo = gpsInfo;
				mAccelerateLists.add(mTmpAccelerateLists);
				mTmpAccelerateLists = null;
				mTmpAccelerateLists = new ArrayList<MyGpsInfo>();
				mTmpAccelerateLists.add(gpsInfo);
			}
		} else {
			mLastAccelerationGpsInfo = gpsInfo;
			mTmpAccelerateLists.add(gpsInfo);
		}
	}

	/**
	 * Groups brake fixes into episodes with the same 8-second chaining rule as
	 * collectAcceleratePoint.
	 */
	private void collectBrakePoint(MyGpsInfo gpsInfo) {
		if (mLastBrakesGpsInfo != null) {
			if (gpsInfo.time.subtract(mLastBrakesGpsInfo.time).floatValue() <= DIFF_TIME) {

				mLastBrakesGpsInfo = gpsInfo;

				mTmpBrakesLists.add(gpsInfo);

			} else {
				Tool.LOG_I(TAG2, "new add");
				mLastBrakesGpsInfo = gpsInfo;
				mBrakesLists.add(mTmpBrakesLists);
				mTmpBrakesLists = null;
				mTmpBrakesLists = new ArrayList<MyGpsInfo>();
				mTmpBrakesLists.add(gpsInfo);
			}
		} else {
			mLastBrakesGpsInfo = gpsInfo;
			mTmpBrakesLists.add(gpsInfo);
		}
	}

	/**
	 * Groups overspeed fixes into episodes with the same 8-second chaining rule as
	 * collectAcceleratePoint.
	 */
	private void collectOverSpeedPoint(MyGpsInfo gpsInfo) {
		if (mLastOverspeedGpsInfo != null) {
			if (gpsInfo.time.subtract(mLastOverspeedGpsInfo.time).floatValue() <= DIFF_TIME) {

				mLastOverspeedGpsInfo = gpsInfo;

				mTmpOverSpeedLists.add(gpsInfo);

			} else {
				mLastOverspeedGpsInfo = gpsInfo;
				mOverSpeedLists.add(mTmpOverSpeedLists);
				mTmpOverSpeedLists = null;
				mTmpOverSpeedLists = new ArrayList<MyGpsInfo>();
				mTmpOverSpeedLists.add(gpsInfo);
			}
		} else {
			mLastOverspeedGpsInfo = gpsInfo;
			mTmpOverSpeedLists.add(gpsInfo);
		}
	}

	/**
	 * Groups turn fixes into episodes. Unlike the other collectors, the joining branch leaves
	 * mLastTurGpsInfo at the first fix of the episode, so the 8 s are counted from that fix.
	 * Example: turns at 10 s, 16 s and 20 s give [10, 16] and a new episode starting at 20,
	 * because 20 − 10 = 10.
	 */
	private void collectTurnPoint(MyGpsInfo gpsInfo) {

		if (mLastTurGpsInfo != null) {

			if (gpsInfo.time.subtract(mLastTurGpsInfo.time).floatValue() <= DIFF_TIME) {

				mTmpTurnLists.add(gpsInfo);

			} else {
				mLastTurGpsInfo = gpsInfo;
				mTurnLists.add(mTmpTurnLists);
				mTmpTurnLists = null;
				mTmpTurnLists = new ArrayList<MyGpsInfo>();
				mTmpTurnLists.add(gpsInfo);
			}
		} else {
			mLastTurGpsInfo = gpsInfo;
			mTmpTurnLists.add(gpsInfo);
		}
	}

	/**
	 * postCoord 轨迹点，str 特殊点
	 */
	private void createKML(long fileUrl, String postCoord, String str) {

		// Builds the KML text from the trace coordinate lines and the event lines, tagged with the
		// app version name (empty when it cannot be read) and the route config version, then
		// overwrites <fileUrl>.kml.
		String apkVersion = getApkVersion();
		Kml kml = new Kml(apkVersion, "", "" + RouteConfig.defaultVersion);
		String strKml = kml.toKML(CoordType.ORIGINAL_COORD, fileUrl, postCoord, str);

		writeKmlFile(fileUrl, strKml);

	}

	/**
	 * Creates the directory chain and an empty file when either is absent; an IOException is only
	 * printed.
	 */
	private void createResultFile(String dir, String filePath) {

		File file_dir = new File(dir);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		File file = new File(filePath);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns the event lines written by readInfoFromGpsFile ("type,i1,i2,...") into marker
	 * coordinates on the track. Only the first index of each line is used, so each episode yields
	 * one marker. The index points into coordinates, the parsed trace list. If the string is
	 * empty, the list is null or empty, or the track is null, the track's marker arrays are left
	 * untouched.
	 */
	private void dealSpecialCoords(DrivingTrace _track, ArrayList<GCoord> coordinates, String str) {

		if (TextUtils.isEmpty(str)) {
			return;
		}

		if (coordinates == null) {
			return;
		}

		if (_track == null) {
			return;
		}

		int size = coordinates.size();
		if (size == 0) {
			return;
		}

		// A non-numeric type or index field throws NumberFormatException to the caller;
		// getDrivingTrace catches it as a parse failure.
		String strs[] = str.split("\n");

		if (strs.length > 0) {
			ArrayList<GCoord> overSpeedCoords = new ArrayList<GCoord>();
			ArrayList<GCoord> accelerateCoords = new ArrayList<GCoord>();
			ArrayList<GCoord> brakesCoords = new ArrayList<GCoord>();
			ArrayList<GCoord> turnCoords = new ArrayList<GCoord>();
			for (int i = 0; i < strs.length; i++) {

				// Lines without a comma carry no event and are skipped; lines with unknown type
				// codes fall through every branch and are ignored.
				if (strs[i].length() > 0 && strs[i].contains(",")) {
					String s[] = strs[i].split(",");

					int type = Integer.parseInt(s[0]);

					if (type == 1) {
						// 超速

						if (s.length < 2) {
							continue;
						}

						int index = Integer.parseInt(s[1]);

						// Indices past the end of the trace are skipped, which can happen when the
						// trace was cut to MAX_TRACE_POINT.
						if (index > size - 1) {
							continue;
						}

						overSpeedCoords.add(coordinates.get(index));
					} else if (type == 2) {
						// 急加速

						if (s.length < 2) {
							continue;
						}

						int index = Integer.parseInt(s[1]);

						if (index > size - 1) {
							continue;
						}

						accelerateCoords.add(coordinates.get(index));
					} else if (type == 3) {
						// 急减速
						if (s.length < 2) {
							continue;
						}

						int index = Integer.parseInt(s[1]);

						if (index > size - 1) {
							continue;
						}

						brakesCoords.add(coordinates.get(index));
					} else if (type == 4) {
						// 急转弯
						if (s.length < 2) {
							continue;
						}

						int index = Integer.parseInt(s[1]);

						if (index > size - 1) {
							continue;
						}

						turnCoords.add(coordinates.get(index));
					}
				}
			}

			// All four arrays are set even when empty, so a caller can read any of them without a
			// null check once this point is reached.
			GCoord overSpeedArray[] = overSpeedCoords.toArray(new GCoord[overSpeedCoords.size()]);
			GCoord accelerateArray[] = accelerateCoords.toArray(new GCoord[accelerateCoords.size()]);
			GCoord brakesArray[] = brakesCoords.toArray(new GCoord[brakesCoords.size()]);
			GCoord turnArray[] = turnCoords.toArray(new GCoord[turnCoords.size()]);

			_track.setOverSpeedArray(overSpeedArray);
			_track.setAccelerateArray(accelerateArray);
			_track.setBrakesArray(brakesArray);
			_track.setTurnArray(turnArray);
		}
	}

	/**
	 * Deletes every entry directly inside CUR_RESULT_DIR, not only .kml files.
	 */
	private void deleteAllKmlFile() {
		File file = new File(CUR_RESULT_DIR);
		if (file.exists()) {
			File files[] = file.listFiles();
			if (files != null) {
				for (int index = 0; index < files.length; index++) {
					File f = files[index];
					if (f.exists()) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Removes the oldest local or synced record (operate 1 or 4) of the user. Because fileurl is
	 * the recording start time in milliseconds, ascending fileurl order puts the oldest trip
	 * first, and the sort string also carries the row limit. The KML and GPS files are removed
	 * only when the row delete reports at least one row.
	 */
	private void deleteEarliestRecord(Context context, String userid) {
		Tool.LOG_I(TAG2, "deleteEarliestRecord() ");
		if (context == null) {
			return;
		}

		String selection = "user_id='" + userid + "' and (operate=1 or operate=4)";

		Tool.LOG_I(TAG2, "selection=" + selection);

		Cursor cursor = context.getContentResolver().query(DrivingRecordColumns.CONTENT_URI, null, selection, null, "fileurl ASC limit 1");
		if (cursor != null) {
			if (cursor.moveToNext()) {
				long _fileurl = cursor.getLong(cursor.getColumnIndex("fileurl"));
				cursor.close();
				Tool.LOG_I(TAG2, "_fileurl=" + _fileurl);
				String where = "fileurl=" + _fileurl;
				int _count = context.getContentResolver().delete(DrivingRecordColumns.CONTENT_URI, where, null);
				if (_count > 0) {
					deleteKMLFile(_fileurl);
					deleteGPSFile(_fileurl);
				}

			}
		}
	}

	/**
	 * Deletes the raw GPS file of the given trip key, if present.
	 */
	private void deleteGPSFile(long mCacheFileurl) {
		String file_name = DrivingRecordTool.createGpsFileName(mCacheFileurl);
		String filePath = CUR_GPS_DIR + "/" + file_name;
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes <key>.kml from CUR_RESULT_DIR, if present.
	 */
	private void deleteKMLFile(long mCacheFileurl) {
		String file_name = mCacheFileurl + ".kml";
		String filePath = CUR_RESULT_DIR + "/" + file_name;
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Removes every per-trip score row of the user.
	 */
	private void deleteRecordScores(Context context, String userid) {
		if (context != null) {
			String selection = "user_id='" + userid + "'";
			context.getContentResolver().delete(DrivingScoreColumns.CONTENT_URI, selection, null);
		}
	}

	/**
	 * Converts each "lon,lat,alt" line from WGS degrees to engine integer coordinates. The degrees
	 * are scaled by 1e6 and truncated (30.5 becomes 30500000), then converted by NaviLogic. When
	 * the conversion yields nothing, the scaled WGS values are kept. Each line needs three comma
	 * fields, which readInfoFromGpsFile always writes.
	 */
	private String exchangeToGDCoord(String str) {

		String strs[] = str.split("\n");
		StringBuilder sBuilder = null;
		if (strs.length > 0) {
			sBuilder = new StringBuilder();
			for (int i = 0; i < strs.length; i++) {
				if (strs[i].length() > 0 && strs[i].contains(",")) {
					String s[] = strs[i].split(",");

					double dlon = Double.valueOf(s[0]);
					double dlat = Double.valueOf(s[1]);

					int lon = (int) (dlon * 1E6);
					int lat = (int) (dlat * 1E6);
					GCoord cor = new GCoord(lon, lat);

					GCoord[] coord = new GCoord[1];
					NaviLogic.shareInstance().WGSToGDCoord(cor, coord);
					if (coord[0] != null) {
						cor = coord[0];
					}

					sBuilder.append(cor.x + "," + cor.y + "," + s[2] + "\n");

				}
			}
		}

		return sBuilder == null ? "" : sBuilder.toString();
	}

	private void fliterSpecialResult() {
	}

	/**
	 * Does nothing when no instance exists; otherwise clears the static recording flags, and the
	 * next getInstance starts from fresh per-instance state. DEBUG and the directory paths keep
	 * their values.
	 */
	public static void freeInstance() {
		if (instance != null) {
			isGpsRecord = false;
			isShowTrace = false;
			instance = null;
		}
	}

	/**
	 * Plain absolute difference with no wrap at 360: 350 and 10 give 340.
	 */
	private double getAngle(double newAngle, double oldAngle) {

		double distance = Math.abs(newAngle - oldAngle);

		return distance;
	}

	/**
	 * Returns this package's versionName, or "" when there is no application context or the lookup
	 * fails.
	 */
	private String getApkVersion() {
		String version = "";
		Context context = Tool.getTool().getApplicationContext();
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
				version = packageinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				version = "";
				e.printStackTrace();
			}
		}

		return version;
	}

	/**
	 * Parses a trace placemark into coordinates according to the KML version code. Version 4 holds
	 * newline-separated integer "x,y,..." lines. Version 3 holds WGS degree lines, converted
	 * exactly as in exchangeToGDCoord. Any other version holds space-separated integer "x,y"
	 * pairs. Returns null for empty input.
	 */
	private ArrayList<GCoord> getCoords(String str, int traceversion) {

		if (TextUtils.isEmpty(str)) {
			return null;
		}

		ArrayList<GCoord> coordinates = null;
		Tool.LOG_I(TAG2, "getCoords() traceversion=" + traceversion);
		if (traceversion == 4) {
			String strs[] = str.split("\n");

			if (strs.length > 0) {
				coordinates = new ArrayList<GCoord>();
				for (int i = 0; i < strs.length; i++) {
					if (strs[i].length() > 0 && strs[i].contains(",")) {
						String s[] = strs[i].split(",");

						// Integer.valueOf rejects decimal text, so version-4 traces must store
						// whole numbers, as the converted coordinates from exchangeToGDCoord are.
						int x = Integer.valueOf(s[0]);
						int y = Integer.valueOf(s[1]);

						coordinates.add(new GCoord(x, y));

					}
				}

			}
		} else if (traceversion == 3) {
			String strs[] = str.split("\n");

			if (strs.length > 0) {
				coordinates = new ArrayList<GCoord>();
				for (int i = 0; i < strs.length; i++) {
					if (strs[i].length() > 0 && strs[i].contains(",")) {
						String s[] = strs[i].split(",");

						double dlon = Double.valueOf(s[0]);
						double dlat = Double.valueOf(s[1]);

						int lon = (int) (dlon * 1E6);
						int lat = (int) (dlat * 1E6);
						GCoord cor = new GCoord(lon, lat);

						GCoord[] coord = new GCoord[1];
						NaviLogic.shareInstance().WGSToGDCoord(cor, coord);
						if (coord[0] != null) {
							cor = coord[0];
						}

						coordinates.add(cor);
					}
				}

			}
		} else {
			String strs[] = str.split(" ");
			Tool.LOG_I(TAG2, "旧的轨迹    str=" + str);
			if (strs.length > 0) {

				coordinates = new ArrayList<GCoord>();
				for (int i = 0; i < strs.length; i++) {
					if (strs[i].length() > 0 && strs[i].contains(",")) {
						String s[] = strs[i].split(",");

						int x = Integer.parseInt(s[0]);
						int y = Integer.parseInt(s[1]);

						coordinates.add(new GCoord(x, y));

					}
				}

				Tool.LOG_I(TAG2, "旧的轨迹    strs.length=" + strs.length);
				Tool.LOG_I(TAG2, "旧的轨迹    coordinates.size()=" + coordinates.size());
			}
		}

		return coordinates;
	}

	/**
	 * Great-circle distance in metres by the spherical law of cosines. Example: two points 0.001°
	 * of latitude apart on one meridian give 6371 × 0.001 × π/180 ≈ 0.1112 km, about 111.2 m. Null
	 * input yields 0.
	 */
	private double getDistance(MyGpsInfo lastGpsInfo, MyGpsInfo myGpsInfo) {

		if (lastGpsInfo == null) {
			return 0;
		}

		if (myGpsInfo == null) {
			return 0;
		}

		double radLat1 = Math.toRadians(lastGpsInfo.lat);
		double radLat2 = Math.toRadians(myGpsInfo.lat);
		double radLon1 = Math.toRadians(lastGpsInfo.lon);
		double radLon2 = Math.toRadians(myGpsInfo.lon);

		// 球面余弦公式
		double s = Math.acos(Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1) + Math.sin(radLat1) * Math.sin(radLat2));

		s = s * EARTH_RADIUS;

		// For nearly identical points, rounding can push the acos argument just above 1, which
		// yields NaN; that case counts as 0 m instead of poisoning the running total.
		if (Double.isNaN(s)) {
			return 0;
		}

		return s * 1000;
	}

	/**
	 * 获取指定类型行驶记录的总数
	 * 
	 * @param context
	 * @param userid
	 * @return
	 */
	private int getDrivingRecordCount(Context context, String userid) {
		// Counts only records with operate=1 for the user; records with operate 4 are not
		// included. Returns 0 without a context.
		Tool.LOG_I(TAG2, "getDrivingRecordCount() ");
		int count = 0;
		if (context == null) {
			return count;
		}

		String selection = "user_id='" + userid + "' and operate=1";
		Tool.LOG_I(TAG2, "selection=" + selection);
		Cursor cursor = context.getContentResolver().query(DrivingRecordColumns.CONTENT_URI, null, selection, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	/**
	 * 获取指定条件的行驶记录
	 */
	private ArrayList<DrivingResult> getDrivingRecords(Context context, String[] projection, /* 返回那些列 */
	String selection, /* 条件语句，比如 id>? and name=? */
	String[] selectionArgs,/* 条件中使用了？，那么？的替换值就是这个 */
	String sortOrder)/* 排序 比如 time desc */
	{
		// Maps every row of the record table to a DrivingResult. Returns null without a context or
		// when the query returns no cursor, and an empty list when no row matches. Every column
		// read below is looked up by name, so a projection must include all of them; null selects
		// every column.
		Cursor cursor = null;
		ArrayList<DrivingResult> results = null;
		if (context != null) {
			cursor = context.getContentResolver().query(DrivingRecordColumns.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		}

		if (cursor != null) {
			results = new ArrayList<DrivingResult>();
			while (cursor.moveToNext()) {
				String start = cursor.getString(cursor.getColumnIndex("start"));
				String end = cursor.getString(cursor.getColumnIndex("end"));
				long average_speed = cursor.getLong(cursor.getColumnIndex("average_speed"));

				long fileurl = cursor.getLong(cursor.getColumnIndex("fileurl"));
				double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				// The stored driving_score column feeds setDrivingScore, whatever the local name
				// suggests.
				double fuelEfficiencyScore = cursor.getDouble(cursor.getColumnIndex("driving_score"));
				long start_time = cursor.getLong(cursor.getColumnIndex("start_time"));

				long end_time = cursor.getLong(cursor.getColumnIndex("end_time"));

				String driving_time = cursor.getString(cursor.getColumnIndex("driving_time"));

				double fuelConsumptionScore = cursor.getDouble(cursor.getColumnIndex("fuel_consumption_score"));
				double safeScore = cursor.getDouble(cursor.getColumnIndex("safe_score"));

				int over_speed_count = cursor.getInt(cursor.getColumnIndex("over_speed_count"));
				int accelerate_count = cursor.getInt(cursor.getColumnIndex("accelerate_count"));
				int brakes_count = cursor.getInt(cursor.getColumnIndex("brake_count"));
				int turning_count = cursor.getInt(cursor.getColumnIndex("turning_count"));
				long maxSpeed = cursor.getLong(cursor.getColumnIndex("maxSpeed"));
				float starLevel = cursor.getFloat(cursor.getColumnIndex("starLevel"));

				int operate = cursor.getInt(cursor.getColumnIndex("operate"));

				long operate_time = cursor.getLong(cursor.getColumnIndex("operate_time"));

				long kml_length = cursor.getLong(cursor.getColumnIndex("kml_length"));

				String data_url = cursor.getString(cursor.getColumnIndex("data_url"));

				DrivingResult result = new DrivingResult();
				result.setStart(start);
				result.setEnd(end);
				result.setAverageSpeed(average_speed);
				result.setFileurl(fileurl);
				result.setTotalDistance(distance);
				result.setDrivingScore(fuelEfficiencyScore);
				result.setStartTime(start_time);
				result.setEndTime(end_time);

				result.setDrivingTime(driving_time);
				result.setFuelConsumptionScore(fuelConsumptionScore);
				result.setSafeScore(safeScore);
				result.setOverSpeedCount(over_speed_count);
				result.setAccelerateCount(accelerate_count);
				result.setBrakeCount(brakes_count);
				result.setTurningCount(turning_count);
				result.setMaxSpeed(maxSpeed);
				result.setStarLevel(starLevel);
				result.setOperate(operate);
				result.setOperateTime(operate_time);
				result.setKmlLength(kml_length);
				result.setDataUrl(data_url);

				results.add(result);
			}
			cursor.close();
		}

		return results;

	}

	/**
	 * 获取指定条件的行程数据
	 */
	private ArrayList<DrivingResult> getDrivingScores(Context context, String[] projection, /* 返回那些列 */
	String selection, /* 条件语句，比如 id>? and name=? */
	String[] selectionArgs,/* 条件中使用了？，那么？的替换值就是这个 */
	String sortOrder)/* 排序 比如 time desc */
	{
		// Same as the record-table reader but for the score table, which adds yaw_count and has no
		// start, end or speed columns. Returns null without a context or cursor.
		Cursor cursor = null;
		ArrayList<DrivingResult> results = null;
		if (context != null) {
			cursor = context.getContentResolver().query(DrivingScoreColumns.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		}

		if (cursor != null) {
			results = new ArrayList<DrivingResult>();
			while (cursor.moveToNext()) {
				long fileurl = cursor.getLong(cursor.getColumnIndex("fileurl"));
				double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				double fuelEfficiencyScore = cursor.getDouble(cursor.getColumnIndex("driving_score"));
				long start_time = cursor.getLong(cursor.getColumnIndex("start_time"));
				long end_time = cursor.getLong(cursor.getColumnIndex("end_time"));
				String driving_time = cursor.getString(cursor.getColumnIndex("driving_time"));
				int over_speed_count = cursor.getInt(cursor.getColumnIndex("over_speed_count"));
				int accelerate_count = cursor.getInt(cursor.getColumnIndex("accelerate_count"));
				int brakes_count = cursor.getInt(cursor.getColumnIndex("brake_count"));
				int turning_count = cursor.getInt(cursor.getColumnIndex("turning_count"));
				int yaw_count = cursor.getInt(cursor.getColumnIndex("yaw_count"));

				int operate = cursor.getInt(cursor.getColumnIndex("operate"));
				long operate_time = cursor.getLong(cursor.getColumnIndex("operate_time"));

				DrivingResult result = new DrivingResult();
				result.setFileurl(fileurl);
				result.setTotalDistance(distance);
				result.setDrivingScore(fuelEfficiencyScore);
				result.setStartTime(start_time);
				result.setEndTime(end_time);
				result.setDrivingTime(driving_time);
				result.setOverSpeedCount(over_speed_count);
				result.setAccelerateCount(accelerate_count);
				result.setBrakeCount(brakes_count);
				result.setTurningCount(turning_count);
				result.setYawCount(yaw_count);
				result.setOperate(operate);
				result.setOperateTime(operate_time);

				results.add(result);
			}
			cursor.close();
		}

		return results;
	}

	/**
	 * Returns 0 for a missing file.
	 */
	private long getFileLength(String filePath) {
		long length = 0;

		File file = new File(filePath);

		if (file.exists()) {
			length = file.length();
		}

		return length;
	}

	/**
	 * Creates the instance on first use without any locking.
	 */
	public static DrivingRecordLogic getInstance() {
		if (instance == null) {
			instance = new DrivingRecordLogic();
		}
		return instance;
	}

	/**
	 * Pixel size of the default display; the context is dereferenced without a null check.
	 */
	private int[] getScreenSize(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		return new int[] { display.getWidth(), display.getHeight() };

	}

	/**
	 * Formats seconds as a duration. Integer division truncates minutes before Math.round sees
	 * them, and hours come out as a double. Examples: 59 gives "1min", 125 gives "2min", and 3725
	 * gives "1.0h2min" (3725 % 3600 = 125, 125 / 60 = 2).
	 */
	private String getTotalTime(int _totalTime) {
		String time = "";

		if (_totalTime <= 60) {
			time = "1min";
		} else if (_totalTime < 3600 && _totalTime > 60) {
			int minutes = Math.round(_totalTime / 60);
			time = minutes + "min";
		} else {
			double hours = Math.floor(_totalTime / 3600);
			int minutes = Math.round(_totalTime % 3600 / 60);
			time = hours + "h" + minutes + "min";
		}

		return time;
	}

	/**
	 * Null stays null; up to 1998 coordinates are copied as they are, and beyond that only the
	 * first 1998 are kept.
	 */
	private GCoord[] getTracePoint(ArrayList<GCoord> coordinates) {

		GCoord[] newGCoord = null;
		if (coordinates != null) {
			if (coordinates.size() > MAX_TRACE_POINT) {
				newGCoord = new GCoord[MAX_TRACE_POINT];
				for (int index = 0; index < MAX_TRACE_POINT; index++) {

					newGCoord[index] = coordinates.get(index);
				}
			} else {
				newGCoord = coordinates.toArray(new GCoord[coordinates.size()]);
			}
		}

		return newGCoord;
	}

	// 圆弧半径 = 弦 / 2 / sin(度 /2)
	private double getTurnRadius(double dis, float angle) {

		double angleCycle = angle / 2.0;

		double sin = Math.sin(Math.toRadians(angleCycle));

		double angleCycleInt = dis / 2.0 / sin;

		return angleCycleInt;
	}

	/**
	 * Inserts a minimal record row with driving_score -1 and the given user, operate code and the
	 * result's own operate time; details such as start and end names are not stored.
	 */
	private void insertOldTraceToDB(Context context, String userid, DrivingResult result, int operate) {

		if (context == null || result == null) {
			Log.e(TAG2, "insertToDB()   error！");
			return;
		}

		ContentValues values = new ContentValues();
		values.put("user_id", userid);
		values.put("fileurl", result.getFileurl());
		values.put("distance", result.getTotalDistance());
		values.put("driving_score", -1);

		values.put("operate", operate);
		values.put("operate_time", result.getOperateTime());
		values.put("kml_length", result.getKmlLength());
		values.put("data_url", result.getDataUrl());

		context.getContentResolver().insert(DrivingRecordColumns.CONTENT_URI, values);

	}

	/**
	 * Writes a complete record row. The user and session always come from NaviApplication, not
	 * from the result, and operate_time is the current time.
	 */
	private void insertToDB(Context context, DrivingResult result, int operate) {

		if (context == null || result == null) {
			Log.e(TAG2, "insertToDB()   error！");
			return;
		}

		ContentValues values = new ContentValues();
		values.put("sessions_id", NaviApplication.sessionid);
		values.put("user_id", NaviApplication.userid);
		values.put("start", result.getStart());
		values.put("end", result.getEnd());
		values.put("average_speed", result.getAverageSpeed());
		values.put("fileurl", result.getFileurl());
		values.put("distance", result.getTotalDistance());
		values.put("driving_score", result.getDrivingScore());
		values.put("start_time", result.getStartTime());
		values.put("end_time", result.getEndTime());
		values.put("driving_time", result.getDrivingTime());
		values.put("over_speed_score", result.getOverSpeedScore());
		values.put("accelerate_score", result.getAccelerateScore());
		values.put("brake_score", result.getBrakeScore());
		values.put("turning_score", result.getTurningScore());
		values.put("fuel_efficiency_score", result.getFuelEfficiencyScore());
		values.put("fuel_consumption_score", result.getFuelConsumptionScore());
		values.put("safe_score", result.getSafeScore());
		values.put("over_speed_count", result.getOverSpeedCount());
		values.put("accelerate_count", result.getAccelerateCount());
		values.put("brake_count", result.getBrakeCount());
		values.put("turning_count", result.getTurningCount());
		values.put("maxSpeed", result.getMaxSpeed());
		values.put("starLevel", result.getStarLevel());

		values.put("operate", operate);
		values.put("operate_time", System.currentTimeMillis());
		values.put("kml_length", result.getKmlLength());
		values.put("data_url", result.getDataUrl());
		values.put("start_point", result.getStartPoint());
		context.getContentResolver().insert(DrivingRecordColumns.CONTENT_URI, values);

	}

	/**
	 * Writes the per-trip score row through the application context, with operate 0 and the
	 * current time.
	 */
	private void insertToDrivingScoreDB(DrivingResult result) {
		Context context = Tool.getTool().getApplicationContext();
		if (context == null || result == null) {
			Log.e(TAG2, "insertToDB()   error！");
			return;
		}

		ContentValues values = new ContentValues();
		values.put("sessions_id", NaviApplication.sessionid);
		values.put("user_id", NaviApplication.userid);
		values.put("fileurl", result.getFileurl());
		values.put("driving_score", result.getDrivingScore());
		values.put("distance", result.getTotalDistance());
		values.put("start_time", result.getStartTime());
		values.put("end_time", result.getEndTime());
		values.put("driving_time", result.getDrivingTime());
		values.put("over_speed_count", result.getOverSpeedCount());
		values.put("accelerate_count", result.getAccelerateCount());
		values.put("brake_count", result.getBrakeCount());
		values.put("turning_count", result.getTurningCount());
		values.put("yaw_count", result.getYawCount());
		values.put("operate", 0);
		values.put("operate_time", System.currentTimeMillis());
		context.getContentResolver().insert(DrivingScoreColumns.CONTENT_URI, values);

	}

	/**
	 * Flags harsh acceleration between consecutive accepted fixes. The speed must rise by at least
	 * 2.8 m/s, and the rise divided by the elapsed seconds must exceed 2.8. Example: 10.0 to 14.0
	 * m/s over 1.0 s gives 4.0 m/s², an event; over 2.0 s it gives 2.0, no event.
	 * readInfoFromGpsFile only calls this for fixes at least 0.91 s apart, so the divisor is
	 * positive.
	 */
	private boolean isAccelerate(MyGpsInfo lastGpsInfo, MyGpsInfo myGpsInfo) {
		boolean isAccelerate = false;
		if (lastGpsInfo == null || myGpsInfo == null) {
			return isAccelerate;
		}

		if (last_action_time != null) {
			if (myGpsInfo.time.subtract(last_action_time).floatValue() < DIFF_TIME_LAST_ACTION) {
				return isAccelerate;
			}
		}

		float diffSpeed = myGpsInfo.speed - lastGpsInfo.speed;

		if (diffSpeed < MIN_VALUE) {
			// 加速度小于
			return isAccelerate;
		}

		float diffTime = myGpsInfo.time.subtract(lastGpsInfo.time).floatValue();
		float accelerate = diffSpeed / diffTime;
		if (accelerate > MIN_VALUE) {
			// 加速度大于
			myGpsInfo.acceleration = accelerate;
			collectAcceleratePoint(myGpsInfo);
			isAccelerate = true;
		}

		return isAccelerate;
	}

	/**
	 * Mirror of isAccelerate for harsh braking: the speed must drop by at least 2.8 m/s at more
	 * than 2.8 m/s² of deceleration. Example: 15.0 to 11.0 m/s in 1.0 s gives −4.0, an event.
	 */
	private boolean isBrakes(MyGpsInfo lastGpsInfo, MyGpsInfo myGpsInfo) {
		boolean isBrakes = false;
		if (lastGpsInfo == null || myGpsInfo == null) {
			return isBrakes;
		}

		if (last_action_time != null) {
			if (myGpsInfo.time.subtract(last_action_time).floatValue() < DIFF_TIME_LAST_ACTION) {
				return isBrakes;
			}
		}

		float diffSpeed = myGpsInfo.speed - lastGpsInfo.speed;

		if (diffSpeed > -MIN_VALUE) {

			// 加速度小于
			return isBrakes;
		}

		float diffTime = myGpsInfo.time.subtract(lastGpsInfo.time).floatValue();
		float accelerate = diffSpeed / diffTime;

		if (accelerate < -MIN_VALUE) {
			// 加速度大于
			myGpsInfo.acceleration = accelerate;
			collectBrakePoint(myGpsInfo);
			isBrakes = true;
		}

		return isBrakes;
	}

	public static boolean isDEBUG() {
		return DEBUG;
	}

	/**
	 * Returns the number of operate=1 records for the user; the caller compares it with
	 * MAX_RECORD_SIZE.
	 */
	private int isMoreThanNum(Context context, String userid, int target) {
		return getDrivingRecordCount(context, userid);

	}

	/**
	 * A fix counts as overspeed when it carries a limit other than -1, meaning it was recorded
	 * right after parseVoiceStr picked up a spoken overspeed prompt. The fix's speed is not
	 * compared with that limit.
	 */
	private boolean isOverSpeed(MyGpsInfo myGpsInfo) {
		boolean isOverSpeed = false;
		if (myGpsInfo == null) {
			return isOverSpeed;
		}

		if (last_action_time != null) {
			if (myGpsInfo.time.subtract(last_action_time).floatValue() < DIFF_TIME_LAST_ACTION) {
				return isOverSpeed;
			}
		}

		if (myGpsInfo.limit_speed == -1.0f) {
			return isOverSpeed;
		}

		collectOverSpeedPoint(myGpsInfo);
		isOverSpeed = true;

		return isOverSpeed;
	}

	/**
	 * The first argument receives the turn radius r from the caller. The local named radius
	 * actually holds the speed sqrt(0.2 × 9.8 × r), the speed at which centripetal acceleration
	 * reaches 1.96 m/s². Example: r = 50 m gives about 9.9 m/s; a peak of 12 m/s exceeds both 8.33
	 * and 9.9, so it is a turn, scored by countTurn(9.9, 12).
	 */
	private boolean isTurn(double dis, float averageSpeed, MyGpsInfo gpsInfo, Calculate calculate) {

		// 向心力加速度（a） = 速度²（v）/ 弧线半径（r）。急转弯的向心加速度上限取 0.2g = 1.96m/s²

		boolean isTurn = false;

		double radius = Math.sqrt(0.2 * 9.8 * dis);

		if (averageSpeed > MAX_TURN_SPEED) {

			if (averageSpeed > radius) {
				isTurn = true;
				gpsInfo.turn_score = calculate.countTurn((float) radius, averageSpeed);
			}
		}
		return isTurn;
	}

	/**
	 * Keeps the last five fixes in mQueue; while fewer are queued, the fix is only stored. With
	 * five queued, the fix is compared with the oldest one, and then the window slides by one. A
	 * queue above five is trimmed by one without examining the fix.
	 */
	private boolean isTurn(MyGpsInfo gpsInfo, Calculate calculate) {

		boolean isTurn = false;

		if (mQueue != null) {
			if (mQueue.size() < 5) {
				mQueue.offer(gpsInfo);
			} else if (mQueue.size() > 5) {
				mQueue.poll();
			} else {
				mTurnTmpGpsInfo = mQueue.peek();
				// The bearing difference wraps around north: 350° and 20° give 330, folded to 30.
				float diffBearing = Math.abs(gpsInfo.bearing - mTurnTmpGpsInfo.bearing);
				if (diffBearing > 180) {
					diffBearing = 360 - diffBearing;
				}

				float timeRun = gpsInfo.time.subtract(mTurnTmpGpsInfo.time).floatValue();

				// The peak speed is taken over the queued fixes faster than 6 m/s only; the
				// current fix is not queued yet at this point.
				if (diffBearing > 60 && timeRun < 5.1 && gpsInfo.speed > 6) {
					// 约5秒内方向变化超过60度并且行驶速度大于6m/s

					final double dis = getDistance(mTurnTmpGpsInfo, gpsInfo);
					final double radius = getTurnRadius(dis, diffBearing);

					float maxSpeed = 0;
					mIterator = mQueue.iterator();
					while (mIterator.hasNext()) {
						mTurnTmpGpsInfo = mIterator.next();
						if (mTurnTmpGpsInfo.speed > 6 && mTurnTmpGpsInfo.speed > maxSpeed) {
							maxSpeed = mTurnTmpGpsInfo.speed;
						}
					}

					isTurn = isTurn(radius, maxSpeed, gpsInfo, calculate);
					if (isTurn) {
						collectTurnPoint(gpsInfo);
					}
				}
				mQueue.offer(gpsInfo);
				mQueue.poll();
			}
		}
		return isTurn;
	}

	/**
	 * File.renameTo returns false when the move fails, for example across file systems; the source
	 * is then left in place.
	 */
	private boolean moveFile(File srcFile, String destDirStr, String destFileNameStr) {
		File destDir = new File(destDirStr);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		return srcFile.renameTo(new File(destDir, destFileNameStr));
	}

	/**
	 * 解析存储文件结果
	 */
	private boolean readInfoFromGpsFile(String result_name) {
		// Analyses one GPS file. It resets the event state, then reads each fix and filters it.
		// For every valid fix it accumulates distance, top speed and yaw count, runs event
		// detection, and appends the points worth drawing to the trace. Trips of 1000 m or less
		// fail unless DEBUG is set. A successful trip gets a KML file, Calculate scores and two
		// database rows. Only I/O exceptions are caught, so a malformed numeric field throws out
		// of the method.
		Tool.LOG_I(TAG2, "readInfoFromGpsFile() fileName=" + result_name);
		boolean isSucess = false;
		String filePath = CUR_GPS_DIR + "/" + result_name;

		if (!DrivingRecordTool.isFileExist(filePath)) {
			return false;
		}

		DrivingResult result = new DrivingResult();
		long endTime = 0;
		// Start time used when no fix is read, in seconds with three decimals, the same unit as
		// the fix times.
		long startTime = new BigDecimal(System.currentTimeMillis()).divide(default_1000, 3, BigDecimal.ROUND_HALF_UP).longValue();

		double curDis = 0;
		float maxSpeed = 0;
		int yaw_count = 0;
		// Event state from a previous analysis must not leak into this trip, and the collect
		// methods need non-null episode lists.
		mLastOverspeedGpsInfo = null;
		mLastAccelerationGpsInfo = null;
		mLastBrakesGpsInfo = null;
		mLastTurGpsInfo = null;

		mTmpOverSpeedLists = new ArrayList<MyGpsInfo>();
		mTmpAccelerateLists = new ArrayList<MyGpsInfo>();
		mTmpBrakesLists = new ArrayList<MyGpsInfo>();
		mTmpTurnLists = new ArrayList<MyGpsInfo>();

		mOverSpeedLists.clear();
		mAccelerateLists.clear();
		mBrakesLists.clear();
		mTurnLists.clear();

		String positionCoord = "";
		mCurDrivingResult = null;

		Calculate calculate = new Calculate();

		last_action_time = null;
		// 特殊点集合
		String specialCoord = "";
		// Index the next appended trace point will have. Every event fix is appended right after
		// detection, so the index stored on the fix is its position in the trace, which
		// dealSpecialCoords relies on.
		int pointIndex = 0;
		BufferedReader read = null;
		MyGpsInfo myGpsInfo = null;
		MyGpsInfo lastGpsInfo = null;
		// 最后写入轨迹的点
		MyGpsInfo lastTracedGpsInfo = null;
		// 位置重复或首点静止时置位，下一点不计算距离
		boolean isInvalidGps = false;
		try {

			read = new BufferedReader(new FileReader(filePath));

			String temp = null;

			while ((temp = read.readLine()) != null) {

				// Lines of 20 characters or fewer are taken as blank or truncated. Columns follow
				// recordGpsInfo's layout; the floating fields carry padding spaces that
				// Double.valueOf and Float.valueOf ignore, and the last field has none, which
				// Integer.valueOf requires.
				if ((temp.length() > 20)) {
					String line[] = temp.split(",");

					myGpsInfo = new MyGpsInfo(Double.valueOf(line[0]), Double.valueOf(line[1]), Double.valueOf(line[2]), Float.valueOf(line[3]), Float.valueOf(line[4]),
							BigDecimal.valueOf(Double.valueOf(line[5])), Float.valueOf(line[6]), Integer.valueOf(line[7]));

					myGpsInfo.index = pointIndex;

					// Fixes with both bearing and speed at zero are dropped entirely, as are fixes
					// with a negative bearing or speed.
					if ((myGpsInfo.bearing == 0) && (myGpsInfo.speed == 0)) {
						continue;
					}

					if ((myGpsInfo.bearing < 0) || (myGpsInfo.speed < 0)) {
						continue;
					}

					// A repeated position is still kept as the new previous fix but adds no
					// distance or events. A fix that moved but came less than 0.91 s after the
					// previous one is discarded outright.
					if (lastGpsInfo != null && (myGpsInfo.lat == lastGpsInfo.lat) && (myGpsInfo.lon == lastGpsInfo.lon)) {
						isInvalidGps = true;
					} else if (lastGpsInfo != null) {
						if (myGpsInfo.time.subtract(lastGpsInfo.time).floatValue() < 0.91) {
							continue;
						}
					} else if (myGpsInfo.speed == 0) {
						isInvalidGps = true;
					}

					if (lastGpsInfo != null) {

						if (!isInvalidGps) {

							// calculate the distance
							boolean isTurn = isTurn(myGpsInfo, calculate);
							curDis += getDistance(lastGpsInfo, myGpsInfo);

							if (maxSpeed < myGpsInfo.speed) {
								maxSpeed = myGpsInfo.speed;
							}

							if (myGpsInfo.yaw == 1) {
								yaw_count++;
							}

							// Priority order is overspeed, brake, acceleration, turn; at most one
							// of the first three is collected per fix. The turn check has already
							// collected the fix, so a fix can count both as a turn and as one of
							// them. Turns do not update last_action_time.
							if (isOverSpeed(myGpsInfo)) {
								last_action_time = myGpsInfo.time;
								positionCoord += myGpsInfo.lon + "," + myGpsInfo.lat + "," + myGpsInfo.alt + "\n";
								pointIndex++;
								lastTracedGpsInfo = myGpsInfo;
							} else if (isBrakes(lastGpsInfo, myGpsInfo)) {
								// 急减速
								last_action_time = myGpsInfo.time;
								positionCoord += myGpsInfo.lon + "," + myGpsInfo.lat + "," + myGpsInfo.alt + "\n";
								pointIndex++;
								lastTracedGpsInfo = myGpsInfo;
							} else if (isAccelerate(lastGpsInfo, myGpsInfo)) {
								// 急加速
								last_action_time = myGpsInfo.time;
								positionCoord += myGpsInfo.lon + "," + myGpsInfo.lat + "," + myGpsInfo.alt + "\n";
								pointIndex++;
								lastTracedGpsInfo = myGpsInfo;
							} else if (isTurn) {
								positionCoord += myGpsInfo.lon + "," + myGpsInfo.lat + "," + myGpsInfo.alt + "\n";
								pointIndex++;
								lastTracedGpsInfo = myGpsInfo;
							} else {
								// An ordinary fix is drawn only if its bearing differs by at least
								// 8° from the last drawn point, with wrap. Example: 90° after 90°
								// needs 98° or more; 355° after 3° gives 352 folded to 8, so it is
								// drawn.
								float diffBearing = Math.abs(myGpsInfo.bearing - lastTracedGpsInfo.bearing);
								if (diffBearing > 180) {
									diffBearing = 360 - diffBearing;
								}

								if (diffBearing >= DIFF_BEARING) {
									positionCoord += myGpsInfo.lon + "," + myGpsInfo.lat + "," + myGpsInfo.alt + "\n";
									pointIndex++;
									lastTracedGpsInfo = myGpsInfo;
								}
							}
						}

						// Reached for every fix after the first, so a repeated position suppresses
						// the computations for that fix only.
						isInvalidGps = false;
						lastGpsInfo = myGpsInfo;
					} else {
						// The first accepted fix always starts the trace and sets the start time
						// and initial top speed.
						positionCoord += myGpsInfo.lon + "," + myGpsInfo.lat + "," + myGpsInfo.alt + "\n";
						maxSpeed = myGpsInfo.speed;
						startTime = myGpsInfo.time.longValue();
						pointIndex++;
						lastTracedGpsInfo = myGpsInfo;
						lastGpsInfo = myGpsInfo;
					}

				}
			}

			// End time and end name come from the last parsed line, even if the filters dropped
			// that fix.
			if (myGpsInfo != null) {
				endTime = myGpsInfo.time.longValue();
				stopPointName = DrivingRecordTool.getNameFromCoord(myGpsInfo.lon, myGpsInfo.lat);
			}

			// Episodes still open at the end of the file are flushed here; empty ones are skipped,
			// which keeps the tag strings below non-empty.
			if (mTmpOverSpeedLists.size() > 0) {
				mOverSpeedLists.add(mTmpOverSpeedLists);
			}

			if (mTmpAccelerateLists.size() > 0) {
				mAccelerateLists.add(mTmpAccelerateLists);
			}

			if (mTmpBrakesLists.size() > 0) {
				mBrakesLists.add(mTmpBrakesLists);
			}

			if (mTmpTurnLists.size() > 0) {
				mTurnLists.add(mTmpTurnLists);
			}

			// 所有数据集合
			String dataTag = "";
			for (int i = 0; i < mOverSpeedLists.size(); i++) {
				ArrayList<MyGpsInfo> speedLists = mOverSpeedLists.get(i);
				dataTag = "";
				for (int m = 0; m < speedLists.size(); m++) {
					dataTag += speedLists.get(m).index + ",";
				}
				dataTag = dataTag.substring(0, dataTag.length() - 1);
				dataTag = ACTION_OVERSPEED + "," + dataTag + "\n";
				specialCoord += dataTag;
			}

			for (int i = 0; i < mAccelerateLists.size(); i++) {
				ArrayList<MyGpsInfo> accelerateLists = mAccelerateLists.get(i);
				dataTag = "";
				for (int m = 0; m < accelerateLists.size(); m++) {
					dataTag += accelerateLists.get(m).index + ",";
				}
				dataTag = dataTag.substring(0, dataTag.length() - 1);
				dataTag = ACTION_ACCELERATION + "," + dataTag + "\n";
				specialCoord += dataTag;

			}

			for (int i = 0; i < mBrakesLists.size(); i++) {
				ArrayList<MyGpsInfo> brakesLists = mBrakesLists.get(i);
				dataTag = "";
				for (int m = 0; m < brakesLists.size(); m++) {
					dataTag += brakesLists.get(m).index + ",";
				}

				dataTag = dataTag.substring(0, dataTag.length() - 1);
				dataTag = ACTION_BRAKES + "," + dataTag + "\n";
				specialCoord += dataTag;
			}

			for (int i = 0; i < mTurnLists.size(); i++) {

				ArrayList<MyGpsInfo> turnLists = mTurnLists.get(i);
				dataTag = "";
				for (int m = 0; m < turnLists.size(); m++) {
					dataTag += turnLists.get(m).index + ",";
				}
				dataTag = dataTag.substring(0, dataTag.length() - 1);
				dataTag = ACTION_TURNING + "," + dataTag + "\n";
				specialCoord += dataTag;

			}
		} catch (FileNotFoundException e) {

			writeTestFIle("FileNotFoundException=" + e.toString() + " , " + DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()));
			Log.e(TAG2, "" + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			writeTestFIle("IOException=" + e.toString() + " , " + DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()));
			Log.e(TAG2, "" + e.toString());
			e.printStackTrace();
		} finally {
			if (read != null) {
				try {
					read.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Tool.LOG_I(TAG2, "readInfoFromGpsFile()  curDis=" + curDis);

		// Short trips stop here, before any KML or database write, so stopRecordGps treats them as
		// not recorded.
		if (!(DEBUG || (curDis > 1000))) {
			return isSucess;
		}

		// Trace points are converted to engine coordinates before they go into the KML.
		positionCoord = exchangeToGDCoord(positionCoord);

		// calculate score
		double pv = 0;
		double pa = 0;
		double pb = 0;
		double pc = 0;
		double pe = 0;
		double ps = 0;
		double pp = 0;
		double p = 0;

		// writeKmlFile deletes the file when writing fails, so the existence check detects a
		// failed write.
		createKML(curFileUrl, positionCoord, specialCoord);
		if (!isExistKmlFile(curFileUrl)) {
			return isSucess;
		}

		result.setFileurl(curFileUrl);
		// The start name comes from startRecordGps; without it a fixed fallback text is stored.
		result.setStart((start_poi != null) ? start_poi.szName : "未知位置");
		result.setEnd(stopPointName);
		result.setStartTime(startTime);
		result.setEndTime(endTime);
		result.setMaxSpeed(calculate.countMaxSpeed(maxSpeed));
		result.setTotalDistance(curDis);
		result.setAverageSpeed(calculate.countAverageSpeed(curDis, startTime, endTime));
		result.setDrivingTime("" + calculate.countDrivingTimeMin(startTime, endTime));

		result.setOverSpeedCount(mOverSpeedLists.size());
		result.setAccelerateCount(mAccelerateLists.size());
		result.setBrakeCount(mBrakesLists.size());
		result.setTurningCount(mTurnLists.size());
		result.setYawCount(yaw_count);

		pv = calculate.countPV(mOverSpeedLists);

		pa = calculate.countPA(mAccelerateLists);

		pb = calculate.countPB(mBrakesLists);

		pc = calculate.countPC(mTurnLists);

		pe = calculate.countPE();

		// The safety score combines the four event scores, the fuel score uses pa, pb and pe, and
		// the total combines those two.
		ps = calculate.countPS(pv, pa, pb, pc);

		pp = calculate.countPP(pa, pb, pe);

		p = calculate.countTotalScore(ps, pp);

		Tool.LOG_I(TAG2, "curDis=" + curDis);
		Tool.LOG_I(TAG2, " pv=" + pv + "  , pa=" + pa + " , pb=" + pb + "  , pc=" + pc + " , pe=" + pe);
		Tool.LOG_I(TAG2, "总分=" + p + "  , ps=" + ps + "  , pp=" + pp);

		result.setOverSpeedScore(pv);
		result.setAccelerateScore(pa);
		result.setBrakeScore(pb);
		result.setTurningScore(pc);
		result.setSafeScore(ps);
		result.setFuelConsumptionScore(pp);
		result.setDrivingScore(p);

		result.setStarLevel(calculate.countLevel(p));

		// The stored length is the size of the KML file just written.
		result.setKmlLength(getFileLength(CUR_RESULT_DIR + "/" + curFileUrl + ".kml"));
		if (start_poi != null) {
			result.setStartPoint(start_poi.Coord.x + "," + start_poi.Coord.y);
		}
		// The record row is inserted with operate 1, the same code getDrivingRecordCount and
		// deleteRecord treat as a local record.
		insertToDB(Tool.getTool().getApplicationContext(), result, 1);

		insertToDrivingScoreDB(result);

		// Kept so that getCurDrivingResult can hand this trip to one caller.
		mCurDrivingResult = result;

		Tool.LOG_I(TAG2, "急加速次数： " + mAccelerateLists.size() + " , 急刹车次数: " + mBrakesLists.size() + " , 急转弯次数： " + mTurnLists.size());
		for (int i = 0; i < mAccelerateLists.size(); i++) {
			ArrayList<MyGpsInfo> gpsInfos2 = mAccelerateLists.get(i);
			for (int m = 0; m < gpsInfos2.size(); m++) {
				Tool.LOG_I(TAG2, "--[急加速]--加速度值: " + gpsInfos2.get(m).acceleration + " , " + gpsInfos2.get(m).time + " , " + gpsInfos2.get(m).index);
			}
		}

		for (int i = 0; i < mBrakesLists.size(); i++) {
			ArrayList<MyGpsInfo> gpsInfos3 = mBrakesLists.get(i);
			for (int m = 0; m < gpsInfos3.size(); m++) {
				Tool.LOG_I(TAG2, "--[急刹车]--加速度值: " + gpsInfos3.get(m).acceleration + " , " + gpsInfos3.get(m).time + " , " + gpsInfos3.get(m).index);
			}
		}

		for (int i = 0; i < mTurnLists.size(); i++) {
			ArrayList<MyGpsInfo> gpsInfos3 = mTurnLists.get(i);
			for (int m = 0; m < gpsInfos3.size(); m++) {
				Tool.LOG_I(TAG2, "--[急转弯]--加速度值: " + gpsInfos3.get(m).time + " , " + gpsInfos3.get(m).index);
			}
		}

		Tool.LOG_I(TAG2, "总分： " + result.getDrivingScore());

		isSucess = true;

		return isSucess;
	}

	/**
	 * Arms the limit for the next GPS line only; recordGpsInfo clears the flag after writing it.
	 */
	private void recordOverSpeed(float _limitspeed) {

		isRecordOverSpeed = true;
		limitspeed = _limitspeed;

	}

	public static void setDEBUG(boolean dEBUG) {
		DEBUG = dEBUG;
	}

	/**
	 * Shows the tip once per preference key: the key defaults to true and is set to false after
	 * the first display. stopRecordGps and dealAutoScore pass the same key, so whichever tip
	 * appears first suppresses the other for good.
	 */
	private void showToastOneTime(Context context, int strId, String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (context == null) {
			return;
		}

		if (NaviApplication.cache_autonavi.getBoolean(key, true)) {
			DrivingRecordTool.makeText(context, strId);

			NaviApplication.cache_autonavi.edit().putBoolean(key, false).commit();

		}
	}

	/**
	 * Same once-per-key rule as the resource-id overload, for literal text.
	 */
	private void showToastOneTime(Context context, String str, String key) {

		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (context == null) {
			return;
		}

		if (NaviApplication.cache_autonavi.getBoolean(key, true)) {
			DrivingRecordTool.makeText(context, str);

			NaviApplication.cache_autonavi.edit().putBoolean(key, false).commit();

		}
	}

	private void reserved() {
	}

	/**
	 * Appends one line ending in CRLF to the named file under CUR_GPS_DIR, creating the directory
	 * and file as needed. Bytes use the platform default charset, and failures go to the test log.
	 */
	private void writeGpsLog(String result_name, String log) {
		File file_dir = new File(CUR_GPS_DIR);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		FileOutputStream fos = null;
		try {

			File file = new File(CUR_GPS_DIR + "/" + result_name);
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);

			log += "\r\n";
			fos.write(log.getBytes());
			fos.flush();
		} catch (Exception e) {
			e.toString();
			writeTestFIle(DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()) + " , writeGpsLog() exception=" + e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends a CRLF-terminated line to a file in CUR_RESULT_DIR named after the argument with its
	 * first four characters removed; failures are swallowed.
	 */
	private void writeInfotToResultFile(String dir, String log) {

		File file_dir = new File(CUR_RESULT_DIR);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		String result_name = dir.substring(4);

		FileOutputStream fos = null;
		try {
			File file = new File(CUR_RESULT_DIR + "/" + result_name);
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);

			log += "\r\n";
			fos.write(log.getBytes());
			fos.flush();
		} catch (Exception e) {
			e.toString();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Overwrites <fileUrl>.kml with the text plus a trailing newline. On any failure the partial
	 * file is deleted, so isExistKmlFile reports false for a failed write.
	 */
	private void writeKmlFile(long fileUrl, String str) {

		File file_dir = new File(CUR_RESULT_DIR);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		String result_name = fileUrl + ".kml";

		FileOutputStream fos = null;
		try {
			File file = new File(CUR_RESULT_DIR + "/" + result_name);
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file, false);

			str += "\n";
			fos.write(str.getBytes());
			fos.flush();
		} catch (Exception e) {
			writeTestFIle(DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()) + " , writeKmlFile()  exception=" + e.toString());
			new File(CUR_RESULT_DIR + "/" + result_name).delete();
			e.toString();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends a timestamped line to log.txt in the trace directory; creating CUR_GPS_DIR also
	 * creates that parent directory.
	 */
	public static void writeLog(String log) {

		log = DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()) + " , " + log;

		File file_dir = new File(CUR_GPS_DIR);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		FileOutputStream fos = null;
		try {
			File file = new File(NaviApplication.NAVIDATA + "trace/log.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);

			log += "\r\n";
			fos.write(log.getBytes());
			fos.flush();
		} catch (Exception e) {

			e.toString();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes only when LOG_TO_SDCARD or DEBUG is true; appends the line to test.txt in CUR_GPS_DIR
	 * and swallows failures.
	 */
	public static void writeTestFIle(String log) {

		if (!(LOG_TO_SDCARD || DEBUG)) {
			return;
		}

		File file_dir = new File(CUR_GPS_DIR);
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}

		FileOutputStream fos = null;
		try {
			File file = new File(CUR_GPS_DIR + "/test.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);

			log += "\r\n";
			fos.write(log.getBytes());
			fos.flush();
		} catch (Exception e) {
			e.toString();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void ShowTrace(Context context, GCoord[] _gcoord) {
	}

	/**
	 * Returns the share of people whose score is strictly below the given score, truncated to an
	 * int. Example: 86.7 queries score<86; with 200 people in total and 150 below, the result is
	 * 75. An empty table gives 0/0 = NaN, which the int cast turns into 0.
	 */
	public int beatPeople(Context context, double currentMeter2) {
		int percentage = 0;
		if (context != null) {
			Cursor cursor = context.getContentResolver().query(ScoreMappingPeopleColumns.CONTENT_URI, null, null, null, null);

			int sum = 0;
			int count = 0;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					sum += cursor.getInt(cursor.getColumnIndex("people_num"));
				}

				cursor.close();
			}

			String selection = "score<" + (int) currentMeter2;
			Cursor belowCursor = context.getContentResolver().query(ScoreMappingPeopleColumns.CONTENT_URI, null, selection, null, null);

			if (belowCursor != null) {
				while (belowCursor.moveToNext()) {
					count += belowCursor.getInt(belowCursor.getColumnIndex("people_num"));
				}

				belowCursor.close();
			}

			percentage = (int) (((float) count / sum) * 100);

		}

		return percentage;
	}

	/**
	 * Same computation as beatPeople, formatted as "N%". The "80%" default is returned only when
	 * there is no context.
	 */
	public String beatPercentagePeople(Context context, double currentMeter2) {
		int percentage = 0;
		String str = "80%";
		if (context != null) {
			Cursor cursor = context.getContentResolver().query(ScoreMappingPeopleColumns.CONTENT_URI, null, null, null, null);

			int sum = 0;
			int count = 0;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					sum += cursor.getInt(cursor.getColumnIndex("people_num"));
				}

				cursor.close();
			}

			String selection = "score<" + (int) currentMeter2;
			Cursor belowCursor = context.getContentResolver().query(ScoreMappingPeopleColumns.CONTENT_URI, null, selection, null, null);

			if (belowCursor != null) {
				while (belowCursor.moveToNext()) {
					count += belowCursor.getInt(belowCursor.getColumnIndex("people_num"));
				}

				belowCursor.close();
			}

			percentage = (int) (((float) count / sum) * 100);

			str = percentage + "%";

		}

		Tool.LOG_I(TAG2, "beatPercentagePeople() str=" + str);
		return str;
	}

	public void clearTrace() {
	}

	/**
	 * Joins the twelve values as query parameters onto the share base URL. Parameter names are
	 * sent exactly as spelled here, and the maxspeed parameter is filled from nFileUrl.
	 */
	public String creatLongUrl(int winScore, int score, int distance, int duration, int avgSpeed, int gas, int safety, int hSpeed, int hGas, int hBrake, int hTurn, long nFileUrl) {

		return ServerUrls.activeDriverSkillsUrl + "?winscore=" + winScore + "&score=" + score + "&distence=" + distance + "&duration=" + duration + "&avaspeed=" + avgSpeed + "&gas="
				+ gas + "&safety=" + safety + "&hgas=" + hGas + "&hbreak=" + hBrake + "&hturn=" + hTurn + "&hspeed=" + hSpeed + "&maxspeed=" + nFileUrl;

	}

	/**
	 * Writes the given text as the whole KML file, with no KML wrapping added.
	 */
	public void createKml(long fileUrl, String postCoord) {

		writeKmlFile(fileUrl, postCoord);
	}

	/**
	 * Length is truncated to whole units (1523.8 becomes 1523); returns null if JSON building
	 * fails.
	 */
	public String createUploadScoreJson(double length, int time, int speedlimit, int accelerator, int brake, int turning, int yaw) {

		JSONObject json = new JSONObject();
		try {
			json.put("length", (int) length);
			json.put("time", time);
			json.put("accelerator", accelerator);
			json.put("brake", brake);
			json.put("turning", turning);
			json.put("speedlimit", speedlimit);
			json.put("yaw", yaw);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return json.toString();
	}

	// 检测是否满足自动评分的条件
	public boolean dealAutoScore(Context context, boolean isArriveDestination) {

		// Acts only after a successful analysis. It reports whether navigation finished or was
		// closed, then reads the stored VOICE_SPEED setting, which defaults to 1. With 1, it
		// enforces the record cap, caches the current trip key and returns true so the caller can
		// show the result. Otherwise it shows the one-time tip and returns false.
		Tool.LOG_I(TAG2, "dealAutoScore()");
		if (flag) {
			// 如果达到1km，则显示分数

			if (isArriveDestination) {
				ThirdPartyStastics.onEvent("Navigation_finish");
			} else {
				ThirdPartyStastics.onEvent("Navigation_close");
			}

			int tag = context.getSharedPreferences("com.autonavi.xmgd.navigator.tob", 0).getInt(NaviSettings.VOICE_SPEED + "", 1);
			if (tag == 1) {
				if (context != null) {
					int count = isMoreThanNum(context, NaviApplication.userid, MAX_RECORD_SIZE);
					if (count > MAX_RECORD_SIZE) {

						DrivingRecordTool.makeText(context, R.string.driving_record_tip_data_more_than_ninety);
						// Example: 101 stored records give the over-ninety tip plus deletion of
						// the single oldest record; 95 give only the tip.
						if (count > MAX_RECORD_SIZE + 10) {
							// 超过100即删除最早的一个
							deleteEarliestRecord(context, NaviApplication.userid);
						}
					}

					long fileurl = DrivingRecordLogic.getInstance().getCurFileUrl();
					DrivingRecordLogic.getInstance().setCacheFileurl(fileurl);

					return true;
				}

			} else {
				showToastOneTime(context, R.string.driving_record_tip_dis_more_than_one_kilometer, "drive_record_tip_first_less_than_one_kilometer");
			}
		}

		return false;
	}

	/**
	 * Returns the outcome of the last deletion only, or true for a null or empty list.
	 */
	public boolean deleteAllRecords(Context context, String userid, ArrayList<DrivingResult> mSelectResults) {
		boolean result = true;

		if (mSelectResults != null) {

			for (int i = 0; i < mSelectResults.size(); i++) {
				DrivingResult _results = mSelectResults.get(i);

				result = deleteRecord(context, _results.getFileurl(), userid, _results.getOperate());
			}
		}

		return result;
	}

	/**
	 * Records with operate 1 exist only locally, so the row and its KML are removed at once. Any
	 * other record is kept and marked operate 3 with a new time, and the user-facing list hides
	 * it. Returns true when at least one row was affected.
	 */
	public boolean deleteRecord(Context context, long fileurl, String userid, int operate) {
		int _count = 0;
		if (context != null) {

			if (operate == 1) {

				String where = "fileurl=" + fileurl;
				_count = context.getContentResolver().delete(DrivingRecordColumns.CONTENT_URI, where, null);
				if (_count > 0) {

					deleteKMLFile(fileurl);
				}
			} else {
				ContentValues values = new ContentValues();
				values.put("operate", 3);
				values.put("operate_time", System.currentTimeMillis());

				String where = "fileurl=" + fileurl;
				_count = context.getContentResolver().update(DrivingRecordColumns.CONTENT_URI, values, where, null);
			}

		}

		return _count <= 0 ? false : true;
	}

	/**
	 * Replaces all of the user's record rows with the given results, stored as operate 4, and
	 * deletes each one's local KML. The inserted rows take the user and session from
	 * NaviApplication.
	 */
	public void doDrivingRecordSyncSuccess(Context context, String userid, ArrayList<DrivingResult> mSelectResults) {

		if (context == null || TextUtils.isEmpty(userid)) {
			return;
		}

		String selection = "user_id='" + userid + "'";

		int count = context.getContentResolver().delete(DrivingRecordColumns.CONTENT_URI, selection, null);
		Tool.LOG_I(TAG2, "doDrivingRecordSyncSuccess()   删除条数 count=" + count);

		if (mSelectResults != null) {
			for (int i = 0; i < mSelectResults.size(); i++) {

				DrivingResult _result = mSelectResults.get(i);

				insertToDB(context, _result, 4);

				deleteKMLFile(_result.getFileurl());

			}
		}
	}

	/**
	 * Reads the first average-score row of the user; 0 when none exists or input is missing.
	 */
	public double getAverageScore(Context context, String userid) {
		double score = 0;

		if (context == null || TextUtils.isEmpty(userid)) {
			return score;
		}

		String selection = "user_id='" + userid + "'";
		Cursor cursor = context.getContentResolver().query(AverageScoreColumns.CONTENT_URI, null, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				score = cursor.getDouble(cursor.getColumnIndex("average_score"));

			}

			cursor.close();
		}

		return score;
	}

	public long getCacheFileurl() {
		return mCacheFileurl;
	}

	public ArrayList<DrivingResult> getCacheResults() {
		return mCacheResults;
	}

	/**
	 * Hands out the last analysed result once, and only while it belongs to curFileUrl. After a
	 * failed analysis curFileUrl is 0, so this returns null.
	 */
	public DrivingResult getCurDrivingResult() {

		DrivingResult temp = null;
		if (curFileUrl != 0) {
			if (mCurDrivingResult != null) {
				if (curFileUrl == mCurDrivingResult.getFileurl()) {
					temp = mCurDrivingResult;
					mCurDrivingResult = null;
				}
			}

		}

		return temp;
	}

	public DrivingTrace getCurDrivingTrace() {
		return mCurTrace;
	}

	public long getCurFileUrl() {
		return curFileUrl;
	}

	/**
	 * 获取指定条件的行程数据
	 * 
	 * @param context
	 * @param fileurl
	 * @return
	 */
	public DrivingResult getDrivingRecord(Context context, long fileurl) {
		// Returns the first record row with this key, or null when none matches or the query
		// fails.
		String selection = null;
		selection = "fileurl=" + fileurl;
		Tool.LOG_I(TAG2, "selection=" + selection);
		ArrayList<DrivingResult> records = getDrivingRecords(context, null, selection, null, null);
		if (records != null && records.size() > 0) {
			return records.get(0);
		}

		return null;
	}

	/**
	 * 驾驶行为记录列表页
	 * 
	 * @param context
	 * @param userid
	 * @return
	 */
	public ArrayList<DrivingResult> getDrivingRecords(Context context, String userid) {
		// Lists every record of the user except those marked operate 3 by deleteRecord.
		Tool.LOG_I(TAG2, "getDrivingRecords()s");
		String selection = "";
		selection = "user_id='" + userid + "' and operate != 3";
		Tool.LOG_I(TAG2, "selection=" + selection);
		return getDrivingRecords(context, null, selection, null, null);

	}

	public ArrayList<DrivingResult> getDrivingRecordsForSync(Context context, String userid) {
		// Lists every record of the user except operate 4 rows, the ones already stored by
		// doDrivingRecordSyncSuccess.
		Tool.LOG_I(TAG2, "getDrivingRecordsForSync() userid=" + userid);
		String selection = "";
		selection = "user_id='" + userid + "' and operate != 4";
		Tool.LOG_I(TAG2, "selection=" + selection);
		return getDrivingRecords(context, null, selection, null, null);
	}

	public ArrayList<DrivingResult> getDrivingScores(Context context, String userid) {
		Tool.LOG_I(TAG2, "getDrivingScores() ");
		String selection = "user_id='" + userid + "'";
		Tool.LOG_I(TAG2, "selection=" + selection);
		return getDrivingScores(context, null, selection, null, null);
	}

	public DrivingTrace getDrivingTrace(Context context, long fileurl, String start) {

		// Parses <fileurl>.kml into a DrivingTrace and returns null when the file is missing or
		// parsing fails, the latter with a toast. "Trace" and the extruded placemark supply the
		// points, and "Special_Path" resolves event markers against the most recently parsed point
		// list. A Special_Path placemark that comes before any trace placemark therefore yields no
		// markers.
		DrivingTrace dt = null;
		DrivingTrace dt_tmp = new DrivingTrace();
		KmlParseHandler kmlhandler = new KmlParseHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // the handlers match on localName
		InputStream is = null;

		File file = new File(CUR_RESULT_DIR + "/" + fileurl + ".kml");

		Tool.LOG_I(TAG2, "getDrivingTrace()  fileurl=" + fileurl);

		if (!file.exists())

		{
			Tool.LOG_I(TAG2, "轨迹文件不存在！" + fileurl);

		} else {

			try {

				// 轨迹文件不需要外部实体
				try {
					// Turns off external entity loading; a parser that rejects these features
					// still parses with its defaults.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					// 解析器不支持这些特性
				}

				SAXParser parser = spf.newSAXParser();

				is = new FileInputStream(file);

				parser.parse(is, kmlhandler);

				ArrayList<GCoord> coordinates = null;
				List<Placemark> list = kmlhandler.getPlaceMarkList();
				int traceversion = kmlhandler.versionCode;

				if (list != null) {

					for (Iterator<Placemark> it = list.iterator(); it.hasNext();) {
						Placemark placemark = (Placemark) it.next();
						Tool.LOG_I(TAG2, "placemark.name=" + placemark.name);
						if (placemark.name.equals("Trace")) {
							// 正常轨迹点
							coordinates = getCoords(placemark.pathstr, traceversion);
							dt_tmp.setRecordsArray(getTracePoint(coordinates));
						} else if (placemark.name.equals("Special_Path")) {
							// 特殊点
							dealSpecialCoords(dt_tmp, coordinates, placemark.pathstr);
						} else if (placemark.name.equals("Absolute?Extruded") || placemark.name.equals("Absolute\u00a0Extruded"))
						{
							// 正常轨迹点（包括头尾）
							coordinates = getCoords(placemark.pathstr, traceversion);
							dt_tmp.setRecordsArray(getTracePoint(coordinates));
						}
					}

					// The start point, stored as integer "x,y" in start_point, is put at the front
					// of the point list. Markers were already resolved, so prepending does not
					// shift them; the trace array is rebuilt to include the point.
					if (coordinates != null) {
						if (!TextUtils.isEmpty(start)) {
							String strs[] = start.split(",");
							if (strs.length > 0) {
								coordinates.add(0, new GCoord(Integer.parseInt(strs[0]), Integer.parseInt(strs[1])));
								dt_tmp.setRecordsArray(getTracePoint(coordinates));
							}
						}
					}
				}

				dt = dt_tmp;

			} catch (Throwable e) {
				if (Tool.LOG)
					Tool.LOG_E("navi70_hmi", "[Map] dealViewTrace parse error:", e);
				DrivingRecordTool.makeText(context, "轨迹文件缺失");
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {

					}
				}
			}
		}
		return dt;
	}

	/**
	 * 取的指定kml文件的内容
	 * 
	 * @param fileurl
	 * @return byte[]
	 */
	public byte[] getKmlByte(long fileurl) {
		// Re-reads the KML line by line and rejoins the lines with "\n", so line endings are
		// normalised and a final newline is always present. The text is read with the default
		// charset and returned as UTF-8 bytes; the result is null when the file is missing or
		// reading fails.
		byte[] byteArray = null;
		StringBuilder sbBuilder = new StringBuilder();
		File file = new File(CUR_RESULT_DIR + "/" + fileurl + ".kml");
		String s;
		if (file.exists()) {
			BufferedReader read = null;
			try {
				read = new BufferedReader(new FileReader(file));
				while ((s = read.readLine()) != null) {
					sbBuilder.append(s + "\n");
				}
				byteArray = sbBuilder.toString().getBytes("utf-8");

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (read != null) {
					try {
						read.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return byteArray;
	}

	public long getKmlFileLength(long fileurl) {
		long length = 0;

		File file = new File(CUR_RESULT_DIR + "/" + fileurl + ".kml");

		if (file.exists()) {
			length = file.length();
		}

		return length;
	}

	/**
	 * Screen rectangle at the origin; each dimension falls back to 1080×1920 when the reported
	 * size is not positive.
	 */
	public GRect getRect(Context context) {
		int[] size = getScreenSize(context);
		int left = 0;
		int top = 0;
		int right = 1080;
		int bottom = 1920;

		if (size != null) {
			if (size[0] > 0) {
				right = size[0];
			}

			if (size[1] > 0) {
				bottom = size[1];
			}
		}

		GRect rect = new GRect(left, top, right, bottom);

		return rect;
	}

	public String getShareUrl() {
		return share_url;
	}

	/**
	 * Replaces the user's average-score row and also removes the user's per-trip score rows.
	 */
	public void insertAverageScoreTODB(Context context, String userid, double averageScore) {
		if (context != null) {
			String selection = "user_id='" + userid + "'";
			context.getContentResolver().delete(AverageScoreColumns.CONTENT_URI, selection, null);

			context.getContentResolver().delete(DrivingScoreColumns.CONTENT_URI, selection, null);

			ContentValues values = new ContentValues();
			values.put("user_id", userid);
			values.put("average_score", averageScore);
			context.getContentResolver().insert(AverageScoreColumns.CONTENT_URI, values);
		}
	}

	/**
	 * 纠偏文件是否存在
	 * 
	 * @param fileurl
	 * @return
	 */
	public boolean isExistKmlFile(long fileurl) {
		return new File(CUR_RESULT_DIR + "/" + fileurl + ".kml").exists();
	}

	/**
	 * 登录成功数据库去掉登录状态
	 * 
	 * @param context
	 * @param userid
	 * @param sessionid
	 */
	public void loginSuccessUpdateSqlStatus(Context context, String userid, String sessionid) {
		// Rows stored with an empty user id, written while no one was logged in, are reassigned to
		// this user and session. Record rows also get a new operate time; score rows do not.
		if (context == null || TextUtils.isEmpty(userid)) {
			return;
		}

		// 修改未登录状态
		ContentValues values = new ContentValues();
		values.put("user_id", userid);
		values.put("sessions_id", sessionid);
		values.put("operate_time", System.currentTimeMillis());
		context.getContentResolver().update(DrivingRecordColumns.CONTENT_URI, values, "user_id=''", null);

		values.clear();
		values.put("user_id", userid);
		values.put("sessions_id", sessionid);
		context.getContentResolver().update(DrivingScoreColumns.CONTENT_URI, values, "user_id=''", null);

	}

	/**
	 * Works only while recording, and only on prompts that contain the overspeed marker. The
	 * number between the speed-limit marker and the kilometre marker is taken as km/h. The last
	 * occurrences are used when the prompt ends with the overspeed marker, the first ones
	 * otherwise.
	 */
	public void parseVoiceStr(String str) {
		Tool.LOG_I(TAG2, "parseVoiceStr()  str =" + str);

		if (!isGpsRecord) {
			return;
		}

		if (TextUtils.isEmpty(str)) {
			return;
		}

		if (str.contains("超速")) {

			if (str.endsWith("超速")) {
				index_voicestr_limitspeed = str.lastIndexOf("限速");
				index_voicestr_kilometer = str.lastIndexOf("公里");

				if (index_voicestr_kilometer != -1 && index_voicestr_limitspeed != -1) {
					// The offset of 2 skips the two characters of the speed-limit marker itself.
					voice_str_limitspeed = str.substring(index_voicestr_limitspeed + 2, index_voicestr_kilometer);

					try {
						// km/h to m/s, the unit of GPS speed: 60 gives 60 / 3.6 ≈ 16.67.
						voice_f_limitspeed = (float) (Float.parseFloat(voice_str_limitspeed) / 3.6);
					} catch (NumberFormatException e) {
						// Unreadable limit text still arms an overspeed mark, with a fixed 150.0.
						voice_f_limitspeed = 150.0f;
						writeTestFIle(DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()) + " , parseVoiceStr()  str=" + str + " , e=" + e.toString());
					}

					recordOverSpeed(voice_f_limitspeed);
				}
			} else {

				index_voicestr_limitspeed = str.indexOf("限速");
				index_voicestr_kilometer = str.indexOf("公里");

				if (index_voicestr_kilometer != -1 && index_voicestr_limitspeed != -1) {
					voice_str_limitspeed = str.substring(index_voicestr_limitspeed + 2, index_voicestr_kilometer);

					try {
						voice_f_limitspeed = (float) (Float.parseFloat(voice_str_limitspeed) / 3.6);
					} catch (NumberFormatException e) {
						voice_f_limitspeed = 150.0f;
						writeTestFIle(DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()) + " , parseVoiceStr()  str=" + str + " , e=" + e.toString());
					}

					recordOverSpeed(voice_f_limitspeed);
				}

			}
		}
	}

	/**
	 * 存储当前的经纬度等数据
	 */
	public void recordGpsInfo(Location location) {

		// Writes one comma-separated line per fix to the current GPS file, in the column order
		// readInfoFromGpsFile parses. Any pending overspeed limit or yaw mark is attached to this
		// line and then cleared.
		if (!isGpsRecord) {
			return;
		}

		if (location == null) {
			return;
		}

		lon = location.getLongitude();
		lat = location.getLatitude();
		alt = location.getAltitude();
		bearing = location.getBearing();
		// 保留一位小数
		bearing = (float) Math.round(bearing * 10) / 10;
		speed = location.getSpeed();
		// 保留一位小数
		speed = (float) Math.round(speed * 10) / 10;
		time = System.currentTimeMillis();
		// Milliseconds become seconds with three decimals, e.g. 1234567 ms becomes 1234.567.
		gps_time = new BigDecimal(time);
		gps_time = gps_time.divide(default_1000, 3, BigDecimal.ROUND_HALF_UP);

		log = "" + lon + " ," + lat + " ," + (int) alt + "  ," + bearing + "  " + "," + speed + "  ," + gps_time + " ," + (isRecordOverSpeed ? limitspeed : -1) + " " + ","
				+ (isRecordYaw ? 1 : 0);
		isRecordOverSpeed = false;
		isRecordYaw = false;

		writeGpsLog(curFile, log);
	}

	/**
	 * Marks the next GPS line as a yaw point; ignored when not recording.
	 */
	public void recordYaw() {
		if (isGpsRecord) {
			isRecordYaw = true;
		}

	}

	/**
	 * @param mCacheFileurl
	 *            the mCacheFileurl to set
	 */
	public void setCacheFileurl(long mCacheFileurl) {
		Tool.LOG_I(TAG2, "setCacheFileurl()  mCacheFileurl=" + mCacheFileurl);
		this.mCacheFileurl = mCacheFileurl;
	}

	public void setCacheResults(ArrayList<DrivingResult> mCacheResults) {
		this.mCacheResults = mCacheResults;
	}

	public void setCurDrivingTrace(DrivingTrace mCurTrace) {
		this.mCurTrace = mCurTrace;
	}

	public void setRecordFilePath(String record_dir) {
	}

	public void setResultFilePath(String result_dir) {
	}

	public void setShareUrl(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * 开始记录
	 */
	public void startRecordGps() {

		// Starts a trip. It reads the car position from the navigation engine as the start point
		// and stores the nearest road name as its label. It then clears the pending marks and the
		// previous result. The new curFileUrl is the current time in milliseconds and names the
		// GPS file.
		GCarInfo car_info[] = new GCarInfo[1];
		if (NaviLogic.shareInstance() != null) {
			car_info[0] = NaviLogic.shareInstance().getCarInfo();
		}

		GCoord car_point = new GCoord(car_info[0].Coord.x, car_info[0].Coord.y);

		Context applicationContext = Tool.getTool().getApplicationContext();

		DrivingRecordTool.getSystemLanguage(applicationContext);

		start_poi = new NaviPoi(car_point, DrivingRecordTool.getSystemLanguage(applicationContext));

		String address = PoiManager.getInstance().getNearestRoadOrName(car_point);

		start_poi.szName = address;

		mCurDrivingResult = null;
		isGpsRecord = true;
		isRecordOverSpeed = false;
		isRecordYaw = false;
		curFileUrl = System.currentTimeMillis();
		curFile = DrivingRecordTool.createGpsFileName(curFileUrl);
		Tool.LOG_I(TAG2, "startRecordGps()  curFileUrl=" + curFileUrl);
	}

	/**
	 * 停止记录
	 * 
	 * @param isExitApp
	 *            退出程序
	 * @param isSupportGoToActivity
	 *            是否支持跳转 return 是否跳转
	 */
	public boolean stopRecordGps(Context context, boolean isExitApp, boolean isSupportGoToActivity, boolean isArriveDestination) {

		// Does nothing unless recording. The recording flag is cleared before analysis so that
		// late fixes are ignored. A failed analysis shows the one-time tip and zeroes curFileUrl.
		// On success, dealAutoScore runs only when the app is not exiting and navigation to the
		// result screen is allowed, and its answer is returned.
		Tool.LOG_I(TAG2, "stopRecordGps() isGpsRecord=" + isGpsRecord + " , isExitApp=" + isExitApp + " , isSupportGoToActivity=" + isSupportGoToActivity);

		boolean is_goto = false;
		if (isGpsRecord) {

			if (DEBUG) {
				stopPointName = "测试终点";
			}

			isGpsRecord = false;
			flag = readInfoFromGpsFile(curFile);
			Tool.LOG_I(TAG2, "flag = " + flag);
			if (!flag) {
				showToastOneTime(context, R.string.driving_record_tip_dis_less_than_one_kilometer, "drive_record_tip_first_less_than_one_kilometer");
				curFileUrl = 0;
			} else {
				if (!isExitApp && isSupportGoToActivity) {
					is_goto = dealAutoScore(context, isArriveDestination);
				}
			}
		}
		return is_goto;
	}

	public void syncDrivingRecord() {

	}

	/**
	 * Re-analyses a stored GPS file under its own key, writing its KML and database rows again.
	 */
	public void testAnalysisGpsFile(long fileUrl) {
		curFileUrl = fileUrl;
		readInfoFromGpsFile(DrivingRecordTool.createGpsFileName(fileUrl));
	}

	/**
	 * Same spherical cosine computation as getDistance, in metres, with 0 for null input or NaN.
	 */
	public double testCalculateDis(MyGpsInfo lastGpsInfo, MyGpsInfo myGpsInfo) {

		if (lastGpsInfo == null) {
			return 0;
		}

		if (myGpsInfo == null) {
			return 0;
		}

		double radLat1 = Math.toRadians(lastGpsInfo.lat);
		double radLat2 = Math.toRadians(myGpsInfo.lat);
		double radLon1 = Math.toRadians(lastGpsInfo.lon);
		double radLon2 = Math.toRadians(myGpsInfo.lon);

		double s = Math.acos(Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1) + Math.sin(radLat1) * Math.sin(radLat2));

		s = s * EARTH_RADIUS;

		if (Double.isNaN(s)) {
			return 0;
		}

		return s * 1000;
	}

	/**
	 * Blanks the user and session on every record row; loginSuccessUpdateSqlStatus then reassigns
	 * such rows at the next login.
	 */
	public void testClearUserid_Sid(Context context) {
		if (context != null) {
			ContentValues values = new ContentValues();
			values.put("user_id", "");
			values.put("sessions_id", "");
			context.getContentResolver().update(DrivingRecordColumns.CONTENT_URI, values, null, null);
		}
	}

	/**
	 * Runs 100 start/stop cycles with a 2-second sleep each, blocking the calling thread for about
	 * 200 seconds. Each stop analyses only the fixes recorded during its 2 seconds.
	 */
	public void testCreateTestRecords() {
		for (int i = 0; i < 100; i++) {
			startRecordGps();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			stopRecordGps(Tool.getTool().getApplicationContext(), false, true, false);
		}
	}

	public DrivingResult testGetDrivingRecord(Context context) {
		if (context != null) {
			return getDrivingRecord(context, 1402380446002L);
		} else {
			return null;
		}
	}

	/**
	 * Logs the UTF-8 byte length of a sample record JSON whose length and score values are random.
	 */
	public void testJsonBytelength() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", NaviApplication.userid + "" + 1402469649717L);
			json.put("optype", "1");
			json.put("name", "test01");
			json.put("length", new Random().nextInt(1000));
			json.put("score", new Random().nextInt(100));
			json.put("time", "23");
			json.put("avgspeed", "45");
			json.put("oil", "54");
			json.put("safe", "23");
			json.put("accelerator", "1");
			json.put("brake", "2");
			json.put("turning", "1");
			json.put("speedlimit", "2");
			json.put("datatype", "kml");
			json.put("createtime", "20140526173247");
			json.put("updatetime", "20140526173249");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String str = json.toString();

		byte[] jsonbyte = null;
		try {
			jsonbyte = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		Tool.LOG_I(TAG2, "testJsonBytelength  length=" + jsonbyte.length);
	}

	/**
	 * Sets the people count of the score-100 row to 20.
	 */
	public void testUpdateScoreMappingTable(Context context) {
		if (context != null) {
			ContentValues values = new ContentValues();
			values.put("people_num", 20);
			values.put("operate_time", System.currentTimeMillis());
			context.getContentResolver().update(ScoreMappingPeopleColumns.CONTENT_URI, values, "score=100", null);
		}
	}

	/**
	 * Expects JSON keys "1" to "100", each holding the people count for that score, and updates
	 * the existing rows; no rows are inserted. A missing key throws after earlier scores were
	 * updated, so the table can be left partly updated.
	 */
	public void updateScoreMappingPeopleTable(Context context, String str) {
		if (context != null) {
			try {
				JSONObject jsonObject = new JSONObject(str);

				ContentValues values = new ContentValues();
				long operate_time = System.currentTimeMillis();
				for (int i = 1; i <= 100; i++) {
					values.clear();

					values.put("people_num", jsonObject.getInt((i + "")));
					values.put("operate_time", operate_time);
					String selection = "score=" + i;
					context.getContentResolver().update(ScoreMappingPeopleColumns.CONTENT_URI, values, selection, null);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public boolean updateSyncStatus() {

		return true;
	}

}

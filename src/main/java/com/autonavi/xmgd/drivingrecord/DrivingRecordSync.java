/*
 * Sends the user's driving records to the trajectory server and pulls records and KML tracks back
 * from it, each over HTTP on its own worker thread. dosync packs the records from
 * DrivingRecordLogic into one binary POST body, made by getRequestStream from the JSON built in
 * createJSONObjects. readStream passes the reply to ParseResponseJson and hands any parsed records
 * back to DrivingRecordLogic. noticeCallback then posts the result to the listener on the main
 * thread. downloadKmlTrace saves a fetched track through readStreamAndCreateKml, and
 * downloadDrivingRecords posts a five-byte page request whose reply goes through the same
 * readStream path.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 查行记录同步类
 */
public class DrivingRecordSync {
	private static final String TAG2 = "jdoe.DrivingRecordSync";
	private static final boolean DEBUG = false;
	/**
	 * TYPE_SUCCESS and TYPE_FAIL tell noticeCallback which listener method to call; any other
	 * value calls neither.
	 */
	public static final int TYPE_SUCCESS = 0;
	public static final int TYPE_FAIL = 1;
	public static final int ACTION_DRIVING_RECORD_SYNC = 101;
	/**
	 * Twenty seconds in milliseconds, used as the connect timeout everywhere and as the read
	 * timeout in dosync and downloadKmlTrace.
	 */
	private final int HTTP_TIME_OUT = 20000;
	public static final int RSPCODE_TIME_OUT = 1001;// 超时
	public static final int RSPCODE_OTHER_ERROR = 2099;// 其他原因错误
	public static final int RSPCODE_SUCCESS = 0;// 操作成功
	public static final int RSPCODE_DOWNSTREAM_DATA_EXCEPTION = 1004;// 下载数据出现异常
	public static final int RSPCODE_GET_REQ_DATA_FAIL = 1003;// 获取请求数据失败
	public static final int RSPCODE_ADD_TRACE_LACK_DATA = 1007;// 添加轨迹数据不正常
	public static final int RSPCODE_UPLOAD_FILE_FAIL = 1009;// 上传文件失败
	public static final int RSPCODE_SYNC_FAIL = 1010;// 查行记录同步失败
	public static final int RSPCODE_DEVICE_OFFLINE = 1011;// 设备下线,重新登陆
	public static final int RSPCODE_SIGN_FAIL = 1013;// 签名算法错误
	private Handler mHandler;
	/**
	 * Records for the current upload. The dosync worker sets this under a lock on this object and
	 * then reads it through createJSONObjects and getRequestStream, so all three must see the same
	 * list.
	 */
	private ArrayList<DrivingResult> mResults;
	IDrivingRecordSyncListener mListener;

	public void setListener(IDrivingRecordSyncListener _listener) {
		mListener = _listener;
	}

	/**
	 * Holds one parsed server reply. rspcode starts as "" and parseJson sets it back to "" on any
	 * JSON or number error, so callers can tell a reply that never parsed from a server error
	 * code.
	 */
	class ParseResponseJson {
		String response;
		String rspcode;
		String rspdesc;
		String id;
		String activitycode;
		String protversion;
		int count;
		ArrayList<DrivingResult> mResults;

		ParseResponseJson() {
			rspcode = "";
			count = 0;
		}

		/**
		 * Returns true only when rspcode is "0000". A missing activitycode, protversion, response
		 * or rspcode field throws JSONException, which ends in false. With no svccont node it
		 * returns true, leaves mResults null and count 0. That null list is still passed on by
		 * readStream.
		 */
		public boolean parseJson(String s) {
			Tool.LOG_I(TAG2, "parseJson() str=" + s);
			try {
				JSONObject node = new JSONObject(s);
				activitycode = node.getString("activitycode");
				protversion = node.getString("protversion");
				JSONObject rspNode = node.getJSONObject("response");
				rspcode = rspNode.getString("rspcode");
				// Any server code other than "0000" returns false but keeps the code, so dosync
				// can report it as an integer, for example "1011" becomes 1011.
				if (!rspcode.equals("0000")) {
					return false;
				}
				JSONObject svcconNode = node.optJSONObject("svccont");
				if (svcconNode == null) {
					return true;
				}
				JSONArray jArray = svcconNode.getJSONArray("item");
				mResults = new ArrayList<DrivingResult>();
				// These are declared outside the loop and cleared for each item, so an item whose
				// name lacks "--" gets an empty start and end.
				String[] validparams;
				String svalue = "";
				String evalue = "";
				for (int i = 0; i < jArray.length(); i++) {
					DrivingResult drivingResult = new DrivingResult();
					JSONObject itemNode = jArray.getJSONObject(i);
					String _id = itemNode.getString("id");
					String name = itemNode.getString("name");
					// Splits the name built by createJSONObjects as start + "--" + end. For "A--B"
					// the start is "A" and the end is "B". Any text after a second "--" is
					// ignored.
					validparams = name.split("--");
					svalue = "";
					evalue = "";
					if (validparams != null && validparams.length >= 2) {
						svalue = validparams[0];
						evalue = validparams[1];
					}

					String length = itemNode.getString("length");
					String score = itemNode.getString("score");
					String time = itemNode.getString("time");
					String avgspeed = itemNode.getString("avgspeed");
					String topspeed = itemNode.getString("topspeed");
					String oil = itemNode.getString("oil");
					String safe = itemNode.getString("safe");
					String accelerator = itemNode.getString("accelerator");
					String brake = itemNode.getString("brake");
					String turning = itemNode.getString("turning");
					String speedlimit = itemNode.getString("speedlimit");
					String datatype = itemNode.getString("datatype");
					String dataurl = itemNode.getString("dataurl");
					String iscomprass = itemNode.getString("iscomprass");
					String createtime = itemNode.getString("createtime");
					String updatetime = itemNode.getString("updatetime");

					// A score of "-1" marks a record the server has not scored yet. Only the
					// distance, id, data URL and update time are taken from it. The counts are set
					// to zero, both sub-scores to 100, and the start, end and top speed are left
					// unset.
					if (!TextUtils.isEmpty(score) && score.equals("-1")) {// 未处理的数据
						try {
							// createJSONObjects builds the id as userid followed by the fileurl
							// number, so the last 13 characters give that number back. For
							// example, "u1" + 1500000000000 parses back to 1500000000000. A
							// non-numeric tail falls back to the current time.
							drivingResult.setFileurl(Long.parseLong(_id
									.substring(_id.length() - 13)));
						} catch (NumberFormatException e) {
							drivingResult.setFileurl(System.currentTimeMillis());
							e.printStackTrace();
						}
						drivingResult.setTotalDistance(Double
								.parseDouble(length));
						drivingResult.setAverageSpeed(0);
						drivingResult.setDrivingTime("0");
						drivingResult.setOverSpeedCount(0);
						drivingResult.setAccelerateCount(0);
						drivingResult.setBrakeCount(0);
						drivingResult.setTurningCount(0);
						drivingResult.setSafeScore(100);
						drivingResult.setFuelConsumptionScore(100);
						drivingResult.setDrivingScore(-1);
						drivingResult.setDataUrl(dataurl);
						drivingResult.setOperateTime(DrivingRecordTool
								.getSystemFormatTime(updatetime));
					} else {
						try {
							drivingResult.setFileurl(Long.parseLong(_id
									.substring(_id.length() - 13)));
						} catch (NumberFormatException e) {
							drivingResult.setFileurl(System.currentTimeMillis());
							e.printStackTrace();
						}
						drivingResult.setTotalDistance(Double
								.parseDouble(length));
						// avgspeed must be an integer string here, while topspeed may have a
						// fraction and is cut to long. "55.5" for avgspeed throws
						// NumberFormatException and the whole parse returns false.
						drivingResult.setAverageSpeed(Long.parseLong(avgspeed));
						drivingResult.setMaxSpeed((long) Double
								.parseDouble(topspeed));
						drivingResult.setDrivingTime(time);
						drivingResult.setStart(svalue);
						drivingResult.setEnd(evalue);
						drivingResult.setOverSpeedCount(Integer
								.parseInt(speedlimit));
						drivingResult.setAccelerateCount(Integer
								.parseInt(accelerator));
						drivingResult.setBrakeCount(Integer.parseInt(brake));
						drivingResult.setTurningCount(Integer.parseInt(turning));
						drivingResult.setSafeScore(Double.parseDouble(safe));
						drivingResult.setFuelConsumptionScore(Double
								.parseDouble(oil));
						drivingResult
								.setDrivingScore(Double.parseDouble(score));
						drivingResult.setDataUrl(dataurl);
						drivingResult.setOperateTime(DrivingRecordTool
								.getSystemFormatTime(updatetime));
					}
					mResults.add(drivingResult);
				}
				// 同时添加结果
				count = mResults.size();
			} catch (JSONException e) {
				Log.e(TAG2, "" + e.toString());
				e.printStackTrace();
				rspcode = "";
				return false;
			} catch (NumberFormatException e) {
				Log.e(TAG2, "" + e.toString());
				e.printStackTrace();
				rspcode = "";
				return false;
			}
			Tool.LOG_I(TAG2, "parseJson() rspcode=" + rspcode
					+ " , activitycode=" + activitycode + " , protversion="
					+ protversion);
			return true;
		}
	}

	/**
	 * 查行迹结果回调接口
	 */
	public interface IDrivingRecordSyncListener {
		/**
		 * 查行记录数据同步失败
		 * @param rspcode 错误代码
		 * @param desc 错误描述
		 */
		void onSyncFail(int rspcode, String desc);

		/**
		 * 查行记录数据同步成功
		 * @param rspcode 返回代码
		 * @param desc 结果描述
		 */
		void onSyncSuccess(int rspcode, String desc);
	}

	/**
	 * The handler is bound to the main looper, so the runnables from noticeCallback run there,
	 * whichever worker thread posts them.
	 */
	public DrivingRecordSync() {
		mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {

			};
		};
	}

	/** 同步到服务器 */
	public void dosync(Context context) {
		Tool.LOG_I(TAG2, "dosync()");
		// A null context or an empty userid returns without any callback. A listener waiting for a
		// result gets nothing in those cases.
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(NaviApplication.userid)) {
			Tool.LOG_I(TAG2, "dosync()  还没登录");
			return;
		}
		// The list is kept local and handed to getRequestStream on the worker thread under a
		// lock, so a second dosync call does not replace it.
		final ArrayList<DrivingResult> results = DrivingRecordLogic.getInstance()
				.getDrivingRecordsForSync(context, NaviApplication.userid);
		// A null list from DrivingRecordLogic also ends the sync with no callback.
		if (results == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) new URL(
							ServerUrls.activeTrajectoryUrl).openConnection();
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					// Both the connect and the read timeout are set here.
					urlConnection.setConnectTimeout(HTTP_TIME_OUT);
					urlConnection.setReadTimeout(HTTP_TIME_OUT);
					// The sign header is the MD5 helper's result over the version id followed by
					// the userid. The same three lines appear in the two download methods.
					String versionid = "" + RouteConfig.defaultVersion;
					String userid = NaviApplication.userid;
					String sign = MD5.getSign(versionid + userid);
					Tool.LOG_I(TAG2, "url = " + ServerUrls.activeTrajectoryUrl);
					String imei = DrivingRecordTool.getimei();
					String apkversion = DrivingRecordTool.getApkVersion();
					urlConnection.setRequestProperty("imei", imei);
					urlConnection.setRequestProperty("apkversion", apkversion);
					urlConnection.setRequestProperty("mapversion",
							DrivingRecordTool.getMapVersion());
					urlConnection.setRequestProperty("model",
							DrivingRecordTool.getModel());
					urlConnection.setRequestProperty("resolution", "1920*1080");
					urlConnection.setRequestProperty("os",
							DrivingRecordTool.getPhoneVersion());
					urlConnection.setRequestProperty("userid", userid);
					urlConnection.setRequestProperty("sid",
							NaviApplication.sessionid);
					urlConnection.setRequestProperty("syscode", versionid);
					urlConnection.setRequestProperty("pid", "1");
					urlConnection.setRequestProperty("sign", sign);
					Tool.LOG_I(TAG2, "imei=" + imei + " , apkversion+"
							+ apkversion + " , sign = " + sign);
					// The headers must be set before connect(). The body is written only after
					// connecting, by writeStream.
					urlConnection.connect();
					byte[] body;
					synchronized (DrivingRecordSync.this) {
						mResults = results;
						body = getRequestStream();
					}
					// writeStream closes the output stream once the body is written, before the
					// reply is read.
					writeStream(urlConnection.getOutputStream(), body);
					ParseResponseJson responsejson = new ParseResponseJson();
					// readStream stores any parsed records through DrivingRecordLogic before the
					// success or fail callback below is posted.
					readStream(urlConnection.getInputStream(), responsejson);
					Tool.LOG_I(TAG2, "requestmethod = "
							+ urlConnection.getRequestMethod());
					// rspcode starts as "" and is reset to "" when parsing fails, so either case
					// falls to the other-error code below.
					if (responsejson.rspcode.equals("0000")) {
						// The description on success is the item count as text, such as "3".
						noticeCallback(TYPE_SUCCESS, RSPCODE_SUCCESS, ""
								+ responsejson.count);
					} else {
						// 响应无法解析时 rspcode 可能为空或非数字
						int failCode;
						try {
							failCode = Integer.parseInt(responsejson.rspcode);
						} catch (NumberFormatException e) {
							failCode = RSPCODE_OTHER_ERROR;
						}
						noticeCallback(TYPE_FAIL, failCode, "");
					}
				} catch (UnsupportedEncodingException e) {
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR,
							e.toString());
					e.printStackTrace();
				} catch (IOException e) {
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR,
							e.toString());
					e.printStackTrace();
				} finally {
					// The connection is disconnected on every path, including after a callback has
					// already been posted.
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}).start();
	}
/**
 * 创建JSONObject 数组
 */
	private JSONObject[] createJSONObjects() {
		// Returns one JSONObject per record, in list order, so index i here matches mResults index
		// i in getRequestStream.
		if (mResults == null) {
			return null;
		}
		int length = mResults.size();
		JSONObject[] dateObjects = new JSONObject[length];
		for (int i = 0; i < length; i++) {
			dateObjects[i] = new JSONObject();
			DrivingResult drivingResult = mResults.get(i);
			try {
				dateObjects[i].put("id", NaviApplication.userid
						+ drivingResult.getFileurl());
				dateObjects[i].put("optype", drivingResult.getOperate());
				// start + "--" + end is the same format parseJson splits. A null start or end is
				// written as the text "null".
				dateObjects[i].put("name", drivingResult.getStart() + "--"
						+ drivingResult.getEnd());
				// Distance, fuel score and safe score are cut to int. For example, 12.9 becomes
				// 12, written as the string "12" for length.
				dateObjects[i].put("length",
						"" + (int) (drivingResult.getTotalDistance()));
				dateObjects[i].put("score", drivingResult.getDrivingScore());
				dateObjects[i].put("time", drivingResult.getDrivingTime());
				dateObjects[i]
						.put("avgspeed", drivingResult.getAverageSpeed());
				dateObjects[i].put("topspeed", drivingResult.getMaxSpeed());
				dateObjects[i].put("oil",
						(int) drivingResult.getFuelConsumptionScore());
				dateObjects[i].put("safe",
						(int) drivingResult.getSafeScore());
				dateObjects[i]
						.put("accelerator", drivingResult.getAccelerateCount());
				dateObjects[i].put("brake", drivingResult.getBrakeCount());
				dateObjects[i].put("turning", drivingResult.getTurningCount());
				dateObjects[i].put("speedlimit",
						drivingResult.getOverSpeedCount());
				dateObjects[i].put("datatype", "kml");
				// createtime is formatted from the fileurl number itself, and updatetime from the
				// operate time.
				dateObjects[i].put("createtime",
						DrivingRecordTool.getStandardFormatTime(drivingResult
								.getFileurl()));
				dateObjects[i].put("updatetime",
						DrivingRecordTool.getStandardFormatTime(drivingResult
								.getOperateTime()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dateObjects;
	}

	/**
	 * 获取请求流数据
	 */
	final byte[] getRequestStream() {
		// The body starts with five header bytes. Each record then follows as a 4-byte big-endian
		// JSON length, the UTF-8 JSON, and a track part. The track part is one 0 byte for delete
		// records (operate 3) or records with no KML. Otherwise it is a 1 byte, a 0 byte, a 4-byte
		// length and the KML bytes.
		if (mResults == null) {
			return null;
		}
		int otherByesLength = 0; // 非kml数据长度
		int kmlLength = 0;
		int length = mResults.size();
		JSONObject[] dateObjects = createJSONObjects();
		for (int i = 0; i < length; i++) {
			// Records with operate 3 send no KML, so their KML length is left out of the size
			// estimate.
			if (mResults.get(i).getOperate() != 3) {
				kmlLength += mResults.get(i).getKmlLength();
			}
			try {
				otherByesLength += dateObjects[i].toString().getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The buffer is sized from the JSON bytes, the KML bytes and two 4-byte length fields per
		// record, rounded down to 1 KB blocks, plus two spare blocks. Example: 3000 JSON bytes,
		// 5000 KML bytes and 2 records give 8016 / 1024 = 7 blocks, so 9216 bytes are allocated.
		int blockCount = (otherByesLength + 4 * length + kmlLength + 4 * length)
				/ 1024;
		ByteBuffer bBuffer = ByteBuffer.allocate((blockCount + 2) * 1024);
		Tool.LOG_I(TAG2, "getRequestStream() 分配空间： " + (blockCount + 2) * 1024
				+ "B");
		bBuffer.put((byte) 101); // 1B action 同步为101
		bBuffer.put((byte) 1); // 1B responsetype 0流式采用gzip压缩 1流式不采用压缩
		bBuffer.put((byte) 127); // 1B 页数
		bBuffer.put((byte) 0); // 1B 每页的条数

		// The record count is written as a single signed byte.
		bBuffer.put((byte) length);// 条数
		for (int i = 0; i < length; i++) {
			String otherTmps = dateObjects[i].toString();
			try {
				byte[] otherBytes = otherTmps.getBytes("utf-8");
				bBuffer.putInt(otherBytes.length); // 长度
				bBuffer.put(otherBytes); // 数据
				if (mResults.get(i).getOperate() == 3) {
					bBuffer.put((byte) 0);
				} else if (mResults.get(i).getKmlLength() <= 0) {
					bBuffer.put((byte) 0);
				} else {
					long fileurl = mResults.get(i).getFileurl();
					byte[] bytes = DrivingRecordLogic.getInstance()
							.getKmlByte(fileurl);
					// When the KML file cannot be read, a zero-filled block of the recorded KML
					// length is sent in its place. The layout then stays the same as for a record
					// whose file was found.
					if (bytes == null) {
						mResults.get(i);
						bBuffer.put((byte) 1);// 文件类型 kml 0 zip 1
						bBuffer.put((byte) 0);// 1B dataexite 1存在，0不存在
						bBuffer.putInt((int) (mResults.get(i).getKmlLength()));// 长度
						bBuffer.put(new byte[(int) (mResults.get(i).getKmlLength())]);
					} else {
						bBuffer.put((byte) 1);// 文件类型 kml 0 zip 1 
						bBuffer.put((byte) 0);// 1B dataexite 1存在，0不存在
						bBuffer.putInt((int) (mResults.get(i).getKmlLength()));// 长度
						bBuffer.put(bytes);// kml数据
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		((Buffer) bBuffer).flip();
		// Only the written part goes out: the receiver reads records up to the end of the body.
		return java.util.Arrays.copyOf(bBuffer.array(), bBuffer.limit());
	}

	/** 获取下载请求流数据 */
	final byte[] getPageDownRequestStream(int totalPage, int nowPage) {
		// Only the 5 written bytes are returned. totalPage and nowPage are each cut to one byte.
		ByteBuffer bBuffer = ByteBuffer.allocate(1024);
		bBuffer.put((byte) 101); // 1B action 同步为101
		bBuffer.put((byte) 1); // 1B responsetype 0流式采用gzip压缩 1流式不采用压缩
		bBuffer.put((byte) totalPage); // 1B 页数
		bBuffer.put((byte) nowPage); // 1B 每页的条数
		bBuffer.put((byte) 0); // 1B 每页的条数
		((Buffer) bBuffer).flip();
		return java.util.Arrays.copyOf(bBuffer.array(), bBuffer.limit());
	}

	/**
	 * Posts to the main-thread handler and reads mListener only when the runnable runs. A listener
	 * set or cleared in the meantime is the one that counts, and a null listener drops the result.
	 */
	final void noticeCallback(final int type, final int rspcode,
			final String str) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					if (type == TYPE_SUCCESS) {
						mListener.onSyncSuccess(rspcode, str);
					} else if (type == TYPE_FAIL) {
						mListener.onSyncFail(rspcode, str);
					}
				}
			}
		});

	}

	/**
	 * Reads the whole reply as text with the platform default charset, adding a newline after each
	 * line. The records go to DrivingRecordLogic only when parseJson returns true. A null
	 * responseJson skips reading entirely.
	 */
	final void readStream(InputStream is, ParseResponseJson responseJson) {
		Tool.LOG_I(TAG2, "readStream() ");
		if (responseJson != null) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuffer buffer = new StringBuffer();
				String t;
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line + "\n");
				}
				t = buffer.toString();
				// The records are stored with the application context from Tool, not a caller's
				// context, so this also works from downloadDrivingRecords.
				if (responseJson.parseJson(t)) {
					DrivingRecordLogic.getInstance().doDrivingRecordSyncSuccess(
							Tool.getTool().getApplicationContext(),NaviApplication.userid,
							responseJson.mResults);
				}
				Tool.LOG_I(TAG2, "rsponse = " + t);
			} catch (IOException e) {
				Log.e(TAG2, "" + e.toString());
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Closing the buffered stream also closes the connection's output stream. Write errors are
	 * only logged, so dosync still goes on to read a reply.
	 */
	final void writeStream(OutputStream os, byte[] bytes) {
		Tool.LOG_I(TAG2, "writeStream() ");
		BufferedOutputStream bo = null;
		try {
			bo = new BufferedOutputStream(os);
			bo.write(bytes);
			bo.flush();
		} catch (IOException e) {
			Log.e(TAG2, "" + e.toString());
			e.printStackTrace();
		} finally {
			if (bo != null) {
				try {
					bo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The whole response text becomes the KML file for fileurl. The kml_length column of the
	 * matching row is then updated to the saved file's length. The update runs only when a context
	 * is given and the file exists after createKml.
	 */
	final void readStreamAndCreateKml(Context context, InputStream is, long fileurl) {
		Tool.LOG_I(TAG2, "readStreamAndCreateKml() ");
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line + "\n");
			}
			Tool.LOG_I(TAG2, "rsponse = " + buffer.toString());
			DrivingRecordLogic.getInstance().createKml(fileurl,
					buffer.toString());
			boolean isExist = DrivingRecordLogic.getInstance().isExistKmlFile(
					fileurl);
			if (context != null && isExist) {
				ContentValues values = new ContentValues();
				values.put("kml_length", DrivingRecordLogic
						.getInstance().getKmlFileLength(fileurl));
				// The row is matched by a literal where clause with no arguments, such as
				// "fileurl=1500000000000".
				String whereArgs = "fileurl=" + fileurl;
				context.getContentResolver().update(DrivingRecord.DrivingRecordColumns.CONTENT_URI, values,  whereArgs, null);
			}
		} catch (IOException e) {
			Log.e(TAG2, "" + e.toString());
			e.printStackTrace();
			// Read errors are rethrown unchecked so that downloadKmlTrace's catch of Exception
			// reports them as a failed download.
			throw new RuntimeException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 下載kml航迹 */
	public void downloadKmlTrace(final Context context, final long _fileurl, String ul) {
		Tool.LOG_I(TAG2, "downloadKmlTrace() _fileurl=" + _fileurl
				+ " , dataurl=" + ul);
		// Without a userid or a data URL it returns with no callback.
		if (TextUtils.isEmpty(NaviApplication.userid)) {
			Tool.LOG_I(TAG2, "downloadKmlTrace()  还没登录");
			return;
		}
		if (TextUtils.isEmpty(ul)) {
			Tool.LOG_I(TAG2, "downloadKmlTrace()  dataurl=null");
			return;
		}
		final String dataurl = ul;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) new URL(dataurl)
							.openConnection();
					// A plain GET to the record's own data URL, with the same headers and sign as
					// the sync request.
					urlConnection.setRequestMethod("GET");
					urlConnection.setConnectTimeout(HTTP_TIME_OUT);
					urlConnection.setReadTimeout(HTTP_TIME_OUT);
					String versionid = "" + RouteConfig.defaultVersion;
					String userid = NaviApplication.userid;
					String sign = MD5.getSign(versionid + userid);
					Tool.LOG_I(TAG2, "userid=" + userid);
					urlConnection.setRequestProperty("imei",
							DrivingRecordTool.getimei());
					urlConnection.setRequestProperty("apkversion",
							DrivingRecordTool.getApkVersion());
					urlConnection.setRequestProperty("mapversion",
							DrivingRecordTool.getMapVersion());
					urlConnection.setRequestProperty("model",
							DrivingRecordTool.getModel());
					urlConnection.setRequestProperty("resolution", "1920*1080");
					urlConnection.setRequestProperty("os",
							DrivingRecordTool.getPhoneVersion());
					urlConnection.setRequestProperty("userid", userid);
					urlConnection.setRequestProperty("sid",
							NaviApplication.sessionid);
					urlConnection.setRequestProperty("syscode", versionid);
					urlConnection.setRequestProperty("pid", "1");
					urlConnection.setRequestProperty("sign", sign);
					urlConnection.connect();
					readStreamAndCreateKml(context, urlConnection.getInputStream(), _fileurl);
					Tool.LOG_I(TAG2, "requestmethod = "
							+ urlConnection.getRequestMethod());
					// Success is reported once the reply has been read and handed to createKml,
					// even when the context was null and no row was updated.
					noticeCallback(TYPE_SUCCESS, RSPCODE_SUCCESS, "");
				} catch (UnsupportedEncodingException e) {
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR,
							e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					noticeCallback(TYPE_FAIL, RSPCODE_OTHER_ERROR,
							e.toString());
					Log.e(TAG2, "" + e.toString());
					e.printStackTrace();
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * @param totalPage
	 *            每页条数
	 * @param nowPage
	 *            第几页
	 */
	public void downloadDrivingRecords(final Context context, final int totalPage, final int nowPage) {
		// No login check and no listener callback here. The outcome only shows in the records that
		// readStream passes to DrivingRecordLogic, and errors are only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) new URL(
							ServerUrls.activeTrajectoryUrl).openConnection();
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					// Only the connect timeout is set in this method.
					urlConnection.setConnectTimeout(HTTP_TIME_OUT);
					String versionid = "" + RouteConfig.defaultVersion;
					String userid = NaviApplication.userid;
					String sign = MD5.getSign(versionid + userid);
					Tool.LOG_I(TAG2, "userid=" + userid);
					urlConnection.setRequestProperty("imei",
							DrivingRecordTool.getimei());
					urlConnection.setRequestProperty("apkversion",
							DrivingRecordTool.getApkVersion());
					urlConnection.setRequestProperty("mapversion",
							DrivingRecordTool.getMapVersion());
					urlConnection.setRequestProperty("model",
							DrivingRecordTool.getModel());
					urlConnection.setRequestProperty("resolution", "1920*1080");
					urlConnection.setRequestProperty("os",
							DrivingRecordTool.getPhoneVersion());
					urlConnection.setRequestProperty("userid", userid);
					urlConnection.setRequestProperty("sid",
							NaviApplication.sessionid);
					urlConnection.setRequestProperty("syscode", versionid);
					urlConnection.setRequestProperty("pid", "1");
					urlConnection.setRequestProperty("sign", sign);
					urlConnection.connect();
					// The body is the five-byte page request: action 101, uncompressed, then the
					// two page bytes and a 0.
					writeStream(urlConnection.getOutputStream(),
							getPageDownRequestStream(totalPage, nowPage));
					ParseResponseJson responsejson = new ParseResponseJson();
					readStream(urlConnection.getInputStream(), responsejson);
					Tool.LOG_I(TAG2, "requestmethod = "
							+ urlConnection.getRequestMethod());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					Log.e(TAG2, "" + e.toString());
					e.printStackTrace();
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}).start();
	}
}

/*
 * Runs one request that turns a long share URL into a short one and reports the outcome to the
 * DrivingRecordShare that created it. The long URL is encrypted with ThreeDes and signed with
 * MD5.getSign over the version code followed by the ciphertext. It is then sent as a GET with
 * device and session headers. recordShare.readStream parses the response body into a
 * ParseResponseJson. Success is reported through noticeCallback with status 0, and failures with
 * status 1.
 */
package com.autonavi.xmgd.drivingrecord;

import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.user.ThreeDes;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class ShareRunnable implements Runnable{
	String longUrl;
	DrivingRecordShare recordShare;
	ShareRunnable(DrivingRecordShare rec, String str) {
		recordShare = rec;
		longUrl = str;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			String _syscode = "" + RouteConfig.defaultVersion;
			Tool.LOG_I("chenwei.DrivingRecordShare", "doShareAction()  _longurl="+longUrl);
			String _longurl = ThreeDes.encrypt(longUrl);
			String _sign = MD5.getSign(_syscode+_longurl);
			// The ciphertext is URL-encoded for the query, while the signature is computed over
			// the unencoded ciphertext.
			String strUrl = ServerUrls.activeShortUrl+"?syscode="+_syscode+"&longurl="+URLEncoder.encode(_longurl, "UTF-8")+"&sign="+_sign;
			Tool.LOG_I("chenwei.DrivingRecordShare", "requrl="+strUrl);
			URL url = new URL(strUrl);	
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// The 15-second limit applies to connecting only.
			connection.setConnectTimeout(15000);

			connection.setRequestProperty("imei", DrivingRecordTool.getimei());
			connection.setRequestProperty("apkversion",
					DrivingRecordTool.getApkVersion());
			connection.setRequestProperty("mapversion",
					DrivingRecordTool.getMapVersion());
			connection.setRequestProperty("model", DrivingRecordTool.getModel());
			// The resolution header is a fixed string, not read from the device.
			connection.setRequestProperty("resolution", "1920*1080");
			connection.setRequestProperty("os", DrivingRecordTool.getPhoneVersion());
			connection.setRequestProperty("userid", NaviApplication.userid);
			connection.setRequestProperty("sid", NaviApplication.sessionid);
			connection.setRequestProperty("syscode",
					RouteConfig.defaultVersion + "");
			connection.setRequestProperty("pid", "1");

			connection.connect();

			DrivingRecordShare.ParseResponseJson parseJson = recordShare.new ParseResponseJson();
			InputStream inStr = connection.getInputStream();
			recordShare.readStream(inStr, parseJson);

			// The code "0000" means success and passes the short URL on. Any other code is parsed
			// as an int and sent with status 1, so a non-numeric code throws and reaches the catch
			// below.
			if (parseJson.rspcode.equals("0000")) {
				recordShare.noticeCallback(0,
						0, parseJson.shorturl);
				Tool.LOG_I("chenwei.DrivingRecordShare", "doShareAction()  response  shorturl="
						+ parseJson.shorturl);
			} else {
				recordShare.noticeCallback(1,
						Integer.parseInt(parseJson.rspcode), "");
			}
			Tool.LOG_I("chenwei.DrivingRecordShare", "requestmethod = "
					+ connection.getRequestMethod());
			
		} catch (Exception e) {
			Log.e("chenwei.DrivingRecordShare", e.toString() + "");
			e.printStackTrace();
			// Any exception, including a null rspcode or a failed connection, is reported as
			// status 1 with code 2099 and the exception text.
			recordShare.noticeCallback(1,
					2099, e.toString());
		} finally {
			// The connection is closed on every path once it has been opened.
			if (connection != null) {
				connection.disconnect();
			}
		}

	}

}

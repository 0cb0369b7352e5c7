/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it collects package
 * info, every Build field and the stack trace chain into a shared Properties map. It then appends
 * a plain-text report to external storage, shows a toast on a separate thread, posts an XML
 * summary over HTTP, sets a flag in shared preferences and kills the process. init must run before
 * any crash, because every step reads mContext.
 */
package com.meltadex.acra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static CrashReporter instance;
	/**
	 * Accumulates putInfo entries, package info, Build fields and STACK_TRACE. buildReport sends
	 * its toString as the bug report.
	 */
	private Properties properties = new Properties();
	/**
	 * Written by buildReport and read by postReport on the sender thread.
	 */
	private String reportBody;
	/**
	 * Endpoint that postReport opens; the body goes to it as GBK bytes, which matches the encoding
	 * declared in the XML header.
	 */
	private String reportUrl = "http://crash-report.example:8080/navisoftware/log.do";
	Context mContext;
	private CrashReporter() {
	}

	/**
	 * Keeps the application context the report is built with and handles every uncaught error
	 * from now on.
	 */
	public void init(Context context) {
		// The application context outlives any activity, so a singleton holding it does not keep
		// an activity alive.
		mContext = context.getApplicationContext();
		// Any earlier default handler is replaced and not chained to.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static CrashReporter getInstance() {
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	/**
	 * Assembles the XML payload from display size, rotation, a date-and-time stamp, device id, SDK
	 * level, model and the escaped log text. It then sends the payload and returns only after the
	 * upload attempt ends.
	 */
	private void buildReport(String logInfo)
	{
		Log.i("AcmeCrash","send to morgan");
		
		// These stay 0, and the stamp stays empty, if the window service or display yields null.
		int rotation = 0,height = 0,width = 0;
		
		String date = "";
		try{
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(new DisplayMetrics());
			rotation = display.getRotation();
			height = display.getHeight();
			width = display.getWidth();
			// Date and time are formatted separately and joined with a comma, giving the shape
			// yyyy-MM-dd,HH:mm:ss.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
			Date curdate =  new Date(System.currentTimeMillis());//获取当前时间 
			date = formatter.format(curdate);
			formatter = new SimpleDateFormat ("HH:mm:ss");
			curdate =  new Date(System.currentTimeMillis());//获取当前时间 
			date += ","+formatter.format(curdate);
		}catch(NullPointerException ex){
			// display info unavailable; keep the zero values
		}
		
		// htmlEncode escapes the markup characters in the log so a stack trace cannot break the
		// XML. The other values go in unescaped.
		reportBody = "<?xml version=\"1.0\" encoding=\"GBK\" ?>" + "<opg>"
				+ "<activitycode>0002</activitycode>" 
				+ "<processtime>" + date + "</processtime>" 
				+ "<actioncode>0</actioncode>"
				+ "<svccont><info>" 
				+ "<syscode></syscode>" + "<imei>"
				+ ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() + "</imei>" 
				+ "<sdk>" + android.os.Build.VERSION.SDK_INT + "</sdk>"
				+ "<size>" + width + "*" + height + "</size>"
				+ "<device>" + android.os.Build.MODEL + "</device>"
				+ "<rotation>" + rotation + "</rotation>" 
				+ "<bugreport>" + TextUtils.htmlEncode(logInfo) + "</bugreport>" 
				+ "</info></svccont></opg>";

		sendReport();	
	}
	
	/**
	 * Properties are filled before the file and the XML are written, because both read STACK_TRACE
	 * from the map. Returns true even for a null throwable, so uncaughtException always goes on to
	 * kill the process.
	 */
	private boolean handleException(Throwable ex) {
	
		if (ex != null) {
			collectDeviceInfo(mContext);
			recordStackTrace(ex);
			Log.e("AcmeCrash",	properties.getProperty("STACK_TRACE","STACK_TRACE is empty!"));

			// writeReportFile catches every exception itself, so a storage failure does not stop
			// the upload.
			writeReportFile();

			// The toast gets its own looper thread because the crashing thread, possibly the main
			// one, is busy inside this handler and cannot service UI.
			ToastThread thread = new ToastThread(this);
			thread.start();

			// Properties.toString renders the entries as {key=value, ...}, and that text becomes
			// the bugreport element.
			buildReport(properties.toString());
		}
		
		return true;
	}

	/**
	 * Writes four version lines and the stack trace to crashreport/acme-yyyy-MM-dd-HH-mm-ss.txt
	 * under external storage. The four keys are set only through putInfo; a missing key prints as
	 * null.
	 */
	private void writeReportFile() {
		try {
			Log.d("AcmeCrash", "Writing crash report file.");
			Date curDate = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd-HH-mm-ss");
			String reportFileName = "acme-"+ sdf.format(curDate) + ".txt";
			File reportFile = new File(Environment.getExternalStorageDirectory(), "crashreport/" + reportFileName);
			Log.d("AcmeCrash", "Writing crash report file..."+ reportFile.toString());
			// Creates the crashreport directory if it is absent. If it cannot be created, opening
			// the stream throws and the catch below logs it.
			reportFile.getParentFile().mkdirs();

			StringWriter result = new StringWriter();
			// Opened in append mode, so two crashes within the same second land in one file.
			FileOutputStream trace = new FileOutputStream(reportFile, true);
			StringBuilder mekVersion = new StringBuilder();
			mekVersion.append("application info:").append("\n");

			mekVersion.append(properties.getProperty("app_version"))
					.append("\n");
			mekVersion.append(properties.getProperty("mek_version"))
					.append("\n");
			mekVersion.append(properties.getProperty("jar_version"))
					.append("\n");
			mekVersion.append(properties.getProperty("data_version"))
					.append("\n");

			result.write(mekVersion.toString());

			StringBuilder stackTrace = new StringBuilder();
			stackTrace.append("\n");
			stackTrace.append("stack trace:").append("\n");
			stackTrace.append(properties.getProperty("STACK_TRACE")).append(
					"\n");

			result.write(stackTrace.toString());

			String report = result.toString();
			Log.i("AcmeCrash", report);

			// ensure everything is written.
			trace.write(report.getBytes());
			trace.flush();
			trace.close();
		} catch (Exception e) {
			Log.e("AcmeCrash", "An error occured while writing the report file...",
					e);
		}
	}

	/**
	 * printStackTrace already follows the top trace with its Caused by chain. The loop then writes
	 * each cause's own full trace in turn, outermost first.
	 */
	private void recordStackTrace(Throwable ex) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();

		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		final String stacktrace = result.toString();
		printWriter.close();

		properties.put("STACK_TRACE", stacktrace);
	}

	/**
	 * Blocking POST of reportBody with 8-second connect and read timeouts. Only a 200 response is
	 * logged as success; every failure is only logged.
	 */
	private void postReport() {
		try {
			Log.i("AcmeCrash", "post to morgan");

			URL url = new URL(reportUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(8 * 1000);
			conn.setConnectTimeout(8 * 1000);

			OutputStream outputStream = null;
			outputStream = conn.getOutputStream();

			BufferedOutputStream out = new BufferedOutputStream(outputStream);
			out.write(reportBody.getBytes("GBK"));
			
			out.flush();
			out.close();

			// Reading the response code completes the request and waits for the server's reply.
			int rspCode = conn.getResponseCode();

			if (rspCode == HttpURLConnection.HTTP_OK)
				Log.i("AcmeCrash", "post to morgan ok");
			else
				Log.i("AcmeCrash", "post to morgan fail");

		} catch (MalformedURLException e) {
			Log.e("AcmeCrash", "postBugReport MalformedURLException =" + e);
		} catch (IOException e) {
			Log.e("AcmeCrash", "postBugReport IOException =" + e);
		}
	}

	private void sendReport() {
		// the crash is mostly on the main thread, where Android refuses network access: post from
		// a thread of its own and wait for it, so the report is out before the process is killed
		Thread sender = new Thread() {
			public void run() {
				postReport();
			}
		};
		sender.start();
		try {
			sender.join();
		} catch (InterruptedException e) {
			Log.e("AcmeCrash", "Error : ", e);
		}
	}

	/**
	 * Adds a caller entry to the shared map and returns this so calls can be chained. app_version,
	 * mek_version, jar_version and data_version are the keys writeReportFile prints.
	 */
	public CrashReporter putInfo(String key, String value) {
		properties.put(key, value);
		return this;
	}

	/**
	 * Adds versionName (or "not set") and versionCode, then every declared field of Build by name.
	 * A field whose read fails is logged and skipped.
	 */
	public void collectDeviceInfo(Context ctx) {

		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				properties.put("versionName",
						pi.versionName == null ? "not set" : pi.versionName);
				// The int is stored boxed, so getProperty returns null for this key, although
				// toString still shows it.
				properties.put("versionCode", pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AcmeCrash", "Error while collect package info", e);
		}

		// Device Mode
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				properties.put(field.getName(), field.get(null));
				Log.d("AcmeCrash",
						field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("AcmeCrash", "Error while collect crash info", e);
			}
		}
	}
	
	/**
	 * Runs on the crashing thread after the upload attempt ends. The 3-second sleep leaves the
	 * toast thread time on screen before killProcess.
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		
		boolean canKill = handleException(ex);

		if(canKill){
			final String ACRA_KILL_PROCESS = "ACRA_KILL_PROCESS";
			final String KEY_ACRA_KILL_PROCESS = "KEY_ACRA_KILL_PROCESS";
		
			SharedPreferences mPrefs = mContext.getSharedPreferences(ACRA_KILL_PROCESS,Context.MODE_PRIVATE);
			Editor editor = mPrefs.edit();
			editor.putBoolean(KEY_ACRA_KILL_PROCESS, true);
			// commit writes synchronously, so the flag reaches disk before the process dies.
			editor.commit();
			
			try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				Log.e("AcmeCrash", "Error : ", e);
			}
	
			android.os.Process.killProcess(android.os.Process.myPid());
			// Reached only if killProcess has not yet taken effect; exits with status 10.
			System.exit(10);
		}


	}
}

package com.autonavi.xm.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 底层日志信息工具，默认不输出
 * 
 */
public class Logger {
	// log tag name
	public static final String TAG = "autonavi70_bl";

	private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	public static boolean IS_LOG_GPS = false;// 是否写GPS定位log

	public static boolean IS_LOG_TMC = false;// 是否记录TMC事件
	
	/**
	 * Off by default, so every LOG_* call does nothing until setLogStatus(true).
	 */
	public static boolean LOG = false;// 是否打印调试log

	/**
	 * D级别Log
	 * @param msg
	 */
	public static void LOG_D(String msg) {
		if (LOG) {
			Log.d(TAG, getLogMsg(msg));
		}
	}

	/**
	 * E级别Log
	 * @param msg
	 */
	public static void LOG_E(String msg) {
		if (LOG) {
			Log.e(TAG, getLogMsg(msg));
		}
	}

	/**
	 * E级别Log
	 * @param msg
	 * @param ex
	 */
	public static void LOG_E(String msg, Throwable ex) {
		if (LOG) {
			Log.e(TAG, getLogMsg(msg), ex);
		}
	}

	/**
	 * I级别Log
	 * @param msg
	 */
	public static void LOG_I(String msg) {
		if (LOG) {
			Log.i(TAG, getLogMsg(msg));
		}
	}

	/**
	 * V级别Log
	 * @param msg
	 */
	public static void LOG_V(String msg) {
		if (LOG) {
			Log.v(TAG, getLogMsg(msg));
		}
	}

	/**
	 * W级别Log
	 * @param msg
	 */
	public static void LOG_W(String msg) {
		if (LOG) {
			Log.w(TAG, getLogMsg(msg));
		}
	}

	/**
	 * 获取当前log信息
	 * @param depth
	 * @return String
	 */
	public static final String getCurrentMethodName(int depth) {
		// 获取执行LOG_?调用的函数名
		StackTraceElement[] eles = Thread.currentThread().getStackTrace();
		// Returns diagnostic text instead of a method name when the trace is missing or not
		// longer than depth.
		String methodName = "";
		if (null == eles) {
			methodName = "StackTraceElement is null!";
		} else if (eles.length <= depth) {
			methodName = "StackTraceElement is too samll !" + eles.length;
		} else {
			methodName = eles[depth].getMethodName();
		}
		return methodName;
	}

	/**
	 * 获取输出信息格式
	 * @param msg
	 * @return String
	 */
	private static String getLogMsg(String msg) {
		// Prefixes the message with local time to the millisecond, in the form yyyy-MM-dd
		// HH:mm:ss.SSS, followed by a colon.
		synchronized (df) {
			return df.format(new Date()) + ":" + msg;
		}
	}

	/**
	 * 获取log状态
	 * @return boolean
	 */
	public static boolean getLogStatus() {
		return LOG;
	}

	/**
	 * 获取当前时间
	 * @return String
	 */
	public static final String getNow() {
		Date now = new Date();
		String nowstr;
		synchronized (df) {
			nowstr = df.format(now);
		}
		return nowstr;
	}

	/**
	 * 设置log状态
	 * @param status
	 */
	public static void setLogStatus(boolean status) {
		// One switch drives all three flags, and this class offers no way to set them apart.
		LOG = status;
		IS_LOG_TMC = status;
		IS_LOG_GPS = status;
	}

}

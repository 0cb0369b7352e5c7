/*
 * Records this process's logcat output to a timestamped file in the debug folder under NAVIDATA.
 * One shared helper owns at most one LogDumper thread, which runs logcat, keeps only lines
 * carrying this process id and appends them to the file until stopLogs destroys the logcat
 * process. start, stop and isAlive are synchronized on the helper.
 */
package com.autonavi.xmgd.utility;

import android.content.Context;
import android.os.Process;

import com.autonavi.xmgd.application.NaviApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把本进程的logcat输出记录到数据目录debug文件夹下的文件(工厂模式"记录程序log")
 */
public class LogcatHelper {
	private static LogcatHelper instance = null;

	private final Context context;
	private LogDumper dumper = null;

	private LogcatHelper(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for the life of the process; later contexts are ignored.
	 */
	public static synchronized LogcatHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LogcatHelper(context);
		}
		return instance;
	}

	/**
	 * 开始记录，已在记录时不重复启动
	 */
	public synchronized void start() {
		// A dumper whose thread has ended on its own, for example after an IOException, counts as
		// not alive, so start makes a new one.
		if (isAlive()) {
			return;
		}
		// FactoryMode.DEBUG_FOLDER
		File dir = new File(NaviApplication.NAVIDATA + "debug");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = "log_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
				+ ".txt";
		dumper = new LogDumper(String.valueOf(Process.myPid()), new File(dir, name));
		dumper.start();
	}

	/**
	 * 停止记录
	 */
	public synchronized void stop() {
		if (dumper != null) {
			dumper.stopLogs();
			dumper = null;
		}
	}

	/**
	 * 是否正在记录
	 */
	public synchronized boolean isAlive() {
		return dumper != null && dumper.isAlive();
	}

	private static class LogDumper extends Thread {
		private final String pid;
		private final File file;
		private volatile boolean running = true;
		private java.lang.Process logcat = null;

		LogDumper(String pid, File file) {
			this.pid = pid;
			this.file = file;
		}

		void stopLogs() {
			running = false;
			if (logcat != null) {
				logcat.destroy();
			}
			interrupt();
		}

		@Override
		public void run() {
			FileOutputStream out = null;
			BufferedReader reader = null;
			try {
				out = new FileOutputStream(file, true);
				logcat = Runtime.getRuntime().exec(
						new String[] { "logcat", "-v", "time" });
				reader = new BufferedReader(new InputStreamReader(
						logcat.getInputStream()), 1024);
				String line;
				// readLine blocks while logcat is silent, so stopLogs destroys the process to end
				// the stream rather than relying on the running flag alone.
				while (running && (line = reader.readLine()) != null) {
					// 只记录本进程的输出
					if (line.contains("(" + String.format(Locale.US, "%5s", pid) + ")") || line.contains(" " + pid + " ")) {
						// The test above pads the pid to five characters inside parentheses, as
						// logcat's time format prints it, so pid 123 matches (  123); lines
						// holding the pid between spaces also pass.
						out.write((line + "\n").getBytes());
					}
				}
			} catch (IOException e) {
			} finally {
				if (logcat != null) {
					logcat.destroy();
				}
				try {
					if (reader != null) {
						reader.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}
}

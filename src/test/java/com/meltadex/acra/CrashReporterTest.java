package com.meltadex.acra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An error nobody catches is written, with the app's versions, to the crash report folder. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private NaviBinder binder;

	@After
	public void release() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		binder.release();
	}

	/** Starts the engine as the app does and lets the error thrown by {@code crash} go uncaught. */
	@SuppressWarnings("removal")
	private Application crashWith(Runnable crash) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		binder = new NaviBinder(app);
		binder.initEngine();

		Thread crashing = new Thread(crash);
		// the handler ends the process after reporting; here the exit is refused
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			crashing.start();
			crashing.join(20000);
		} finally {
			System.setSecurityManager(before);
		}
		return app;
	}

	@Test
	public void uncaughtErrorIsWrittenToTheReportFolder() throws Exception {
		Application app = crashWith(() -> {
			throw new IllegalStateException("地图数据读取失败");
		});

		File[] reports = new File(Environment.getExternalStorageDirectory(), "crashreport").listFiles();
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(report, report.contains("地图数据读取失败"));
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertTrue(report, report.startsWith("application info:\n" + version + "\n"));
	}

	static class MapData {
		MapData() {
			throw new IllegalStateException("地图数据读取失败");
		}
	}

	/** A constructor's frame is printed as {@code <init>}: the report sent is still well-formed XML. */
	@Test
	public void reportBodyIsXmlWhenTheTraceHasAConstructor() throws Exception {
		crashWith(() -> new MapData());

		Field body = CrashReporter.class.getDeclaredField("reportBody");
		body.setAccessible(true);
		byte[] xml = ((String) body.get(CrashReporter.getInstance())).getBytes("GBK");
		String bugreport = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getElementsByTagName("bugreport").item(0).getTextContent();
		assertTrue(bugreport, bugreport.contains("MapData.<init>"));
	}
}

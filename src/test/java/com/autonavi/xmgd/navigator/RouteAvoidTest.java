package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.AvoidDownloader;
import com.autonavi.xmgd.download.DownloadListener;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.server.AvoidEndpoint;
import com.autonavi.xmgd.server.StandInServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The avoid-route package. The map logic asks the server whether a newer package exists,
 * fetches avoid.zip, checks its size and MD5 and unzips it to NAVIDATA/avoidinfo.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteAvoidTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private StandInServer server;
	private File navidata;
	private Application app;
	private NaviBinder binder;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		navidata = tmp.newFolder("autonavidata70");
		NaviApplication.NAVIDATA = navidata.getPath() + "/";
		// the map data's version, which the app sends with the request
		File overall = new File(navidata, "data/overall");
		overall.mkdirs();
		Files.write(new File(overall, "version").toPath(), "V13.05\n".getBytes("UTF-8"));
		server = StandInServer.start();
		AvoidEndpoint.register(server, new File(AvoidEndpoint.ZIP_FILE));
		// the app reads its server addresses from the URL file in its data folder
		server.writeUrlFile();
		ServerUrls.initUrls();
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		// the phone is on Wi-Fi (a real network names its type, which the app's proxy check reads)
		Start.Phone.connectWifi();
		binder = new NaviBinder(app);
		binder.initEngine();
	}

	@After
	public void tearDown() {
		if (MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().finish(app);
		}
		AvoidDownloader.release();
		binder.release();
		server.stop();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void newerPackageIsFetchedCheckedAndUnzipped() throws Exception {
		MapLogicImpl logic = MapLogicImpl.createInstance(app);
		logic.onCreate(app, null); // as the Map controller does
		logic.doOnChectVersion();
		final File ai = new File(navidata, "avoidinfo/avoidinfo_1_305.ai");
		// the temporary download folder is gone once the package is in place
		final File downloadFolder = new File(navidata, "avoiddownload");
		waitFor(() -> ai.isFile() && !downloadFolder.exists());
		assertTrue(ai.isFile());
		assertEquals("305", logic.getAvoidVersion());
		assertFalse(downloadFolder.exists());
	}

	@Test
	public void packageWhoseMd5DoesNotMatchIsRejected() throws Exception {
		byte[] zip = Files.readAllBytes(new File(AvoidEndpoint.ZIP_FILE).toPath());
		Bundle params = new Bundle();
		params.putString("size", String.valueOf(zip.length));
		params.putString("url", server.urlOf("AVOID_ROUTE_URL") + "/avoidinfo_1_305.zip");
		params.putString("md5", "00000000000000000000000000000000");
		final int[] result = new int[2];
		AvoidDownloader.getInstance().setListener(new DownloadListener() {
			public void onSuccessful() {
				result[0]++;
			}

			public void onFail() {
				result[1]++;
			}
		});
		AvoidDownloader.getInstance().requestAvoid(params);
		waitFor(() -> result[0] + result[1] > 0);
		assertEquals("onSuccessful calls", 0, result[0]);
		assertEquals("onFail calls", 1, result[1]);
		assertFalse(new File(navidata, "avoidinfo").exists());
	}
}

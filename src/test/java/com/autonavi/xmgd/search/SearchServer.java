package com.autonavi.xmgd.search;

import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.server.SearchEndpoints;
import com.autonavi.xmgd.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in server with the search endpoints, reached by the app through its own
 * URL file (NAVIDATA/url.xml, read by ServerUrls.initUrls()).
 */
public final class SearchServer {
	public final StandInServer server;

	private SearchServer(StandInServer server) {
		this.server = server;
	}

	public static SearchServer start() throws Exception {
		StandInServer server = StandInServer.start();
		com.autonavi.xmgd.navigator.Start.Phone.connectWifi();
		SearchEndpoints.register(server, new File(SearchEndpoints.POI_FILE));
		NaviApplication.NAVIDATA = Files.createTempDirectory("navidata").toFile().getPath() + "/";
		// the map data's version, as the engine reads it
		File version = new File(NaviApplication.NAVIDATA + "data/overall/version");
		version.getParentFile().mkdirs();
		Files.write(version.toPath(), "V13.1".getBytes());
		server.writeUrlFile();
		ServerUrls.initUrls();
		return new SearchServer(server);
	}

	public void stop() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers come from pool threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Lets pending answers arrive and be handled, for checks that nothing is delivered. */
	public static void settle() throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}

package com.autonavi.xmgd.maplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.server.OwnerServiceEndpoint;
import com.autonavi.xmgd.server.StandInServer;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MapLayerManage lists the layer plugins the server offers, downloads one, installs it
 * through PluginManager and switches it on.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLayerManageTest {
	/**
	 * A fresh folder per test keeps the jars and settings written by one test out of the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private NaviBinder binder;
	private OwnerServiceEndpoint endpoint;
	/**
	 * Its logic field holds the layer list that layer() searches.
	 */
	private MapLayerManage manage;
	private File pluginDir;

	@Before
	public void setUp() throws Exception {
		// The trailing slash is needed because later paths are built by joining strings onto
		// NAVIDATA.
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		server = StandInServer.start();
		endpoint = OwnerServiceEndpoint.register(server);
		// The URL file is written before ServerUrls.initUrls runs, so the order of these two calls
		// matters.
		server.writeUrlFile();
		ServerUrls.initUrls();
		// one layer plugin is installed already: the list request names it
		pluginDir = new File(NaviApplication.NAVIDATA + Resource.getResource(app).mPluginDir);
		pluginDir.mkdirs();
		// The file name is package name, version, then .jar, so this file is version 2 of the
		// parking layer.
		FileOutputStream out = new FileOutputStream(new File(pluginDir, "com.plugin.layer.parking.2.jar"));
		// Its bytes are the jar the endpoint builds for catalogue entry 0.
		out.write(OwnerServiceEndpoint.jar(endpoint.catalogue.get(0)));
		out.close();
		// the phone is on Wi-Fi
		com.autonavi.xmgd.navigator.Start.Phone.connectWifi();
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		binder = new NaviBinder(app);
		binder.initEngine();

		// the host's part: bindService reaches the service the app declares
		MapLayerService service = Robolectric.setupService(MapLayerService.class);
		// With this mapping, the activity's bindService call on that component is handed the
		// binder of the service created just above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MapLayerService.class),
				service.onBind(null));
		// setup drives the activity through create, start and resume.
		manage = Robolectric.buildActivity(MapLayerManage.class).setup().get();
		// The list comes from the server asynchronously, so waiting for the gas entry ensures the
		// catalogue is loaded before a test reads it.
		waitFor(() -> layer("com.plugin.layer.gas") != null);
	}

	@After
	public void tearDown() {
		server.stop();
		binder.release(); // as the app does on exit
	}

	/**
	 * Returns null both while the list is still null and when no entry has the package, so waitFor
	 * conditions can call it before the list exists.
	 */
	private LayerUpdateInfo layer(String packageName) {
		if (manage.logic.getMapLayerList() == null) {
			return null;
		}
		for (LayerUpdateInfo info : manage.logic.getMapLayerList()) {
			if (packageName.equals(info.packageName)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * At most 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds. When time
	 * runs out it returns without failing, so the assertions that follow report the failure.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void downloadsInstallsAndSwitchesOnALayer() throws Exception {
		// The installed parking layer is at status 0, the value the gas layer must reach once
		// downloaded; gas is not on disk yet.
		assertEquals(0, layer("com.plugin.layer.parking").status);
		assertEquals(LayerType.STATUS_NOT_DOWNLOADED, layer("com.plugin.layer.gas").status);

		// onIndexSelected takes a list position, found here by indexOf on the gas entry.
		manage.onIndexSelected(manage.logic.getMapLayerList().indexOf(layer("com.plugin.layer.gas")));
		waitFor(() -> layer("com.plugin.layer.gas").status == 0);

		assertTrue(layer("com.plugin.layer.gas").enabled);
		// The catalogue serves the gas layer as version 1, hence the .1.jar name.
		assertTrue(new File(pluginDir, "com.plugin.layer.gas.1.jar").isFile());
		assertNotNull(PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.layer.gas"));
		assertTrue(NaviApplication.cache_autonavi.getBoolean("Map_Layer_plugin_enable_com.plugin.layer.gas", false));
	}

	@Test
	public void failedDownloadLeavesTheLayerOff() throws Exception {
		// The entry is added after the activity loaded its list, so loadLocalLayers is called and
		// the test waits for the entry to appear.
		endpoint.catalogue.add(new OwnerServiceEndpoint.Plugin("com.plugin.layer.broken", "坏图层", "Broken", 1,
				"APK_SDCARD", true, "no.such.LayerPlugin", OwnerServiceEndpoint.LAYER_INTERFACE));
		manage.loadLocalLayers();
		waitFor(() -> layer("com.plugin.layer.broken") != null);

		manage.onIndexSelected(manage.logic.getMapLayerList().indexOf(layer("com.plugin.layer.broken")));
		// Waits until the status leaves STATUS_DOWNLOADING, whatever it ends at, so the next line
		// can check that it went back to STATUS_NOT_DOWNLOADED.
		waitFor(() -> layer("com.plugin.layer.broken").status != LayerType.STATUS_DOWNLOADING);

		assertEquals(LayerType.STATUS_NOT_DOWNLOADED, layer("com.plugin.layer.broken").status);
		assertFalse(layer("com.plugin.layer.broken").enabled);
		// Neither a jar file nor a PluginManager entry may be left behind by the failed attempt.
		assertFalse(new File(pluginDir, "com.plugin.layer.broken.1.jar").exists());
		assertNull(PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.layer.broken"));
	}
}

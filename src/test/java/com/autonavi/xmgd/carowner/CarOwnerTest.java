/*
 * Three tests share setUp: NAVIDATA in a temporary folder, a local server with the owner-service
 * endpoint and its URL file, loaded server URLs, Wi-Fi, an engine started through a NaviBinder,
 * and a wait until the catalogue observer has five items. The fourth test boots a whole phone
 * instead and updates an installed service from the services screen. Background work is awaited
 * with waitFor, which idles the main looper between short sleeps, and tearDown shuts down
 * whichever setup ran.
 */
package com.autonavi.xmgd.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.GridView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.server.OwnerServiceEndpoint;
import com.autonavi.xmgd.server.StandInServer;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The catalogue pages in from the server (CarOwnerMore's data source); a web plugin taken
 * from it downloads to NAVIDATA/plugindownload/, is unpacked to the private folder and installed
 * in PluginManager; a failed download installs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CarOwnerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private NaviBinder binder;
	private final ArrayList<CarOwnerPluginItem> catalogue = new ArrayList<CarOwnerPluginItem>();

	/**
	 * Set only by the test that boots a phone; tearDown uses it to choose what to shut down.
	 */
	private Start.Phone phone;

	/**
	 * Called by hand at the start of a test, because the phone-based test builds its own
	 * environment with Start.Phone.boot.
	 */
	private void setUp() throws Exception {
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		server = StandInServer.start();
		OwnerServiceEndpoint.register(server);
		server.writeUrlFile();
		ServerUrls.initUrls();
		// the phone is on Wi-Fi
		Start.Phone.connectWifi();
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		binder = new NaviBinder(app);
		binder.initEngine();

		CarOwnerLoadPluginHandler more = CarOwnerLoadPluginHandler.getInstance(app);
		// The observer replaces catalogue's contents on each load, so it always holds the latest
		// list.
		more.registerObserver(new IPluginLoaderHandler.IPluginLoadedCallback<CarOwnerPluginItem>() {
			@Override
			public void dataLoaded(ArrayList<CarOwnerPluginItem> list, boolean success, String rspcode) {
				catalogue.clear();
				catalogue.addAll(list);
			}

			@Override
			public void dataChange(ArrayList<CarOwnerPluginItem> list) {
			}
		});
		more.startSearch(new ArrayList<String>());
		// waitFor does not fail on timeout; a catalogue with fewer items shows up later as a null
		// from offered.
		waitFor(() -> catalogue.size() == 5);
	}

	@After
	public void tearDown() {
		// A booted phone's shutdown ends the test; server and binder are set only by setUp, so
		// they are stopped only when no phone ran.
		if (phone != null) {
			phone.shutdown();
			return;
		}
		server.stop();
		binder.release(); // as the app does on exit
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper before each
	 * sleep so main-thread callbacks can run. It returns silently on timeout and leaves the
	 * failure to the asserts after it.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/**
	 * Returns the catalogue item with the matching serviceid, or null.
	 */
	private CarOwnerPluginItem offered(String serviceid) {
		for (CarOwnerPluginItem item : catalogue) {
			if (item.serviceid.equals(serviceid)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void webPluginFromCatalogueIsInstalled() throws Exception {
		setUp();
		CarOwnerPluginItem weather = offered("com.plugin.web.weather");
		assertEquals("天气", weather.title_zw);
		assertEquals(PluginWrapper.PluginForm.WEB_PRIVATE, weather.form);

		// The download runs in the background; the wait ends when PluginManager knows the package.
		CarOwnerManage.shareInstance().addTaskToDownload(weather);
		waitFor(() -> PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather") != null);

		PluginWrapper installed = PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather");
		assertNotNull(installed);
		assertEquals("天气", installed.getTitle(Locale.SIMPLIFIED_CHINESE));
		File page = new File(app.getFilesDir(), "plugins/web/com.plugin.web.weather/index.html");
		// The entry is a file URL to index.html in the unpacked folder under the app's files
		// directory.
		assertEquals("file://" + page.getAbsolutePath(), installed.getEntry());
		assertTrue(page.isFile());
		// the downloaded zip is removed once installed
		assertEquals(0, new File(NaviApplication.NAVIDATA + "plugindownload/").list().length);
	}

	/** The position of the service in the services screen's grid, else -1. */
	private static int row(String serviceid) {
		// The list can be null before the services screen has loaded it; the loop then reports -1.
		ArrayList<CarOwnerPluginItem> shown = CarOwnerManage.shareInstance().getLocalPluginList();
		for (int i = 0; shown != null && i < shown.size(); i++) {
			if (serviceid.equals(shown.get(i).serviceid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * From the map's 服务 button: the help page shipped in the app's assets is listed; a
	 * service installed before (version 0) updates to the version the catalogue offers.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class }, qualifiers = "w480dp-h800dp-mdpi")
	public void assetsHelpListedAndInstalledServiceUpdates() throws Exception {
		phone = Start.Phone.boot();
		// A service installed earlier is written by hand: index.html plus a plugin.xml declaring
		// versionCode 0, so the catalogue's entry is offered as an update.
		File old = new File(app.getFilesDir(), "plugins/web/com.plugin.web.weather");
		old.mkdirs();
		Files.write(new File(old, "index.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(old, "plugin.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<plugin package=\"com.plugin.web.weather\" form=\"WEB_PRIVATE\" url=\"index.html\" name=\"Weather\""
				+ " versionCode=\"0\" versionName=\"0.9\" minHostVersion=\"0\" minSdkVersion=\"0\">"
				+ "<title lang=\"en\">Weather</title></plugin>").getBytes(StandardCharsets.UTF_8));
		phone.startToMap();
		phone.click(R.id.map_service_button);
		phone.settle();
		GridView grid = (GridView) phone.top().findViewById(R.id.grid_local);
		// Waits until the service is listed and its status has become STATE_UPDATE.
		waitFor(() -> row("com.plugin.web.weather") >= 0 && CarOwnerManage.shareInstance().getLocalPluginList()
				.get(row("com.plugin.web.weather")).status == CarOwnerPluginItem.PluginState.STATE_UPDATE);
		assertTrue("help of assets listed", row("com.plugin.web.help") >= 0);
		phone.settle();
		Rect shown = new Rect();
		// Each grid position must have a child view whose visible part is its full height, so no
		// entry is cut off at the screen edge.
		for (int i = 0; i < grid.getCount(); i++) { // every entry whole on the 480x800 screen
			assertTrue(grid.getChildAt(i) != null && grid.getChildAt(i).getGlobalVisibleRect(shown) && shown.height() == grid.getChildAt(i).getHeight());
		}

		int weather = row("com.plugin.web.weather");
		// Position and id are both the service's row in the local list.
		grid.performItemClick(null, weather, weather); // a recommended service: its detail page
		phone.settle();
		assertTrue(phone.top() instanceof CarOwnerDetail);
		phone.click(R.id.mPluginLoad); // 更新
		// Pressing the load button must install the catalogue's version, versionCode 1.
		waitFor(() -> PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather").getVersionCode() == 1);
		assertEquals(1, PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather").getVersionCode());
	}

	@Test
	public void failedDownloadInstallsNothing() throws Exception {
		setUp();
		CarOwnerPluginItem violation = offered("com.plugin.web.violation");
		// The download URL points to a path the server does not serve, so the download fails and
		// errorcode becomes non-zero.
		violation.url = server.baseUrl() + OwnerServiceEndpoint.PATH + "/web/no.such.plugin";
		CarOwnerManage.shareInstance().addTaskToDownload(violation);
		waitFor(() -> violation.errorcode != 0);

		assertEquals(8401, violation.errorcode);
		assertEquals(null, PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.violation"));
		assertTrue(!new File(app.getFilesDir(), "plugins/web/com.plugin.web.violation").exists());
	}

	/** Removing a service keeps the files of another service whose name begins with its name. */
	@Test
	public void removingAServiceKeepsAnotherServicesFiles() throws Exception {
		setUp();
		CarOwnerManage manage = CarOwnerManage.shareInstance();
		// Both jar names begin with com.plugin.park; only the file for exactly that service id may
		// be deleted.
		File park = new File(manage.mPluginsPath, "com.plugin.park.1.jar");
		File parking = new File(manage.mPluginsPath, "com.plugin.parking.2.jar");
		assertTrue(park.createNewFile() && parking.createNewFile());
		CarOwnerPluginItem item = new CarOwnerPluginItem();
		item.serviceid = "com.plugin.park";
		item.form = PluginWrapper.PluginForm.APK_SDCARD;

		manage.removeUnInstallPlugin(item);

		assertFalse(park.exists());
		assertTrue(parking.exists());
	}
}

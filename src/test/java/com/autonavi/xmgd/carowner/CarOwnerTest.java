package com.autonavi.xmgd.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.server.OwnerServiceEndpoint;
import com.autonavi.xmgd.server.StandInServer;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 36: the catalogue pages in from the server (CarOwnerMore's data source); a web plugin taken
 * from it downloads to NAVIDATA/plugindownload/, is unpacked to the private folder and installed
 * in PluginManager; a failed download installs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CarOwnerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private OwnerServiceEndpoint owner;
	private NaviBinder binder;
	private final ArrayList<CarOwnerPluginItem> catalogue = new ArrayList<CarOwnerPluginItem>();

	@Before
	public void setUp() throws Exception {
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		server = StandInServer.start();
		owner = OwnerServiceEndpoint.register(server);
		server.writeUrlFile();
		ServerUrls.initUrls();
		// the phone is on Wi-Fi
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		binder = new NaviBinder(app);
		binder.initEngine();

		CarOwnerLoadPluginHandler more = CarOwnerLoadPluginHandler.getInstance(app);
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
		waitFor(() -> catalogue.size() == 5);
	}

	@After
	public void tearDown() {
		server.stop();
		binder.release(); // as the app does on exit
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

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
		CarOwnerPluginItem weather = offered("com.plugin.web.weather");
		assertEquals("天气", weather.title_zw);
		assertEquals(PluginWrapper.PluginForm.WEB_PRIVATE, weather.form);

		CarOwnerManage.shareInstance().addTaskToDownload(weather);
		waitFor(() -> PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather") != null);

		PluginWrapper installed = PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather");
		assertNotNull(installed);
		assertEquals("天气", installed.getTitle(Locale.SIMPLIFIED_CHINESE));
		File page = new File(app.getFilesDir(), "plugins/web/com.plugin.web.weather/index.html");
		assertEquals("file://" + page.getAbsolutePath(), installed.getEntry());
		assertTrue(page.isFile());
		// the downloaded zip is removed once installed
		assertEquals(0, new File(NaviApplication.NAVIDATA + "plugindownload/").list().length);
	}

	/** The help page shipped in the app's assets is listed; an installed service updates to the version offered. */
	@Test
	public void assetsHelpListedAndInstalledServiceUpdates() throws Exception {
		CarOwnerManage manage = CarOwnerManage.shareInstance();
		manage.addTaskToDownload(offered("com.plugin.web.weather"));
		waitFor(() -> PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather") != null);
		// the server now offers version 2 (found before version 1)
		owner.catalogue.add(0, new OwnerServiceEndpoint.Plugin("com.plugin.web.weather", "天气", "Weather", 2, "WEB_PRIVATE",
				false, null, null));

		CarOwnerPluginItem help = null, weather = null;
		for (CarOwnerPluginItem item : manage.requestLocalPluginList()) {
			help = "com.plugin.web.help".equals(item.serviceid) ? item : help;
			weather = "com.plugin.web.weather".equals(item.serviceid) ? item : weather;
		}
		assertNotNull("help of assets listed", help);
		manage.startRequestLocalPluginInfo();
		final CarOwnerPluginItem installed = weather;
		waitFor(() -> installed.status == CarOwnerPluginItem.PluginState.STATE_UPDATE);
		manage.addTaskToDownload(installed);
		waitFor(() -> PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather").getVersionCode() == 2);
		assertEquals(2, PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.weather").getVersionCode());
		assertEquals(0, installed.errorcode);
	}

	@Test
	public void failedDownloadInstallsNothing() throws Exception {
		CarOwnerPluginItem violation = offered("com.plugin.web.violation");
		violation.url = server.baseUrl() + OwnerServiceEndpoint.PATH + "/web/no.such.plugin";
		CarOwnerManage.shareInstance().addTaskToDownload(violation);
		waitFor(() -> violation.errorcode != 0);

		assertEquals(8401, violation.errorcode);
		assertEquals(null, PluginManager.shareInstance().queryPluginWithPackageName("com.plugin.web.violation"));
		assertTrue(!new File(app.getFilesDir(), "plugins/web/com.plugin.web.violation").exists());
	}
}

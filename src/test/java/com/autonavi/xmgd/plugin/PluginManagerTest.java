/*
 * Exercises the PluginManager singleton against plugins laid out on disk: web plugins described by
 * plugin.xml files under the app's files folder, and jar plugins built by OwnerServiceEndpoint.jar
 * and written to a temporary folder. Found plugins are queried by package name or by interface,
 * then loaded through their PluginWrapper and driven through ILayerPlugin or IUIPlugin calls whose
 * effects the assertions check. setUp frees any earlier manager before getManager, and tearDown
 * frees it again.
 */
package com.autonavi.xmgd.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.server.OwnerServiceEndpoint;
import com.autonavi.xmgd.server.plugins.NoticeUiPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
 * Plugin side: the plugin manager the app creates finds plugins and reads their plugin.xml;
 * Plugin1 hosts a UI plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
	/**
	 * Gives each jar test its own empty folder, removed after the test, so a scan only sees the
	 * jar that test wrote.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private PluginManager manager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Freed first so the manager returned below is built for this test and holds no plugins
		// collected by an earlier one.
		PluginManager.freeManager();
		manager = PluginManager.getManager(app);
	}

	@After
	public void tearDown() {
		PluginManager.freeManager();
	}

	/**
	 * Creates any missing parent folders and then writes the text as UTF-8, so one call lays out a
	 * plugin folder with its plugin.xml.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** A broken plugin.xml in the private folder is skipped; the good one beside it is taken. */
	@Test
	public void brokenPluginXmlIsSkipped() throws Exception {
		File web = new File(app.getFilesDir(), "plugins/web");
		write(new File(web, "good/plugin.xml"), "<plugin package=\"com.plugin.web.good\" form=\"WEB_PRIVATE\""
				+ " url=\"index.html\" versionCode=\"1\"><title lang=\"en\">Good</title></plugin>");
		// Cut off after the attributes with no closing bracket, so this file cannot be parsed as
		// XML.
		write(new File(web, "broken/plugin.xml"), "<plugin package=\"com.plugin.web.broken\" form=\"WEB_PRIVATE\"");

		// The returned count is the number of plugins taken, 1 here: the unparsable file is
		// dropped without stopping the scan of its neighbour.
		assertEquals(1, manager.collectWebPluginFromHostPrivateDir(null, 0));
		assertNull(manager.queryPluginWithPackageName("com.plugin.web.broken"));
		// A WEB_PRIVATE plugin's entry is its url attribute resolved against the plugin's own
		// folder as a file URL.
		assertEquals("file://" + new File(web, "good").getAbsolutePath() + "/index.html",
				manager.queryPluginWithPackageName("com.plugin.web.good").getEntry());
	}

	/**
	 * A layer plugin jar in the plugin folder is installed once (a second scan finds it already
	 * there), loads from the jar and answers a layer request.
	 */
	@Test
	public void jarPluginInstalledOnceAndLoads() throws Exception {
		OwnerServiceEndpoint.Plugin parking = new OwnerServiceEndpoint.Plugin("com.plugin.layer.parking", "停车场",
				"Parking", 2, "APK_SDCARD", true, OwnerServiceEndpoint.LAYER_CLASS,
				OwnerServiceEndpoint.LAYER_INTERFACE);
		File dir = tmp.newFolder("plugin");
		FileOutputStream out = new FileOutputStream(new File(dir, "com.plugin.layer.parking.2.jar"));
		out.write(OwnerServiceEndpoint.jar(parking));
		out.close();

		// The second scan of the same folder returns 0, so a jar installed by the first scan is
		// neither counted nor added again.
		assertEquals(1, manager.collectOutterPluginFromSDCard(dir.getAbsolutePath(), false, null, 0));
		assertEquals(0, manager.collectOutterPluginFromSDCard(dir.getAbsolutePath(), false, null, 0));
		List layers = manager.queryPlugin(ILayerPlugin.class);
		assertEquals(1, layers.size());

		PluginWrapper wrapper = (PluginWrapper) layers.get(0);
		// A nonzero lock means the load succeeded; the same value is handed back to unload below.
		int lock = wrapper.load(app, null);
		assertTrue(lock != 0);
		final List<Bundle> found = new ArrayList<Bundle>();
		Bundle centre = new Bundle();
		// The centre goes to the layer as integer coordinates under the map_lon and map_lat keys.
		centre.putInt("map_lon", 116400000);
		centre.putInt("map_lat", 39910000);
		((ILayerPlugin) wrapper.getPlugin()).useLayer(new ILayerPlugin.ILayerUseCallback() {
			@Override
			public void onLayerResult(List<Bundle> pois, Bitmap[] icons) {
				found.addAll(pois);
			}

			@Override
			public void onLayerError(String error) {
			}
		}, centre);
		// Checked straight after useLayer returns, so the layer is expected to call onLayerResult
		// synchronously with two POIs.
		assertEquals(2, found.size());
		wrapper.unload(lock);
		// Unloading with the lock from load leaves the wrapper reporting itself not loaded.
		assertTrue(!wrapper.isLoad());
	}

	/** Plugin1 hosts a UI plugin from a jar: the plugin's runUI opens it and the plugin fills its page. */
	@Test
	public void plugin1HostsUiPlugin() throws Exception {
		OwnerServiceEndpoint.Plugin notice = new OwnerServiceEndpoint.Plugin(NoticeUiPlugin.PACKAGE, "公告", "Notice", 1,
				"APK_SDCARD", false, NoticeUiPlugin.class.getName(), IUIPlugin.class.getName());
		File dir = tmp.newFolder("plugin");
		FileOutputStream out = new FileOutputStream(new File(dir, NoticeUiPlugin.PACKAGE + ".1.jar"));
		out.write(OwnerServiceEndpoint.jar(notice));
		out.close();
		manager.collectOutterPluginFromSDCard(dir.getAbsolutePath(), false, null, 0);
		PluginWrapper wrapper = manager.queryPluginWithPackageName(NoticeUiPlugin.PACKAGE);
		assertTrue(wrapper.isInstanceOf(IUIPlugin.class));

		// what the car-owner page does when the plugin is tapped
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The wrapper must be loaded before getPlugin can be cast and used.
		assertTrue(wrapper.load(app, null) != 0);
		Bundle titles = new Bundle();
		titles.putString("title_cn_text", "公告");
		((IUIPlugin) wrapper.getPlugin()).runUI(host, Plugin1.class, titles);

		// runUI is expected to start an activity from the host; that Intent builds Plugin1 so the
		// page gets the same extras runUI put on it.
		Intent next = shadowOf(host).getNextStartedActivity();
		Plugin1 page = Robolectric.buildActivity(Plugin1.class, next).setup().get();
		ViewGroup content = (ViewGroup) page.findViewById(918);
		// The plugin's text is read as the last child of the view with id 918, so the plugin's
		// view is expected to be added after anything already in it.
		TextView text = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(NoticeUiPlugin.NOTICE, text.getText().toString());
	}
}

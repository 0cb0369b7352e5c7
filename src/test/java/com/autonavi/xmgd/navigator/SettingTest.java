/*
 * Drives the settings activity under Robolectric. A PoiRig lays out a data folder in a temporary
 * directory and the page is built fresh for each test. The tests check three paths: a font size
 * picked in the page's dialog reaches both the "com.autonavi.xmgd.navigator.tob" preferences and
 * the engine's G_MAP_FONT_SIZE parameter; reset, once its dialog is confirmed, restores the font
 * size read before the change; and the rows ticked in the traffic dialog decide which realtraffic
 * broadcast is sent and what NaviSettings stores.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings page; a change is kept in the settings preferences and reaches the engine; reset. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PoiRig rig;
	private NaviSetting page;

	@Before
	public void setUp() throws Exception {
		// The rig is made before the page is built, so the data folder is already laid out when
		// the activity starts; tearDown releases it.
		rig = new PoiRig(tmp.newFolder("autonavidata70"));
		page = Robolectric.buildActivity(NaviSetting.class).setup().get();
	}

	@After
	public void tearDown() {
		rig.release();
	}

	/** Picks a font size in the page's own font dialog. */
	private void chooseFontSize(int row) {
		page.fontSizeItem.onItemClick();
		CustomDialog dialog = PoiRig.latestDialog();
		PoiRig.pick(dialog, row);
		PoiRig.sure(dialog);
	}

	@Test
	public void fontSizeIsKeptAndReachesTheEngine() {
		// The page holds three item groups, and chooseTraffic looks for its item in group 1.
		assertEquals(3, page.childItems.size());
		chooseFontSize(2);
		SharedPreferences prefs = rig.app.getSharedPreferences("com.autonavi.xmgd.navigator.tob", 0);
		// The key is the setting id turned into a string. The default -1 makes a write that never
		// happened fail here rather than pass on a default value.
		assertEquals(2, prefs.getInt("" + NaviSettings.FONT_SIZE, -1));
		Integer[] engineValue = new Integer[1];
		// The engine returns its value through the one-slot array.
		NaviSettings.getInstance().getIntParam(GParam.G_MAP_FONT_SIZE, engineValue);
		assertEquals(2, engineValue[0].intValue());
	}

	@Test
	public void resetRestoresTheDefaults() {
		int defaultSize = NaviSettings.getInstance().getSettingValue(NaviSettings.FONT_SIZE);
		// Row 1 is picked when the default is 0, otherwise row 0, so the new size always differs
		// from the default and reset has something to undo; for example, a default of 2 leads to
		// row 0.
		chooseFontSize(defaultSize == 0 ? 1 : 0);
		assertNotEquals(defaultSize, NaviSettings.getInstance().getSettingValue(NaviSettings.FONT_SIZE));

		page.findViewById(R.id.navisetting_reset).performClick();
		// Reset asks for confirmation in a dialog, and sure accepts it before the values are
		// checked.
		PoiRig.sure(PoiRig.latestDialog());
		assertEquals(defaultSize, NaviSettings.getInstance().getSettingValue(NaviSettings.FONT_SIZE));
		SharedPreferences prefs = rig.app.getSharedPreferences("com.autonavi.xmgd.navigator.tob", 0);
		assertEquals(defaultSize, prefs.getInt("" + NaviSettings.FONT_SIZE, -1));
	}

	/** Ticks or unticks the rows of the 实时路况 dialog and confirms; returns the traffic broadcast it sent. */
	private String chooseTraffic(int... rows) {
		// The dialog is opened by clicking each ShareMenuItem among the items of group 1.
		for (GDSystemConfigMenuItem item : page.childItems.get(1)) {
			if (item instanceof ShareMenuItem) {
				item.onItemClick();
			}
		}
		CustomDialog dialog = PoiRig.latestDialog();
		for (int row : rows) {
			PoiRig.pick(dialog, row);
			// the list redraws its rows, where the adapter stores a checkbox toggle
			PoiRig.layout(dialog.findViewById(R.id.listview_object));
		}
		PoiRig.sure(dialog);
		// Broadcasts pile up across calls, so the last matching action wins; if none matched, null
		// is returned.
		String sent = null;
		for (Intent i : shadowOf(rig.app).getBroadcastIntents()) {
			if (i.getAction() != null && i.getAction().startsWith("com.plugin.installapk.realtraffic.")) {
				sent = i.getAction();
			}
		}
		return sent;
	}

	/** 自动播报前方路况 (bit 0) starts the automatic traffic requests; 显示路况播报按钮 (bit 1) alone stops them. */
	@Test
	public void automaticTrafficBroadcastFollowsTheChoice() {
		// Starting from 0, ticking row 0 sets bit 0, giving 1. The reopened dialog then shows row
		// 0 ticked, so picking rows 0 and 1 clears bit 0 and sets bit 1, giving 2.
		NaviSettings.getInstance().setSetting(NaviSettings.SHOW_ECOMPASS, 0);
		assertEquals("com.plugin.installapk.realtraffic.autogetcontent", chooseTraffic(0));
		assertEquals(1, NaviSettings.getInstance().getSettingValue(NaviSettings.SHOW_ECOMPASS));
		assertEquals("com.plugin.installapk.realtraffic.removeautogetcontent", chooseTraffic(0, 1));
		assertEquals(2, NaviSettings.getInstance().getSettingValue(NaviSettings.SHOW_ECOMPASS));
	}
}

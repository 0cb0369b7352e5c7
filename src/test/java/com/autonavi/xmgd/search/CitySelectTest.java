/*
 * Drives CitySelect from the app's search screen and on its own, over admin areas that NaviLogic
 * lists from folders under NAVIDATA. The two tests that call setUp point NAVIDATA at a new
 * temporary folder, write one area with its name file and start the engine, adding any further
 * areas afterwards. Filter tests type into the city edit box and read mAreas, which holds the
 * current matches; the pick tests check that the area returned as admincode becomes PoiManager's
 * current area.
 */
package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * City select: the search screen's city button opens CitySelect for request 17, which
 * lists the engine's admin areas that have data; a pick comes back as "admincode" and becomes the
 * search area. From the map, the filter finds a city by the first letters of its spell.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectTest {
	private Application app;
	/**
	 * Only the map test sets it, so tearDown shuts down only when it is non-null.
	 */
	private Start.Phone phone;

	@After
	public void tearDown() {
		if (phone != null) {
			phone.shutdown();
		}
	}

	private void setUp() throws Exception {
		// One admin area with data: <data>/chn/110000 with its name file.
		NaviApplication.NAVIDATA = Files.createTempDirectory("navidata").toFile().getPath() + "/";
		File area = new File(NaviApplication.NAVIDATA + "data/chn/110000");
		area.mkdirs();
		// The name file's first line is the area's name; the pasted-keyword test adds a second
		// line with a spelling the filter matches.
		Files.write(new File(area, "name").toPath(), "北京市\n".getBytes("UTF-8"));
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app);
		NaviLogic.createInstance(app);
		assertEquals(GStatus.GD_ERR_OK, NaviLogic.shareInstance().startUp(app));
	}

	/** From the map's search screen: the city filter finds Shenzhen by its first letters, and the pick comes back. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void filterFindsACityOfAProvinceByTheFirstLettersOfItsSpell() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		// This map button leads to the search screen, whose title's right view is the city button
		// clicked next.
		phone.click(R.id.map_top_btn_exit);
		phone.settle();
		((GDTitle) phone.top().findViewById(R.id.searchtitleex_gdsearchactivity)).getRightView().performClick();
		phone.settle();
		CitySelect select = (CitySelect) phone.top();
		((EditText) select.findViewById(R.id.search_city_edit)).setText("shen");
		// setText alone refilters: mAreas is read straight after, with no settle.
		assertEquals(1, select.mAreas.length);
		assertEquals(440300, select.mAreas[0].lAdminCode);
		((ExpandableListView) select.findViewById(R.id.search_city_list)).performItemClick(null, 0, 0);
		phone.settle();
		assertTrue(phone.top() instanceof SearchActivity);
		// The pick reaches PoiManager through the result SearchActivity receives when CitySelect
		// closes.
		assertEquals(440300, PoiManager.getInstance().getCurAdarea());
	}

	@Test
	public void pickedAreaBecomesTheSearchArea() throws Exception {
		setUp();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class)).setup().get();
		((GDTitle) search.findViewById(R.id.searchtitleex_gdsearchactivity)).getRightView().performClick();
		ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
		// SearchActivity must ask for a result with request code 17 and target CitySelect.
		assertEquals(17, asked.requestCode);
		assertEquals(CitySelect.class.getName(), asked.intent.getComponent().getClassName());

		CitySelect select = Robolectric.buildActivity(CitySelect.class, asked.intent).setup().get();
		assertTrue("no admin area listed", select.mAreas.length > 0);
		ExpandableListView list = (ExpandableListView) select.findViewById(R.id.search_city_list);
		// Which row to click depends on the first area: without sub-areas it is a selectable group
		// at flat position 0; otherwise the group is expanded and its first child sits at flat
		// position 1.
		int expected;
		if (select.mAreas[0].lNumberOfSubAdarea == 0) {
			expected = select.mAreas[0].lAdminCode;
			list.performItemClick(null, 0, 0);
		} else {
			expected = select.mAreas[0].pSubAdarea[0].lAdminCode;
			list.expandGroup(0);
			list.performItemClick(null, 1, 0);
		}
		// A pick closes CitySelect with RESULT_OK and the chosen code under admincode.
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent picked = shadowOf(select).getResultIntent();
		assertEquals(expected, picked.getIntExtra("admincode", -1));

		// Handing the result back is what sets the current area, so the check comes after this
		// call.
		shadowOf(search).receiveResult(asked.intent, Activity.RESULT_OK, picked);
		assertEquals(expected, PoiManager.getInstance().getCurAdarea());
	}

	/** A keyword pasted over the last one is looked for in the whole list, not in the last matches. */
	@Test
	public void pastedKeywordIsLookedForInTheWholeList() throws Exception {
		setUp();
		// Rewrites the area's name file with a second line holding the spelling the filter can
		// match.
		Files.write(new File(NaviApplication.NAVIDATA + "data/chn/110000/name").toPath(), "北京市\nBEIJING\n".getBytes("UTF-8"));
		File shanghai = new File(NaviApplication.NAVIDATA + "data/chn/310000");
		shanghai.mkdirs();
		Files.write(new File(shanghai, "name").toPath(), "上海市\nSHANGHAI\n".getBytes("UTF-8"));
		CitySelect select = Robolectric.buildActivity(CitySelect.class).setup().get();
		assertEquals(2, select.mAreas.length);
		EditText edit = (EditText) select.findViewById(R.id.search_city_edit);
		// The second text replaces the first; if the filter searched only the last matches,
		// beijing would find nothing among the shang results.
		edit.setText("shang");
		edit.setText("beijing");
		assertEquals(1, select.mAreas.length);
		assertEquals(110000, select.mAreas[0].lAdminCode);
	}
}

package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.GridView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Around search on the net (job 8): the result page's loader 17052 asks the stand-in server for a
 * category around a point, nearest first, and pages on. Around search with the map data: its
 * categories, and the POIs of one near the map centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundNetSearchTest {
	private SearchServer server;
	private SearchPageLoader loader;
	private final NetSearchTest.Recorder recorder = new NetSearchTest.Recorder();

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app);
		server = SearchServer.start();
		loader = SearchPageLoader.obtain(17052);
		loader.addListener(recorder);
	}

	@After
	public void tearDown() {
		SearchPageLoader.releaseAll();
		HttpService.getInstance().destroy();
		server.stop();
	}

	@Test
	public void aroundSearchListsTheCategoriesAndFindsPoisNearTheCentreInTheMapData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SearchActivityTest.layOutBeijing();
		NaviLogic.createInstance(app);
		assertEquals(GStatus.GD_ERR_OK, NaviLogic.shareInstance().startUp(app));
		NaviSettings.getInstance().setSetting(NaviSettings.HIGHLIGHT_ROAD, 1); // local data first
		AroundSearch around = Robolectric.buildActivity(AroundSearch.class).setup().get();
		assertEquals("餐饮", around.categories.get(0).name);
		assertEquals("快餐厅", around.categories.get(0).children.get(0).name);

		((GridView) around.findViewById(R.id.search_menu_grid)).performItemClick(null, 0, 0);
		final SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		SearchServer.await(() -> result.localResults != null);
		assertEquals(1, result.localResults.length);
		assertEquals("麦当劳", result.localResults[0].szName);
	}

	@Test
	public void categoryAroundThePointNearestFirstThenAPagePastTheEnd() throws Exception {
		loader.clear();
		loader.reset("", "3000", "116.4108", "39.9134", "餐饮", GLanguage.GLANGUAGE_SIMPLE_CHINESE);
		loader.refresh();
		SearchServer.await(() -> recorder.calls > 0);
		assertTrue(recorder.ok);
		ArrayList<PoiItem> first = recorder.items;
		assertEquals(2, first.size());
		assertEquals("麦当劳(王府井店)", first.get(0).name);
		assertEquals("全聚德烤鸭店(王府井店)", first.get(1).name);
		assertEquals(2, loader.getCount());

		// the list asks for the next page; the server has none: the list stays as it was
		recorder.calls = 0;
		loader.cancel();
		SearchServer.await(() -> recorder.calls > 0);
		assertTrue(recorder.ok);
		assertEquals(2, recorder.items.size());
		assertEquals(2, loader.getCurrentIndex());
	}
}

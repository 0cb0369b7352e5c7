package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Around search on the net: the result page's loader 17052 asks the stand-in server for a
 * category around a point, nearest first, and pages on. Around search with the map data: its
 * categories, and the POIs of one near the map centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundNetSearchTest {
	private SearchServer server;
	private SearchPageLoader loader;
	private final NetSearchTest.Recorder recorder = new NetSearchTest.Recorder();
	private Start.Phone phone;

	private void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app);
		server = SearchServer.start();
		loader = SearchPageLoader.obtain(17052);
		loader.addListener(recorder);
	}

	@After
	public void tearDown() {
		if (phone != null) {
			phone.shutdown();
			return;
		}
		SearchPageLoader.releaseAll();
		HttpService.getInstance().destroy();
		server.stop();
	}

	/** From the map's nearby button with no network: the categories of the map data, and a restaurant near the centre. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void aroundSearchListsTheCategoriesAndFindsPoisNearTheCentreInTheMapData() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		phone.click(R.id.map_nearby_button);
		phone.settle();
		AroundSearch around = (AroundSearch) phone.top();
		assertEquals("餐饮", around.categories.get(0).name);
		assertEquals("快餐厅", around.categories.get(0).children.get(1).name);

		ConnectivityManager cm = (ConnectivityManager) around.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null); // the phone loses its network: the map data answers
		((GridView) around.findViewById(R.id.search_menu_grid)).performItemClick(null, 0, 0);
		phone.settle();
		SearchResultActivity result = (SearchResultActivity) phone.top();
		for (int i = 0; i < 20 && result.localResults == null; i++) {
			phone.settle();
		}
		// a category searches its first subcategory (中餐厅)
		assertEquals(1, result.localResults.length);
		assertEquals("全聚德烤鸭店(王府井店)", result.localResults[0].szName);
	}

	/** Search types 30-39 pick a route point: the result chosen, from the net or the map data, goes into the route. */
	@Test
	public void resultPickedForTheRouteGoesIntoIt() throws Exception {
		setUp();
		SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class).get();
		page.searchType = 32;
		page.backName = AroundSearch.class.getName();
		PoiItem net = new PoiItem();
		net.name = "麦当劳(王府井店)";
		net.coordX = 116410800;
		net.coordY = 39913400;
		page.netResults = new PoiItem[] { net };
		NaviPoi local = new NaviPoi();
		local.szName = "全聚德烤鸭店(王府井店)";
		page.localResults = new NaviPoi[] { local };
		RouteCache.getOrCreate(page);
		try {
			new SearchResultPoiListener(page).onIndexSelected(0);
			assertEquals("麦当劳(王府井店)", RouteCache.getInstance().getRoutes()[0].szName);
			assertEquals(116410800, RouteCache.getInstance().getRoutes()[0].Coord.x);
			new SearchResultItemListener(page).onIndexSelected(0);
			assertEquals("全聚德烤鸭店(王府井店)", RouteCache.getInstance().getRoutes()[0].szName);
		} finally {
			RouteCache.reset();
		}
	}

	@Test
	public void categoryAroundThePointNearestFirstThenAPagePastTheEnd() throws Exception {
		setUp();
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

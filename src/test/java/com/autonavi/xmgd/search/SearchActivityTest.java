package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.utility.Tool;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Keyword search: SearchActivity refuses an empty keyword, keeps the keyword in its
 * history and opens SearchResultEx, whose destination tab lists the server's answer, or else the
 * POIs of the map data that match, which open on the map; the history can be cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private SearchServer server;
	private Application app;
	private Start.Phone phone;

	private void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app);
		server = SearchServer.start();
		NaviLogic.createInstance(app);
		assertEquals(GStatus.GD_ERR_OK, NaviLogic.shareInstance().startUp(app));
		new SearchHistoryStore(null, "history_dest").clear();
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null) {
			phone.shutdown();
			return;
		}
		SearchServer.settle(); // a local search still running ends and frees the route lock it holds
		PoiSearchLoader.releaseAll();
		HttpService.getInstance().destroy();
		server.stop();
		NaviLogic.shareInstance().cleanUp(); // what the engine's callbacks still reach ends with it
		NaviLogic.destroyInstance();
	}

	private SearchActivity search(String text) {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class)).setup().get();
		activity.searchInput.setText(text);
		activity.searchButton.performClick();
		return activity;
	}

	@Test
	public void emptyKeywordIsRefused() throws Exception {
		setUp();
		search(" \n");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.search_hintaround), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keywordOpensResultsFromTheNetAndIsKeptInHistory() throws Exception {
		setUp();
		search("王府井");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchResultEx.class.getName(), next.getComponent().getClassName());
		assertEquals("王府井", new SearchHistoryStore(null, "history_dest").getEntries(0).get(0));

		final SearchResultEx result = Robolectric.buildActivity(SearchResultEx.class, next).setup().get();
		SearchServer.await(() -> result.destFragment.netResults != null);
		assertEquals(5, result.destFragment.netResults.length);
		assertEquals("王府井百货", result.destFragment.netResults[0].name);
	}

	/**
	 * From the map's search button: a name the net and the map data don't know answers 没有数据;
	 * back on the search screen, a POI of the map data is found and a tap shows it on the map;
	 * its row's 前往 plans the route there.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void localSearchFindsAPoiOfTheMapDataOrAnswersNoData() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		phone.click(R.id.map_top_btn_exit);
		phone.settle();
		searchFromTheTop("圆明园");
		for (int i = 0; i < 20 && !"没有数据".equals(ShadowToast.getTextOfLatestToast()); i++) {
			phone.settle();
		}
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		phone.back();

		searchFromTheTop("颐和园");
		SearchResultEx result = (SearchResultEx) phone.top();
		for (int i = 0; i < 20 && result.destFragment.localResults == null; i++) {
			phone.settle();
		}
		assertEquals("颐和园", result.destFragment.localResults[0].szName);
		((ExpandableListView) result.findViewById(R.id.expandablelistview)).performItemClick(null, 0, 0);
		phone.settle();
		assertEquals("MapShowMapMode", phone.top().getClass().getSimpleName());
		assertEquals(116310000, NaviLogic.shareInstance().getMapCenterCoord().x);

		// back on the results, the row's 前往 has room and plans the route there
		phone.back();
		ExpandableListView list = (ExpandableListView) phone.top().findViewById(R.id.expandablelistview);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		View go = list.getChildAt(0).findViewById(R.id.poi_icon_layout);
		assertTrue(go.getHeight() > 0);
		go.performClick();
		phone.settle();
		assertTrue(phone.screenNames().toString(), phone.screenNames().contains("MapCalRouteMode"));
	}

	/** From the map's search button: the 路口 tab's net search lists only the crossroads of the keyword. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void crossTabListsOnlyCrossroads() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		phone.click(R.id.map_top_btn_exit);
		phone.settle();
		searchFromTheTop("建国路");
		SearchResultEx result = (SearchResultEx) phone.top();
		phone.click(R.id.search_result_tab_cross);
		for (int i = 0; i < 20 && result.crossFragment.netResults == null; i++) {
			phone.settle();
		}
		assertEquals(1, result.crossFragment.netResults.length);
		assertEquals("建国路与西大望路", result.crossFragment.netResults[0].name);
	}

	/** Types the keyword into the search screen in front and taps search. */
	private void searchFromTheTop(String text) {
		SearchActivity activity = (SearchActivity) phone.top();
		activity.searchInput.setText(text);
		activity.searchButton.performClick();
		phone.settle();
	}

	@Test
	public void historyIsListedAndCleared() throws Exception {
		setUp();
		search("王府井");
		shadowOf(app).getNextStartedActivity();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class)).setup().get();
		assertEquals(1, activity.historyAdapter.getCount());
		activity.footerView.findViewById(R.id.btn_clear_gdsearchhistoryclear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(new SearchHistoryStore(null, "history_dest").getEntries(0).isEmpty());
	}
}

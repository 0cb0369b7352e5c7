package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Keyword search (job 6): SearchActivity refuses an empty keyword, keeps the keyword in its
 * history and opens SearchResultEx, whose destination tab lists the server's answer and the POIs of
 * the map data that match, which open on the map; the history can be cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private SearchServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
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
		SearchServer.settle(); // a local search still running ends and frees the route lock it holds
		PoiSearchLoader.releaseAll();
		HttpService.getInstance().destroy();
		server.stop();
	}

	/** Beijing's map data in the data folder: bounds, POIs and category tree (StandInMapData). */
	public static void layOutBeijing() throws IOException {
		File data = new File(NaviApplication.NAVIDATA, "data");
		new File(data, "chn/110000").mkdirs();
		new File(data, "overall").mkdirs();
		Files.write(new File(data, "chn/110000/bounds").toPath(),
				"115416000\t39440000\t117508000\t41059000\n".getBytes("UTF-8"));
		Files.write(new File(data, "chn/110000/poi").toPath(),
				("116310000\t39990000\t颐和园\t新建宫门路19号\t\t110200\n"
						+ "116410500\t39914300\t麦当劳\t东长安街138号\t010-65120130\t50300\n").getBytes("UTF-8"));
		Files.write(new File(data, "overall/category").toPath(),
				"50331648\t0\t餐饮\t\n50462720\t50331648\t快餐厅\t50300\n".getBytes("UTF-8"));
	}

	private SearchResultEx results() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(SearchResultEx.class, next).setup().get();
	}

	private SearchActivity search(String text) {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class)).setup().get();
		activity.searchInput.setText(text);
		activity.searchButton.performClick();
		return activity;
	}

	@Test
	public void emptyKeywordIsRefused() {
		search(" \n");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.search_hintaround), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keywordOpensResultsFromTheNetAndIsKeptInHistory() throws Exception {
		search("王府井");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchResultEx.class.getName(), next.getComponent().getClassName());
		assertEquals("王府井", new SearchHistoryStore(null, "history_dest").getEntries(0).get(0));

		final SearchResultEx result = Robolectric.buildActivity(SearchResultEx.class, next).setup().get();
		SearchServer.await(() -> result.destFragment.netResults != null);
		assertEquals(5, result.destFragment.netResults.length);
		assertEquals("王府井百货", result.destFragment.netResults[0].name);
	}

	@Test
	public void localSearchFindsAPoiOfTheMapDataThatOpensOnTheMap() throws Exception {
		layOutBeijing();
		search("颐和园"); // the net knows no such place: the local data answers
		final SearchResultEx result = results();
		SearchServer.await(() -> result.destFragment.localResults != null);
		assertEquals("颐和园", result.destFragment.localResults[0].szName);
		((ExpandableListView) result.findViewById(R.id.expandablelistview)).performItemClick(null, 0, 0);
		assertEquals("com.autonavi.xmgd.navigator_new.action.show_map_pois",
				shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void nameNotInTheMapDataAnswersNoData() throws Exception {
		layOutBeijing();
		final GStatus[] answer = new GStatus[1];
		PoiManager.getInstance().addCallback((status, pois, id) -> answer[0] = status, 10001);
		search("圆明园");
		final SearchResultEx result = results();
		SearchServer.await(() -> answer[0] != null);
		assertEquals(GStatus.GD_ERR_NO_DATA, answer[0]);
		assertEquals(0, result.destFragment.localResults.length);
	}

	@Test
	public void historyIsListedAndCleared() {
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

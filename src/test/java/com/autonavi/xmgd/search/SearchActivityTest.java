package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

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
 * history and opens SearchResultEx, whose destination tab lists the server's answer (the engine
 * stand-in has no POI data); the history can be cleared.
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
	public void tearDown() {
		PoiSearchLoader.releaseAll();
		HttpService.getInstance().destroy();
		server.stop();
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

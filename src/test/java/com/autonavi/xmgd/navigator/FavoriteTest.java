/*
 * Exercises favorites through PoiManager and the Favorite and FavoriteEdit screens over a PoiRig
 * data folder. The test that goes through the whole app boots Start.Phone instead of a rig, so
 * setUp is called by hand and tearDown releases whichever was made. Every favorite from the helper
 * sits at the same point, which the map test expects as the map centre after a tap. The last test
 * checks the name field's cut to the store's byte limit.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.logic.NaviLogic;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Favorites kept in autonavi.db, listed, removed, shown on the map; a name longer than the store takes. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PoiRig rig;
	private Start.Phone phone;

	private void setUp() throws Exception {
		rig = new PoiRig(tmp.newFolder("autonavidata70"));
	}

	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
		}
		if (phone != null) {
			phone.shutdown();
		}
	}

	/**
	 * Builds a NaviPoi with name, address and phone, then converts it with PoiInfo.fromPoiBase
	 * into the type saveFavorite and FavoriteEdit take.
	 */
	private static PoiInfo favorite(String name) {
		NaviPoi poi = new NaviPoi(new GCoord(116397000, 39908000));
		poi.szName = name;
		poi.szAddr = "东长安街";
		poi.szTel = "010-12345678";
		return PoiInfo.fromPoiBase(poi);
	}

	@Test
	public void savedFavoriteIsListedAndRemoved() throws Exception {
		setUp();
		// The save must report 1 and create autonavi.db in the app's database folder.
		assertEquals(1, PoiManager.getInstance().saveFavorite(favorite("天安门"), NaviApplication.userid));
		assertTrue(rig.app.getDatabasePath("autonavi.db").exists());

		Favorite page = Robolectric.buildActivity(Favorite.class).setup().get();
		assertEquals(1, page.favorites.size());
		assertEquals("天安门", page.favorites.get(0).szName);

		// Removal through the page is checked against the store, not against the page's own list.
		page.removeFavorite(page.favorites.get(0));
		assertEquals(0, PoiManager.getInstance().listFavorites(NaviApplication.userid).size());
	}

	/** The list's footer clears every favorite: the store and the list are empty afterwards. */
	@Test
	public void allFavoritesAreCleared() throws Exception {
		setUp();
		PoiManager.getInstance().saveFavorite(favorite("天安门"), NaviApplication.userid);
		Favorite page = Robolectric.buildActivity(Favorite.class).setup().get();
		// The list is laid out first so its footer row, search_limit_notice2, is present to click.
		PoiRig.layout(page.findViewById(R.id.listview));
		page.findViewById(R.id.search_limit_notice2).performClick();
		// Clearing waits for the confirmation dialog; sure presses its confirm button.
		PoiRig.sure(PoiRig.latestDialog());
		assertEquals(0, PoiManager.getInstance().listFavorites(NaviApplication.userid).size());
		assertEquals(0, page.favorites.size());
	}

	/** From the map: the profile, its favorites, a tap on one shows it on the map (its point lies in Beijing's data). */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void tappedFavoriteOpensOnTheMap() throws Exception {
		// The full app is started, so the favorite is saved after the map is up and the profile's
		// first stat row opens the list.
		phone = Start.Phone.boot();
		phone.startToMap();
		PoiManager.getInstance().saveFavorite(favorite("天安门"), NaviApplication.userid);
		phone.click(R.id.avatar_button);
		phone.settle();
		phone.click(R.id.profileStatRow1);
		phone.settle();
		((ExpandableListView) phone.top().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		phone.settle();
		assertTrue(phone.screens.toString(), phone.top() instanceof MapShowMapMode);
		assertEquals(116397000, NaviLogic.shareInstance().getMapCenterCoord().x);
		assertEquals(39908000, NaviLogic.shareInstance().getMapCenterCoord().y);
	}

	@Test
	public void tooLongNameIsCutToTheStoreLimit() throws Exception {
		setUp();
		Intent intent = new Intent(rig.app, FavoriteEdit.class).putExtra("FAVORITE_DATA", favorite("天安门"));
		FavoriteEdit page = Robolectric.buildActivity(FavoriteEdit.class, intent).setup().get();
		EditText name = (EditText) page.findViewById(R.id.inputPoiName);
		StringBuilder longName = new StringBuilder();
		// Forty two-byte characters would take 80 GBK bytes, well over the limit.
		for (int i = 0; i < 40; i++) {
			longName.append('长');
		}
		name.setText(longName);
		// under 64 GBK bytes: 31 two-byte characters
		assertEquals(31, name.getText().length());
	}
}

package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: favorites kept in autonavi.db, listed, removed; a name longer than the store takes. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PoiRig rig;

	@Before
	public void setUp() throws Exception {
		File data = tmp.newFolder("autonavidata70");
		Start.Phone.layOutDataFolder(data); // with Beijing's map data
		rig = new PoiRig(data);
	}

	@After
	public void tearDown() {
		rig.release();
	}

	private static PoiInfo favorite(String name) {
		NaviPoi poi = new NaviPoi(new GCoord(116397000, 39908000));
		poi.szName = name;
		poi.szAddr = "东长安街";
		poi.szTel = "010-12345678";
		return PoiInfo.fromPoiBase(poi);
	}

	@Test
	public void savedFavoriteIsListedAndRemoved() {
		assertEquals(1, PoiManager.getInstance().saveFavorite(favorite("天安门"), NaviApplication.userid));
		assertTrue(rig.app.getDatabasePath("autonavi.db").exists());

		Favorite page = Robolectric.buildActivity(Favorite.class).setup().get();
		assertEquals(1, page.favorites.size());
		assertEquals("天安门", page.favorites.get(0).szName);

		page.removeFavorite(page.favorites.get(0));
		assertEquals(0, PoiManager.getInstance().listFavorites(NaviApplication.userid).size());
	}

	@Test
	public void tappedFavoriteOpensOnTheMap() {
		PoiManager.getInstance().saveFavorite(favorite("天安门"), NaviApplication.userid);
		Favorite page = Robolectric.buildActivity(Favorite.class).setup().get();
		((ExpandableListView) page.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals("com.autonavi.xmgd.navigator_new.action.show_map_pois",
				shadowOf(rig.app).getNextStartedActivity().getAction());
	}

	@Test
	public void tooLongNameIsCutToTheStoreLimit() {
		Intent intent = new Intent(rig.app, FavoriteEdit.class).putExtra("FAVORITE_DATA", favorite("天安门"));
		FavoriteEdit page = Robolectric.buildActivity(FavoriteEdit.class, intent).setup().get();
		EditText name = (EditText) page.findViewById(R.id.inputPoiName);
		StringBuilder longName = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			longName.append('长');
		}
		name.setText(longName);
		// under 64 GBK bytes: 31 two-byte characters
		assertEquals(31, name.getText().length());
	}
}

/*
 * Two favorites are saved, and the test builds the intent the favorites page sends to show them on
 * the map. RouteRig follows that intent to MapShowMapMode. Starting at index 0 of two, previous is
 * disabled and next enabled. One click of next reaches the last favorite, and the two buttons swap
 * states.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favorites shown on the map, stepped through with next and previous. */
@RunWith(RobolectricTestRunner.class)
public class PoiShowMapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The address and phone are set to empty strings before the favorite is saved.
	 */
	private static PoiInfo favorite(String name, int x, int y) {
		PoiInfo poi = PoiInfo.fromPoiBase(RouteRig.point(name, x, y));
		poi.szAddr = "";
		poi.szTel = "";
		return poi;
	}

	@Test
	public void favoritesShownOnTheMapAndSteppedThrough() throws Exception {
		RouteRig rig = new RouteRig(tmp.newFolder("autonavidata70"));
		rig.openMap();
		PoiManager.getInstance().saveFavorite(favorite("故宫", 116397000, 39918000),
				NaviApplication.userid);
		PoiManager.getInstance().saveFavorite(favorite("景山", 116396000, 39925000),
				NaviApplication.userid);

		// The intent the favorites page sends for a tapped favorite when the engine has its area's
		// data (PoiManager.hasMapData; FavoriteTest taps one).
		ArrayList<PoiInfo> favorites = PoiManager.getInstance().listFavorites(NaviApplication.userid);
		PoiUnion union = new PoiUnion();
		// Index 0 selects the first listed favorite, so previous starts disabled.
		union.setIndex(0);
		union.setPois(favorites.toArray(new NaviPoi[favorites.size()]));
		Bundle bundle = new Bundle();
		bundle.putSerializable("poi_union", union);
		bundle.putInt("poi_type", 0);
		bundle.putString("poi_back_name", Favorite.class.getName());
		// The action and package address the map's show-pois screen. poi_type 0 and poi_back_name
		// travel with the union as the favorites page sends them.
		Intent toMap = new Intent("com.autonavi.xmgd.navigator_new.action.show_map_pois")
				.setPackage("com.autonavi.xmgd.navigator.tob").putExtras(bundle);

		MapShowMapMode map = rig.follow(toMap, MapShowMapMode.class);
		assertFalse(map.findViewById(R.id.prev_poi_button).isEnabled());
		assertTrue(map.findViewById(R.id.next_poi_button).isEnabled());
		map.findViewById(R.id.next_poi_button).performClick();
		// Settles so the step to the second favorite has run before the buttons are read.
		RouteRig.settle();
		assertTrue(map.findViewById(R.id.prev_poi_button).isEnabled());
		assertFalse(map.findViewById(R.id.next_poi_button).isEnabled());
	}
}

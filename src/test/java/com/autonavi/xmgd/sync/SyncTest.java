package com.autonavi.xmgd.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.user.AccountRig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favorites, history, cameras and saved routes synced with the server; the server's list replaces the local one. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same id goes into NaviApplication.userid and into the rig's list keys, so the two must
	 * match.
	 */
	private static final String UID = "20001";
	private AccountRig rig;
	private SyncService sync;

	@Before
	public void setUp() throws Exception {
		rig = new AccountRig(tmp.newFolder("autonavidata70"));
		NaviApplication.userid = UID;
		NaviApplication.sessionid = "sid1";
		sync = SyncService.getInstance();
	}

	@After
	public void tearDown() {
		// Clears the global user id so it does not carry over into later tests.
		NaviApplication.userid = "";
		rig.stop();
	}

	/** An entry another device of the same user uploaded earlier. */
	private void keptOnServer(String list, String id, String name) {
		// The field values are fixed, so planted entries differ only in id and name.
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("id", id);
		f.put("x", "116397000");
		f.put("y", "39917000");
		f.put("name", name);
		f.put("address", "");
		f.put("tel", "");
		f.put("adcode", "110000");
		f.put("oprtime", "20261215120000");
		f.put("subtype", "1");
		f.put("remark", "");
		LinkedHashMap<String, Map<String, String>> kept = new LinkedHashMap<String, Map<String, String>>();
		kept.put(id, f);
		rig.sync.lists.put(UID + "/" + list, kept);
	}

	/**
	 * A set allows comparing names regardless of list order.
	 */
	private static Set<String> names(ArrayList<? extends NaviPoi> pois) {
		Set<String> n = new HashSet<String>();
		for (NaviPoi p : pois) {
			n.add(p.szName);
		}
		return n;
	}

	@Test
	public void favoritesAndHistoryTakeTheServersLists() throws Exception {
		// List "0" holds favorites. The server has one entry and the device saves one, so the
		// merged result is two.
		keptOnServer("0", "dev2-1", "故宫");
		PoiInfo fav = PoiInfo.fromPoiBase(new NaviPoi(new GCoord(116310000, 39990000)));
		fav.szName = "颐和园";
		PoiManager.getInstance().saveFavorite(fav, UID);

		assertTrue(sync.getListUploader().uploadItems(PoiManager.getInstance().listAllFavorites(UID)));
		// The merge happens after uploadItems returns, so the test polls until the local favorites
		// reach two.
		AccountRig.waitFor(() -> PoiManager.getInstance().listFavorites(UID).size() == 2);

		assertEquals(2, rig.sync.kept(UID, "0").size());
		assertEquals(names(PoiManager.getInstance().listFavorites(UID)), Set.of("颐和园", "故宫"));

		// an empty history list: the server's history replaces it, and the cameras stay as they were
		keptOnServer("1", "dev2-2", "天坛");
		// Uploading an empty history still triggers the sync. The server's single record then
		// replaces the local list.
		assertTrue(sync.getEditUploader().uploadItems(new ArrayList<PoiRecord>()));
		AccountRig.waitFor(() -> PoiManager.getInstance().listPoiRecords(UID).size() == 1);

		assertEquals("天坛", PoiManager.getInstance().listPoiRecords(UID).get(0).szName);
		// History sync leaves the camera list untouched, here still empty.
		assertEquals(0, PoiManager.getInstance().listSafePois(UID).size());

		// saved routes: the route the other device saved comes into the route history
		Map<String, String> road = new LinkedHashMap<String, String>();
		road.put("id", "dev2-3");
		road.put("routetype", "0");
		road.put("oprtime", "20261215120000");
		// Route content is JSON with a route name and a poilist of points, each with coordinates
		// and offsets.
		road.put("content", "{\"name\":\"回家\",\"poilist\":[{\"name\":\"公司\",\"x\":116310000,\"y\":39990000,"
				+ "\"offest_x\":\"0\",\"offest_y\":\"0\"},{\"name\":\"家\",\"x\":116397000,\"y\":39917000,"
				+ "\"offest_x\":\"0\",\"offest_y\":\"0\"}]}");
		LinkedHashMap<String, Map<String, String>> roads = new LinkedHashMap<String, Map<String, String>>();
		roads.put("dev2-3", road);
		rig.sync.lists.put(UID + "/road", roads);
		// Passing the records including deleted ones hands the uploader the full local route state
		// to sync.
		assertTrue(sync.getRoadUploader().saveRoads(RouteCache.getInstance().getRecordsIncludingDeleted(), rig.app));
		AccountRig.waitFor(() -> RouteCache.getInstance().getRecords().size() == 1);
		assertEquals("家", RouteCache.getInstance().getRecords().get(0).getPoints()[6].szName);
	}

	/** A camera the signed-in user removes stays as a row marked deleted, with the place it held. */
	@Test
	public void removedCameraKeepsItsPlaceInTheDeletedRow() {
		NaviPoi place = new NaviPoi(new GCoord(116397000, 39908000));
		place.szName = "长安街测速";
		place.szAddr = "东长安街";
		place.cityName = "北京市";
		// The camera is built from a named place, and addSafePoi returns 1 when it is stored.
		UserSafePoi camera = place.toDspPoi();
		assertEquals(1, PoiManager.getInstance().addSafePoi(camera, UID));
		assertTrue(PoiManager.getInstance().removeSafePoi(camera, UID));

		// After removal, the camera appears only in the deleted list, which still carries the
		// place's name, address and city.
		ArrayList<UserSafePoi> deleted = PoiManager.getInstance().listDeletedSafePois(UID);
		assertEquals(1, deleted.size());
		assertEquals(3, deleted.get(0).operate);
		assertEquals("长安街测速", deleted.get(0).poiId.szName);
		assertEquals("东长安街", deleted.get(0).address);
		assertEquals("北京市", deleted.get(0).cityName);
	}
}

package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.logic.NaviLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 21: company set from the current position; job 23: the profile's counts and home/company. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PoiRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new PoiRig(tmp.newFolder("autonavidata70"));
	}

	@After
	public void tearDown() {
		rig.release();
	}

	private static NaviPoi place(String name, int x, int y) {
		NaviPoi poi = new NaviPoi(new GCoord(x, y));
		poi.szName = name;
		poi.szAddr = "";
		poi.szTel = "";
		return poi;
	}

	@Test
	public void companyIsSetFromTheCurrentPosition() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		SetUserPoi page = Robolectric.buildActivity(SetUserPoi.class,
				new Intent(rig.app, SetUserPoi.class).putExtra("bundle", bundle)).setup().get();
		page.useCurrentPosition();
		PoiInfo company = PoiManager.getInstance().findFavoriteTypeThree(NaviApplication.userid);
		assertNotNull(company);
		GCoord car = NaviLogic.shareInstance().getCarInfo().Coord;
		assertEquals(car.x, company.Coord.x);
		assertEquals(car.y, company.Coord.y);
	}

	@Test
	public void profileCountsFavoritesHistoryAndCameras() {
		PoiManager pm = PoiManager.getInstance();
		pm.saveFavorite(PoiInfo.fromPoiBase(place("故宫", 116397000, 39918000)), NaviApplication.userid);
		pm.saveFavorite(PoiInfo.fromPoiBase(place("景山", 116396000, 39925000)), NaviApplication.userid);
		pm.addPoiRecord(PoiRecord.copyOf(place("北海", 116389000, 39926000)), NaviApplication.userid);
		pm.saveTypeTwo(PoiInfo.fromPoiBase(place("家", 116300000, 39900000)), NaviApplication.userid);

		ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// rows: 0 driving record, 1 favorites, 2 history, 3 cameras
		assertEquals(rig.app.getString(R.string.items, pm.getFavoriteCount(NaviApplication.userid)),
				page.profileRows.get(1).summary);
		assertEquals(rig.app.getString(R.string.items, 1), page.profileRows.get(2).summary);
		assertEquals(rig.app.getString(R.string.none), page.profileRows.get(3).summary);
		assertEquals("家", ((TextView) page.findViewById(R.id.profileHomeName)).getText().toString());
	}
}

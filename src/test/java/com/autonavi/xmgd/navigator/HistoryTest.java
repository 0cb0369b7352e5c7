package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;


import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 20: destination history listed and cleared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void historyIsListedAndCleared() throws Exception {
		new PoiRig(tmp.newFolder("autonavidata70"));
		NaviPoi poi = new NaviPoi(new GCoord(116310000, 39990000));
		poi.szName = "颐和园";
		poi.szAddr = "新建宫门路19号";
		poi.szTel = "";
		PoiManager.getInstance().addPoiRecord(PoiRecord.copyOf(poi), NaviApplication.userid);

		History page = Robolectric.buildActivity(History.class).setup().get();
		assertEquals(1, page.pois.size());
		assertEquals("颐和园", page.pois.get(0).szName);

		// the footer row of the list clears the history
		PoiRig.layout(page.findViewById(R.id.history_exe));
		page.findViewById(R.id.tv_butto).performClick();
		PoiRig.sure(PoiRig.latestDialog());
		assertEquals(0, PoiManager.getInstance().listPoiRecords(NaviApplication.userid).size());
	}
}

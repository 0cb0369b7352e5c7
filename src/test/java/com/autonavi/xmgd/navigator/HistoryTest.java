/*
 * Two tests check the destination history against PoiManager's stored records under
 * NaviApplication.userid, so they test storage as well as the screens. The first starts the engine
 * through PoiRig, seeds one record and builds History directly. The second boots the whole app
 * with Start.Phone and reaches the same lists from the profile page and the home picker.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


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
import org.robolectric.annotation.Config;

/** Destination history listed and cleared; the profile's rows and the home picker. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void historyIsListedAndCleared() throws Exception {
		PoiRig rig = new PoiRig(tmp.newFolder("autonavidata70"));
		NaviPoi poi = new NaviPoi(new GCoord(116310000, 39990000));
		poi.szName = "颐和园";
		poi.szAddr = "新建宫门路19号";
		poi.szTel = "";
		// The record is stored before History is built, so the page finds it when setup runs.
		PoiManager.getInstance().addPoiRecord(PoiRecord.copyOf(poi), NaviApplication.userid);

		History page = Robolectric.buildActivity(History.class).setup().get();
		assertEquals(1, page.pois.size());
		assertEquals("颐和园", page.pois.get(0).szName);

		// the footer row of the list clears the history
		PoiRig.layout(page.findViewById(R.id.history_exe));
		page.findViewById(R.id.tv_butto).performClick();
		// latestDialog idles the main looper 40 times before fetching the dialog, and sure taps
		// btn_sure and idles again, so the clearing has run by the next assertion.
		PoiRig.sure(PoiRig.latestDialog());
		assertEquals(0, PoiManager.getInstance().listPoiRecords(NaviApplication.userid).size());
		// Releasing the binder lets the next test start the engine afresh.
		rig.release();
	}

	/** On the profile 历史记录 opens the history and 行车安全 the cameras; 清空历史目的地 of the home picker clears the history. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void profileRowsOpenTheirListsAndHomePickerClearsHistory() throws Exception {
		Start.Phone phone = Start.Phone.boot();
		try {
			phone.startToMap();
			NaviPoi poi = new NaviPoi(new GCoord(116310000, 39990000));
			poi.szName = "颐和园";
			poi.szAddr = "";
			poi.szTel = "";
			PoiManager.getInstance().addPoiRecord(PoiRecord.copyOf(poi), NaviApplication.userid);
			// The same place goes into both the history and the camera list, so each profile row
			// below has a record behind it.
			PoiManager.getInstance().addSafePoi(poi.toDspPoi(), NaviApplication.userid);
			phone.click(R.id.avatar_button);
			phone.settle();
			// profileStatRow2 leads to History and profileStatRow3 to Dsp, as the instanceof
			// checks confirm.
			phone.click(R.id.profileStatRow2);
			phone.settle();
			assertTrue(phone.top() instanceof History);
			phone.back();
			phone.click(R.id.profileStatRow3);
			phone.settle();
			assertTrue(phone.top() instanceof Dsp);
			phone.back();
			phone.click(R.id.profileHomeLayout);
			phone.settle();
			((SetUserPoi) phone.top()).historyFooter.findViewById(R.id.list_item_footer_text).performClick();
			phone.clickDialogButton("btn_sure");
			assertEquals(0, PoiManager.getInstance().listPoiRecords(NaviApplication.userid).size());
		} finally {
			phone.shutdown();
		}
	}
}

package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.CustomDialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 32: sharing a position as a link that opens the map there again; recommending the app by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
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

	@Test
	public void sharedLinkOpensTheMapAtThePosition() {
		NaviPoi poi = new NaviPoi(new GCoord(116397000, 39908000));
		poi.szName = "天安门广场";
		PoiUnion union = new PoiUnion();
		union.setPois(new NaviPoi[] { poi });
		union.setIndex(0);
		new SendToAction().execute(union);

		Intent send = shadowOf(rig.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String link = send.getStringExtra(Intent.EXTRA_TEXT).split("\n")[0];
		assertTrue(link, link.startsWith("http://mo.amap.com/?q="));

		// the link read back by the app's outside-intent relay
		Robolectric.buildActivity(Nothing.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
		Intent showMap = NaviApplication.getExtraItent();
		assertNotNull(showMap);
		assertEquals("天安门广场", showMap.getStringExtra("name"));
		assertEquals(116397000, showMap.getIntExtra("lon", 0));
		assertEquals(39908000, showMap.getIntExtra("lat", 0));

		// the map takes it (the point lies in Beijing's data) and its browse screen centres on it
		Robolectric.buildActivity(Map.class).setup();
		Intent shown;
		do {
			shown = shadowOf(rig.app).getNextStartedActivity();
		} while (!"com.autonavi.xmgd.navigator.MapView.ACTION_SHOWMAP".equals(shown.getAction()));
		Robolectric.buildActivity(MapViewMode.class, shown).setup();
		assertEquals(116397000, NaviLogic.shareInstance().getMapCenterCoord().x);
	}

	@Test
	public void recommendToFriendsBySms() {
		NaviSetting page = Robolectric.buildActivity(NaviSetting.class).setup().get();
		for (Object item : page.items) {
			if (item instanceof RecommendFriendsItem) {
				((RecommendFriendsItem) item).onItemClick();
			}
		}
		CustomDialog dialog = PoiRig.latestDialog();
		PoiRig.pick(dialog, 0);
		Intent sms = shadowOf(rig.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(rig.app.getString(R.string.tellFriendText), sms.getStringExtra("sms_body"));
	}
}

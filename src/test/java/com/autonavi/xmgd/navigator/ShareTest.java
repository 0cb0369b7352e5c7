/*
 * Runs two checks under Robolectric. The first boots a whole Start.Phone to the map, which needs
 * the ServiceHost and ManagedDialogs shadows. It then opens a malformed link, shares a Shenzhen
 * point through SendToAction, and opens the shared link again to see the map centred there. The
 * second needs only a PoiRig and the settings page to send the recommend text by SMS. tearDown
 * null-checks both fields because each test sets up only one of them.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.action.SendToAction;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.CustomDialog;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sharing a position as a link that opens the map there again; recommending the app by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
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
	 * A point in Shenzhen shared as a link; the link, opened from another app while the map runs, shows it on the map.
	 * A link without its point leaves the user on map browsing.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void sharedLinkOpensTheMapAtThePosition() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		// This link has a name but no q parameter. The app answers with an error toast and stays
		// on map browsing.
		phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://mo.amap.com/?name=x")));
		assertEquals("URL信息有误 !", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.screenNames().toString(), phone.top() instanceof MapViewMode);
		// These are the coordinates of the Shenzhen POI that Start lays into the data folder,
		// inside that city's bounds.
		NaviPoi poi = new NaviPoi(new GCoord(114057000, 22543000));
		poi.szName = "深圳市民中心";
		PoiUnion union = new PoiUnion();
		union.setPois(new NaviPoi[] { poi });
		union.setIndex(0);
		new SendToAction().execute(union);
		Intent send = shadowOf(phone.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text may carry more lines; only the first line, the link, is opened again.
		String link = send.getStringExtra(Intent.EXTRA_TEXT).split("\n")[0];
		assertTrue(link, link.startsWith("http://mo.amap.com/?q="));
		phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		assertTrue(phone.screens.toString(), phone.top() instanceof MapViewMode);
		GCoord center = NaviLogic.shareInstance().getMapCenterCoord();
		// The delta of 1000 lets the map centre land slightly off the shared point.
		assertEquals(114057000, center.x, 1000);
		assertEquals(22543000, center.y, 1000);
	}

	@Test
	public void recommendToFriendsBySms() throws Exception {
		setUp();
		NaviSetting page = Robolectric.buildActivity(NaviSetting.class).setup().get();
		// Each RecommendFriendsItem on the page is clicked. Row 0 of the dialog it opens must lead
		// to an SMS intent.
		for (Object item : page.items) {
			if (item instanceof RecommendFriendsItem) {
				((RecommendFriendsItem) item).onItemClick();
			}
		}
		CustomDialog dialog = PoiRig.latestDialog();
		PoiRig.pick(dialog, 0);
		Intent sms = shadowOf(rig.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body travels in the "sms_body" extra and must equal the app's tellFriendText
		// string.
		assertEquals(rig.app.getString(R.string.tellFriendText), sms.getStringExtra("sms_body"));
	}
}

/*
 * The first test runs PoiDetailAction on a one-POI union, then builds PoiDetail itself and checks
 * the name and the call intent, with the engine started by PoiRig. The other two tests boot the
 * app with Start.Phone and open a geo: place whose tip lies on the Map activity under the mode in
 * front. They add a camera once from the detail page and once from the guidance menu, counting
 * cameras through PoiManager after each step.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.action.PoiDetailAction;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The POI detail page a tip's detail action opens; calling the POI; cameras. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void detailShowsThePoiAndDialsIt() throws Exception {
		PoiRig rig = new PoiRig(tmp.newFolder("autonavidata70"));
		NaviPoi poi = new NaviPoi(new GCoord(116397000, 39908000));
		poi.szName = "国家博物馆";
		poi.szAddr = "东长安街16号";
		poi.szTel = "13800138000";
		PoiUnion union = new PoiUnion();
		union.setPois(new NaviPoi[] { poi });
		union.setIndex(0);
		PoiDetailAction action = new PoiDetailAction();
		action.setContext(rig.app);
		action.setOperatorClasses(new ArrayList<Class>());
		// The action runs with an empty list of operator classes before PoiDetail is built, and
		// the page then shows the union's POI at index 0.
		action.execute(union);

		PoiDetail page = Robolectric.buildActivity(PoiDetail.class, new Intent(rig.app, PoiDetail.class)).setup().get();
		assertEquals("国家博物馆", ((TextView) page.findViewById(R.id.PoiName)).getText().toString());
		// The call row starts an ACTION_CALL activity whose data is "tel:" followed by szTel.
		page.findViewById(R.id.call_layout).performClick();
		Intent dial = shadowOf(rig.app).getNextStartedActivity();
		assertNotNull(dial);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
		rig.release();
	}

	/** A place from another app's geo: link, shown with a tip on the map screen below the mode in front. */
	private static Start.Phone showPlace() throws Exception {
		Start.Phone phone = Start.Phone.boot();
		phone.startToMap();
		// A geo: URI gives latitude first, then longitude.
		phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.9087,116.3975")));
		return phone;
	}

	private static View tip(Start.Phone phone, int id) {
		// Scans the task for the Map activity because the tip views belong to it. Returns null
		// when no Map is in the task.
		for (ActivityController<?> c : phone.task) {
			if (c.get() instanceof Map) {
				return c.get().findViewById(id);
			}
		}
		return null;
	}

	/**
	 * Counts the cameras stored under the current userid through countSafePois.
	 */
	private static int cameras() {
		return PoiManager.getInstance().countSafePois(NaviApplication.userid);
	}

	/**
	 * On a saved place's detail page 编辑 opens the favorite's editor and 电子眼 adds the place
	 * as a camera and edits it; the profile's camera list deletes it. The place is named after the
	 * nearest POI, its address the area's name.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void cameraFromTheDetailPage() throws Exception {
		Start.Phone phone = showPlace();
		try {
			// The tip's top container opens the detail page for the place.
			tip(phone, R.id.Mapview_id_pop_top_container).performClick();
			phone.settle();
			assertEquals("附近 北京饭店", ((TextView) phone.top().findViewById(R.id.PoiName)).getText().toString());
			assertEquals("北京市", ((TextView) phone.top().findViewById(R.id.Address)).getText().toString());
			// extra_layout saves the place first, so item6 has a favorite to open in FavoriteEdit.
			phone.click(R.id.extra_layout); // 收藏
			phone.click(R.id.item6); // 编辑
			phone.settle();
			assertTrue(phone.top() instanceof FavoriteEdit);
			phone.back();
			// item8 stores the place as a camera, so exactly one is counted, with its editor in
			// front.
			phone.click(R.id.item8); // 电子眼
			phone.settle();
			assertTrue(phone.top() instanceof DspEdit);
			assertEquals(1, cameras());
			phone.click(R.id.funcitem9);
			// After funcitem9 and the info button, the first stored camera's nSpeed must be 120.
			phone.click(R.id.dsp_edit_info_button);
			assertEquals(120, PoiManager.getInstance().listSafePois(NaviApplication.userid).get(0).poiId.nSpeed);

			phone.back();
			phone.back();
			phone.click(R.id.avatar_button);
			phone.settle();
			phone.click(R.id.profileStatRow3); // 行车安全
			phone.settle();
			ExpandableListView list = (ExpandableListView) phone.top().findViewById(R.id.listView_old);
			PoiRig.layout(list);
			// The list is laid out first so that row 0 exists. The long press goes straight to the
			// listener, and btn_mid of the dialog it opens deletes the camera.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
			phone.clickDialogButton("btn_mid");
			assertEquals(0, cameras());
		} finally {
			phone.shutdown();
		}
	}

	/** In guidance the menu's 添加电子眼 adds a camera where the map is and opens its editor. */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void cameraFromGuidance() throws Exception {
		Start.Phone phone = showPlace();
		try {
			// The tip's left container plans the route there, and view_mode_waypoint_view then
			// starts guidance.
			tip(phone, R.id.Mapview_id_pop_left_container).performClick(); // the route there
			phone.settle();
			phone.click(R.id.view_mode_waypoint_view);
			phone.settle();
			phone.click(R.id.guide_menu);
			ListView menu = (ListView) ((MapGuideMode) phone.top()).roadInfoController.popupWindow
					.getContentView().findViewById(R.id.gdMenuNavi);
			PoiRig.layout(menu);
			// Row 3 of gdMenuNavi is the fourth menu entry, the camera entry, clicked after a
			// layout so the row exists.
			menu.performItemClick(menu.getChildAt(3), 3, 3);
			phone.settle();
			assertTrue(phone.top() instanceof DspEdit);
			assertEquals(1, cameras());
			phone.click(R.id.funcitem9);
			phone.click(R.id.dsp_edit_info_button);
			assertEquals(120, PoiManager.getInstance().listSafePois(NaviApplication.userid).get(0).poiId.nSpeed);
		} finally {
			phone.shutdown();
		}
	}
}

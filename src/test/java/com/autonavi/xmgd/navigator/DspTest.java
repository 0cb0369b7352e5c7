package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GDate;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.PoiListAdapter;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.CustomDialog;


import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** User safety cameras listed, shown on the map and edited; a stored speed outside the 40–120 choices. */
@RunWith(RobolectricTestRunner.class)
public class DspTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PoiRig rig;
	private Start.Phone phone;
	private UserSafePoi camera;

	private void setUp() throws Exception {
		rig = new PoiRig(tmp.newFolder("autonavidata70"));
		addCamera();
	}

	private void addCamera() {
		NaviPoi place = new NaviPoi(new GCoord(116397000, 39908000));
		place.szName = "长安街测速";
		camera = place.toDspPoi();
		camera.poiId.eCategory = GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT;
		camera.poiId.nSpeed = 30;
		camera.poiId.Date = new GDate();
		camera.poiId.Time = new GTime();
		assertEquals(1, PoiManager.getInstance().addSafePoi(camera, NaviApplication.userid));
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

	@Test
	public void cameraIsListed() throws Exception {
		setUp();
		Dsp page = Robolectric.buildActivity(Dsp.class).setup().get();
		assertEquals(1, page.userPois.size());
		assertEquals("长安街测速", page.userPois.get(0).poiId.szName);
	}

	/**
	 * From the map: the profile, its cameras, a tap on one shows it on the map (its point lies in Beijing's data);
	 * on its detail page, saved, 电子眼 opens the editor on the stored camera and the new speed is stored; once
	 * synced it is refused.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void tappedCameraOpensOnTheMapAndIsEdited() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		addCamera();
		phone.click(R.id.avatar_button);
		phone.settle();
		phone.click(R.id.profileStatRow3);
		phone.settle();
		((ExpandableListView) phone.top().findViewById(R.id.listView_old)).performItemClick(null, 0, 0);
		phone.settle();
		assertTrue(phone.screens.toString(), phone.top() instanceof MapShowMapMode);
		assertEquals(116397000, NaviLogic.shareInstance().getMapCenterCoord().x);
		assertEquals(39908000, NaviLogic.shareInstance().getMapCenterCoord().y);
		// its tip, on the Map below, opens the detail page
		phone.task.get(phone.task.size() - 2).get().findViewById(R.id.Mapview_id_pop_top_container).performClick();
		phone.settle();
		phone.click(R.id.extra_layout); // 收藏
		phone.click(R.id.item8); // 电子眼
		phone.settle();
		assertEquals(30, ((DspEdit) phone.top()).speed);
		phone.click(R.id.funcitem9);
		phone.click(R.id.dsp_edit_info_button);
		assertEquals(120, PoiManager.getInstance().listSafePois(NaviApplication.userid).get(0).poiId.nSpeed);
		assertEquals(1, PoiManager.getInstance().countSafePois(NaviApplication.userid));

		UserSafePoi synced = PoiManager.getInstance().listSafePois(NaviApplication.userid).get(0);
		synced.operate = 0; // stored as sync stores the server's cameras (DspSyncRunnable)
		PoiManager.getInstance().clearSafePois(NaviApplication.userid);
		PoiManager.getInstance().addSafePois(new ArrayList<UserSafePoi>(Arrays.asList(synced)), NaviApplication.userid);
		phone.back();
		phone.click(R.id.item8);
		phone.settle();
		assertTrue(phone.top() instanceof PoiDetail);
		assertEquals("该电子眼已同步，不能编辑", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void speedOutsideTheChoicesSelectsNoneAndIsReplaced() throws Exception {
		setUp();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putSerializable("DSP_DATA", PoiManager.getInstance().listSafePois(NaviApplication.userid).get(0));
		DspEdit page = Robolectric.buildActivity(DspEdit.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		int[] speedRows = { R.id.funcitem1, R.id.funcitem2, R.id.funcitem3, R.id.funcitem4, R.id.funcitem5,
				R.id.funcitem6, R.id.funcitem7, R.id.funcitem8, R.id.funcitem9 };
		for (int row : speedRows) {
			// the chosen row is the disabled one: 30 is none of them
			assertTrue(page.findViewById(row).isEnabled());
		}
		page.findViewById(R.id.funcitem9).performClick();
		assertFalse(page.findViewById(R.id.funcitem9).isEnabled());
		page.findViewById(R.id.dsp_edit_info_button).performClick();
		assertEquals(120, PoiManager.getInstance().listSafePois(NaviApplication.userid).get(0).poiId.nSpeed);
	}

	/** The button on a camera's row hands the row's position to the list's listener. */
	@Test
	public void rowButtonTellsTheListener() throws Exception {
		setUp();
		Dsp page = Robolectric.buildActivity(Dsp.class).setup().get();
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.listView_old);
		PoiListAdapter adapter = (PoiListAdapter) list.getExpandableListAdapter();
		final int[] selected = { -1 };
		adapter.setListener(index -> selected[0] = index);
		View row = adapter.getGroupView(0, false, null, list);
		row.findViewById(R.id.list_more).performClick();
		assertEquals(0, selected[0]);
	}

	/** A camera in a city whose map data is not on the device: a tap asks to download the data. */
	@Test
	public void cameraWithoutMapDataAsksForTheData() throws Exception {
		rig = new PoiRig(tmp.newFolder("autonavidata70"));
		NaviPoi place = new NaviPoi(new GCoord(121473000, 31230000));
		place.szName = "外滩测速";
		UserSafePoi far = place.toDspPoi();
		far.poiId.eCategory = GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT;
		far.poiId.nSpeed = 60;
		far.poiId.Date = new GDate();
		far.poiId.Time = new GTime();
		assertEquals(1, PoiManager.getInstance().addSafePoi(far, NaviApplication.userid));
		Dsp page = Robolectric.buildActivity(Dsp.class).setup().get();
		((ExpandableListView) page.findViewById(R.id.listView_old)).performItemClick(null, 0, 0);
		CustomDialog dialog = PoiRig.latestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(page.isFinishing());
	}
}

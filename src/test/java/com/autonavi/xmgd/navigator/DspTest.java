package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GDate;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.logic.NaviLogic;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 22: user safety cameras listed, shown on the map and edited; a stored speed outside the 40–120 choices. */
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

	/** From the map: the profile, its cameras, a tap on one shows it on the map (its point lies in Beijing's data). */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void tappedCameraOpensOnTheMap() throws Exception {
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
}

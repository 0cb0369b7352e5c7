package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Junction preview from the overview's turn list, stepping to the next and previous
 * junction.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCrossTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RouteRig rig;
	private Start.Phone phone;

	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
			com.plugin.installapk.newrttc_v2.NewRttcInstance.onDestroy();
		}
		if (phone != null) {
			phone.shutdown();
		}
	}

	private static int routeLength() {
		return RouteManager.getInstance().getPathStatisticInfo(RouteManager.getInstance().getGuideRouteHandle())
				.pPathStat[0].nTotalDis;
	}

	/**
	 * From the start, in the overview of a route another app asked for: the route within one city
	 * with traffic shows the traffic-avoid bar; the first turn's 躲避, then 自动绕行, give a new,
	 * longer route around that road.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void automaticDetourGivesANewRoute() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		phone.launch(new Intent("com.autonavi.xmgd.action.COMMAND", Uri.parse("NAVI:116.3975,39.9087,天安门")));
		MapWholeViewMode whole = (MapWholeViewMode) phone.top();
		assertEquals(View.VISIBLE, whole.findViewById(R.id.view_mode_bottom_bar).getVisibility());
		int before = routeLength();
		int route = RouteManager.getInstance().getGuideRouteHandle();

		whole.routeListAdapter.getGroupView(0, false, null, null).findViewById(R.id.avoidtext).performClick();
		phone.clickDialogButton("btn_sure");
		assertTrue(route != RouteManager.getInstance().getGuideRouteHandle());
		assertTrue(before + " -> " + routeLength(), routeLength() > before);
	}

	@Test
	public void previewStepsToTheNextAndPreviousJunction() throws Exception {
		rig = new RouteRig(tmp.newFolder("autonavidata70"));
		rig.openMap();
		// start, a waypoint and the destination: three junctions in the turn list
		NaviPoi[] routes = new NaviPoi[7];
		routes[1] = RouteRig.point("途经1", 116391000, 39900000);
		routes[6] = RouteRig.point("天安门", 116397500, 39908700);
		MapWholeViewMode whole = rig.follow(rig.planRoute(routes), MapWholeViewMode.class);
		// a turn in the list opens the preview at that junction
		whole.doEnterShowCross(1);
		Intent toCross = rig.nextStarted();
		MapShowCrossMode cross = rig.open(toCross, MapShowCrossMode.class);
		assertEquals(1, cross.showCrossLogic.getShowCrossId());

		cross.findViewById(R.id.list_down).performClick();
		RouteRig.settle();
		assertEquals(2, cross.showCrossLogic.getShowCrossId());
		// a real junction shows its card and the previous/list/next bar
		assertEquals(View.VISIBLE, cross.crossPanel.getVisibility());
		assertEquals(View.VISIBLE, cross.topPanel.getVisibility());

		cross.findViewById(R.id.list_up).performClick();
		RouteRig.settle();
		assertEquals(1, cross.showCrossLogic.getShowCrossId());
	}
}

package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.autonavi.xmgd.favorite.NaviPoi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: junction preview from the overview's turn list, stepping to the next and previous
 * junction.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCrossTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RouteRig rig;

	@After
	public void tearDown() {
		if (rig != null) {
			rig.release();
		}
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

		cross.findViewById(R.id.list_up).performClick();
		RouteRig.settle();
		assertEquals(1, cross.showCrossLogic.getShowCrossId());
	}
}

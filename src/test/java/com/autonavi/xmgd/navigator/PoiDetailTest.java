package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.action.PoiDetailAction;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the POI detail page a tip's detail action opens; calling the POI. */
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
		action.execute(union);

		PoiDetail page = Robolectric.buildActivity(PoiDetail.class, new Intent(rig.app, PoiDetail.class)).setup().get();
		assertEquals("国家博物馆", ((TextView) page.findViewById(R.id.PoiName)).getText().toString());
		page.findViewById(R.id.call_layout).performClick();
		Intent dial = shadowOf(rig.app).getNextStartedActivity();
		assertNotNull(dial);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
	}
}

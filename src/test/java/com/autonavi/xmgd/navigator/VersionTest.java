package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The about page shows the versions; the hidden gesture opens factory mode. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void touch(Version page, int action, long time, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(0, time, action, x, y, 0);
		page.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void versionsShownAndGestureOpensFactoryMode() throws Exception {
		File navidata = tmp.newFolder("autonavidata70");
		PoiRig rig = new PoiRig(navidata);
		// factory mode is offered only when its switch file lies in the data folder
		new File(navidata, "factory_settings_enabled").createNewFile();
		// the installed map data's version
		File overall = new File(navidata, "data/overall");
		overall.mkdirs();
		Files.write(new File(overall, "version").toPath(), "V13.05\n".getBytes());
		Version page = Robolectric.buildActivity(Version.class).setup().get();
		TextView appVersion = (TextView) page.findViewById(R.id.rl_installation_guide).findViewById(R.id.item_value);
		assertEquals("V " + Resource.getResource(rig.app).mApkVersion, appVersion.getText().toString());

		int[] size = Tool.getTool().getScreenSize(page);
		float w = size[0], h = size[1];
		// a 3 s press in the top right, then bottom left -> top centre -> bottom right
		touch(page, MotionEvent.ACTION_DOWN, 1000, w * 5 / 6, h / 6);
		touch(page, MotionEvent.ACTION_UP, 4000, w * 5 / 6, h / 6);
		touch(page, MotionEvent.ACTION_DOWN, 5000, w / 6, h * 5 / 6);
		touch(page, MotionEvent.ACTION_MOVE, 5500, w / 2, h / 6);
		touch(page, MotionEvent.ACTION_UP, 6000, w * 5 / 6, h * 5 / 6);
		PoiRig.settle();
		assertTrue(FactoryMode.getInstance().isFactoryModeOpen());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.action.FeedbackListAction;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.server.FeedbackEndpoint;
import com.autonavi.xmgd.server.StandInServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback list opens the form; the form is uploaded as multipart to feedbackUrl. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PoiRig rig;
	private StandInServer server;
	private FeedbackEndpoint endpoint;

	@Before
	public void setUp() throws Exception {
		rig = new PoiRig(tmp.newFolder("autonavidata70"));
		server = StandInServer.start();
		// The endpoint keeps what it receives in its own temporary folder, apart from the app's
		// data.
		endpoint = FeedbackEndpoint.register(server, tmp.newFolder("server"));
		server.writeUrlFile();
		ServerUrls.initUrls();
	}

	@After
	public void tearDown() {
		server.stop();
		rig.release();
	}

	/** The form the list's last entry (software feedback) opens; the list as a POI's feedback action opens it. */
	private DataFeedback openForm() {
		NaviPoi poi = new NaviPoi(new GCoord(116397000, 39908000));
		poi.szName = "天安门";
		// A one-element array lets the anonymous listener hand the intent back; doStartActivity
		// only records it, and the test builds the activity itself.
		Intent[] started = new Intent[1];
		FeedbackListAction action = new FeedbackListAction();
		action.setListener(new OperaListener() {
			public void showToast(int id) {}
			public void onOperaStart(int type) {}
			public void onOperaEnd(int type, int value) {}
			public void doStartActivity(int type, Intent intent) { started[0] = intent; }
		});
		PoiUnion union = new PoiUnion();
		union.setPois(new NaviPoi[] { poi });
		// Index 0 selects the only POI in the union.
		union.setIndex(0);
		action.execute(union);
		DataFeedbackList list = Robolectric.buildActivity(DataFeedbackList.class, started[0]).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.data_feedback_list_listview);
		// Position and id 3 pick the fourth row; the activity it starts is read back from the
		// shadow application.
		rows.performItemClick(null, 3, 3);
		Intent next = shadowOf(rig.app).getNextStartedActivity();
		assertNotNull(next);
		return Robolectric.buildActivity(DataFeedback.class, next).setup().get();
	}

	@Test
	public void feedbackIsUploadedAndTheAnswerShown() throws Exception {
		DataFeedback form = openForm();
		// the map-error options belong to the settings' map feedback, not to a POI's
		assertFalse(form.findViewById(R.id.feedback_checkBox1).isShown());
		((EditText) form.findViewById(R.id.feedback_detail_input)).setText("导航语音偶尔不播报");
		form.findViewById(R.id.feedback_submit_button).performClick();
		// The form finishes only after the upload is answered, so this wait also covers the server
		// round trip.
		PoiRig.waitFor(() -> form.isFinishing());
		String stored = endpoint.stored();
		assertTrue(stored, stored.contains("导航语音偶尔不播报"));
		assertEquals(rig.app.getString(R.string.hmi_iDeaRequest_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyDescriptionIsNotSent() throws Exception {
		DataFeedback form = openForm();
		// Submitting with no description typed must show feedback_invalid, and the server must
		// have received nothing.
		form.findViewById(R.id.feedback_submit_button).performClick();
		PoiRig.settle();
		assertEquals(rig.app.getString(R.string.feedback_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals("[]", endpoint.stored());
	}
}

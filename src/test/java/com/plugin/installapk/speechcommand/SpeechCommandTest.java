/*
 * Tests voice commands end to end. openMap starts the engine, builds Map and opens the MapViewMode
 * screen it starts. speak opens SpeechActivity from the voice button and taps its bar after
 * putting the words to hear into the com.iflytek.cloud.heard system property. settle keeps running
 * the main looper and real time while TtsService plays, so ShadowTtsEngine.spoken() and the screen
 * state are final when asserted. The last test boots Start.Phone instead and drives the screens
 * with hear.
 */
package com.plugin.installapk.speechcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.search.SearchActivity;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.voice.TtsManager;
import com.meltadex.tts.ShadowTtsEngine;
import com.meltadex.tts.TtsService;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Voice commands from the map's voice button, and voice search from the search box. The
 * recogniser stand-in hears what com.iflytek.cloud.heard holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SpeechCommandTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private NaviBinder binder;
	private MapViewMode map;

	private Start.Phone phone;

	private void openMap() throws Exception {
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		// Spoken texts are checked with contains on the recorded list; clearing it here keeps
		// earlier tests' prompts out.
		ShadowTtsEngine.reset();
		binder = new NaviBinder(app);
		binder.initEngine();
		Robolectric.buildActivity(Map.class, new Intent(app, Map.class)).setup();
		map = open(shadowOf(app).getNextStartedActivity(), MapViewMode.class);
	}

	@After
	public void release() {
		// A system property outlives the test, so it is cleared first; otherwise a later
		// speak(null) would still hear the old words.
		System.clearProperty("com.iflytek.cloud.heard");
		// The Start.Phone test never calls openMap, so binder is null; phone.shutdown is the whole
		// teardown there.
		if (phone != null) {
			phone.shutdown();
			return;
		}
		com.plugin.installapk.newrttc_v2.NewRttcInstance.onDestroy();
		if (MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().finish(app);
		}
		TtsManager.release();
		binder.release();
	}

	private <T extends Activity> T open(Intent intent, Class<T> screen) {
		assertNotNull(intent);
		// Fails early, naming the class, if the previous step did not start the expected screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the main thread, the synthesiser's thread and the spoken prompts to their end. */
	private static void settle() {
		// && binds tighter than ||: always at least 40 rounds, then more only while TtsService is
		// ready and playing, up to 4000. Each round adds 1 s to the main looper and sleeps 5 ms,
		// so 40 rounds give 40 s simulated and 200 ms real, and 4000 rounds at most about 20 s
		// real.
		for (int i = 0; i < 40 || i < 4000 && TtsService.isReady() && TtsService.getInstance().isPlaying(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// Rethrown unchecked so settle needs no throws clause.
				throw new IllegalStateException(e);
			}
		}
	}

	/** The map's voice button opens the voice screen; its bar starts listening to what is heard. */
	private SpeechActivity speak(String heard) {
		map.findViewById(R.id.map_top_btn_voice).performClick();
		settle();
		SpeechActivity speech = open(shadowOf(app).getNextStartedActivity(), SpeechActivity.class);
		// For null the property stays unset (cleared in @After), so the recogniser hears nothing.
		if (heard != null) {
			System.setProperty("com.iflytek.cloud.heard", heard);
		}
		speech.mVoiceModeView.getActionBar().performClick();
		settle();
		return speech;
	}

	@Test
	public void zoomCommandIsCarriedOutByTheMap() throws Exception {
		openMap();
		speak("放大地图");
		assertTrue(ShadowTtsEngine.spoken().toString(), ShadowTtsEngine.spoken().contains("地图已放大"));
	}

	@Test
	public void searchBoxIsFilledByVoice() throws Exception {
		openMap();
		// map_top_btn_exit opens SearchActivity here, as open() asserts.
		map.findViewById(R.id.map_top_btn_exit).performClick();
		SearchActivity search = open(shadowOf(app).getNextStartedActivity(), SearchActivity.class);
		// Set before the voice button is clicked, so the SpeechDialog hears it as it starts.
		System.setProperty("com.iflytek.cloud.heard", "天安门");
		search.findViewById(R.id.VoiceSearchBtn_gdsearchactivity).performClick();
		settle();
		SpeechDialog dialog = open(shadowOf(app).getNextStartedActivity(), SpeechDialog.class);
		assertEquals("天安门", ((EditText) search.findViewById(R.id.searchEditText_gdsearchactivity)).getText()
				.toString());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void nothingHeardIsReportedAndTheScreenWaits() throws Exception {
		openMap();
		SpeechActivity speech = speak(null);
		assertTrue(ShadowTtsEngine.spoken().toString(),
				ShadowTtsEngine.spoken().contains(speech.getString(com.plugin.installapk.speechcommand.R.string.tts_speek_failed)));
		assertEquals(VoiceModeView.STATUS_STANDBY, speech.mVoiceModeView.getCurrentStatus());
	}

	@Test
	public void wordsMatchingNoCommandAreSearchedAsAPlace() throws Exception {
		openMap();
		SpeechActivity speech = speak("天安门广场");
		assertEquals("天安门广场", speech.mKeyword);
		TextView shown = (TextView) speech.mVoiceModeView.mFlipTextView.getCurrentView();
		assertEquals(speech.getString(com.plugin.installapk.speechcommand.R.string.tts_navi_to, "天安门广场"),
				shown.getText().toString());
	}

	/** The map carries out the voice screen's commands; the same broadcast from another app is not heard. */
	@Test
	public void voiceCommandFromAnotherAppIsNotCarriedOut() throws Exception {
		openMap();
		// MAP_VIEW_MODE starts at 1; the broadcast with id 14 is expected to set it to 0 only when
		// this app sends it.
		assertEquals(1, NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE));
		Intent voiceOff = new Intent("com.plugin.installapk.speechcommand.sendaction").putExtra("id", 14);
		PackageInfo otherApp = new PackageInfo();
		otherApp.packageName = "com.example.other";
		// Installing the package lets createPackageContext return a context for it, giving the
		// test a sender other than this app.
		shadowOf(app.getPackageManager()).installPackage(otherApp);
		Context other = app.createPackageContext(otherApp.packageName, 0);

		// The same Intent object is sent by both contexts, so only the sender differs between the
		// two checks.
		other.sendBroadcast(voiceOff);
		settle();
		assertEquals(1, NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE));

		app.sendBroadcast(voiceOff);
		settle();
		assertEquals(0, NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE));
	}

	/** The voice screen's bar is tapped and the words are heard; the prompts play to their end. */
	private void hear(SpeechActivity speech, String heard) {
		System.setProperty("com.iflytek.cloud.heard", heard);
		speech.mVoiceModeView.getActionBar().performClick();
		settle();
		// The local settle runs first, then phone.settle runs the phone's own screens.
		phone.settle();
	}

	/**
	 * From the start, with prompts on: the end-of-speech reply comes while a command's prompt
	 * plays; 导航到… and 回家 still act once it ends.
	 */
	@Test
	@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
	public void naviToAndHomeActOnceTheirPromptEnds() throws Exception {
		phone = Start.Phone.boot();
		phone.startToMap();
		// the user's home, kept from before
		NaviPoi home = new NaviPoi(new GCoord(116310000, 39990000));
		home.szName = "家";
		home.szAddr = "";
		home.szTel = "";
		PoiManager.getInstance().saveTypeTwo(PoiInfo.fromPoiBase(home), NaviApplication.userid);
		phone.click(R.id.map_top_btn_voice);
		phone.settle();
		SpeechActivity speech = (SpeechActivity) phone.top();

		hear(speech, "导航到天安门");
		assertEquals("天安门", speech.mKeyword);
		// mPoiList must hold at least one result for the keyword before the next command is heard.
		assertTrue("places found", speech.mPoiList != null && speech.mPoiList.length > 0);

		hear(speech, "回家");
		assertTrue(RouteManager.getInstance().hasGuideRoute());
		assertTrue(speech.isFinishing());
	}
}

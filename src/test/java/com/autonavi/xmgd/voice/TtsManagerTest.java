/*
 * Checks TtsManager's prompt queue against the texts recorded by ShadowTtsEngine. Each test gets
 * an empty data folder and a NaviBinder, starts the engine with initEngine, enqueues TtsItem
 * prompts and drains them with speakAll. speakAll alternates real sleeps for the synthesiser
 * thread with main-looper time for playback. Assertions compare the whole spoken list, so the
 * order of enqueue calls is the order expected.
 */
package com.autonavi.xmgd.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.controls.PhoneCallStateListener;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;
import com.meltadex.tts.ShadowTtsEngine;
import com.meltadex.tts.TtsService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice prompts are queued and spoken one after another by the speech engine. */
@RunWith(RobolectricTestRunner.class)
public class TtsManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private NaviBinder binder;

	@Before
	public void dataFolder() throws Exception {
		// Each test gets a fresh folder under the rule's temporary directory, so files written by
		// one test never reach the next; it is set before the NaviBinder is built.
		NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		// Spoken lists are compared whole, so the record left by earlier tests is cleared.
		ShadowTtsEngine.reset();
		binder = new NaviBinder(app);
	}

	@After
	public void release() {
		// Only the first test builds the Map screen; in the others shareInstance() can be null.
		if (MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().finish(app);
		}
		TtsManager.release();
		// Releases whatever binder the field holds at the end, which is why the restart test
		// reassigns it.
		binder.release();
	}

	private static TtsItem prompt(String text) {
		TtsItem item = new TtsItem();
		item.text = text;
		return item;
	}

	/** Runs the synthesiser's thread and the playback on the main thread until the queue is empty. */
	private static void speakAll() throws InterruptedException {
		// The empty check runs before each round, so an empty queue means no rounds at all;
		// otherwise at most 200 rounds, about 1 s of real sleep and 200 s of simulated main-thread
		// time.
		for (int i = 0; i < 200 && !TtsManager.getInstance().queue.isEmpty(); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	@Test
	public void promptsAreSpokenInTurnWhileTheSettingAllowsThem() throws Exception {
		binder.initEngine();
		Robolectric.buildActivity(Map.class, new Intent(app, Map.class)).setup();
		NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 1);
		assertTrue(TtsManager.getInstance().enqueue(prompt("前方路口右转")));
		assertTrue(TtsManager.getInstance().enqueue(prompt("进入主路")));
		speakAll();
		assertEquals(Arrays.asList("前方路口右转", "进入主路"), ShadowTtsEngine.spoken());

		// the voice chosen in the settings goes to the engine
		NaviSettings.getInstance().setSetting(NaviSettings.VOICE_PROMPT, 2);
		// Read back from ShadowTtsEngine right after the setting changes, without running the
		// looper.
		assertEquals(Integer.valueOf(22), ShadowTtsEngine.param(1280));

		NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, 0);
		// With MAP_VIEW_MODE at 0, enqueue refuses the prompt and returns false, while at 1 it
		// accepted both.
		assertFalse(TtsManager.getInstance().enqueue(prompt("前方有测速摄像头")));
	}

	@Test
	public void queueDrainsWhenTheEngineBecomesReadyAfterTheManager() throws Exception {
		// The manager instance exists before the engine is ready; prompts enqueued after
		// initEngine must still all be spoken.
		TtsManager manager = TtsManager.getInstance();
		assertFalse(TtsService.isReady());
		binder.initEngine();
		manager.setEnabled(true);
		manager.enqueue(prompt("开始导航"));
		manager.enqueue(prompt("全程五公里"));
		speakAll();
		assertTrue(manager.queue.isEmpty());
		assertEquals(Arrays.asList("开始导航", "全程五公里"), ShadowTtsEngine.spoken());
	}

	@Test
	public void emptyPromptDoesNotStopThoseAfterIt() throws Exception {
		binder.initEngine();
		TtsManager manager = TtsManager.getInstance();
		manager.setEnabled(true);
		// The empty text never appears in the spoken list, yet the queue still empties and the
		// next prompt plays.
		manager.enqueue(prompt(""));
		manager.enqueue(prompt("前方路口左转"));
		speakAll();
		assertTrue(manager.queue.isEmpty());
		assertEquals(Arrays.asList("前方路口左转"), ShadowTtsEngine.spoken());
	}

	@Test
	public void callBeforeTheEngineStartsLeavesTheVoiceWorking() throws Exception {
		// a call rings and ends on the first screen, before the engine is started
		PhoneCallStateListener calls = new PhoneCallStateListener();
		// A ring and then idle reach the listener while no engine exists; initEngine afterwards
		// must still return GD_ERR_OK.
		calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
		calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals(GStatus.GD_ERR_OK, binder.initEngine());
		TtsManager.getInstance().setEnabled(true);
		TtsManager.getInstance().enqueue(prompt("开始导航"));
		speakAll();
		assertEquals(Arrays.asList("开始导航"), ShadowTtsEngine.spoken());
	}

	@Test
	public void engineRestartedWhileAPromptIsSynthesisedKeepsSpeaking() throws Exception {
		binder.initEngine();
		TtsManager manager = TtsManager.getInstance();
		manager.setEnabled(true);
		manager.enqueue(prompt("开始导航"));
		// the engine is closed and started again before the prompt's synthesis is played
		binder.release();
		binder = new NaviBinder(app);
		assertEquals(GStatus.GD_ERR_OK, binder.initEngine());
		speakAll();
		// The first drain plays the prompt queued before the restart; this second prompt shows the
		// manager still speaks through the new engine.
		manager.enqueue(prompt("全程五公里"));
		speakAll();
		assertEquals(Arrays.asList("开始导航", "全程五公里"), ShadowTtsEngine.spoken());
	}
}

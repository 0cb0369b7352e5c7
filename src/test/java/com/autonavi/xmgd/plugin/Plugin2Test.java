package com.autonavi.xmgd.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web plugin: Plugin2 hosts a web plugin page whose JS bridge calls are answered. */
@RunWith(RobolectricTestRunner.class)
public class Plugin2Test {
	private Plugin2 page;

	@Before
	public void setUp() {
		// the bundle the car-owner page hands a web plugin (PluginTool.getH5ParamsBundle)
		Bundle bundle = new Bundle();
		bundle.putString("entry", "file:///android_asset/plugins/web/com.plugin.web.help/index.html");
		bundle.putString("web_plugin_error_page", "file:///android_asset/web_plugin_error_page.html");
		bundle.putString("userid", "u1");
		bundle.putInt("pid", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Plugin2.class);
		intent.putExtra("web_bundle", bundle);
		page = Robolectric.buildActivity(Plugin2.class, intent).setup().get();
		// what the page does first: register the function that receives the answers
		page.jsCallBack.invokeMethod("", new String[] { "{\"action\":\"registerCallback\"}", "onNative" });
	}

	private String call(String json) {
		page.jsCallBack.invokeMethod("", new String[] { json, null });
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(page.getWebView()).getLastLoadedUrl();
	}

	@Test
	public void bridgeAnswersThePage() {
		String user = call("{\"action\":\"getUserInfo\"}");
		assertTrue(user, user.startsWith("javascript:onNative(") && user.contains("\"userid\":\"u1\""));
		call("{\"action\":\"updatetitle\",\"title\":\"使用帮助\"}");
		assertEquals("使用帮助", page.getTitleTextView().getText().toString());
	}

	@Test
	public void unknownActionIsAnsweredWithError() {
		String answer = call("{\"action\":\"flyTo\"}");
		assertTrue(answer, answer.startsWith("javascript:onNative(") && answer.contains("action not defined"));
	}

	@Test
	public void backGoesBackAPageThenClosesThePlugin() {
		// the user has followed a link from the entry page
		shadowOf(page.getWebView()).pushEntryToHistory("file:///android_asset/plugins/web/com.plugin.web.help/index.html");
		shadowOf(page.getWebView()).pushEntryToHistory("file:///android_asset/plugins/web/com.plugin.web.help/faq.html");
		page.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(page.getWebView()).getGoBackInvocations());
		assertFalse(page.isFinishing());
		page.onBackPressed(); // on the entry page again: back leaves the plugin
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}
}

package com.autonavi.xmgd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.utility.Tool;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Net keyword search (destination tab's loader 17004) against the stand-in server, and the
 * answer paths the search result tabs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSearchTest {
	private SearchServer server;
	private PoiSearchLoader loader;
	/**
	 * A new Recorder comes with each test instance, so counts and results never carry over between
	 * tests.
	 */
	private final Recorder recorder = new Recorder();

	/**
	 * Both callbacks raise calls, so a wait on calls ends at whichever answer comes first. items
	 * stays null when only city suggestions arrive.
	 */
	static class Recorder implements ResultLoadListener<PoiItem> {
		int calls;
		ArrayList<PoiItem> items;
		boolean ok;
		String code;
		ArrayList<SearchResultItem> cities;

		public void dataLoaded(ArrayList<PoiItem> items, boolean ok, String code) {
			calls++;
			// The copy keeps the delivered items as they were, whatever later happens to the list
			// passed in.
			this.items = new ArrayList<PoiItem>(items);
			this.ok = ok;
			this.code = code;
		}

		public void citySearchResult(ArrayList<SearchResultItem> items) {
			calls++;
			cities = items;
		}
	}

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Tool.getTool().setApplicationContext(app);
		server = SearchServer.start();
		loader = PoiSearchLoader.obtain(17004);
		loader.addListener(recorder);
	}

	@After
	public void tearDown() {
		PoiSearchLoader.releaseAll();
		HttpService.getInstance().destroy();
		server.stop();
	}

	/**
	 * Waits at most the ten seconds of SearchServer.await and fails with "timed out" if neither
	 * callback fires.
	 */
	private void search(String keyword, int adcode, boolean suggestion) throws Exception {
		loader.clear();
		loader.reset(keyword, adcode, 0, 10, suggestion, GLanguage.GLANGUAGE_SIMPLE_CHINESE);
		loader.refresh();
		SearchServer.await(() -> recorder.calls > 0);
	}

	@Test
	public void keywordSearchListsThePoisOfTheArea() throws Exception {
		search("王府井", 110000, false);
		assertTrue(recorder.ok);
		assertEquals(4, recorder.items.size());
		assertEquals(4, loader.getCount());
		PoiItem first = recorder.items.get(0);
		assertEquals("王府井百货", first.name);
		assertEquals("东城区", first.district);
		assertEquals(110101, first.adcode);
		// Coordinates are compared with a tolerance of 20 in the loader's integer units.
		assertEquals(116410860, first.coordX, 20);
		assertEquals(39913480, first.coordY, 20);
	}

	@Test
	public void nothingInTheAreaGivesCitySuggestions() throws Exception {
		search("王府井书店", 110000, true);
		// Null items show that dataLoaded never ran: the answer came only through
		// citySearchResult.
		assertNull(recorder.items);
		assertEquals(1, recorder.cities.size());
		assertEquals("广州市", recorder.cities.get(0).name);
		assertEquals(440100, recorder.cities.get(0).code);
		assertEquals(1, recorder.cities.get(0).count);
	}

	@Test
	public void emptyAnswerIsAnEmptyNormalResult() throws Exception {
		search("不存在的地方", 0, false);
		assertTrue(recorder.ok);
		// An answer with no POIs still counts as success, with code "[-1]" and an empty, non-null
		// list.
		assertEquals("[-1]", recorder.code);
		assertTrue(recorder.items.isEmpty());
	}

	@Test
	public void serverErrorCodeIsAFailure() throws Exception {
		// the parking endpoint answers servcode 0005 with its error code
		ServerUrls.serviceSearchUrl = ServerUrls.activeServiceSearchUrl;
		search("王府井", 110000, false);
		// A failure still delivers a list, and it is empty.
		assertFalse(recorder.ok);
		assertTrue(recorder.items.isEmpty());
	}

	@Test
	public void cancelledRequestDeliversNothing() throws Exception {
		// Unlike search(), no wait follows. The request is cancelled right after it is sent, and
		// settle then pumps the looper for about a second to let any late answer show up.
		loader.reset("王府井", 110000, 0, 10, false, GLanguage.GLANGUAGE_SIMPLE_CHINESE);
		loader.refresh();
		loader.cancelRequest();
		SearchServer.settle();
		assertEquals(0, recorder.calls);
		assertFalse(loader.isLoading());
	}

	@Test
	public void gbkAndUtf8AnswersDecodeAlike() throws Exception {
		// For each charset, a one-shot server on a free port (port 0) answers with the same XML
		// encoded in that charset.
		for (String charset : new String[] { "UTF-8", "GBK" }) {
			final byte[] body = ("<?xml version=\"1.0\" encoding=\"" + charset + "\"?><og><errorcode>0000</errorcode>"
					+ "<count>1</count><poi><pguid>X1</pguid><name>北京饭店</name><adcode>110101</adcode>"
					+ "<x>116.40778</x><y>39.90885</y></poi></og>").getBytes(Charset.forName(charset));
			HttpServer answer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			answer.createContext("/", exchange -> {
				// Drains the posted request before replying.
				exchange.getRequestBody().readAllBytes();
				// The length is the byte count of the encoded body, which differs between GBK and
				// UTF-8 for the same Chinese text.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			});
			answer.start();
			try {
				ServerUrls.serviceSearchUrl = "http://127.0.0.1:" + answer.getAddress().getPort() + "/";
				// Resetting calls makes the second pass wait for a fresh callback instead of
				// returning at once on the first pass's count.
				recorder.calls = 0;
				search("北京饭店", 110000, false);
				// The charset is the assertion message, so a failure names the encoding that
				// broke.
				assertTrue(charset, recorder.ok);
				assertEquals(charset, "北京饭店", recorder.items.get(0).name);
			} finally {
				// Stopped in finally, so the port closes even when an assertion fails.
				answer.stop(0);
			}
		}
	}

	@Test
	public void searchAgainAfterCitySuggestionsAsksTheServerAgain() throws Exception {
		// The second request is only refresh(), with no reset. Clearing cities first ensures the
		// assertion sees a newly delivered list.
		search("王府井书店", 110000, true);
		recorder.calls = 0;
		recorder.cities = null;
		loader.refresh();
		SearchServer.await(() -> recorder.calls > 0);
		assertNotNull(recorder.cities);
		assertEquals(440100, recorder.cities.get(0).code);
	}
}

package com.autonavi.xmgd.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.server.StandInServer;
import com.autonavi.xmgd.utility.UrlTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ServerUrlsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String savedNaviData;

    @Before
    public void pointDataFolder() throws Exception {
        // Saved so restore can hand back whatever NAVIDATA held before, since it is a static that
        // outlives this test.
        savedNaviData = NaviApplication.NAVIDATA;
        NaviApplication.NAVIDATA = tmp.newFolder("autonavidata70").getPath() + "/";
    }

    @After
    public void restore() {
        NaviApplication.NAVIDATA = savedNaviData;
    }

    private void writeUrlFile(String xml) throws Exception {
        // Truncates and rewrites the file on each call, so a second call in one test replaces the
        // first content completely rather than appending.
        try (FileOutputStream out = new FileOutputStream(UrlTool.getUrlFile())) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void urlFileFromStandInPointsEveryKeyedFieldAtIt() throws Exception {
        // Runs while the temporary folder is still empty, so this checks that a missing file makes
        // initUrls report false.
        assertFalse("no URL file yet", ServerUrls.initUrls());
        StandInServer server = StandInServer.start();
        try {
            File file = server.writeUrlFile();
            assertEquals(new File(NaviApplication.NAVIDATA, "url.xml"), file);
            assertTrue(ServerUrls.initUrls());
            assertEquals(server.urlOf("SERVICE_URL"), ServerUrls.mapUpdateUrl);
            assertEquals(server.urlOf("USER_ACCOUNT_URL"), ServerUrls.userUrl);
            assertEquals(server.urlOf("DRIVING_RECORD_SYNC"), ServerUrls.activeTrajectoryUrl);
            assertEquals(server.urlOf("SYNC_ROUTE"), ServerUrls.historyRoadUrl);
            assertEquals(server.urlOf("SPLASH_URL"), ServerUrls.flashUrl);
        } finally {
            server.stop();
        }
    }

    @Test
    public void brokenEntriesAreSkippedAndOtherFieldsKeepTheirValues() throws Exception {
        // Captured before loading so the last two asserts show that fields with no valid entry
        // keep their earlier values. Only net_search_url is usable below: one url has no name, one
        // name is unknown, and one name is blank with no url.
        String feedback = ServerUrls.feedbackUrl;
        String sync = ServerUrls.syncDataUrl;
        writeUrlFile("<urls>"
                + "<url>http://127.0.0.1:1/no-name</url>"
                + "<name>NO_SUCH_KEY</name><url>http://127.0.0.1:1/unknown</url>"
                + "<name> </name>"
                + "<name>net_search_url</name><url>http://127.0.0.1:9/search</url>"
                + "</urls>");
        assertTrue(ServerUrls.initUrls());
        assertEquals("names match without case", "http://127.0.0.1:9/search", ServerUrls.serviceSearchUrl);
        assertEquals(feedback, ServerUrls.feedbackUrl);
        assertEquals(sync, ServerUrls.syncDataUrl);

        // A file that is not well-formed: initUrls reports false.
        writeUrlFile("<urls><name>SYNC_URL</name><url>http://127.0.0.1:9/x</urls>");
        assertFalse(ServerUrls.initUrls());
    }

    @Test
    public void indentedUrlFileLoadsItsAddresses() throws Exception {
        // Whitespace text and a wrapping item element sit between the tags here, and the pair must
        // still be read.
        writeUrlFile("<urls>\n"
                + "    <item>\n"
                + "        <name>SYNC_URL</name>\n"
                + "        <url>http://127.0.0.1:9/sync</url>\n"
                + "    </item>\n"
                + "</urls>\n");
        assertTrue(ServerUrls.initUrls());
        assertEquals("http://127.0.0.1:9/sync", ServerUrls.syncDataUrl);
    }
}

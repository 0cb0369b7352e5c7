/*
 * Tests the splash image life cycle on a DataRig booted in a temporary folder. requestSplash
 * fetches the image served by SplashEndpoint into files/autonaviSplash, names the file by its
 * version, and stores version and endtime in the "splash" preferences. Destroying SplashManager
 * and getting it again stands for a new app start.
 */
package com.autonavi.xmgd.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.autonavi.xmgd.citydata.DataRig;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.server.SplashEndpoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** [35] Splash image: fetched on a start, kept for the next start within its dates, dropped after them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ServiceHost.class)
public class SplashTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DataRig rig;

    @Before
    public void boot() throws Exception {
        rig = DataRig.boot(tmp.getRoot());
    }

    @After
    public void shutdown() {
        SplashManager.destroy();
        rig.shutdown();
    }

    @Test
    public void newImageKeptForTheNextStartUntilItsEndTime() throws Exception {
        SharedPreferences prefs = rig.app.getSharedPreferences("splash", 0);
        File dir = new File(rig.app.getFilesDir(), "autonaviSplash");
        // What the terms screen does on every start.
        SplashManager.getInstance(rig.app).requestSplash();
        // Polls up to 10 seconds, since the fetch completes in the background and the file and the
        // preference both have to appear.
        assertTrue("image fetched", rig.waitFor(() -> new File(dir, "20261201").isFile()
                && "20261201".equals(prefs.getString("version", "")), 10000));
        // Equal lengths show the whole served image was stored.
        assertEquals(new File(SplashEndpoint.DATA_DIR, "splash.png").length(), new File(dir, "20261201").length());
        assertEquals("20991231235959", prefs.getString("endtime", ""));

        // The restart calls only getInstance, with no request, so the file survives on the startup
        // check alone.
        SplashManager.destroy();
        SplashManager.getInstance(rig.app);
        assertTrue("kept on the next start", new File(dir, "20261201").isFile());

        // Replaces the served description so the next request yields another version.
        DataRig.write(new File(tmp.getRoot(), "splash/splash.txt"), "20250101|20250101000000|20250102000000");
        SplashManager.getInstance(rig.app).requestSplash();
        assertTrue("newer image replaces it", rig.waitFor(() -> "20250101".equals(prefs.getString("version", "")), 10000));
        assertFalse(new File(dir, "20261201").exists());

        SplashManager.destroy();
        SplashManager.getInstance(rig.app);
        // On start, an image past its end time clears the version preference and deletes its file.
        assertEquals("past its end time: dropped", "", prefs.getString("version", ""));
        assertFalse(new File(dir, "20250101").exists());
    }
}

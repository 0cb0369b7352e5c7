/*
 * Drives the software-update flow against a data rig booted in a temporary folder: the rig serves
 * an update description file and an apk, and each test checks the dialogs, started activities and
 * broadcasts that follow. The offer written to update.txt decides the case, and the installed
 * version code read at boot is the baseline the offered version is compared with.
 * SoftUpdateInstance is a singleton, so it is destroyed after every test and between the two
 * checks in one test.
 */
package com.autonavi.xmgd.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.citydata.DataRig;
import com.autonavi.xmgd.navigator.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** [34] Software update: the check (none, optional, forced), the apk download, the install intent, the background check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ServiceHost.class)
public class SoftUpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DataRig rig;
    /**
     * Version code of the installed app, read once per test; offers are written relative to it.
     */
    private int current;

    @Before
    public void boot() throws Exception {
        rig = DataRig.boot(tmp.getRoot());
        current = Resource.getResource(rig.app).mVersionCode;
    }

    @After
    public void shutdown() {
        // Drops the update singleton before the rig stops, so no instance or pending check carries
        // into the next test.
        SoftUpdateInstance.destroy();
        rig.shutdown();
    }

    private void offer(int version, int status) throws Exception {
        // Line format is version|status|notes; status 0 is an optional update and 1 a forced one.
        // With current 70, offer(71, 1) writes 71|1| followed by the notes text.
        DataRig.write(new File(rig.updateDir, "update.txt"), version + "|" + status + "|新版本：修正若干问题");
    }

    /** What the settings screen's "check for updates" item sends. */
    private Intent checkIntent() {
        // The version sent is the installed one, so only an offer above it counts as new.
        Intent intent = new Intent(rig.app, SoftUpdate.class);
        Bundle bundle = new Bundle();
        bundle.putString(SoftUpdate.EXTRA_IMEI, "860000000000001");
        bundle.putInt(SoftUpdate.EXTRA_APK_VERSION_CODE, current);
        bundle.putSerializable(SoftUpdate.EXTRA_LANGUAGE, GLanguage.GLANGUAGE_SIMPLE_CHINESE);
        intent.putExtra(SoftUpdate.EXTRA_BUNDLE, bundle);
        return intent;
    }

    private static String text(View v) {
        // A hidden view adds nothing, not even its children, so labels of buttons a dialog hides
        // never match.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView contributes its text plus a | separator, then children follow depth first;
        // a dialog with title T and button B reads T|B|.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private boolean dialogSays(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, and it must still be showing, so a dismissed
        // dialog with the same text does not count.
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(s);
    }

    private void click(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Resolves the view id by name in the app package at run time, then clicks it on the
        // latest dialog.
        d.findViewById(rig.app.getResources().getIdentifier(idName, "id", rig.app.getPackageName())).performClick();
        // Lets the rig run what the click queued before the next check.
        rig.settle();
    }

    @Test
    public void updateOfferedThenApkDownloadedAndInstalled() throws Exception {
        offer(current + 1, 0);
        rig.open(SoftUpdate.class, checkIntent());
        // The release notes text only appears in the offer dialog, so its presence proves the
        // offer was shown.
        assertTrue("update offered", rig.waitFor(() -> dialogSays("修正若干问题"), 10000));
        click("btn_sure");
        // Where the apk is saved, under the navigation data folder the rig set up.
        File apk = new File(NaviApplication.NAVIDATA + "plugindownload/autonavi.apk");
        // One-element array so the lambda can keep the intent it read; getNextStartedActivity
        // removes it from the queue.
        Intent[] install = new Intent[1];
        assertTrue("install asked for", rig.waitFor(() -> (install[0] = shadowOf(rig.app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        // Same length as the file the rig serves means the whole apk was written.
        assertEquals(new File(rig.updateDir, "autonavi.apk").length(), apk.length());
    }

    @Test
    public void noUpdateSaysSoAndForcedUpdateCancelAsksToLeaveTheApp() throws Exception {
        // An offer equal to the installed version is not an update.
        offer(current, 0);
        rig.open(SoftUpdate.class, checkIntent());
        assertTrue("no update", rig.waitFor(() -> dialogSays("当前已是最新版本"), 10000));
        click("btn_mid");
        // Without this the second open would reuse the finished check instead of reading the new
        // offer.
        SoftUpdateInstance.destroy();

        offer(current + 1, 1);
        rig.open(SoftUpdate.class, checkIntent());
        assertTrue("forced update offered", rig.waitFor(() -> dialogSays("修正若干问题"), 10000));
        // Cancelling a forced update does not close quietly; a confirm-exit dialog comes first.
        click("btn_cancel");
        assertTrue("leaving is confirmed first", dialogSays(rig.app.getString(R.string.update_confirm_exit_app)));
        click("btn_sure");
        boolean exit = false;
        // Any exit broadcast among all sent counts, whatever else was broadcast before it.
        for (Intent i : shadowOf(rig.app).getBroadcastIntents()) {
            exit |= "com.plugin.action.exit_app".equals(i.getAction());
        }
        assertTrue("app asked to exit", exit);
    }

    /** What the splash screen does on every start: a background check that opens the screen only for a new version. */
    @Test
    public void backgroundCheckOpensTheUpdateScreenOnlyForANewVersion() throws Exception {
        offer(current, 0);
        // Same call the splash screen makes; no activity is opened for the check itself.
        SoftUpdateInstance.getInstance(rig.app).checkUpdate(UpdateConstants.CHECK_TYPE, current, "860000000000001",
                GLanguage.GLANGUAGE_SIMPLE_CHINESE);
        assertTrue("data check asked for instead", rig.waitFor(() -> {
            for (Intent i : shadowOf(rig.app).getBroadcastIntents()) {
                if ("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE".equals(i.getAction())) {
                    return true;
                }
            }
            return false;
        }, 10000));
        // With no new version the background check hands over to the data check and the singleton
        // is gone.
        assertTrue(SoftUpdateInstance.getInstance() == null);

        offer(current + 1, 0);
        SoftUpdateInstance.getInstance(rig.app).checkUpdate(UpdateConstants.CHECK_TYPE, current, "860000000000001",
                GLanguage.GLANGUAGE_SIMPLE_CHINESE);
        Intent[] next = new Intent[1];
        // Only a newer version opens the update screen, and the singleton stays, marked as
        // answered.
        assertTrue("update screen opened", rig.waitFor(() -> (next[0] = shadowOf(rig.app).getNextStartedActivity()) != null, 10000));
        assertEquals(SoftUpdate.class.getName(), next[0].getComponent().getClassName());
        assertTrue(SoftUpdateInstance.getInstance().isResponded());
    }

    @Test
    public void checkTimingOutReportsANetworkFailure() throws Exception {
        offer(current + 1, 0);
        // Server replies are held back 12 seconds; the test waits up to 15 for the failure dialog.
        rig.update.setDelayMillis(12000);
        rig.open(SoftUpdate.class, checkIntent());
        assertTrue("network failure shown", rig.waitFor(
                () -> dialogSays(rig.app.getString(R.string.http_network_fail_content)), 15000));
        // A failed check keeps the singleton, so tearDown is what destroys it.
        assertNotNull(SoftUpdateInstance.getInstance());
    }
}

/*
 * Runs the city data screen, DataUpdate, against a DataRig booted in a temporary folder before
 * each test and shut down after, along with NaviLogic if a test started it. Tests open DataUpdate
 * with a download intent or a plain one, then wait on files appearing or vanishing under the rig's
 * data folder and on DataUpdate fields such as mUnDownloadData, mMD5ExceptionId and
 * mDownloadErrorStr. Server behaviour is steered through rig.cityData. Two tests boot a whole
 * phone from the launcher instead and shut it down in finally.
 */
package com.autonavi.xmgd.citydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Logo;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.server.CityDataEndpoint;
import com.autonavi.xmgd.utility.Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** [33] City map data: the list, a city's download, unzip and hand-over to the engine, and what stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
public class CityDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DataRig rig;

    @Before
    public void boot() throws Exception {
        rig = DataRig.boot(tmp.getRoot());
    }

    @After
    public void shutdown() {
        rig.shutdown();
        // Only some tests start NaviLogic, so cleanUp runs only when an instance exists.
        if (NaviLogic.shareInstance() != null) {
            NaviLogic.shareInstance().cleanUp();
        }
    }

    /** The map running behind the data screen: the engine started as Logo starts it. */
    private void startMap() {
        // The instance must be created before startUp, which has to answer OK.
        NaviLogic.createInstance(rig.app);
        assertEquals(com.autonavi.xm.navigation.engine.enumconst.GStatus.GD_ERR_OK,
                NaviLogic.shareInstance().startUp(rig.app));
    }

    /** What the search screen sends when a city has no data: DataUpdate with the city's admin code. */
    private static Intent downloadCity(Context context, int adcode) {
        // The admin codes travel as an int array in a Bundle under EXTRA_BUNDLE, so one intent
        // could carry several cities; here it carries one.
        Intent intent = new Intent(context, DataUpdate.class);
        Bundle bundle = new Bundle();
        bundle.putIntArray(DataUpdate.EXTRA_ADDCITY_ADMINCODE, new int[] { adcode });
        intent.putExtra(DataUpdate.EXTRA_BUNDLE, bundle);
        return intent;
    }

    // Resolves under data/chn of the rig's data folder; for example city("110000/roads.dat") is
    // Beijing's installed roads file.
    private File city(String path) {
        return new File(rig.dataFolder, "data/chn/" + path);
    }

    private ActivityController<DataUpdate> openWithList() {
        ActivityController<DataUpdate> c = rig.open(DataUpdate.class, new Intent(rig.app, DataUpdate.class));
        // Waits up to 10 s for the list, so the test goes on with a screen that already holds it.
        assertTrue("list arrives", rig.waitFor(() -> c.get().mUnDownloadData != null, 10000));
        return c;
    }

    @Test
    public void listThenCityDownloadedUnzippedAndHandedToTheEngine() {
        // Opened directly with the download intent, the screen fetches the list and downloads
        // Beijing with no click.
        ActivityController<DataUpdate> c = rig.open(DataUpdate.class, downloadCity(rig.app, 110000));
        assertTrue("Beijing installed", rig.waitFor(() -> city("110000/roads.dat").isFile(), 15000));
        assertFalse("no _new folder left", city("110000_new").exists());
        assertTrue("zip removed", rig.waitFor(() -> !new File(rig.dataFolder, "download/110000.zip").exists(), 5000));
        rig.settle();
        StringBuilder left = new StringBuilder();
        for (DataItem item : c.get().mUnDownloadData) {
            left.append(item.id).append(' ');
        }
        // Each id is followed by a space, so one remaining province reads "440000 ".
        assertEquals("still to download: the province only", "440000 ", left.toString());
        assertTrue("map told of the new city", broadcast("com.autonavi.xmgd.citydata.ADD_CITY", 110000));
    }

    @Test
    public void zipWhoseMd5FailsIsNotInstalled() throws Exception {
        ActivityController<DataUpdate> c = openWithList();
        // The served 110000.zip is replaced with other content, so its checksum no longer matches
        // the list.
        try (ZipOutputStream z = new ZipOutputStream(new java.io.FileOutputStream(new File(rig.cityDir, "110000.zip")))) {
            z.putNextEntry(new ZipEntry("data/chn/110000/roads.dat"));
            z.write("other roads".getBytes());
        }
        // newIntent on the open screen starts the download without opening another one.
        c.newIntent(downloadCity(rig.app, 110000));
        assertTrue("md5 error reported", rig.waitFor(() -> c.get().mMD5ExceptionId == 110000, 15000));
        // After a failed check neither the city folder nor its _new folder is created.
        assertFalse(city("110000").exists());
        assertFalse(city("110000_new").exists());
    }

    @Test
    public void downloadCutOffResumesWhereItStopped() {
        ActivityController<DataUpdate> c = openWithList();
        // The next download stops after 200 bytes and leaves a partial zip of exactly that length.
        rig.cityData.cutNextDownloadAfter(200);
        c.newIntent(downloadCity(rig.app, 110000));
        File zip = new File(rig.dataFolder, "download/110000.zip");
        assertTrue("network error shown", rig.waitFor(() -> c.get().mDownloadErrorStr != null, 15000));
        assertEquals(200, zip.length());
        assertFalse(city("110000").exists());

        c.newIntent(downloadCity(rig.app, 110000));
        assertTrue("installed after resuming", rig.waitFor(() -> city("110000/roads.dat").isFile(), 15000));
        // The second request must ask for the rest with a Range starting at byte 200, not fetch
        // the whole file again.
        assertEquals("the rest asked for with Range", 200, rig.cityData.lastRangeFrom);
    }

    @Test
    public void noNetworkAsksForSettingsAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<DataUpdate> c = rig.open(DataUpdate.class, downloadCity(rig.app, 110000));
        // A condition that is never true turns waitFor into a 1.5 s pause, time for any fetch that
        // would start to show.
        rig.waitFor(() -> false, 1500);
        assertNull(c.get().mUnDownloadData);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(city("110000").exists());
    }

    /** features.md §5.15: only "0000" is success; "10000" merely contains it. */
    @Test
    public void rspcodeOtherThan0000IsRefused() {
        // "10000" contains "0000", yet the screen must treat it as failure and store no list in
        // download/datalist_lst.
        rig.cityData.setRspcode("10000");
        ActivityController<DataUpdate> c = rig.open(DataUpdate.class, downloadCity(rig.app, 110000));
        rig.waitFor(() -> false, 3000);
        assertNull(c.get().mUnDownloadData);
        assertFalse(new File(rig.dataFolder, "download/datalist_lst").exists());
        assertFalse(city("110000").exists());
    }

    /** A base package downloaded while the map ran waits in NAVIDATA/download; the next start unzips it. */
    @Test
    public void packageWaitingInDownloadIsUnzippedOnTheNextStart() throws Exception {
        // The resource version starts at 1; unzipping the waiting package raises it to 2, which
        // the wait below checks.
        File res = new File(rig.dataFolder, "navi/res_version");
        DataRig.write(res, "1");
        File waiting = new File(rig.dataFolder, "download/6.zip.base_all");
        waiting.getParentFile().mkdirs();
        // The served 6.zip is copied into download under the .base_all name the next start picks
        // up.
        java.nio.file.Files.copy(new File(rig.cityDir, "6.zip").toPath(), waiting.toPath());
        rig.open(Logo.class, new Intent(rig.app, Logo.class));
        assertTrue("unzipped", rig.waitFor(() -> !waiting.exists()
                && "2".equals(GlobalCity.getResVersion(rig.dataFolder.getPath() + "/")), 10000));
        assertTrue(new File(rig.dataFolder, "data/chn/overall/overall.dat").isFile());
    }

    /** The phone started from the launcher with the city data service; returns the screen in front once it is the one named. */
    private Activity launchPhone(Start.Phone phone, String until) {
        // The city data endpoint serves rig.cityDir on the phone's own server; the phone then runs
        // until the named screen is in front.
        CityDataEndpoint.register(phone.server, rig.cityDir);
        phone.launch(Start.Phone.launcherIntent());
        phone.runUntil(until);
        return phone.top();
    }

    /**
     * A first install, no data on the phone: the list comes, and Beijing, picked, paused with 全部暂停
     * and resumed with 全部开始, is downloaded and installed.
     */
    @Test
    public void firstInstallDownloadsACityPausedAndResumed() throws Exception {
        Start.Phone phone = Start.Phone.boot(System.out);
        // a fresh process: no account read yet
        com.autonavi.xmgd.application.NaviApplication.userid = null;
        com.autonavi.xmgd.application.NaviApplication.sessionid = null;
        try {
            // Everything in the data folder except url.xml is deleted, so the phone starts with no
            // map data.
            for (File f : phone.dataFolder.listFiles()) {
                if (!f.getName().equals("url.xml")) {
                    Tool.deleteFile(f);
                }
            }
            File roads = new File(phone.dataFolder, "data/chn/110000/roads.dat");
            DataUpdate d = (DataUpdate) launchPhone(phone, "DataUpdate");
            assertTrue("list arrives", rig.waitFor(() -> d.mUnDownloadData != null, 10000));
            assertEquals("the tabs' words", "未下载 正在下载 已下载", ((TextView) d.findViewById(R.id.buttonNoDownloaded)).getText() + " "
                    + ((TextView) d.findViewById(R.id.buttonDownloading)).getText() + " " + ((TextView) d.findViewById(R.id.buttonDownloaded)).getText());
            ExpandableListAdapter list = d.mUnDownloadList.getExpandableListAdapter();
            // getGroupView builds the group's row; ticking its checkbox selects the city before
            // confirming with the button below.
            View row = list.getGroupView(group(list, 110000), false, null, d.mUnDownloadList);
            ((CheckBox) row.findViewById(R.id.checkBoxCityOrPro)).setChecked(true);
            d.findViewById(R.id.button_localupdate_nodownload_sure).performClick();
            d.findViewById(R.id.localupdate_btnPauseAll).performClick();
            // A 1 s pause lets the pause take effect before the task status is read.
            rig.waitFor(() -> false, 1000);
            assertEquals(GlobalCity.DownLoadStatus.PAUSE, d.mBinder.getDownloadTaskItem(110000).status);
            d.findViewById(R.id.localupdate_btnStartAll).performClick();
            assertTrue("Beijing installed", rig.waitFor(() -> roads.isFile(), 15000));
        } finally {
            phone.shutdown();
        }
    }

    /**
     * With the map running, Beijing on the phone is older than the list's: 更新 updates it; then its
     * row, ticked on the downloaded page, is removed.
     */
    @Test
    public void olderCityUpdatesThenItsRowIsRemoved() throws Exception {
        Start.Phone phone = Start.Phone.boot(System.out);
        try {
            File beijing = new File(phone.dataFolder, "data/chn/110000");
            // A version older than the list's makes the downloaded page offer 更新 for Beijing.
            DataRig.write(new File(beijing, "version"), "13.0.0.1");
            launchPhone(phone, "MapViewMode");
            phone.launch(new Intent(rig.app, DataUpdate.class)); // 设置 → 地图数据更新
            DataUpdate d = (DataUpdate) phone.top();
            assertTrue("list arrives", rig.waitFor(() -> d.mUnDownloadData != null, 10000));
            ExpandableListAdapter downloaded = d.mDownloadList.getExpandableListAdapter();
            View update = downloaded.getGroupView(group(downloaded, 110000), false, null, d.mDownloadList)
                    .findViewById(R.id.update);
            assertEquals("older version offered for update", View.VISIBLE, update.getVisibility());
            assertEquals("更新", ((TextView) update).getText().toString());
            update.performClick();
            assertTrue("new version installed", rig.waitFor(() -> new File(beijing, "roads.dat").isFile(), 15000));
            View row = downloaded.getGroupView(group(downloaded, 110000), false, null, d.mDownloadList);
            ((CheckBox) row.findViewById(R.id.checkBoxCityOrPro)).setChecked(true);
            // Confirming opens a dialog; its sure button starts the removal.
            d.findViewById(R.id.button_localupdate_download_sure).performClick();
            rig.settle();
            ((CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sure).performClick();
            assertTrue("Beijing removed", rig.waitFor(() -> !beijing.exists(), 10000));
        } finally {
            phone.shutdown();
        }
    }

    /** Whether the app broadcast the action for the city. */
    private boolean broadcast(String action, int adcode) {
        // Scans every intent the app broadcast for the action and an adminCode extra equal to
        // adcode, reading 0 when the extra is absent.
        for (Intent i : shadowOf(rig.app).getBroadcastIntents()) {
            if (action.equals(i.getAction()) && i.getIntExtra("adminCode", 0) == adcode) {
                return true;
            }
        }
        return false;
    }

    // Returns the group index of the city or province, and throws AssertionError naming the id
    // when it is missing, so the test fails there.
    private static int group(ExpandableListAdapter list, int id) {
        for (int i = 0; i < list.getGroupCount(); i++) {
            if (((DataItem) list.getGroup(i)).id == id) {
                return i;
            }
        }
        throw new AssertionError("no group " + id);
    }

    /** Whether the list shows the city, as a group or a group's child. */
    private static boolean shows(ExpandableListAdapter list, int id) {
        for (int i = 0; i < list.getGroupCount(); i++) {
            // j starts at -1 so the group itself is checked before its children 0 onward.
            for (int j = -1; j < list.getChildrenCount(i); j++) {
                if (((DataItem) (j < 0 ? list.getGroup(i) : list.getChild(i, j))).id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Guangdong ticked on the not-downloaded page: its cities are downloaded and installed. */
    @Test
    public void provinceTickedInTheListDownloadsItsCities() {
        ActivityController<DataUpdate> c = openWithList();
        ExpandableListAdapter list = c.get().mUnDownloadList.getExpandableListAdapter();
        View row = list.getGroupView(group(list, 440000), false, null, c.get().mUnDownloadList);
        ((CheckBox) row.findViewById(R.id.checkBoxCityOrPro)).setChecked(true);
        c.get().findViewById(R.id.button_localupdate_nodownload_sure).performClick();
        // Ticking province 440000 must download both 440100 and 440300, hence the longer 20 s
        // wait.
        assertTrue("Guangzhou and Shenzhen installed", rig.waitFor(() -> city("440100/roads.dat").isFile()
                && city("440300/roads.dat").isFile(), 20000));
        assertFalse("Beijing not ticked", city("110000").exists());
    }

    /** Guangzhou ticked on the downloaded page and the removal confirmed: the engine drops its data. */
    @Test
    public void cityPickedOnTheDownloadedPageIsRemoved() throws Exception {
        // Version files make both cities count as downloaded under group 440000, with 440100 as
        // its first child.
        DataRig.write(city("440100/version"), "V13.1.0.2");
        DataRig.write(city("440300/version"), "V13.1.0.2");
        startMap();
        ActivityController<DataUpdate> c = openWithList();
        ExpandableListAdapter downloaded = c.get().mDownloadList.getExpandableListAdapter();
        int guangdong = group(downloaded, 440000);
        assertEquals(440100, ((DataItem) downloaded.getChild(guangdong, 0)).id);
        View row = downloaded.getChildView(guangdong, 0, false, null, c.get().mDownloadList);
        ((CheckBox) row.findViewById(R.id.checkboxSelection)).setChecked(true);
        c.get().findViewById(R.id.button_localupdate_download_sure).performClick();
        rig.settle();
        ((CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sure).performClick();
        // Only the ticked child goes; its neighbour 440300 keeps its files and stays on the
        // downloaded page.
        assertTrue("Guangzhou removed", rig.waitFor(() -> !city("440100").exists(), 10000));
        assertTrue("Shenzhen kept", city("440300/version").isFile());
        assertTrue("map told of the removal", broadcast(DataUpdateAction.BROADCAST_DEL_CITY, 440100));
        assertTrue("Guangzhou back on the not-downloaded page",
                rig.waitFor(() -> shows(c.get().mUnDownloadList.getExpandableListAdapter(), 440100), 5000));
        assertFalse("and off the downloaded page", shows(downloaded, 440100));
        assertTrue(shows(downloaded, 440300));
    }

    /** A removal asked for with nothing to remove leaves the downloads free to start. */
    @Test
    public void removalWithNothingQueuedLeavesDownloadsWorking() {
        ActivityController<DataUpdate> c = openWithList();
        // With nothing queued startRemoveDataTask returns false, and the download after it must
        // still complete.
        assertFalse(c.get().mBinder.startRemoveDataTask());
        c.newIntent(downloadCity(rig.app, 110000));
        assertTrue("Beijing installed", rig.waitFor(() -> city("110000/roads.dat").isFile(), 15000));
    }

    /** Beijing updated while a Beijing_old folder is left from an interrupted update: the new data is installed. */
    @Test
    public void updateOverALeftoverOldFolderInstallsTheNewData() throws Exception {
        DataRig.write(city("110000/version"), "13.0.0.1");
        // A leftover _old folder from an interrupted update must neither block the new install nor
        // survive it.
        DataRig.write(city("110000_old/roads.dat"), "roads of an interrupted update");
        ActivityController<DataUpdate> c = openWithList();
        ExpandableListAdapter downloaded = c.get().mDownloadList.getExpandableListAdapter();
        downloaded.getGroupView(group(downloaded, 110000), false, null, c.get().mDownloadList)
                .findViewById(R.id.update).performClick();
        assertTrue("new version installed", rig.waitFor(() -> city("110000/roads.dat").isFile(), 15000));
        assertTrue("leftover gone", rig.waitFor(() -> !city("110000_old").exists(), 5000));
    }
}

package com.autonavi.xmgd.citydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.autonavi.xmgd.navigator.Logo;
import com.autonavi.xmgd.navigator.Start;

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
@Config(shadows = Start.ServiceHost.class)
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
    }

    /** What the search screen sends when a city has no data: DataUpdate with the city's admin code. */
    private static Intent downloadCity(Context context, int adcode) {
        Intent intent = new Intent(context, DataUpdate.class);
        Bundle bundle = new Bundle();
        bundle.putIntArray(DataUpdate.EXTRA_ADDCITY_ADMINCODE, new int[] { adcode });
        intent.putExtra(DataUpdate.EXTRA_BUNDLE, bundle);
        return intent;
    }

    private File city(String path) {
        return new File(rig.dataFolder, "data/chn/" + path);
    }

    private ActivityController<DataUpdate> openWithList() {
        ActivityController<DataUpdate> c = rig.open(DataUpdate.class, new Intent(rig.app, DataUpdate.class));
        assertTrue("list arrives", rig.waitFor(() -> c.get().mUnDownloadData != null, 10000));
        return c;
    }

    @Test
    public void listThenCityDownloadedUnzippedAndHandedToTheEngine() {
        ActivityController<DataUpdate> c = rig.open(DataUpdate.class, downloadCity(rig.app, 110000));
        assertTrue("Beijing installed", rig.waitFor(() -> city("110000/roads.dat").isFile(), 15000));
        assertFalse("no _new folder left", city("110000_new").exists());
        assertTrue("zip removed", rig.waitFor(() -> !new File(rig.dataFolder, "download/110000.zip").exists(), 5000));
        rig.settle();
        StringBuilder left = new StringBuilder();
        for (DataItem item : c.get().mUnDownloadData) {
            left.append(item.id).append(' ');
        }
        assertEquals("still to download: the province only", "440000 ", left.toString());
        boolean told = false;
        for (Intent i : shadowOf(rig.app).getBroadcastIntents()) {
            told |= "com.autonavi.xmgd.citydata.ADD_CITY".equals(i.getAction()) && i.getIntExtra("adminCode", 0) == 110000;
        }
        assertTrue("map told of the new city", told);
    }

    @Test
    public void zipWhoseMd5FailsIsNotInstalled() throws Exception {
        ActivityController<DataUpdate> c = openWithList();
        try (ZipOutputStream z = new ZipOutputStream(new java.io.FileOutputStream(new File(rig.cityDir, "110000.zip")))) {
            z.putNextEntry(new ZipEntry("data/chn/110000/roads.dat"));
            z.write("other roads".getBytes());
        }
        c.newIntent(downloadCity(rig.app, 110000));
        assertTrue("md5 error reported", rig.waitFor(() -> c.get().mMD5ExceptionId == 110000, 15000));
        assertFalse(city("110000").exists());
        assertFalse(city("110000_new").exists());
    }

    @Test
    public void downloadCutOffResumesWhereItStopped() {
        ActivityController<DataUpdate> c = openWithList();
        rig.cityData.cutNextDownloadAfter(200);
        c.newIntent(downloadCity(rig.app, 110000));
        File zip = new File(rig.dataFolder, "download/110000.zip");
        assertTrue("network error shown", rig.waitFor(() -> c.get().mDownloadErrorStr != null, 15000));
        assertEquals(200, zip.length());
        assertFalse(city("110000").exists());

        c.newIntent(downloadCity(rig.app, 110000));
        assertTrue("installed after resuming", rig.waitFor(() -> city("110000/roads.dat").isFile(), 15000));
        assertEquals("the rest asked for with Range", 200, rig.cityData.lastRangeFrom);
    }

    @Test
    public void noNetworkAsksForSettingsAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<DataUpdate> c = rig.open(DataUpdate.class, downloadCity(rig.app, 110000));
        rig.waitFor(() -> false, 1500);
        assertNull(c.get().mUnDownloadData);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(city("110000").exists());
    }

    /** features.md §5.15: only "0000" is success; "10000" merely contains it. */
    @Test
    public void rspcodeOtherThan0000IsRefused() {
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
        File res = new File(rig.dataFolder, "navi/res_version");
        DataRig.write(res, "1");
        File waiting = new File(rig.dataFolder, "download/6.zip.base_all");
        waiting.getParentFile().mkdirs();
        java.nio.file.Files.copy(new File(rig.cityDir, "6.zip").toPath(), waiting.toPath());
        rig.open(Logo.class, new Intent(rig.app, Logo.class));
        assertTrue("unzipped", rig.waitFor(() -> !waiting.exists()
                && "2".equals(GlobalCity.getResVersion(rig.dataFolder.getPath() + "/")), 10000));
        assertTrue(new File(rig.dataFolder, "data/chn/overall/overall.dat").isFile());
    }
}

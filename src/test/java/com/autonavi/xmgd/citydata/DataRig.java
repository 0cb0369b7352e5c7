package com.autonavi.xmgd.citydata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.server.CityDataEndpoint;
import com.autonavi.xmgd.server.RedPointEndpoint;
import com.autonavi.xmgd.server.SplashEndpoint;
import com.autonavi.xmgd.server.StandInServer;
import com.autonavi.xmgd.server.UpdateEndpoint;
import com.autonavi.xmgd.utility.Tool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone around the data, update, splash and red-dot screens: a data folder with the base
 * resources where the app looks for it, the stand-in server with copies of the city data, update,
 * splash and flag folders, and the app's URL file naming the server. Services the app starts or
 * binds are brought up by Start.ServiceHost (the test's @Config).
 */
public final class DataRig {
    public final Application app = RuntimeEnvironment.getApplication();
    public final File dataFolder = new File(NaviApplication.NAVIDATA);
    public StandInServer server;
    public CityDataEndpoint cityData;
    public UpdateEndpoint update;
    public File cityDir;
    public File updateDir;

    public static DataRig boot(File scratch) throws Exception {
        DataRig rig = new DataRig();
        Start.ServiceHost.clear();
        // A fresh process: no state of an earlier test in this JVM.
        DataUpdateService.cache_dataupdate = null;
        GlobalCity.onDestroy();
        com.autonavi.xmgd.logic.NaviLogic.destroyInstance();
        // A fresh storage: NAVIDATA may still name the folder an earlier test in this JVM used.
        Tool.deleteFile(rig.dataFolder);
        for (String dir : new String[] { "navi/TTS", "data/download", "data/overall", "data/chn/overall",
                "res/800x480", "GNaviData" }) {
            new File(rig.dataFolder, dir).mkdirs();
        }
        write(new File(rig.dataFolder, "navi/TTS/Resource.irf"), "TTS");
        write(new File(rig.dataFolder, "navi/map_v.dat"), "V7.0.0\nISBN 978-7-89000-000-0\n");
        write(new File(rig.dataFolder, "navi/res_version"), "2");
        // The map data's version, as the engine reads it (data/overall/version).
        write(new File(rig.dataFolder, "data/overall/version"), "V13.1");
        // The phone is on Wi-Fi and its storage has room.
        Start.Phone.connectWifi();
        ShadowStatFs.registerStats(rig.dataFolder, 4000000, 2000000, 2000000);
        rig.cityDir = copy(new File(CityDataEndpoint.DATA_DIR), new File(scratch, "citydata"));
        rig.updateDir = copy(new File(UpdateEndpoint.DATA_DIR), new File(scratch, "update"));
        rig.server = StandInServer.start();
        rig.cityData = CityDataEndpoint.register(rig.server, rig.cityDir);
        rig.update = UpdateEndpoint.register(rig.server, rig.updateDir);
        SplashEndpoint.register(rig.server, copy(new File(SplashEndpoint.DATA_DIR), new File(scratch, "splash")));
        RedPointEndpoint.register(rig.server, copy(new File(RedPointEndpoint.DATA_DIR), new File(scratch, "redpoint")));
        rig.server.writeUrlFile();
        ServerUrls.initUrls();
        // As the account logic leaves them on every start without a signed-in user (GDAccountLogic.readCache).
        NaviApplication.userid = "";
        NaviApplication.sessionid = "";
        // As the terms and splash screens do on every start.
        Tool.getTool().setApplicationContext(rig.app);
        return rig;
    }

    public void shutdown() {
        server.stop();
    }

    public <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    /** Runs what the main thread has to do now. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the app (its worker threads and the main thread) run until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        settle();
        return condition.getAsBoolean();
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static File copy(File from, File to) throws IOException {
        to.mkdirs();
        for (File f : from.listFiles()) {
            Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }
}

package com.autonavi.xmgd.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.autonavi.xmgd.server.AvoidEndpoint;
import com.autonavi.xmgd.server.DrivingRecordEndpoints;
import com.autonavi.xmgd.server.MileageEndpoint;
import com.autonavi.xmgd.server.SyncEndpoints;
import com.autonavi.xmgd.server.UserEndpoints;
import com.autonavi.xmgd.server.SearchEndpoints;
import com.autonavi.xmgd.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app the way a phone does, under Robolectric: the stand-in server runs and the app's URL
 * file points at it, a data folder lies on the storage, Warn is launched with the launcher intent,
 * and every activity the app starts is built in turn. A user accepts the terms, pages through the
 * guide and picks the storage; each screen's class and texts are printed.
 *
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
public class Start {
    private Phone phone;

    @Before
    public void boot() throws Exception {
        phone = Phone.boot(System.out);
    }

    @After
    public void shutdown() {
        phone.shutdown();
    }

    @Test
    public void start() throws Exception {
        phone.out.println("######## 第一次启动");
        phone.startToMap();
        phone.out.println("######## 退出");
        phone.back();
        phone.clickDialogButton("btn_sure");
        phone.settle();
        phone.out.println("######## 第二次启动");
        phone.startToMap();
    }

    /**
     * The phone around the app: one task of activities, the services the app starts or binds
     * (ServiceHost), managed dialogs (ManagedDialogs), Wi-Fi, the permissions granted at install, the
     * stand-in server, the storage with the data folder. It acts for the user
     * on the start screens: accept the terms, finish the guide, confirm the storage.
     */
    public static final class Phone {
        public final Application app = RuntimeEnvironment.getApplication();
        public final PrintStream out;
        public final List<ActivityController<? extends Activity>> task = new ArrayList<ActivityController<? extends Activity>>();
        /** Every screen created, in order. */
        public final List<Class<? extends Activity>> screens = new ArrayList<Class<? extends Activity>>();
        /** Lifecycle state of each live activity: created, started, resumed, paused, stopped. */
        private final Map<Activity, Integer> state = new HashMap<Activity, Integer>();
        private static final int CREATED = 0, STARTED = 1, RESUMED = 2, PAUSED = 3, STOPPED = 4;
        /** Screens started for a result: the screen that asked and its request code. */
        private final Map<Activity, Object[]> requests = new HashMap<Activity, Object[]>();
        /** Results waiting for the screen that asked to come back: request code, result code, data. */
        private final Map<Activity, List<Object[]>> results = new HashMap<Activity, List<Object[]>>();
        private final List<Dialog> seenDialogs = new ArrayList<Dialog>();
        private int seenToasts = 0;
        public StandInServer server;
        File storage;
        public File dataFolder;

        private Phone(PrintStream out) {
            this.out = out;
        }

        /** Starts the stand-in server and lays out the storage, with room: the data folder with its URL file. */
        public static Phone boot(PrintStream out) throws Exception {
            Phone phone = new Phone(out);
            ServiceHost.clear();
            // A fresh phone: the engine keeps nothing from a test run before in this JVM.
            com.autonavi.xm.navigation.engine.ShadowNativeNaviMid.reset();
            // The phone's media player knows each sound's length (1 s), ready at once.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            connectWifi();
            phone.grantInstallPermissions();
            phone.storage = Environment.getExternalStorageDirectory();
            phone.storage.mkdirs();
            ShadowStatFs.registerStats(phone.storage, 2000000, 1000000, 1000000); // 4 GB free of 8
            phone.dataFolder = new File(phone.storage, "autonavidata70");
            layOutDataFolder(phone.dataFolder);
            phone.startServer();
            return phone;
        }

        /** The phone is on a connected Wi-Fi network, the active one (a real NetworkInfo names its type). */
        public static void connectWifi() {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }

        /** As at install: an app that targets an SDK below 23 has every permission its manifest asks for. */
        private void grantInstallPermissions() throws PackageManager.NameNotFoundException {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.applicationInfo.targetSdkVersion < 23 && info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        }

        /**
         * The stand-in server with the endpoints the stand-ins offer, and the app's URL file (in the
         * data folder, where NaviApplication.NAVIDATA points on a fresh install) naming it.
         */
        private void startServer() throws IOException {
            server = StandInServer.start();
            SearchEndpoints.register(server, new File(SearchEndpoints.POI_FILE));
            AvoidEndpoint.register(server, new File(AvoidEndpoint.ZIP_FILE));
            UserEndpoints.register(server);
            SyncEndpoints.register(server);
            DrivingRecordEndpoints.register(server);
            MileageEndpoint.register(server);
            com.autonavi.xmgd.server.SplashEndpoint.register(server, new File(com.autonavi.xmgd.server.SplashEndpoint.DATA_DIR));
            com.autonavi.xmgd.server.RedPointEndpoint.register(server, new File(com.autonavi.xmgd.server.RedPointEndpoint.DATA_DIR));
            com.autonavi.xmgd.server.OwnerServiceEndpoint.register(server);
            File urlFile = server.writeUrlFile();
            File inDataFolder = new File(dataFolder, urlFile.getName());
            if (!urlFile.equals(inDataFolder)) {
                // NAVIDATA still names an earlier storage (a test before this one in the same JVM).
                java.nio.file.Files.copy(urlFile.toPath(), inDataFolder.toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            out.println("stand-in server " + server.baseUrl() + ", URL file " + inDataFolder);
        }

        /** The user leaves the app through its own exit, then the phone clears what is left. */
        public void shutdown() {
            if (find(com.autonavi.xmgd.navigator.Map.class) != null) {
                Intent exit = new Intent("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
                exit.setPackage(app.getPackageName());
                launch(exit);
            }
            for (int i = task.size() - 1; i >= 0; i--) {
                destroy(task.get(i));
            }
            task.clear();
            for (ServiceHost.Running r : new ArrayList<ServiceHost.Running>(ServiceHost.running.values())) {
                r.controller.destroy();
            }
            ServiceHost.clear();
            if (server != null) {
                server.stop();
            }
        }

        /** What a phone's storage holds once the map data is installed (GlobalCity's base check). */
        public static void layOutDataFolder(File root) throws IOException {
            for (String dir : new String[] { "navi/TTS", "data/download", "data/overall", "data/chn/overall",
                    "res/800x480", "GNaviData" }) {
                new File(root, dir).mkdirs();
            }
            write(new File(root, "navi/TTS/Resource.irf"), "TTS");
            write(new File(root, "navi/map_v.dat"), "V7.0.0\nISBN 978-7-89000-000-0\n");
            write(new File(root, "navi/res_version"), "1");
            write(new File(root, "data/overall/version"), "V13.05\n");
            // What the traffic SDK answers from: one event a line, lon|lat|text.
            write(new File(root, com.autonavi.trafficradar.TrafficRadar.EVENTS_FILE), "116.4100|39.9080|东单路口拥堵，车辆缓行\n");
            // Two cities' map data (the stand-in's plain files, StandInMapData): Beijing, and
            // Shenzhen in Guangdong, whose folder names the province.
            write(new File(root, "data/overall/category"), "50331648\t0\t餐饮\t\n"
                    + "50397184\t50331648\t中餐厅\t50100\n50462720\t50331648\t快餐厅\t50300\n"
                    + "67108864\t0\t住宿\t\n67174400\t67108864\t宾馆酒店\t100100\n"
                    + "83886080\t0\t风景名胜\t\n83951616\t83886080\t公园景点\t110200\n"
                    + "16777216\t0\t汽车服务\t\n16842752\t16777216\t加油站\t10100\n"
                    + "134217728\t0\t生活服务\t\n134283264\t134217728\t邮局\t70100\n"
                    + "134348800\t134217728\t物流速递\t70200\n134414336\t134217728\t电讯营业厅\t70300\n"
                    + "134479872\t134217728\t事务所\t70400\n134545408\t134217728\t人才市场\t70500\n"
                    + "134610944\t134217728\t自来水营业厅\t70600\n134676480\t134217728\t电力营业厅\t70700\n"
                    + "134742016\t134217728\t美容美发\t70800\n134807552\t134217728\t维修站点\t70900\n"
                    + "134873088\t134217728\t公共厕所\t200300\n");
            write(new File(root, "data/chn/110000/name"), "北京市\nBEIJING\n");
            write(new File(root, "data/chn/110000/version"), "13.1.0.2\n");
            write(new File(root, "data/chn/110000/bounds"), "115416000\t39440000\t117508000\t41059000\n");
            write(new File(root, "data/chn/110000/poi"),
                    "116397128\t39916527\t天安门\t东长安街\t010-63095745\t110200\n"
                    + "116411000\t39912000\t全聚德烤鸭店(王府井店)\t帅府园胡同9号\t010-65253310\t50100\n"
                    + "116410500\t39914300\t麦当劳(王府井店)\t王府井大街138号\t010-65120130\t50300\n"
                    + "116402000\t39909000\t北京饭店\t东长安街33号\t010-65137766\t100100\n"
                    + "116417000\t39908000\t东长安街与王府井大街\t东城区\t\t190300\n"
                    + "116310000\t39990000\t颐和园\t新建宫门路19号\t010-62881144\t110200\n");
            write(new File(root, "data/chn/440000/name"), "广东省\nGUANGDONG\n");
            write(new File(root, "data/chn/440300/name"), "深圳市\nSHENZHEN\n");
            write(new File(root, "data/chn/440300/version"), "13.1.0.2\n");
            write(new File(root, "data/chn/440300/bounds"), "113751000\t22445000\t114622000\t22868000\n");
            write(new File(root, "data/chn/440300/poi"),
                    "114057000\t22543000\t深圳市民中心\t福中三路\t0755-88100000\t110200\n");
        }

        public static void write(File file, String text) throws IOException {
            file.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(file);
            try {
                os.write(text.getBytes(StandardCharsets.UTF_8));
            } finally {
                os.close();
            }
        }

        /** A phone that prints nothing: the tests' phone. */
        public static Phone boot() throws Exception {
            return boot(new PrintStream(OutputStream.nullOutputStream()));
        }

        /** The launcher intent, then the user's part on the start screens, until the map browses. */
        public void startToMap() {
            launch(launcherIntent());
            runUntil(MapViewMode.class);
        }

        /** What the launcher sends when the app's icon is tapped. */
        public static Intent launcherIntent() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /** Simple names of the screens created, in order. */
        public List<String> screenNames() {
            List<String> names = new ArrayList<String>();
            for (Class<? extends Activity> c : screens) {
                names.add(c.getSimpleName());
            }
            return names;
        }

        public Activity top() {
            return task.isEmpty() ? null : task.get(task.size() - 1).get();
        }

        /** Delivers an intent the way the system does, then lets the app run. */
        public void launch(Intent intent) {
            deliver(intent);
            settle();
        }

        /** Lets the app run: posted work and timers (2 s at a time), the activities it starts and finishes. */
        public void settle() {
            int grace = 3;
            for (int round = 0; round < 50; round++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                boolean changed = false;
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    deliver(next, requestCodeOf(next));
                    changed = true;
                }
                changed |= reap();
                printNews();
                if (!changed) {
                    // Work of the app's own threads reaches the main thread a little later.
                    if (grace-- > 0 && waitForMainThreadWork()) {
                        continue;
                    }
                    return;
                }
            }
        }

        private boolean waitForMainThreadWork() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return !shadowOf(Looper.getMainLooper()).isIdle();
        }

        /** Acts for the user on each start screen until a screen of the given class is in front. */
        public void runUntil(Class<? extends Activity> target) {
            runUntil(target.getSimpleName());
        }

        /** The same, for a screen of another part named by its simple class name. */
        public void runUntil(String target) {
            for (int step = 0; step < 20 && top() != null && !top().getClass().getSimpleName().equals(target); step++) {
                Activity a = top();
                if (a instanceof Warn) {
                    CheckBox box = (CheckBox) a.findViewById(R.id.ignore_warn_check);
                    if (box != null) {
                        box.setChecked(true);
                        click(R.id.warn_agree);
                    }
                } else if (a instanceof GDGuide) {
                    ViewPager pager = (ViewPager) a.findViewById(R.id.vp_guide_pager);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                    pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                    pager.layout(0, 0, 480, 800);
                    View finish = pager.findViewById(R.id.ib_click_finish);
                    out.println("  [用户] 翻到最后一页，点击完成");
                    finish.performClick();
                } else if (a instanceof SelectPath_Available) {
                    View outer = a.findViewById(R.id.path_item2);
                    if (outer.getVisibility() == View.VISIBLE) {
                        click(R.id.path_item1);
                    }
                    click(R.id.btn_ok);
                }
                settle();
            }
        }

        public void click(int id) {
            View v = top().findViewById(id);
            out.println("  [用户] 点击 " + app.getResources().getResourceEntryName(id));
            v.performClick();
        }

        /** The phone's GPS puts the car at (lon, lat): the fix carries its time and elapsed time, as a GPS's does. */
        public void fix(double lon, double lat) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(lon);
            fix.setLatitude(lat);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            settle();
        }

        /** The Back key, pressed and released on the screen in front. */
        public void back() {
            Activity a = top();
            out.println("  [用户] 返回键");
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            a.dispatchKeyEvent(down);
            a.dispatchKeyEvent(up);
            settle();
        }

        /** Taps a button of the dialog shown last (by its id name in the dialog's layout). */
        public void clickDialogButton(String idName) {
            Dialog d = ShadowDialog.getLatestDialog();
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            View b = d.findViewById(id);
            out.println("  [用户] 对话框点击 " + idName);
            b.performClick();
            settle();
        }

        private ComponentName resolve(Intent intent) {
            if (intent.getComponent() != null) {
                return intent.getComponent();
            }
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            return ri == null || ri.activityInfo == null ? null
                    : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }

        private ActivityController<? extends Activity> find(Class<?> cls) {
            for (ActivityController<? extends Activity> c : task) {
                if (c.get().getClass() == cls && !c.get().isFinishing()) {
                    return c;
                }
            }
            return null;
        }

        /** The request code the screen in front started the intent with (startActivityForResult), else -1. */
        private int requestCodeOf(Intent intent) {
            ShadowActivity.IntentForResult r;
            while (top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                if (r.intent == intent) {
                    return r.requestCode;
                }
            }
            return -1;
        }

        private void deliver(Intent intent) {
            deliver(intent, -1);
        }

        @SuppressWarnings("unchecked")
        private void deliver(Intent intent, int requestCode) {
            ComponentName cn = resolve(intent);
            if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
                out.println("  → 外部应用: " + intent);
                return;
            }
            Class<? extends Activity> cls;
            int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
            try {
                cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
                launchMode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
            } catch (ClassNotFoundException e) {
                out.println("  → 不存在的界面: " + cn.getClassName());
                return;
            } catch (PackageManager.NameNotFoundException e) {
                out.println("  → 未登记的界面: " + cn.getClassName());
                return;
            }
            intent.setComponent(cn);
            ActivityController<? extends Activity> existing = find(cls);
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            boolean reuse = existing != null && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && existing.get() == top()));
            if (existing != null && (reuse || clearTop)) {
                for (int i = task.size() - 1; task.get(i) != existing; i--) {
                    destroy(task.remove(i));
                }
                if (reuse || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    out.println("== " + cls.getSimpleName() + " (onNewIntent " + intent.getAction() + ")");
                    if (stateOf(existing) == STOPPED) {
                        existing.restart();
                        state.put(existing.get(), STARTED);
                    }
                    pause(existing);
                    existing.newIntent(intent);
                    resume(existing);
                    return;
                }
                destroy(existing);
                task.remove(existing);
            }
            ActivityController<? extends Activity> below = task.isEmpty() ? null : task.get(task.size() - 1);
            if (below != null) {
                pause(below);
            }
            out.println("== " + cls.getSimpleName() + (intent.getAction() != null ? " (" + intent.getAction() + ")" : ""));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (below != null && requestCode >= 0) {
                requests.put(c.get(), new Object[] { below.get(), requestCode });
            }
            task.add(c);
            screens.add(cls);
            c.create();
            state.put(c.get(), CREATED);
            if (!c.get().isFinishing()) {
                c.start().postCreate(null);
                state.put(c.get(), STARTED);
            }
            if (!c.get().isFinishing()) {
                c.resume().visible();
                state.put(c.get(), RESUMED);
            }
            if (below != null) {
                stop(below);
            }
            printTexts(c.get());
        }

        private int stateOf(ActivityController<? extends Activity> c) {
            Integer s = state.get(c.get());
            return s == null ? CREATED : s;
        }

        private void pause(ActivityController<? extends Activity> c) {
            if (stateOf(c) == RESUMED) {
                c.pause();
                state.put(c.get(), PAUSED);
            }
        }

        private void stop(ActivityController<? extends Activity> c) {
            pause(c);
            if (stateOf(c) == PAUSED || stateOf(c) == STARTED) {
                c.stop();
                state.put(c.get(), STOPPED);
            }
        }

        private void resume(ActivityController<? extends Activity> c) {
            int s = stateOf(c);
            if (s == STOPPED) {
                c.restart();
            }
            List<Object[]> waiting = results.remove(c.get());
            if (waiting != null) {
                for (Object[] r : waiting) {
                    shadowOf(c.get()).internalCallDispatchActivityResult(null, (Integer) r[0], (Integer) r[1], (Intent) r[2]);
                }
            }
            if (s != RESUMED) {
                c.resume();
                state.put(c.get(), RESUMED);
            }
        }

        private void destroy(ActivityController<? extends Activity> c) {
            Activity a = c.get();
            if (a.isDestroyed()) {
                return;
            }
            stop(c);
            state.remove(a);
            c.destroy();
            results.remove(a);
            Object[] request = requests.remove(a);
            if (request != null && !((Activity) request[0]).isDestroyed()) {
                // As on a phone: what the screen set as its result goes back to the screen that asked.
                Activity caller = (Activity) request[0];
                if (!results.containsKey(caller)) {
                    results.put(caller, new ArrayList<Object[]>());
                }
                results.get(caller).add(new Object[] { request[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent() });
            }
        }

        /** Finished activities leave the task; the one below comes back to the front. */
        private boolean reap() {
            boolean changed = false;
            for (int i = task.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = task.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    out.println("  (" + c.get().getClass().getSimpleName() + " 结束)");
                    destroy(c);
                    task.remove(i);
                    changed = true;
                }
            }
            if (changed && !task.isEmpty()) {
                ActivityController<? extends Activity> top = task.get(task.size() - 1);
                if (stateOf(top) != RESUMED) {
                    out.println("== " + top.get().getClass().getSimpleName() + " (回到前台)");
                    resume(top);
                    printTexts(top.get());
                }
            }
            return changed;
        }

        /** Dialogs and toasts that came up since the last look. */
        private void printNews() {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (!seenDialogs.contains(d) && d.isShowing()) {
                    seenDialogs.add(d);
                    out.println("  [对话框] " + String.join(" | ", texts(d.getWindow().getDecorView())));
                }
            }
            if (ShadowToast.shownToastCount() > seenToasts) {
                seenToasts = ShadowToast.shownToastCount();
                out.println("  [提示] " + ShadowToast.getTextOfLatestToast());
            }
        }

        void printTexts(Activity a) {
            out.println("   " + a.getClass().getName());
            List<String> t = texts(a.getWindow().getDecorView());
            if (!t.isEmpty()) {
                out.println("   文字: " + String.join(" | ", t));
            }
            printNews();
        }

        public static List<String> texts(View root) {
            List<String> found = new ArrayList<String>();
            collect(root, found);
            return found;
        }

        private static void collect(View v, List<String> found) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence s = ((TextView) v).getText();
                if (s != null && s.toString().trim().length() > 0) {
                    found.add(s.toString().trim());
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collect(g.getChildAt(i), found);
                }
            }
        }
    }

    /**
     * The system's part in starting and binding the app's own services: a service is created on its
     * first start or bind, gets onStartCommand for each start and onBind once per intent, and is
     * destroyed once it is neither started nor bound. Intents for other apps go to Robolectric.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ServiceHost extends ShadowContextImpl {
        static final class Running {
            ServiceController<? extends Service> controller;
            boolean started;
            int lastStartId;
            final Map<Intent.FilterComparison, IBinder> binders = new HashMap<Intent.FilterComparison, IBinder>();
            final Map<ServiceConnection, Intent> connections = new HashMap<ServiceConnection, Intent>();
        }

        static final Map<ComponentName, Running> running = new HashMap<ComponentName, Running>();

        public static void clear() {
            running.clear();
        }

        public static Service get(Class<? extends Service> cls) {
            for (Map.Entry<ComponentName, Running> e : running.entrySet()) {
                if (e.getKey().getClassName().equals(cls.getName())) {
                    return e.getValue().controller.get();
                }
            }
            return null;
        }

        private static ComponentName resolveOwn(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
                if (ri == null || ri.serviceInfo == null) {
                    return null;
                }
                cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            }
            return cn.getPackageName().equals(app.getPackageName()) ? cn : null;
        }

        @SuppressWarnings("unchecked")
        private static Running bringUp(ComponentName cn, Intent intent) {
            Running r = running.get(cn);
            if (r == null) {
                try {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
                    r = new Running();
                    r.controller = Robolectric.buildService(cls, intent);
                    running.put(cn, r);
                    // onCreate only: the controller's create() would also run the queued start/bind
                    // messages, delivering a bind before the start that was sent first
                    r.controller.get().onCreate();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("service missing: " + cn, e);
                }
            }
            return r;
        }

        private static void maybeDestroy(ComponentName cn, Running r) {
            if (!r.started && r.connections.isEmpty() && running.get(cn) == r) {
                running.remove(cn);
                r.controller.destroy();
            }
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Implementation
        @Override
        protected ComponentName startService(final Intent intent) {
            final ComponentName cn = resolveOwn(intent);
            ComponentName recorded = super.startService(intent);
            if (cn == null) {
                return recorded;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    Running r = bringUp(cn, intent);
                    r.started = true;
                    r.controller.get().onStartCommand(intent, 0, ++r.lastStartId);
                }
            });
            return cn;
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            final ComponentName cn = resolveOwn(intent);
            super.stopService(intent);
            if (cn == null) {
                return false;
            }
            final Running r = running.get(cn);
            if (r == null) {
                return false;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    r.started = false;
                    maybeDestroy(cn, r);
                }
            });
            return true;
        }

        @Implementation
        @Override
        protected boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
            final ComponentName cn = resolveOwn(intent);
            if (cn == null) {
                return super.bindService(intent, connection, flags);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    Running r = bringUp(cn, intent);
                    Intent.FilterComparison key = new Intent.FilterComparison(intent);
                    IBinder binder = r.binders.get(key);
                    if (binder == null && !r.binders.containsKey(key)) {
                        binder = r.controller.get().onBind(intent);
                        r.binders.put(key, binder);
                    }
                    r.connections.put(connection, intent);
                    connection.onServiceConnected(cn, binder);
                }
            });
            return true;
        }

        @Implementation
        @Override
        protected void unbindService(final ServiceConnection connection) {
            for (final Map.Entry<ComponentName, Running> e : running.entrySet()) {
                final Running r = e.getValue();
                final Intent intent = r.connections.remove(connection);
                if (intent != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (r.connections.isEmpty()) {
                                r.controller.get().onUnbind(intent);
                            }
                            maybeDestroy(e.getKey(), r);
                        }
                    });
                    return;
                }
            }
            super.unbindService(connection);
        }
    }

    /**
     * Managed dialogs as Android keeps them: Activity's own showDialog, dismissDialog and removeDialog
     * run, one dialog per id made once by onCreateDialog(int, Bundle) and prepared by
     * onPrepareDialog(int, Dialog, Bundle) on every show. (Robolectric's calls only onCreateDialog(int).)
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @ForType(value = Activity.class, direct = true)
        interface Own {
            void showDialog(int id);

            boolean showDialog(int id, Bundle args);

            void dismissDialog(int id);

            void removeDialog(int id);
        }

        private Own own() {
            return org.robolectric.util.reflector.Reflector.reflector(Own.class, realActivity);
        }

        @Implementation
        @Override
        protected void showDialog(int id) {
            own().showDialog(id);
        }

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            return own().showDialog(id, args);
        }

        @Implementation
        @Override
        protected void dismissDialog(int id) {
            own().dismissDialog(id);
        }

        @Implementation
        @Override
        protected void removeDialog(int id) {
            own().removeDialog(id);
        }
    }
}

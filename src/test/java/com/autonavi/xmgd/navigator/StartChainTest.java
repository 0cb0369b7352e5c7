package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.jni70.MainActivity;
import com.autonavi.xmgd.search.CitySelect;
import com.autonavi.xmgd.search.SearchActivity;
import com.autonavi.xmgd.server.UpdateEndpoint;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** The start chain and the map screens, each from the launcher intent, on the phone that Start drives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
public class StartChainTest {
    private Start.Phone phone;

    @Before
    public void boot() throws Exception {
        phone = Start.Phone.boot();
    }

    @After
    public void shutdown() {
        phone.shutdown();
    }

    private void startToMap() {
        phone.startToMap();
        assertTrue("map browsing in front, screens: " + phone.screens, phone.top() instanceof MapViewMode);
    }

    /** [1] First run: terms, guide, storage choice, splash, map; a later start skips guide and choice. */
    @Test
    public void firstRunThenLaterRun() {
        startToMap();
        assertEquals(Arrays.asList(Warn.class, GDGuide.class, SelectPath_Available.class, Logo.class, Map.class,
                MapViewMode.class), phone.screens);
        SharedPreferences prefs = phone.app.getSharedPreferences("autonavi", 0);
        assertEquals(phone.dataFolder.getPath() + "/", prefs.getString("autonavidata70_dir", null));
        assertFalse(prefs.getBoolean("DO_GUIDE", true));
        assertNotNull(Start.ServiceHost.get(NaviService.class));

        phone.back();
        phone.clickDialogButton("btn_sure");
        phone.screens.clear();
        startToMap();
        assertEquals(Arrays.asList(Warn.class, Logo.class, Map.class, MapViewMode.class), phone.screens);
    }

    /** [2] The bottom bar and the top buttons of the map leave with the extras their screens read. */
    @Test
    public void mapButtonsOpenTheirScreens() {
        startToMap();
        MapViewMode map = (MapViewMode) phone.top();

        map.findViewById(R.id.map_top_btn_exit).performClick();
        Intent search = shadowOf(phone.app).getNextStartedActivity();
        assertEquals("com.autonavi.xmgd.search.SearchActivity", search.getComponent().getClassName());
        Bundle bundle = search.getBundleExtra("bundle");
        assertEquals(10, bundle.getInt("mSearchStyle"));
        assertEquals(map.naviLogic.getMapCenterAdmincode(), bundle.getInt("admincode"));
        assertTrue(map.isFinishing());
    }

    /** [2] A second tap before the next screen opens does nothing. */
    @Test
    public void mapButtonsIgnoreASecondTap() {
        startToMap();
        MapViewMode map = (MapViewMode) phone.top();
        map.findViewById(R.id.map_setting_button).performClick();
        map.findViewById(R.id.map_navi_view).performClick();
        assertEquals("com.autonavi.xmgd.navigator.NaviSetting",
                shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    /** [3] A geo: link from another app reaches the running map through Nothing. */
    @Test
    public void geoLinkFromAnotherAppShowsThePlace() {
        startToMap();
        phone.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.9,116.4")));
        assertTrue(phone.screens.contains(Nothing.class));
        assertTrue(phone.top() instanceof MapViewMode);
        assertNull(NaviApplication.getExtraItent());
    }

    /** [3] A stop command while no map runs is dropped; START opens the app. */
    @Test
    public void commandsWithoutARunningMap() {
        Intent stop = new Intent("com.autonavi.xmgd.action.COMMAND");
        stop.putExtra("NAVI", " STOP_NAVI ");
        phone.launch(stop);
        assertEquals(Arrays.asList(Nothing.class), phone.screens);
        assertNull(phone.top());

        phone.launch(new Intent("com.autonavi.xmgd.action.START"));
        assertTrue(phone.top() instanceof Warn);
    }

    /** [4] Exit: Back, confirm; services stop and the flags say the map is gone. */
    @Test
    public void exitStopsEverything() {
        startToMap();
        phone.back();
        phone.clickDialogButton("btn_sure");
        assertNull(phone.top());
        assertNull(Start.ServiceHost.get(NaviService.class));
        assertFalse(NaviApplication.isMapExist());
        assertFalse(NaviApplication.isMapExiting());
        assertTrue(phone.app.getSharedPreferences("autonavi", 0).getBoolean("mormal_exit", false));
    }

    /** [5] The engine test screen binds the service, shows the versions and opens the map. */
    @Test
    public void engineTestScreenOpensTheMap() {
        phone.launch(new Intent(phone.app, MainActivity.class));
        TextView info = (TextView) phone.top().findViewById(com.autonavi.xmgd.jni70.R.id.textView1);
        assertTrue(info.getText().toString(), info.getText().toString().contains("EngineVersion"));
        phone.top().findViewById(com.autonavi.xmgd.jni70.R.id.button1).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof MapViewMode);
    }

    /** No data folder on the storage: the path choice comes again, even after it was once made. */
    @Test
    public void missingDataFolderAsksForThePathAgain() {
        startToMap();
        phone.back();
        phone.clickDialogButton("btn_sure");
        Tool.deleteFile(phone.dataFolder);
        phone.screens.clear();
        phone.launch(Start.Phone.launcherIntent());
        assertTrue(phone.screens.toString(), phone.screens.contains(SelectPath_Available.class));
    }

    /** Incomplete map data: the splash sends the user to the data download. */
    @Test
    public void incompleteDataOpensDataUpdate() {
        new File(phone.dataFolder, "navi/res_version").delete();
        phone.launch(Start.Phone.launcherIntent());
        phone.runUntil("DataUpdate");
        assertTrue(phone.screens.toString(), phone.screenNames().contains("DataUpdate"));
        assertFalse(phone.screens.contains(Map.class));
    }

    /** Back on a moved map asks nothing; on the car it asks to exit, and again after a cancel. */
    @Test
    public void backTwiceOnTheMap() {
        startToMap();
        MapViewMode map = (MapViewMode) phone.top();
        map.naviLogic.moveMap(116500000, 40000000, com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
        phone.back();
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        map.naviLogic.goCar();
        phone.back();
        phone.clickDialogButton("btn_cancel");
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        phone.back();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(phone.top() == map);
    }

    /** The phone's Wi-Fi: the start's own update check reaches the server, and a newer version opens the update screen. */
    @Test
    public void startsUpdateCheckReachesTheServer() {
        UpdateEndpoint.register(phone.server, new File(UpdateEndpoint.DATA_DIR)); // offers version 700
        phone.launch(Start.Phone.launcherIntent());
        phone.runUntil("SoftUpdate");
        assertEquals("SoftUpdate", phone.top().getClass().getSimpleName());
        assertTrue(Start.Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本：修正若干问题"));
    }

    /** A fix the platform's LocationManager gives reaches the app (permissions granted at install): the car stands there. */
    @Test
    public void platformFixPlacesTheCar() {
        startToMap();
        phone.fix(116.397, 39.908);
        GCarInfo car = ((MapViewMode) phone.top()).naviLogic.getCarInfo();
        assertEquals(116397000, car.Coord.x);
        assertEquals(39908000, car.Coord.y);
    }

    /** The layer button opens dialog 1012, made once and brought up to date on every show. */
    @Test
    public void layerButtonOpensTheLayerDialog() {
        startToMap();
        MapViewMode map = (MapViewMode) phone.top();
        phone.click(R.id.layerButton);
        Dialog layers = ShadowDialog.getLatestDialog();
        assertTrue(layers.isShowing());
        TextView city = (TextView) layers.findViewById(R.id.city_name);
        assertEquals(PoiManager.getInstance().getCityOrProvName(map.naviLogic.getMapCenterAdmincode()), city.getText().toString());
        layers.cancel();
        city.setText("");
        phone.click(R.id.layerButton);
        assertTrue(ShadowDialog.getLatestDialog() == layers && layers.isShowing());
        assertFalse(city.getText().toString().isEmpty());
    }

    /** A city picked in CitySelect comes back to the search screen that asked (request 17). */
    @Test
    public void cityPickedComesBackToTheSearch() {
        startToMap();
        phone.click(R.id.map_top_btn_exit);
        phone.settle();
        ((GDTitle) phone.top().findViewById(com.autonavi.xmgd.R.id.searchtitleex_gdsearchactivity)).getRightView().performClick();
        phone.settle();
        CitySelect select = (CitySelect) phone.top();
        ExpandableListView list = (ExpandableListView) select.findViewById(com.autonavi.xmgd.R.id.search_city_list);
        GAdarea[] areas = ReflectionHelpers.getField(select, "mAreas");
        int last = areas.length - 1;
        int picked = areas[last].lAdminCode;
        if (areas[last].lNumberOfSubAdarea == 0) {
            list.performItemClick(null, last, 0);
        } else {
            picked = areas[last].pSubAdarea[0].lAdminCode;
            list.expandGroup(last);
            list.performItemClick(null, last + 1, 0);
        }
        assertFalse(picked == PoiManager.getInstance().getCurAdarea());
        phone.settle();
        assertTrue(phone.top() instanceof SearchActivity);
        assertEquals(picked, PoiManager.getInstance().getCurAdarea());
    }
}

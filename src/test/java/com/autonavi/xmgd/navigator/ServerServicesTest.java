package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.carowner.CarOwnerLocal;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.logic.NaviLogic;
import com.meltadex.tts.ShadowTtsEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the map gets from the maker's services (the stand-in server) and the traffic SDK, from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class })
public class ServerServicesTest {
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
        assertTrue("map in front, screens: " + phone.screens, phone.top() instanceof MapViewMode);
    }

    /** Lets the app and its threads run until the condition holds. */
    private boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            phone.settle();
        }
        return done.getAsBoolean();
    }

    /** Whether a red dot sits beside the view (RedPointManager adds it as the next sibling). */
    private static boolean hasRedDot(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        View next = parent.getChildAt(parent.indexOfChild(v) + 1);
        return next != null && "red_point_tag".equals(next.getTag());
    }

    /** Taps the first row of the list that shows the text: on the row's view of the given id, or (0) the row itself. */
    private static boolean tapRow(AdapterView<?> list, String text, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Start.Phone.texts(row).contains(text)) {
                return id == 0 ? list.performItemClick(row, i, i) || true : row.findViewById(id).performClick() || true;
            }
        }
        return false;
    }

    /** [35] Splash image and red dots come from the server: the dots show on the map, the image on the next start. */
    @Test
    public void splashAndRedDotsFromTheServer() {
        final int[] logoSize = new int[2];
        phone.app.registerActivityLifecycleCallbacks(new Lifecycle() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a instanceof Logo) {
                    Drawable d = ((ImageView) a.findViewById(R.id.viewlogo)).getDrawable();
                    logoSize[0] = d.getIntrinsicWidth();
                    logoSize[1] = d.getIntrinsicHeight();
                }
            }
        });
        startToMap();
        Activity map = phone.top();
        assertTrue("layer dot", waitFor(() -> hasRedDot(map.findViewById(R.id.car_owner_btn))));
        assertTrue("service dot", hasRedDot(map.findViewById(R.id.map_service_button).findViewById(R.id.text_fun)));
        assertTrue("splash fetched", waitFor(() -> new File(phone.app.getFilesDir(), "autonaviSplash/20261201").isFile()));
        phone.back();
        phone.clickDialogButton("btn_sure");
        assertTrue(phone.app.getSharedPreferences("autonavi_redpoint", 0).getString("RedPointManager_List", "")
                .contains("com.autonavi.layer.weather"));

        startToMap();
        assertEquals("the splash image (48 x 80), not the built-in logo", 48, logoSize[0]);
        assertEquals(80, logoSize[1]);
    }

    /** [36] The services screen lists the catalogue's recommended services that are not installed. */
    @Test
    public void servicesScreenListsRecommendedServices() {
        startToMap();
        phone.click(R.id.map_service_button);
        phone.settle();
        assertTrue(phone.top() instanceof CarOwnerLocal);
        GridView grid = (GridView) phone.top().findViewById(R.id.grid_local);
        List<String> shown = new ArrayList<String>();
        waitFor(() -> {
            shown.clear();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                shown.addAll(Start.Phone.texts(grid.getAdapter().getView(i, null, grid)));
            }
            return shown.contains("Weather");
        });
        // titles in the phone's language
        assertTrue(shown.toString(), shown.contains("Weather") && shown.contains("Violations"));
        assertFalse(shown.toString(), shown.contains("Notice"));
    }

    private static MapLayerItem gasLayer(GDMapActivity map) {
        for (MapLayerItem item : map.mapLayerLogic.getEnableLayerItems()) {
            if (item.mLayerPlugin != null && "com.plugin.layer.gas".equals(item.mLayerPlugin.plugin.getPackageName())) {
                return item;
            }
        }
        return null;
    }

    /** [37] A layer taken in the layer manager and checked in the map's layer panel shows its points near the map centre, and follows the map to a new fix on 定位. */
    @Test
    public void checkedLayerShowsItsPointsNearTheMapCentre() {
        startToMap();
        GDMapActivity map = (GDMapActivity) phone.top();
        phone.click(R.id.layerButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.layer_manage).performClick();
        phone.settle();
        AdapterView<?> layers = (AdapterView<?>) phone.top().findViewById(R.id.map_layer_list);
        waitFor(() -> layers.getAdapter().getCount() > 10);
        assertTrue(tapRow(layers, "Gas stations", R.id.layerstatus));
        assertTrue("taken and enabled", waitFor(() -> gasLayer(map) != null));
        phone.back();

        phone.click(R.id.layerButton);
        assertTrue(tapRow((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.layer_grid), "Layer", 0));
        assertTrue("points drawn", waitFor(() -> gasLayer(map).mPoiList != null));
        GCoord centre = NaviLogic.shareInstance().getMapCenterInfo().CenterCoord;
        assertEquals(2, gasLayer(map).mPoiList.size());
        for (NaviPoi p : gasLayer(map).mPoiList) {
            assertTrue(Math.abs(p.Coord.x - centre.x) < 50000 && Math.abs(p.Coord.y - centre.y) < 50000);
        }

        phone.fix(116.4550, 39.9120);
        phone.click(R.id.mapdlgbtn_locate);
        assertTrue("lots of the new centre", waitFor(() -> gasLayer(map).mPoiList.size() == 1));
        assertEquals(116410000, gasLayer(map).mPoiList.get(0).Coord.x);
    }

    /** The traffic button speaks the events near the car from the data folder's traffic file, else 暂无路况信息. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void trafficButtonReportsEventsNearTheCar() throws Exception {
        startToMap();
        phone.click(R.id.rttc_btn);
        assertTrue(waitFor(() -> ShadowTtsEngine.spoken().contains("东单路口拥堵，车辆缓行")));

        // the only event lies in another city; a minute later the button is tapped again
        Start.Phone.write(new File(phone.dataFolder, TrafficRadar.EVENTS_FILE), "121.4737|31.2304|人民广场附近拥堵\n");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        phone.click(R.id.rttc_btn);
        assertTrue(waitFor(() -> ShadowTtsEngine.spoken().contains("暂无路况信息")));
        assertFalse(ShadowTtsEngine.spoken().contains("人民广场附近拥堵"));
    }

    private static class Lifecycle implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle b) {}
        public void onActivityStarted(Activity a) {}
        public void onActivityResumed(Activity a) {}
        public void onActivityPaused(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        public void onActivityDestroyed(Activity a) {}
    }
}

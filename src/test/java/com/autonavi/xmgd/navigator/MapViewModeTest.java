/*
 * Each test boots the app through Start.Phone, reaches MapViewMode and drives it with touch events
 * dispatched to the front window's decor view, so gestures go through the same hit testing a
 * finger would. Map positions are read back from NaviLogic's map centre. Tip views belong to the
 * Map activity lower in the task, so the tests scan phone.task to find it. The class-wide
 * qualifiers fix the screen at 480x800 dp, mdpi, and the drag coordinates and layout bounds rely
 * on that size.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.view.GDTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The map screens over Map, from the launcher intent on a 480x800 phone: moving the map, picking a point, the layout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class }, qualifiers = "w480dp-h800dp-mdpi")
public class MapViewModeTest {
    private Start.Phone phone;

    // Each test gets a fresh phone, and @After shuts it down even when an assertion fails.
    @Before
    public void boot() throws Exception {
        phone = Start.Phone.boot();
    }

    @After
    public void shutdown() {
        phone.shutdown();
    }

    private MapViewMode startToMap() {
        phone.startToMap();
        return (MapViewMode) phone.top();
    }

    /** A finger drawn over the screen in front, as the window hands it on. */
    private void drag(float x, float y, float dx, float dy) {
        View decor = phone.top().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        phone.settle();
    }

    private static GCoord center() {
        return NaviLogic.shareInstance().getMapCenterCoord();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** [1] A drag moves the map centre; locate brings it back to the car. */
    @Test
    public void dragMovesTheMapAndLocateGoesToTheCar() {
        MapViewMode map = startToMap();
        GCoord before = center();
        // A 150 px drag down from the screen centre, so only y is asserted to change.
        drag(240, 400, 0, 150);
        assertNotEquals(before.y, center().y);
        map.findViewById(R.id.mapdlgbtn_locate).performClick();
        phone.settle();
        GCoord car = NaviLogic.shareInstance().getCarInfo().Coord;
        // Locate puts the map centre exactly on the car's coordinate, on both axes.
        assertEquals(car.x, center().x);
        assertEquals(car.y, center().y);

        // the same on the map that a tapped favorite opens
        PoiInfo favorite = PoiInfo.fromPoiBase(RouteRig.point("故宫", 116397000, 39918000));
        favorite.szAddr = favorite.szTel = "";
        PoiManager.getInstance().saveFavorite(favorite, NaviApplication.userid);
        phone.launch(new Intent(phone.app, Favorite.class));
        ((ExpandableListView) phone.top().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        phone.settle();
        MapShowMapMode shown = (MapShowMapMode) phone.top();
        drag(240, 400, 0, 150);
        // The centre sat on the car after the locate above, so a drag must move it off the car's
        // y.
        assertNotEquals(car.y, center().y);
        shown.findViewById(R.id.map_self_locate_bt).performClick();
        phone.settle();
        assertEquals(car.y, center().y);
    }

    /** [1] From the destination row, tapped, the map opens to pick the destination; the point dragged under the centre comes back. */
    @Test
    public void pointPickedOnTheMapBecomesTheDestination() throws Exception {
        startToMap().findViewById(R.id.map_navi_view).performClick();
        phone.settle();
        NavigatorEx planner = (NavigatorEx) phone.top();
        // The destination is the last of waypointCount rows. It must be whole and end within 800
        // px so that the tap at its centre reaches it.
        View dest = planner.routeList.getChildAt(planner.waypointCount - 1);
        Rect row = new Rect();
        assertTrue("destination row whole on screen", dest != null && dest.getGlobalVisibleRect(row) && row.height() == dest.getHeight() && row.bottom <= 800);
        drag(row.centerX(), row.centerY(), 0, 0); // a tap on it
        // Item 1 of the grid the tap opened leads to MapSelectPointMode, as the title check below
        // confirms.
        find(phone.top().getWindow().getDecorView(), GridView.class).performItemClick(null, 1, 0);
        phone.settle();

        MapSelectPointMode select = (MapSelectPointMode) phone.top();
        GDTitle title = (GDTitle) select.findViewById(R.id.title);
        assertEquals("选择终点", title.getTitleView().getText().toString());
        // After a 120 px drag to the left, the coordinate under the centre is the picked point.
        drag(240, 400, -120, 0);
        GCoord picked = center();
        Activity map = null;
        // Keeps the last Map activity in the task, because the tip with the use button sits there
        // and not on the mode in front.
        for (ActivityController<? extends Activity> c : phone.task) {
            map = c.get() instanceof Map ? c.get() : map;
        }
        View use = map.findViewById(R.id.Mapview_id_pop_navi_right_container);
        assertNotNull("tip at the centre", use);
        use.performClick();
        phone.settle();

        planner = (NavigatorEx) phone.top();
        // Index 6 of routePois is the destination slot that the picked point fills.
        assertEquals(picked.x, planner.routePois[6].Coord.x);
        assertEquals(picked.y, planner.routePois[6].Coord.y);
    }

    /** [2][3] The browse screen's window lets the map show; its controls have words and leave each other and the middle free. */
    @Test
    public void controlsLieOverTheMapApartFromEachOther() {
        MapViewMode map = startToMap();
        // The attributes are read back in the order of the int array: index 0 is
        // windowIsTranslucent and index 1 is windowNoTitle.
        TypedArray window = map.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowIsTranslucent, android.R.attr.windowNoTitle });
        assertTrue(window.getBoolean(0, false));
        assertTrue(window.getBoolean(1, false));
        window.recycle();
        View decor = map.getWindow().getDecorView();
        // The decor has either no background or a fully transparent colour, so the map drawn
        // beneath shows through.
        assertTrue(decor.getBackground() == null || decor.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) decor.getBackground()).getAlpha() == 0);

        int[] ids = { R.id.avatar_button, R.id.map_top_btn_exit, R.id.map_top_btn_voice, R.id.map_compass_layout,
                R.id.guide_init, R.id.layerButton, R.id.car_owner_btn, R.id.map_guide_locate_btn, R.id.rttc_btn,
                R.id.mapdlgbtn_locate, R.id.map_tmc_button, R.id.map_navi_view, R.id.map_service_button,
                R.id.map_nearby_button, R.id.map_setting_button };
        List<Rect> placed = new ArrayList<Rect>();
        for (int id : ids) {
            View v = map.findViewById(id);
            String name = phone.app.getResources().getResourceEntryName(id);
            // The word is the view's own text if it is a TextView, otherwise the first TextView
            // inside it, and failing that its content description.
            CharSequence word = v instanceof TextView ? ((TextView) v).getText()
                    : find(v, TextView.class) != null ? find(v, TextView.class).getText() : v.getContentDescription();
            assertTrue(name + " has a word", word != null && word.length() > 0);
            // Hidden controls must still carry a word but are left out of the placement checks.
            if (!v.isShown()) {
                continue;
            }
            int[] at = new int[2];
            v.getLocationInWindow(at);
            Rect r = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            // Each shown control must be larger than 20x20 px, lie inside the 480x800 window,
            // leave the centre point (240, 400) uncovered and not intersect any control placed
            // before it.
            assertTrue(name + " " + r, r.width() > 20 && r.height() > 20 && new Rect(0, 0, 480, 800).contains(r));
            assertFalse(name + " in the middle", r.contains(240, 400));
            for (Rect other : placed) {
                assertFalse(name + " " + r + " over " + other, Rect.intersects(r, other));
            }
            placed.add(r);
        }
        // At least 12 of the 15 listed controls must be shown.
        assertTrue(placed.size() >= 12);
        View dot = map.findViewById(R.id.isShared_red_point).findViewWithTag("red_point_tag"); // the driving-record point
        int[] at = new int[2];
        dot.getLocationInWindow(at);
        // placed.get(0) is the first shown control, avatar_button when it is shown, and the dot's
        // whole rectangle must lie inside it.
        assertTrue("red dot on 我的", dot.getHeight() > 0 && placed.get(0).contains(new Rect(at[0], at[1], at[0] + dot.getWidth(), at[1] + dot.getHeight())));
        View layer = map.findViewById(R.id.layerButton), layerDot = ((ViewGroup) layer.getParent()).findViewWithTag("red_point_tag"); // clear of the word 图层
        // Both rectangles use parent coordinates, and the dot must fit in the top-right corner a
        // quarter as wide and a quarter as tall as the button. For a 100x100 button at (0, 0),
        // that corner is (75, 0) to (100, 25).
        assertTrue("red dot in 图层's corner", new Rect(layer.getRight() - layer.getWidth() / 4, layer.getTop(), layer.getRight(), layer.getTop() + layer.getHeight() / 4).contains(new Rect(layerDot.getLeft(), layerDot.getTop(), layerDot.getRight(), layerDot.getBottom())));
    }

    /** [4] A route with a key the app refuses: the map with its controls, then a clean exit. */
    @Test
    public void refusedOutsideIntentLeavesTheMapAndExitsCleanly() {
        startToMap();
        // The route's key is badkey: the toast must name it, the map must stay in front and no
        // extra intent may be kept.
        phone.launch(new Intent("com.autonavi.xmgd.action.NAVIGATOR", Uri.parse("NAVI_ROUTE:badkey;116.40,39.91")));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("badkey"));
        assertTrue(phone.screenNames().toString(), phone.top() instanceof MapViewMode);
        assertNull(NaviApplication.getExtraItent());

        // The exit action, aimed at the app's own package, leaves no screen in front and Map
        // reports it no longer exists.
        Intent exit = new Intent("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
        exit.setPackage(phone.app.getPackageName());
        phone.launch(exit);
        assertNull(phone.top());
        assertFalse(NaviApplication.isMapExist());
    }
}

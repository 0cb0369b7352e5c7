/*
 * Inflates each layout in LAYOUTS, measures it exactly at 480x800, lays it out at the origin, then
 * walks the visible tree, adding offsets to find each view's place on screen. Every view with an
 * id whose measured size is empty, or whose box leaves the screen, becomes one misfit line. All
 * lines are joined and compared with the empty string, so one failure lists every misfit at once.
 * Finally a new GDTitle's left view must have a drawable.
 */
package com.autonavi.xmgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.view.GDTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Laid out on a 480x800 screen, each view with an id that a screen shows has room on the screen; the title bar's back button has an image. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Start.ServiceHost.class, Start.ManagedDialogs.class }, qualifiers = "w480dp-h800dp-mdpi")
public class ScreenFitTest {
    // Names are resolved with getIdentifier at run time; a name with no matching layout gives id 0
    // and inflation fails.
    private static final String[] LAYOUTS = { "activity_poi_search", "aroundhome", "bind_telphone_become_user",
            "carowner_local", "data_update", "dialog_custom_dialog_listview_item", "download_city_item", "downloading_item",
            "driving_record_listview", "favorite_edit", "forgetpassword", "fragment_downloaded",
            "fragment_downloading", "fragment_undownloaded", "gdaccount", "gdsearchactivity", "gpsinfo",
            "guide_last_page", "history", "layer_dialog", "myfavorite", "navi_main", "old_edit_favorite",
            "pagelistview_load_failure_layout", "routemaneuverchild", "routemaneuvergroup", "search_allquerylayout",
            "search_city", "search_cross", "search_dest", "search_history_clear", "search_result", "sync_manage",
            "title_extent", "user_regiest" };
    // NavigatorEx's list header: its grid is as tall as the items its adapter gives, and none does here
    private static final String UNFILLED = "search_allquerylayout/gridview";

    // The same 480x800 is used for the exact measure specs, the layout bounds and the limits in
    // check, so a change must touch all three.
    @Test
    public void everyShownViewHasRoomOnTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> misfits = new ArrayList<String>();
        for (String name : LAYOUTS) {
            View root = LayoutInflater.from(context).inflate(
                    context.getResources().getIdentifier(name, "layout", context.getPackageName()), null);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            check(name, root, 0, 0, misfits);
        }
        assertEquals("", String.join("\n", misfits));
        assertNotNull("the title bar's back button has an image", new GDTitle(context).getLeftView().getDrawable());
    }

    // x and y arrive as the parent's screen position minus its scroll; adding this view's left and
    // top gives its own. Example: a child at left 10 in a parent at x 20 scrolled by 5 lands at 20
    // - 5 + 10 = 25.
    private static void check(String layout, View v, int x, int y, List<String> misfits) {
        // Invisible and gone views are skipped with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        x += v.getLeft();
        y += v.getTop();
        // measured sizes: Robolectric measures a WebView but never places it
        int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
        // Views without an id are not checked themselves, but the walk still descends into their
        // children.
        String name = v.getId() == View.NO_ID ? null : layout + "/" + v.getResources().getResourceEntryName(v.getId());
        // A zero height is allowed only for UNFILLED; a zero width is never allowed.
        if (name != null && ((h <= 0 && !name.equals(UNFILLED)) || w <= 0 || x < 0 || y < 0 || x + w > 480 || y + h > 800)) {
            misfits.add(name + " at " + x + "," + y + " " + w + "x" + h);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(layout, ((ViewGroup) v).getChildAt(i), x - v.getScrollX(), y - v.getScrollY(), misfits);
            }
        }
    }
}

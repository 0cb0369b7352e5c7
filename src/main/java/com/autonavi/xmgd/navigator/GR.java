/*
 * Mirrors a subset of R under the same nested groups: array, drawable, id, layout and string. Each
 * GR constant equals the R constant of the same name, so a GR entry compiles only while R has that
 * field.
 */
package com.autonavi.xmgd.navigator;

/** The resource ids that the navigator screens read under GR: the same resources as R. */
public final class GR {

    /**
     * OverviewSettingItem reads navi_show_zoomed_nl from here and takes index 0 or 1 as its second
     * title.
     */
    public static final class array {
        public static final int highlight_road_show_mode = R.array.highlight_road_show_mode;
        public static final int navi_show_lane_on_main_map = R.array.navi_show_lane_on_main_map;
        public static final int navi_show_zoomed_nl = R.array.navi_show_zoomed_nl;
    }

    /**
     * Adding a resource to GR means adding a line that copies its R field under the matching
     * group.
     */
    public static final class drawable {
        public static final int control_button_down = R.drawable.control_button_down;
        public static final int control_button_right = R.drawable.control_button_right;
        public static final int manuver_entry_alone = R.drawable.manuver_entry_alone;
        public static final int manuver_entry_bg = R.drawable.manuver_entry_bg;
        public static final int manuver_entry_end = R.drawable.manuver_entry_end;
        public static final int manuver_entry_start = R.drawable.manuver_entry_start;
        public static final int selector_control_menu = R.drawable.selector_control_menu;
    }

    public static final class id {
        public static final int avoidicon = R.id.avoidicon;
        public static final int avoidtext = R.id.avoidtext;
        public static final int manuver_traffic_num_text = R.id.manuver_traffic_num_text;
        public static final int manuvernexttext = R.id.manuvernexttext;
        public static final int manuvertext = R.id.manuvertext;
    }

    public static final class layout {
        public static final int routemaneuverchild = R.layout.routemaneuverchild;
        public static final int routemaneuvergroup = R.layout.routemaneuvergroup;
    }

    public static final class string {
        public static final int avoid_traffic = R.string.avoid_traffic;
        public static final int avoid_traffic_tail = R.string.avoid_traffic_tail;
    }
}

/*
 * Holds int ids for array resources; each is a compile-time constant, so referencing classes
 * inline the number and must be recompiled when a value here changes.
 */
package com.autonavi.xmgd.navigator.tob;

/**
 * The 35 ids run without a break from 0x7f060000 to 0x7f060022, but declaration order is not
 * numeric: the highest id belongs to voice_mode_filp_commands, not to the last line.
 */
public final class R$array {
    /**
     * These first seven entries carry ids 0x15 to 0x1c in descending-ish shuffle, so position in
     * the file tells nothing about the id.
     */
    public static final int simplelist_group=0x7f06001c;
    public static final int search_way_array=0x7f06001b;
    public static final int search_way_array_item_tip=0x7f06001a;
    public static final int recommend_ways=0x7f060018;
    public static final int routes_set_opera=0x7f060015;
    public static final int road_condition_set_array=0x7f060016;
    public static final int new_rttc_second_title=0x7f060017;
    
    public static final int custommap_day_dialog_items=0x7f06000d;
    public static final int custommap_night_dialog_items=0x7f06000e;
    public static final int density_dialog_items=0x7f060003;
    public static final int dsptype_choose=0x7f060010;
    public static final int fjtqh_dialog_items=0x7f060008;
    public static final int font_dialog_items=0x7f060002;
    /**
     * poi_err_type and poi_err_type_value sit at adjacent ids 0x11 and 0x12, as does the
     * road_err_type pair at 0x13 and 0x14.
     */
    public static final int poi_err_type=0x7f060011;
    public static final int poi_err_type_value=0x7f060012;
    public static final int priority_dialog_items=0x7f060001;
    public static final int road_err_type=0x7f060013;
    public static final int road_err_type_value=0x7f060014;
    public static final int role_dialog_items=0x7f060007;
    public static final int routerule_dialog_items=0x7f060000;
    public static final int search_route_type=0x7f060019;
    public static final int speed_dialog_items=0x7f060004;
    public static final int speed_items=0x7f060005;
    public static final int switch_dialog_items=0x7f060009;
    public static final int text_roadnode_soundtype=0x7f06000f;
    public static final int theme_dialog_items=0x7f060006;
    public static final int tmc_showoption_items=0x7f06000c;
    public static final int tts_dialog_items=0x7f06000a;
    public static final int wakelock_dialog_items=0x7f06000b;
    /**
     * The two voice mode command arrays take 0x21 and 0x22, the top of the range.
     */
    public static final int voice_mode_commands = 0x7f060021;
    public static final int voice_mode_filp_commands = 0x7f060022;
    public static final int xmgd_day_night_range = 0x7f060020;
    public static final int xmgd_default_preferences=0x7f06001f;
    public static final int xmgd_wholeview_size = 0x7f06001e;
    public static final int xmgd_zoomcross_size = 0x7f06001d;

}

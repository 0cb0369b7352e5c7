/*
 * Gives each of 852 drawable names a fixed int ID, so other code can refer to an image or drawable
 * resource by constant instead of by string. The values follow the Android resource-ID layout: a
 * package byte of 0x7f, a type byte that is 0x02 for every entry here, and a 16-bit entry index.
 * The entries run without a gap from 0x7f020000 to 0x7f020353, and the names are in byte-wise
 * (ASCII) order, so a name's zero-based place in that order equals its low 16 bits. There are no
 * methods and no mutable state, so there is no call order to keep.
 */
package com.autonavi.xmgd.navigator.tob;

/**
 * Being final, the class cannot be subclassed. Every member is a public static final int, so
 * callers read the values through the class name and never need an instance. The implicit public
 * constructor still exists, but an instance carries no state of its own.
 */
public final class R$drawable {
    /**
     * Entry index 0: the low 16 bits of 0x7f020000 are 0x0000. Each constant below is exactly one
     * greater than the one above it. Java compiles every one of them as a compile-time constant,
     * so javac copies the literal value into any class that reads it, and a switch can use it as a
     * case label. If a value here changes, every referencing class must be recompiled, or it keeps
     * using the old number.
     */
    public static final int activity_background = 0x7f020000;
    /**
     * Adding "_day" to a name makes a longer string with the same prefix, and a prefix always
     * sorts before its extensions. That is why activity_background_day (0x0001) comes straight
     * after activity_background (0x0000).
     */
    public static final int activity_background_day = 0x7f020001;
    /**
     * The _normal and _pressed suffixes sort as plain text: 'n' (0x6E) comes before 'p' (0x70). So
     * 0x0002 comes before 0x0003, and the order says nothing about which state a screen shows
     * first.
     */
    public static final int add_poi_normal = 0x7f020002;
    public static final int add_poi_pressed = 0x7f020003;
    /**
     * A base name followed by its _normal and _pressed extensions takes three consecutive entries,
     * here 0x0004, 0x0005 and 0x0006. The base name sorts first because it is a prefix of the
     * other two.
     */
    public static final int add_waypoint = 0x7f020004;
    public static final int add_waypoint_normal = 0x7f020005;
    public static final int add_waypoint_pressed = 0x7f020006;
    /**
     * All names starting "ar_" come before "aroundicon" because '_' (0x5F) sorts below 'o' (0x6F).
     * Within this group, "ar_btn_ar_mode" comes before "ar_btn_mode_ar_normal" because 'a' is
     * below 'm' at the first point where they differ.
     */
    public static final int ar_btn_ar_mode = 0x7f020007;
    public static final int ar_btn_mode_ar_normal = 0x7f020008;
    public static final int ar_btn_mode_ar_pressed = 0x7f020009;
    public static final int ar_titlelbar_nav_bg = 0x7f02000a;
    /**
     * The numbered suffixes sort as text, not as numbers: aroundicon0 (0x0b), aroundicon1 (0x0c),
     * then aroundicon10 through aroundicon14 (0x0d to 0x11), and only then aroundicon2 (0x12).
     * Adding an offset to aroundicon0's value therefore does not find icon n. For example,
     * 0x7f02000b + 2 gives 0x7f02000d, which is aroundicon10, not aroundicon2.
     */
    public static final int aroundicon0 = 0x7f02000b;
    public static final int aroundicon1 = 0x7f02000c;
    public static final int aroundicon10 = 0x7f02000d;
    public static final int aroundicon11 = 0x7f02000e;
    public static final int aroundicon12 = 0x7f02000f;
    public static final int aroundicon13 = 0x7f020010;
    public static final int aroundicon14 = 0x7f020011;
    /**
     * aroundicon2 through aroundicon9 sit on 0x12 to 0x19 and are contiguous among themselves.
     * Only this run of single digits can be reached from aroundicon2 by adding n - 2. For example,
     * aroundicon5 = 0x12 + 3 = 0x15.
     */
    public static final int aroundicon2 = 0x7f020012;
    public static final int aroundicon3 = 0x7f020013;
    public static final int aroundicon4 = 0x7f020014;
    public static final int aroundicon5 = 0x7f020015;
    public static final int aroundicon6 = 0x7f020016;
    public static final int aroundicon7 = 0x7f020017;
    public static final int aroundicon8 = 0x7f020018;
    public static final int aroundicon9 = 0x7f020019;
    /**
     * "aroundsearch" sorts after every "aroundicon" name because 'i' is below 's' at the first
     * point where they differ, so it takes the next free entry, 0x1a.
     */
    public static final int aroundsearch_gridview_item = 0x7f02001a;
    public static final int aroundsearch_list_backgrounud_bottom = 0x7f02001b;
    /**
     * This is a base, _normal and _pressed triple on 0x1c, 0x1d and 0x1e. The layout matches
     * add_waypoint's, shifted by 0x18 entries.
     */
    public static final int avoid_button_background = 0x7f02001c;
    public static final int avoid_button_background_normal = 0x7f02001d;
    public static final int avoid_button_background_pressed = 0x7f02001e;
    /**
     * "bg_" comes after "avoid_" because 'b' is above 'a'. bg_gridview_item_normal comes before
     * bg_gridview_item_press because 'n' is below 'p'.
     */
    public static final int bg_gridview_item_normal = 0x7f02001f;
    public static final int bg_gridview_item_press = 0x7f020020;
    public static final int bg_navigator_gridview_item = 0x7f020021;
    /**
     * A short name with no variants takes a single entry, 0x22. "bottom" sorts after "bg_" because
     * 'o' is above 'g', and before "btn_" because 'o' is below 't'.
     */
    public static final int bottom = 0x7f020022;
    public static final int btn_carowner_back = 0x7f020023;
    public static final int btn_carowner_refresh = 0x7f020024;
    /**
     * btn_check_buttonless_on2 follows btn_check_buttonless_on because it extends it by one
     * character. "_off" and "_off_not" come before both, because 'f' is below 'n' at the first
     * point where they differ.
     */
    public static final int btn_check = 0x7f020025;
    public static final int btn_check_buttonless_off = 0x7f020026;
    public static final int btn_check_buttonless_off_not = 0x7f020027;
    public static final int btn_check_buttonless_on = 0x7f020028;
    public static final int btn_check_buttonless_on2 = 0x7f020029;
    /**
     * The suffixes here sort as enabled, then norma, then pressed, which is simply 'e' < 'n' <
     * 'p'. Together with the base name, btn_default2 takes 0x2a to 0x2d.
     */
    public static final int btn_default2 = 0x7f02002a;
    public static final int btn_default2_enabled = 0x7f02002b;
    public static final int btn_default2_norma = 0x7f02002c;
    public static final int btn_default2_pressed = 0x7f02002d;
    public static final int btn_del_bottom_tip = 0x7f02002e;
    /**
     * "btn_del_" sorts after "btn_default2" because "btn_de" is followed by 'l' in one and 'f' in
     * the other, and 'f' (0x66) is below 'l' (0x6C).
     */
    public static final int btn_del_waypoint = 0x7f02002f;
    public static final int btn_del_waypoint_normal = 0x7f020030;
    public static final int btn_del_waypoint_pressed = 0x7f020031;
    public static final int btn_drivingrecord_back = 0x7f020032;
    public static final int btn_highway_resume = 0x7f020033;
    public static final int btn_highway_resume_normal = 0x7f020034;
    public static final int btn_highway_resume_pressed = 0x7f020035;
    /**
     * The btn_homepage family fills twelve entries, 0x36 to 0x41 (0x41 - 0x36 + 1 = 12).
     * "_day_horizontal" sorts before "_day_normal" because 'h' is below 'n', which is why the
     * horizontal variant of each state sits between the day base and its normal form.
     */
    public static final int btn_homepage = 0x7f020036;
    public static final int btn_homepage_day = 0x7f020037;
    public static final int btn_homepage_day_horizontal = 0x7f020038;
    public static final int btn_homepage_day_normal = 0x7f020039;
    public static final int btn_homepage_day_normal_horizontal = 0x7f02003a;
    public static final int btn_homepage_day_pressed = 0x7f02003b;
    public static final int btn_homepage_day_pressed_horizontal = 0x7f02003c;
    /**
     * btn_homepage_horizontal (0x3d) sorts after every "_day" name because 'h' is above 'd', and
     * before "_normal" because 'h' is below 'n'.
     */
    public static final int btn_homepage_horizontal = 0x7f02003d;
    public static final int btn_homepage_normal = 0x7f02003e;
    public static final int btn_homepage_normal_horizontal = 0x7f02003f;
    public static final int btn_homepage_pressed = 0x7f020040;
    public static final int btn_homepage_pressed_horizontal = 0x7f020041;
    public static final int btn_list_detail = 0x7f020042;
    public static final int btn_list_detail_pressed = 0x7f020043;
    /**
     * This is another base, _normal, _press triple on 0x44, 0x45 and 0x46. Here the pressed
     * variant ends in "_press", not "_pressed". The string sorts the same way either way, because
     * both begin "pres".
     */
    public static final int btn_mainmenu_exit = 0x7f020044;
    public static final int btn_mainmenu_exit_normal = 0x7f020045;
    public static final int btn_mainmenu_exit_press = 0x7f020046;
    public static final int btn_navi_title_left = 0x7f020047;
    public static final int btn_navi_title_right = 0x7f020048;
    /**
     * btn_pressed (0x49) and btn_unpressed (0x50) are six entries apart. The btn_profile,
     * btn_simulate, btn_speed and btn_sync names fall between them alphabetically.
     */
    public static final int btn_pressed = 0x7f020049;
    public static final int btn_profile_item_right = 0x7f02004a;
    public static final int btn_simulate = 0x7f02004b;
    public static final int btn_speed_bg = 0x7f02004c;
    public static final int btn_speed_bg_default = 0x7f02004d;
    public static final int btn_speed_bg_pressed = 0x7f02004e;
    public static final int btn_sync_all = 0x7f02004f;
    public static final int btn_unpressed = 0x7f020050;
    /**
     * The second underscore in "button_background__voice_normal" sorts before the 'b' of "_blue",
     * since '_' (0x5F) is below 'b' (0x62). So the "__voice" pair takes 0x52 and 0x53, ahead of
     * the blue group at 0x54 to 0x56.
     */
    public static final int button_background = 0x7f020051;
    public static final int button_background__voice_normal = 0x7f020052;
    public static final int button_background__voice_pressed = 0x7f020053;
    public static final int button_background_blue = 0x7f020054;
    public static final int button_background_blue_normal = 0x7f020055;
    public static final int button_background_blue_pressed = 0x7f020056;
    public static final int button_background_disable = 0x7f020057;
    public static final int button_background_normal = 0x7f020058;
    public static final int button_background_pressed = 0x7f020059;
    /**
     * The reset and search variants (0x5a to 0x5d) separate the two voice-related spellings, so
     * button_background_voice lands at 0x5e. That is twelve entries after
     * button_background__voice_normal at 0x52 (0x5e - 0x52 = 12), although the names look alike.
     */
    public static final int button_background_reset = 0x7f02005a;
    public static final int button_background_search = 0x7f02005b;
    public static final int button_background_search_normal = 0x7f02005c;
    public static final int button_background_search_pressed = 0x7f02005d;
    public static final int button_background_voice = 0x7f02005e;
    /**
     * The checkbox pair sorts "off" before "on" because 'f' is below 'n'. So button_checkbox_off
     * is 0x5f and button_checkbox_on is 0x60.
     */
    public static final int button_checkbox_off = 0x7f02005f;
    public static final int button_checkbox_on = 0x7f020060;
    public static final int button_close = 0x7f020061;
    public static final int button_close_normal = 0x7f020062;
    public static final int button_close_pressed = 0x7f020063;
    public static final int button_reset_normal = 0x7f020064;
    public static final int button_reset_pressed = 0x7f020065;
    /**
     * car_icon (0x66) comes before every "carowner_" name because '_' is below 'o' at the fourth
     * character. The carowner group then runs on from 0x67 to 0x71.
     */
    public static final int car_icon = 0x7f020066;
    public static final int carowner_back_normal = 0x7f020067;
    public static final int carowner_back_pressed = 0x7f020068;
    public static final int carowner_default_icon = 0x7f020069;
    public static final int carowner_item_forbidden = 0x7f02006a;
    public static final int carowner_item_more = 0x7f02006b;
    public static final int carowner_item_update = 0x7f02006c;
    public static final int carowner_item_vip = 0x7f02006d;
    /**
     * carowner_local_gridview_item comes after carowner_item_vip because 'l' is above 'i'. It
     * comes before carowner_no_net because 'l' is below 'n'.
     */
    public static final int carowner_local_gridview_item = 0x7f02006e;
    public static final int carowner_no_net = 0x7f02006f;
    public static final int carowner_refresh_normal = 0x7f020070;
    public static final int carowner_refresh_pressed = 0x7f020071;
    /**
     * These single-entry names (charge, checkbox_style, close_details, compass) follow one another
     * at 0x72 to 0x75, ordered by their second and third letters: "ch" before "cl" before "co".
     */
    public static final int charge = 0x7f020072;
    public static final int checkbox_style = 0x7f020073;
    public static final int close_details = 0x7f020074;
    public static final int compass = 0x7f020075;
    /**
     * "next" sorts before "pre", so each cross_title triple for next (0x76 to 0x78) comes before
     * the matching triple for pre (0x79 to 0x7b).
     */
    public static final int cross_title_next = 0x7f020076;
    public static final int cross_title_next_normal = 0x7f020077;
    public static final int cross_title_next_pressed = 0x7f020078;
    public static final int cross_title_pre = 0x7f020079;
    public static final int cross_title_pre_normal = 0x7f02007a;
    public static final int cross_title_pre_pressed = 0x7f02007b;
    /**
     * "data_" comes before "dataupdate" because '_' is below 'u'. That gives
     * data_downloading_delete entry 0x7c, ahead of the two dataupdate triples at 0x7d to 0x82.
     */
    public static final int data_downloading_delete = 0x7f02007c;
    public static final int dataupdate_downloading_button = 0x7f02007d;
    public static final int dataupdate_downloading_normal = 0x7f02007e;
    public static final int dataupdate_downloading_press = 0x7f02007f;
    public static final int dataupdate_pause_button = 0x7f020080;
    public static final int dataupdate_pause_normal = 0x7f020081;
    public static final int dataupdate_pause_press = 0x7f020082;
    /**
     * Within each theme, the three dec_ states sort disable, focuse, normal ('d' < 'f' < 'n'). The
     * day set (0x83 to 0x85) precedes the night set (0x86 to 0x88) because 'd' is below 'n'.
     */
    public static final int dec_day_disable = 0x7f020083;
    public static final int dec_day_focuse = 0x7f020084;
    public static final int dec_day_normal = 0x7f020085;
    public static final int dec_night_disable = 0x7f020086;
    public static final int dec_night_focuse = 0x7f020087;
    public static final int dec_night_normal = 0x7f020088;
    /**
     * default_splash follows the dec_ names because "dec" and "def" differ at their third letter
     * and 'c' is below 'f'.
     */
    public static final int default_splash = 0x7f020089;
    public static final int dest_push = 0x7f02008a;
    public static final int dest_push_background = 0x7f02008b;
    public static final int dest_push_charge = 0x7f02008c;
    public static final int destview_bg = 0x7f02008d;
    public static final int destview_bg_normal = 0x7f02008e;
    public static final int destview_bg_pressed = 0x7f02008f;
    /**
     * Each dialog name with a day form is followed at once by that form, for example
     * dialog_button_left_background 0x90 and _day 0x91. dialog_button_mid_background (0x92) has no
     * day form, so the right pair starts at 0x93.
     */
    public static final int dialog_button_left_background = 0x7f020090;
    public static final int dialog_button_left_background_day = 0x7f020091;
    public static final int dialog_button_mid_background = 0x7f020092;
    public static final int dialog_button_right_background = 0x7f020093;
    public static final int dialog_button_right_background_day = 0x7f020094;
    public static final int dialog_content_background = 0x7f020095;
    public static final int dialog_content_background_day = 0x7f020096;
    public static final int dialog_divider = 0x7f020097;
    /**
     * Longer descriptive names still sort by their first differing character. "no_button_content"
     * comes before "no_button_no_title" because 'c' is below 'n', so the pair at 0x98/0x99
     * precedes the pair at 0x9a/0x9b.
     */
    public static final int dialog_no_button_content_background = 0x7f020098;
    public static final int dialog_no_button_content_background_day = 0x7f020099;
    public static final int dialog_no_button_no_title_content_background = 0x7f02009a;
    public static final int dialog_no_button_no_title_content_background_day = 0x7f02009b;
    public static final int dialog_no_title_content_background = 0x7f02009c;
    public static final int dialog_no_title_content_background_day = 0x7f02009d;
    public static final int dialog_title_background = 0x7f02009e;
    public static final int dialog_title_background_day = 0x7f02009f;
    public static final int divider_horizontal_default = 0x7f0200a0;
    /**
     * The drive_ names sort brakes, overspeed, plus, refuel, score_..., turn. drive_turn (0xaf)
     * comes last because 't' is above 's', even though it is spelled like the early drive_
     * entries.
     */
    public static final int drive_brakes = 0x7f0200a1;
    public static final int drive_overspeed = 0x7f0200a2;
    public static final int drive_plus = 0x7f0200a3;
    public static final int drive_refuel = 0x7f0200a4;
    /**
     * The score names split into a bg set and a word set, and each lists the same five endings in
     * the same order. So a word entry is always its bg entry plus 5, for example
     * drive_score_word_happy 0xab = drive_score_bg_happy 0xa6 + 5.
     */
    public static final int drive_score_bg_arrogent = 0x7f0200a5;
    public static final int drive_score_bg_happy = 0x7f0200a6;
    public static final int drive_score_bg_melon = 0x7f0200a7;
    public static final int drive_score_bg_newbie = 0x7f0200a8;
    public static final int drive_score_bg_police = 0x7f0200a9;
    public static final int drive_score_word_arrogent = 0x7f0200aa;
    public static final int drive_score_word_happy = 0x7f0200ab;
    public static final int drive_score_word_melon = 0x7f0200ac;
    public static final int drive_score_word_newbie = 0x7f0200ad;
    public static final int drive_score_word_police = 0x7f0200ae;
    public static final int drive_turn = 0x7f0200af;
    /**
     * "driving_" sorts after "drive_" because "driv" is followed by 'i' in one and 'e' in the
     * other. "drivingrecord_" sorts after "driving_" because '_' is below 'r'.
     */
    public static final int driving_distance = 0x7f0200b0;
    public static final int driving_oil_progressbar = 0x7f0200b1;
    public static final int driving_safe_progressbar = 0x7f0200b2;
    public static final int driving_time = 0x7f0200b3;
    public static final int driving_trace_brake = 0x7f0200b4;
    public static final int driving_trace_overspeed = 0x7f0200b5;
    public static final int driving_trace_refuel = 0x7f0200b6;
    public static final int driving_trace_turn = 0x7f0200b7;
    public static final int drivingrecord_back_normal = 0x7f0200b8;
    public static final int drivingrecord_back_pressed = 0x7f0200b9;
    /**
     * The dspedit_list_cam group has six positions times three states, which makes 18 entries from
     * 0xba to 0xcb (0xcb - 0xba + 1 = 18). Positions sort bottom, bottomleft, bottomright, top,
     * topleft, topright, because each shorter name is a prefix of the longer ones.
     */
    public static final int dspedit_list_cam_bottom = 0x7f0200ba;
    public static final int dspedit_list_cam_bottom_normal = 0x7f0200bb;
    public static final int dspedit_list_cam_bottom_pressed = 0x7f0200bc;
    public static final int dspedit_list_cam_bottomleft = 0x7f0200bd;
    public static final int dspedit_list_cam_bottomleft_normal = 0x7f0200be;
    public static final int dspedit_list_cam_bottomleft_pressed = 0x7f0200bf;
    public static final int dspedit_list_cam_bottomright = 0x7f0200c0;
    public static final int dspedit_list_cam_bottomright_normal = 0x7f0200c1;
    public static final int dspedit_list_cam_bottomright_pressed = 0x7f0200c2;
    public static final int dspedit_list_cam_top = 0x7f0200c3;
    public static final int dspedit_list_cam_top_normal = 0x7f0200c4;
    public static final int dspedit_list_cam_top_pressed = 0x7f0200c5;
    public static final int dspedit_list_cam_topleft = 0x7f0200c6;
    public static final int dspedit_list_cam_topleft_normal = 0x7f0200c7;
    public static final int dspedit_list_cam_topleft_pressed = 0x7f0200c8;
    public static final int dspedit_list_cam_topright = 0x7f0200c9;
    public static final int dspedit_list_cam_topright_normal = 0x7f0200ca;
    public static final int dspedit_list_cam_topright_pressed = 0x7f0200cb;
    /**
     * Number-word names are spread by spelling, not by numeric value: eight 0xcc, five 0xdb, four
     * 0xdc, one 0x264, seven 0x2d5, six 0x2d8, three 0x2e6, two 0x340. No arithmetic on one of
     * them yields another.
     */
    public static final int eight = 0x7f0200cc;
    /**
     * This six-name family uses the suffix layout base, _day, _day_disable, _day_normal, _disable,
     * _normal. It fills 0xcd to 0xd2, and the same six-suffix order appears again for the zoom
     * names further down.
     */
    public static final int elude_congestion = 0x7f0200cd;
    public static final int elude_congestion_day = 0x7f0200ce;
    public static final int elude_congestion_day_disable = 0x7f0200cf;
    public static final int elude_congestion_day_normal = 0x7f0200d0;
    public static final int elude_congestion_disable = 0x7f0200d1;
    public static final int elude_congestion_normal = 0x7f0200d2;
    public static final int end = 0x7f0200d3;
    public static final int expanding_down = 0x7f0200d4;
    public static final int expanding_up = 0x7f0200d5;
    /**
     * These two names share "favorit" and then differ with 'e' against 'l', so the one continuing
     * with 'e' takes 0xd6 and the other takes 0xd7.
     */
    public static final int favorite_list = 0x7f0200d6;
    public static final int favoritl_title = 0x7f0200d7;
    public static final int feedback_map_select_arrow = 0x7f0200d8;
    public static final int feedback_map_select_icon = 0x7f0200d9;
    public static final int feedback_photo = 0x7f0200da;
    /**
     * five (0xdb) sorts before four (0xdc) because 'i' is below 'o'. Both then come before "fp_",
     * because "fo" sorts before "fp".
     */
    public static final int five = 0x7f0200db;
    public static final int four = 0x7f0200dc;
    public static final int fp_background = 0x7f0200dd;
    public static final int fp_background_normal = 0x7f0200de;
    public static final int fp_background_pressed = 0x7f0200df;
    public static final int frame = 0x7f0200e0;
    public static final int gaode_logo = 0x7f0200e1;
    public static final int gdaccount_register_success = 0x7f0200e2;
    /**
     * gdtitle_back, its _normal and its _pressed take 0xe3 to 0xe5, following the same
     * base-then-states layout as the earlier triples.
     */
    public static final int gdtitle_back = 0x7f0200e3;
    public static final int gdtitle_back_normal = 0x7f0200e4;
    public static final int gdtitle_back_pressed = 0x7f0200e5;
    /**
     * The general_list names differ only in their last word, which sorts all, bottom, top ('a' <
     * 'b' < 't'), so they take 0xe6, 0xe7 and 0xe8.
     */
    public static final int general_list_backgrounud_all = 0x7f0200e6;
    public static final int general_list_backgrounud_bottom = 0x7f0200e7;
    public static final int general_list_backgrounud_top = 0x7f0200e8;
    public static final int grabber = 0x7f0200e9;
    /**
     * Because the numbers are zero-padded to two digits, guide_01 through guide_04 stay contiguous
     * at 0xea to 0xed, and guide_0n = 0xea + n - 1. guide_btn follows at 0xee because '0' (0x30)
     * is below 'b'.
     */
    public static final int guide_01 = 0x7f0200ea;
    public static final int guide_02 = 0x7f0200eb;
    public static final int guide_03 = 0x7f0200ec;
    public static final int guide_04 = 0x7f0200ed;
    public static final int guide_btn = 0x7f0200ee;
    public static final int guide_btn_normal = 0x7f0200ef;
    public static final int guide_btn_pressed = 0x7f0200f0;
    /**
     * A digit after the letter still sorts below any letter, so "h5_" (with '5' = 0x35) comes
     * before "horizontal2". The h5 back and front buttons each take a base, _disable, _enable
     * triple: 0xf1 to 0xf3 and 0xf4 to 0xf6.
     */
    public static final int h5_back_button = 0x7f0200f1;
    public static final int h5_back_button_disable = 0x7f0200f2;
    public static final int h5_back_button_enable = 0x7f0200f3;
    public static final int h5_front_button = 0x7f0200f4;
    public static final int h5_front_button_disable = 0x7f0200f5;
    public static final int h5_front_button_enable = 0x7f0200f6;
    /**
     * h5_fuction_bar_background sorts before the h5_fuction_bar_button names because "ba" is below
     * "bu". The button then has its base, _normal and _press entries at 0xf8 to 0xfa.
     */
    public static final int h5_fuction_bar_background = 0x7f0200f7;
    public static final int h5_fuction_bar_button = 0x7f0200f8;
    public static final int h5_fuction_bar_button_normal = 0x7f0200f9;
    public static final int h5_fuction_bar_button_press = 0x7f0200fa;
    public static final int h5_refresh_button = 0x7f0200fb;
    public static final int h5_title_refresh = 0x7f0200fc;
    public static final int horizontal2 = 0x7f0200fd;
    /**
     * The ic_ block is the largest run in the class. It holds 198 entries, from ic_action_search
     * at 0xfe to ic_zoom_up_normal at 0x1c3 (0x1c3 - 0xfe + 1 = 198). All of them precede "icon"
     * because '_' is below 'o'.
     */
    public static final int ic_action_search = 0x7f0200fe;
    public static final int ic_bottom_tip = 0x7f0200ff;
    public static final int ic_broadcast = 0x7f020100;
    public static final int ic_broadcast_day = 0x7f020101;
    /**
     * Among the ic_btn_ names, each call, nav and share button takes a plain entry followed by its
     * _disable entry. For example, ic_btn_poi_call is 0x104 and ic_btn_poi_call_disable is 0x105.
     */
    public static final int ic_btn_del = 0x7f020102;
    public static final int ic_btn_list_back = 0x7f020103;
    public static final int ic_btn_poi_call = 0x7f020104;
    public static final int ic_btn_poi_call_disable = 0x7f020105;
    public static final int ic_btn_poi_nav = 0x7f020106;
    public static final int ic_btn_poi_nav_disable = 0x7f020107;
    public static final int ic_btn_poi_share = 0x7f020108;
    public static final int ic_btn_poi_share_disable = 0x7f020109;
    /**
     * ic_btn_search (0x10a) and ic_btn_search_speak (0x10b) come before ic_btn_ser (0x10c). After
     * "ic_btn_se" they continue with 'a' against 'r', and 'a' is lower.
     */
    public static final int ic_btn_search = 0x7f02010a;
    public static final int ic_btn_search_speak = 0x7f02010b;
    public static final int ic_btn_ser = 0x7f02010c;
    public static final int ic_btn_speak = 0x7f02010d;
    public static final int ic_btn_speak_day = 0x7f02010e;
    public static final int ic_btn_speak_normal = 0x7f02010f;
    public static final int ic_btn_speak_pressed = 0x7f020110;
    /**
     * The check icons come in off/on pairs, each followed by its day form: off 0x111, off_day
     * 0x112, on 0x113, on_day 0x114.
     */
    public static final int ic_check_off = 0x7f020111;
    public static final int ic_check_off_day = 0x7f020112;
    public static final int ic_check_on = 0x7f020113;
    public static final int ic_check_on_day = 0x7f020114;
    public static final int ic_clear = 0x7f020115;
    public static final int ic_clear_day = 0x7f020116;
    public static final int ic_company = 0x7f020117;
    /**
     * "ic_del_" sorts before "ic_delete" because '_' (0x5F) is below 'e' (0x65). So ic_del_normal
     * and ic_del_press (0x118, 0x119) come ahead of ic_delete at 0x11a.
     */
    public static final int ic_del_normal = 0x7f020118;
    public static final int ic_del_press = 0x7f020119;
    public static final int ic_delete = 0x7f02011a;
    /**
     * ic_delete_dataupdate and its two states (0x11b to 0x11d) fall between ic_delete and
     * ic_delete_normal, because "_d" sorts below "_n".
     */
    public static final int ic_delete_dataupdate = 0x7f02011b;
    public static final int ic_delete_dataupdate_normal = 0x7f02011c;
    public static final int ic_delete_dataupdate_press = 0x7f02011d;
    public static final int ic_delete_normal = 0x7f02011e;
    public static final int ic_delete_pressed = 0x7f02011f;
    public static final int ic_home = 0x7f020120;
    public static final int ic_launcher = 0x7f020121;
    public static final int ic_layer = 0x7f020122;
    public static final int ic_layer_day = 0x7f020123;
    public static final int ic_list = 0x7f020124;
    public static final int ic_list_normal = 0x7f020125;
    public static final int ic_list_pressed = 0x7f020126;
    public static final int ic_location = 0x7f020127;
    public static final int ic_location_day = 0x7f020128;
    public static final int ic_map_showcross_back = 0x7f020129;
    /**
     * The four map-toolbar icons (my, navi, nearby, service) each pair a base with a _day entry,
     * filling eight entries from 0x12a to 0x131. So the day form of each is its base plus one.
     */
    public static final int ic_map_toolbar_my = 0x7f02012a;
    public static final int ic_map_toolbar_my_day = 0x7f02012b;
    public static final int ic_map_toolbar_navi = 0x7f02012c;
    public static final int ic_map_toolbar_navi_day = 0x7f02012d;
    public static final int ic_map_toolbar_nearby = 0x7f02012e;
    public static final int ic_map_toolbar_nearby_day = 0x7f02012f;
    public static final int ic_map_toolbar_service = 0x7f020130;
    public static final int ic_map_toolbar_service_day = 0x7f020131;
    /**
     * The ic_more_ names form a contiguous run of 13, from 0x132 (about) to 0x13e (update).
     * "ic_multi_pois" sorts directly after them because 'o' is below 'u'.
     */
    public static final int ic_more_about = 0x7f020132;
    public static final int ic_more_camer = 0x7f020133;
    public static final int ic_more_data = 0x7f020134;
    public static final int ic_more_fav = 0x7f020135;
    public static final int ic_more_gps = 0x7f020136;
    public static final int ic_more_history = 0x7f020137;
    public static final int ic_more_recommend = 0x7f020138;
    public static final int ic_more_report = 0x7f020139;
    public static final int ic_more_route = 0x7f02013a;
    public static final int ic_more_setting = 0x7f02013b;
    public static final int ic_more_sync = 0x7f02013c;
    public static final int ic_more_track = 0x7f02013d;
    public static final int ic_more_update = 0x7f02013e;
    public static final int ic_multi_pois = 0x7f02013f;
    /**
     * ic_nav_route_end precedes ic_nav_route_start ('e' < 's'). "ic_navigator_unset" comes after
     * both because '_' is below 'i'.
     */
    public static final int ic_nav_route_end = 0x7f020140;
    public static final int ic_nav_route_start = 0x7f020141;
    public static final int ic_navigator_unset = 0x7f020142;
    public static final int ic_notification = 0x7f020143;
    /**
     * Nine ic_poi_ icons (cam, edit, end, fav, home, map, office, shortcut, start) each take a
     * base, _disable, _normal triple. Together these fill 27 entries from 0x145 to 0x15f, so the
     * k-th such icon (counting from zero) starts at 0x145 + 3k. For example, office is k = 6 and
     * starts at 0x157.
     */
    public static final int ic_poi_add_waypoint = 0x7f020144;
    public static final int ic_poi_cam = 0x7f020145;
    public static final int ic_poi_cam_disable = 0x7f020146;
    public static final int ic_poi_cam_normal = 0x7f020147;
    public static final int ic_poi_edit = 0x7f020148;
    public static final int ic_poi_edit_disable = 0x7f020149;
    public static final int ic_poi_edit_normal = 0x7f02014a;
    public static final int ic_poi_end = 0x7f02014b;
    public static final int ic_poi_end_disable = 0x7f02014c;
    public static final int ic_poi_end_normal = 0x7f02014d;
    public static final int ic_poi_fav = 0x7f02014e;
    public static final int ic_poi_fav_disable = 0x7f02014f;
    public static final int ic_poi_fav_normal = 0x7f020150;
    public static final int ic_poi_home = 0x7f020151;
    public static final int ic_poi_home_disable = 0x7f020152;
    public static final int ic_poi_home_normal = 0x7f020153;
    public static final int ic_poi_map = 0x7f020154;
    public static final int ic_poi_map_disable = 0x7f020155;
    public static final int ic_poi_map_normal = 0x7f020156;
    public static final int ic_poi_office = 0x7f020157;
    public static final int ic_poi_office_disable = 0x7f020158;
    public static final int ic_poi_office_normal = 0x7f020159;
    public static final int ic_poi_shortcut = 0x7f02015a;
    public static final int ic_poi_shortcut_disable = 0x7f02015b;
    public static final int ic_poi_shortcut_normal = 0x7f02015c;
    public static final int ic_poi_start = 0x7f02015d;
    public static final int ic_poi_start_disable = 0x7f02015e;
    public static final int ic_poi_start_normal = 0x7f02015f;
    /**
     * The waypoint icon has _day, _disable and _normal entries but no plain base, so its three
     * entries are 0x160 to 0x162 rather than the base-first layout used just above.
     */
    public static final int ic_poi_waypoint_day = 0x7f020160;
    public static final int ic_poi_waypoint_disable = 0x7f020161;
    public static final int ic_poi_waypoint_normal = 0x7f020162;
    public static final int ic_push_message = 0x7f020163;
    /**
     * The single-digit pushpins sort in numeric order, 0x164 to 0x168, because no two-digit number
     * is present. The "_hotel" and "_tourist" forms follow, because a digit (0x31 to 0x35) sorts
     * below '_' (0x5F).
     */
    public static final int ic_pushpin1 = 0x7f020164;
    public static final int ic_pushpin2 = 0x7f020165;
    public static final int ic_pushpin3 = 0x7f020166;
    public static final int ic_pushpin4 = 0x7f020167;
    public static final int ic_pushpin5 = 0x7f020168;
    public static final int ic_pushpin_hotel = 0x7f020169;
    public static final int ic_pushpin_tourist = 0x7f02016a;
    public static final int ic_return_view = 0x7f02016b;
    public static final int ic_return_view_day = 0x7f02016c;
    public static final int ic_route_management_change = 0x7f02016d;
    public static final int ic_route_management_nav = 0x7f02016e;
    public static final int ic_route_management_sim = 0x7f02016f;
    public static final int ic_route_weather = 0x7f020170;
    public static final int ic_route_weather_day = 0x7f020171;
    public static final int ic_search_list_history_item_icon = 0x7f020172;
    /**
     * The three data-path icons sort exsdcard, scan, sdcard. "scan" precedes "sdcard" because
     * after 's' the next letters are 'c' and 'd'.
     */
    public static final int ic_selectpath_available_data_exsdcard = 0x7f020173;
    public static final int ic_selectpath_available_data_scan = 0x7f020174;
    public static final int ic_selectpath_available_data_sdcard = 0x7f020175;
    /**
     * ic_setting_ holds 29 contiguous entries, from autoback at 0x176 to zoomfont at 0x192.
     * ic_setting_voicefrepuency (0x190) directly follows ic_setting_voice (0x18f) because it
     * extends that name.
     */
    public static final int ic_setting_autoback = 0x7f020176;
    public static final int ic_setting_autoremind = 0x7f020177;
    public static final int ic_setting_autozoom = 0x7f020178;
    public static final int ic_setting_backlight = 0x7f020179;
    public static final int ic_setting_block_diagram = 0x7f02017a;
    public static final int ic_setting_broadcast = 0x7f02017b;
    public static final int ic_setting_camera = 0x7f02017c;
    public static final int ic_setting_carmode = 0x7f02017d;
    public static final int ic_setting_check = 0x7f02017e;
    public static final int ic_setting_compass = 0x7f02017f;
    public static final int ic_setting_customize = 0x7f020180;
    public static final int ic_setting_demospeed = 0x7f020181;
    public static final int ic_setting_displaymode = 0x7f020182;
    public static final int ic_setting_font = 0x7f020183;
    public static final int ic_setting_hightway = 0x7f020184;
    public static final int ic_setting_ireacoder = 0x7f020185;
    public static final int ic_setting_lowenergy = 0x7f020186;
    public static final int ic_setting_mapview = 0x7f020187;
    public static final int ic_setting_mileage = 0x7f020188;
    public static final int ic_setting_parking = 0x7f020189;
    public static final int ic_setting_phone = 0x7f02018a;
    public static final int ic_setting_search = 0x7f02018b;
    public static final int ic_setting_speech = 0x7f02018c;
    public static final int ic_setting_theme = 0x7f02018d;
    public static final int ic_setting_tmc_option = 0x7f02018e;
    public static final int ic_setting_voice = 0x7f02018f;
    public static final int ic_setting_voicefrepuency = 0x7f020190;
    public static final int ic_setting_welcome = 0x7f020191;
    public static final int ic_setting_zoomfont = 0x7f020192;
    /**
     * ic_sim_ entries sort del, nav, pause, star, stop. Between the two 's' names, "star" precedes
     * "stop" because 't' after the 's' is compared before 'a' and 'o', and 't' comes before 'to';
     * in byte terms "sta" is below "sto".
     */
    public static final int ic_show_cross_car = 0x7f020193;
    public static final int ic_sim_del = 0x7f020194;
    public static final int ic_sim_nav = 0x7f020195;
    public static final int ic_sim_pause = 0x7f020196;
    public static final int ic_sim_star = 0x7f020197;
    public static final int ic_sim_stop = 0x7f020198;
    public static final int ic_switch = 0x7f020199;
    public static final int ic_switch_road = 0x7f02019a;
    public static final int ic_sync = 0x7f02019b;
    public static final int ic_sync_no = 0x7f02019c;
    public static final int ic_sync_yes = 0x7f02019d;
    /**
     * The five waypoint text-field icons are suffixed a through e and sit at 0x1a1 to 0x1a5. So
     * the icon for letter c is 0x1a1 + ('c' - 'a') = 0x1a3.
     */
    public static final int ic_textfield_loaction_feedback = 0x7f02019e;
    public static final int ic_textfield_route_end = 0x7f02019f;
    public static final int ic_textfield_route_start = 0x7f0201a0;
    public static final int ic_textfield_route_waypoint_a = 0x7f0201a1;
    public static final int ic_textfield_route_waypoint_b = 0x7f0201a2;
    public static final int ic_textfield_route_waypoint_c = 0x7f0201a3;
    public static final int ic_textfield_route_waypoint_d = 0x7f0201a4;
    public static final int ic_textfield_route_waypoint_e = 0x7f0201a5;
    /**
     * Each ic_tip_ icon is followed by its _day form. For the nav tip, both the enabled pair
     * (0x1b0, 0x1b1) and the _disable pair (0x1b2, 0x1b3) keep that order.
     */
    public static final int ic_tip_around = 0x7f0201a6;
    public static final int ic_tip_around_day = 0x7f0201a7;
    public static final int ic_tip_detail = 0x7f0201a8;
    public static final int ic_tip_detail_day = 0x7f0201a9;
    public static final int ic_tip_fav = 0x7f0201aa;
    public static final int ic_tip_fav_day = 0x7f0201ab;
    public static final int ic_tip_fav_on = 0x7f0201ac;
    public static final int ic_tip_fav_on_day = 0x7f0201ad;
    public static final int ic_tip_more = 0x7f0201ae;
    public static final int ic_tip_more_day = 0x7f0201af;
    public static final int ic_tip_nav = 0x7f0201b0;
    public static final int ic_tip_nav_day = 0x7f0201b1;
    public static final int ic_tip_nav_disable = 0x7f0201b2;
    public static final int ic_tip_nav_disable_day = 0x7f0201b3;
    public static final int ic_tip_route = 0x7f0201b4;
    public static final int ic_tip_waypoint = 0x7f0201b5;
    public static final int ic_viewtoover = 0x7f0201b6;
    public static final int ic_viewtoover_day = 0x7f0201b7;
    /**
     * The ic_zoom_down and ic_zoom_up families each take six entries in the base, _day,
     * _day_disable, _day_normal, _disable, _normal order. So every up entry equals its down
     * counterpart plus 6, for example 0x1bd + 6 = 0x1c3 for the _normal forms.
     */
    public static final int ic_zoom_down = 0x7f0201b8;
    public static final int ic_zoom_down_day = 0x7f0201b9;
    public static final int ic_zoom_down_day_disable = 0x7f0201ba;
    public static final int ic_zoom_down_day_normal = 0x7f0201bb;
    public static final int ic_zoom_down_disable = 0x7f0201bc;
    public static final int ic_zoom_down_normal = 0x7f0201bd;
    public static final int ic_zoom_up = 0x7f0201be;
    public static final int ic_zoom_up_day = 0x7f0201bf;
    public static final int ic_zoom_up_day_disable = 0x7f0201c0;
    public static final int ic_zoom_up_day_normal = 0x7f0201c1;
    public static final int ic_zoom_up_disable = 0x7f0201c2;
    public static final int ic_zoom_up_normal = 0x7f0201c3;
    public static final int icon = 0x7f0201c4;
    public static final int image_cover = 0x7f0201c5;
    /**
     * The inc_ names repeat the dec_ layout of day then night, each with disable, focuse, normal.
     * They sit at 0x1c6 to 0x1cb, a long way from dec_ at 0x83, so the only fixed link between the
     * two is their internal order.
     */
    public static final int inc_day_disable = 0x7f0201c6;
    public static final int inc_day_focuse = 0x7f0201c7;
    public static final int inc_day_normal = 0x7f0201c8;
    public static final int inc_night_disable = 0x7f0201c9;
    public static final int inc_night_focuse = 0x7f0201ca;
    public static final int inc_night_normal = 0x7f0201cb;
    public static final int keep_left_in_main = 0x7f0201cc;
    public static final int keep_left_out_main = 0x7f0201cd;
    public static final int keep_right_in_main = 0x7f0201ce;
    public static final int keep_right_out_main = 0x7f0201cf;
    public static final int left_front = 0x7f0201d0;
    public static final int left_turn_round = 0x7f0201d1;
    /**
     * The limit_ names sort as text: 100km, 110km and 120km (0x1d2 to 0x1d4) come before 40km
     * through 90km (0x1d5 to 0x1da), because '1' is below '4'. limit_cam (0x1db) comes last
     * because letters sort above digits.
     */
    public static final int limit_100km = 0x7f0201d2;
    public static final int limit_110km = 0x7f0201d3;
    public static final int limit_120km = 0x7f0201d4;
    public static final int limit_40km = 0x7f0201d5;
    public static final int limit_50km = 0x7f0201d6;
    public static final int limit_60km = 0x7f0201d7;
    public static final int limit_70km = 0x7f0201d8;
    public static final int limit_80km = 0x7f0201d9;
    public static final int limit_90km = 0x7f0201da;
    public static final int limit_cam = 0x7f0201db;
    public static final int list_favorite_icon = 0x7f0201dc;
    public static final int list_image = 0x7f0201dd;
    public static final int list_item_background = 0x7f0201de;
    public static final int list_item_background_day = 0x7f0201df;
    public static final int list_item_background_pressed = 0x7f0201e0;
    public static final int list_poi = 0x7f0201e1;
    /**
     * The list_poi names with positions sort bottom, bottomleft, bottomright, desteail, normal,
     * pressed, top, topleft, topright. list_poi_normal and list_poi_pressed (0x1ec, 0x1ed)
     * therefore fall between the bottom and top corner triples.
     */
    public static final int list_poi_bottom = 0x7f0201e2;
    public static final int list_poi_bottom_normal = 0x7f0201e3;
    public static final int list_poi_bottom_pressed = 0x7f0201e4;
    public static final int list_poi_bottomleft = 0x7f0201e5;
    public static final int list_poi_bottomleft_normal = 0x7f0201e6;
    public static final int list_poi_bottomleft_pressed = 0x7f0201e7;
    public static final int list_poi_bottomright = 0x7f0201e8;
    public static final int list_poi_bottomright_normal = 0x7f0201e9;
    public static final int list_poi_bottomright_pressed = 0x7f0201ea;
    public static final int list_poi_desteail_beckground = 0x7f0201eb;
    public static final int list_poi_normal = 0x7f0201ec;
    public static final int list_poi_pressed = 0x7f0201ed;
    public static final int list_poi_top = 0x7f0201ee;
    public static final int list_poi_top_normal = 0x7f0201ef;
    public static final int list_poi_top_pressed = 0x7f0201f0;
    public static final int list_poi_topleft = 0x7f0201f1;
    public static final int list_poi_topleft_normal = 0x7f0201f2;
    public static final int list_poi_topleft_pressed = 0x7f0201f3;
    public static final int list_poi_topright = 0x7f0201f4;
    public static final int list_poi_topright_normal = 0x7f0201f5;
    public static final int list_poi_topright_pressed = 0x7f0201f6;
    /**
     * "listitem_" and "listview_" come after every "list_" name because '_' is below 'i'. That
     * puts listitem_drop_down at 0x1f8, after list_profile_beckground at 0x1f7.
     */
    public static final int list_profile_beckground = 0x7f0201f7;
    public static final int listitem_drop_down = 0x7f0201f8;
    public static final int listitem_drop_up = 0x7f0201f9;
    public static final int listview_line_color = 0x7f0201fa;
    /**
     * Within the logo_ group, names starting with a digit come before names starting with a
     * letter, so the two digit-led names take 0x1fb and 0x1fc before the letter-led ones.
     */
    public static final int logo_360 = 0x7f0201fb;
    public static final int logo_91 = 0x7f0201fc;
    public static final int logo_anav = 0x7f0201fd;
    public static final int logo_anzhuo = 0x7f0201fe;
    public static final int logo_background = 0x7f0201ff;
    /**
     * The mainmenu_list group has four positions (bottom, full, middle, top), each with base,
     * _normal and _press. That makes 12 entries from 0x200 to 0x20b, so position p (counting from
     * zero) starts at 0x200 + 3p.
     */
    public static final int mainmenu_list_bottom = 0x7f020200;
    public static final int mainmenu_list_bottom_normal = 0x7f020201;
    public static final int mainmenu_list_bottom_press = 0x7f020202;
    public static final int mainmenu_list_full = 0x7f020203;
    public static final int mainmenu_list_full_normal = 0x7f020204;
    public static final int mainmenu_list_full_press = 0x7f020205;
    public static final int mainmenu_list_middle = 0x7f020206;
    public static final int mainmenu_list_middle_normal = 0x7f020207;
    public static final int mainmenu_list_middle_press = 0x7f020208;
    public static final int mainmenu_list_top = 0x7f020209;
    public static final int mainmenu_list_top_normal = 0x7f02020a;
    public static final int mainmenu_list_top_press = 0x7f02020b;
    public static final int mainmenu_login_bg = 0x7f02020c;
    public static final int mainmenu_my_icon = 0x7f02020d;
    /**
     * map_driverrecord_bt sorts before _normal and _press because 'b' is the lowest of the three
     * leading letters. The three take 0x20e to 0x210.
     */
    public static final int map_driverrecord_bt = 0x7f02020e;
    public static final int map_driverrecord_normal = 0x7f02020f;
    public static final int map_driverrecord_press = 0x7f020210;
    /**
     * map_north_arrow_off comes before _on because 'f' is below 'n'. This is the same
     * off-before-on rule that orders the checkbox and tip-mode names.
     */
    public static final int map_north_arrow = 0x7f020211;
    public static final int map_north_arrow_off = 0x7f020212;
    public static final int map_north_arrow_on = 0x7f020213;
    /**
     * map_showcross_back spreads over six entries, 0x214 to 0x219: base, day, day_normal,
     * day_pressed, normal, pressed. This is a six-name layout like the zoom families, but with
     * "pressed" in place of the two "disable" forms.
     */
    public static final int map_showcross_back = 0x7f020214;
    public static final int map_showcross_back_day = 0x7f020215;
    public static final int map_showcross_back_day_normal = 0x7f020216;
    public static final int map_showcross_back_day_pressed = 0x7f020217;
    public static final int map_showcross_back_normal = 0x7f020218;
    public static final int map_showcross_back_pressed = 0x7f020219;
    /**
     * "map_title_bar_bg" comes before "map_title_searchbar", and both come before
     * "map_titlebar_left". After "map_title" the next characters are '_' and 'b', and '_' (0x5F)
     * is below 'b' (0x62).
     */
    public static final int map_title_bar_bg = 0x7f02021a;
    public static final int map_title_searchbar = 0x7f02021b;
    public static final int map_titlebar_left = 0x7f02021c;
    public static final int map_titlebar_left_day = 0x7f02021d;
    public static final int map_titlebar_right = 0x7f02021e;
    public static final int map_titlebar_right_day = 0x7f02021f;
    public static final int map_titlebar_right_normal = 0x7f020220;
    public static final int map_titlebar_right_pressed = 0x7f020221;
    /**
     * map_toolbar_{left,mid,right} each carry day_normal, day_pressed, normal and pressed. That
     * gives 12 entries from 0x222 to 0x22d, and side s starts at 0x222 + 4s.
     */
    public static final int map_toolbar_left_day_normal = 0x7f020222;
    public static final int map_toolbar_left_day_pressed = 0x7f020223;
    public static final int map_toolbar_left_normal = 0x7f020224;
    public static final int map_toolbar_left_pressed = 0x7f020225;
    public static final int map_toolbar_mid_day_normal = 0x7f020226;
    public static final int map_toolbar_mid_day_pressed = 0x7f020227;
    public static final int map_toolbar_mid_normal = 0x7f020228;
    public static final int map_toolbar_mid_pressed = 0x7f020229;
    public static final int map_toolbar_right_day_normal = 0x7f02022a;
    public static final int map_toolbar_right_day_pressed = 0x7f02022b;
    public static final int map_toolbar_right_normal = 0x7f02022c;
    public static final int map_toolbar_right_pressed = 0x7f02022d;
    /**
     * The map_zhiling dialog close button is the last "map_" name. After it, "maplayer_" follows
     * at 0x231 because '_' is below 'l'.
     */
    public static final int map_zhiling_dialog_close = 0x7f02022e;
    public static final int map_zhiling_dialog_close_normal = 0x7f02022f;
    public static final int map_zhiling_dialog_close_pressed = 0x7f020230;
    /**
     * maplayer_btn_check comes before _checked, which comes before _uncheck. The first is a prefix
     * of the second, and 'c' is below 'u'.
     */
    public static final int maplayer_btn_check = 0x7f020231;
    public static final int maplayer_btn_checked = 0x7f020232;
    public static final int maplayer_btn_uncheck = 0x7f020233;
    public static final int maplayer_dlg_bg = 0x7f020234;
    public static final int maplayer_dlg_content_bg = 0x7f020235;
    public static final int maplayer_dlg_title_bg = 0x7f020236;
    public static final int maptoolbar_left = 0x7f020237;
    public static final int maptoolbar_left_day = 0x7f020238;
    public static final int maptoolbar_mid = 0x7f020239;
    public static final int maptoolbar_mid_day = 0x7f02023a;
    public static final int maptoolbar_right = 0x7f02023b;
    public static final int maptoolbar_right_day = 0x7f02023c;
    public static final int mask = 0x7f02023d;
    /**
     * Each menu icon keeps its own state names: the close button has only _normal and _pressed
     * (0x23f, 0x240), while help has a base plus _normal and _pressed (0x241 to 0x243).
     */
    public static final int menu_icon_cancle = 0x7f02023e;
    public static final int menu_icon_close_normal = 0x7f02023f;
    public static final int menu_icon_close_pressed = 0x7f020240;
    public static final int menu_icon_help = 0x7f020241;
    public static final int menu_icon_help_normal = 0x7f020242;
    public static final int menu_icon_help_pressed = 0x7f020243;
    public static final int navi_background = 0x7f020244;
    public static final int navi_title_left_normal = 0x7f020245;
    public static final int navi_title_left_press = 0x7f020246;
    public static final int navi_title_right_normal = 0x7f020247;
    public static final int navi_title_right_press = 0x7f020248;
    /**
     * The four navigatorex route-set names sort end, line, middle, start, at 0x249 to 0x24c.
     */
    public static final int navigatorex_routesset_end = 0x7f020249;
    public static final int navigatorex_routesset_line = 0x7f02024a;
    public static final int navigatorex_routesset_middle = 0x7f02024b;
    public static final int navigatorex_routesset_start = 0x7f02024c;
    /**
     * The navisetting names form three left/middle/right pairs of select and unselect. Within each
     * pair, "select" comes first because 's' is below 'u'.
     */
    public static final int navisetting_left_select = 0x7f02024d;
    public static final int navisetting_left_unselect = 0x7f02024e;
    public static final int navisetting_middle_select = 0x7f02024f;
    public static final int navisetting_middle_unselect = 0x7f020250;
    public static final int navisetting_right_select = 0x7f020251;
    public static final int navisetting_right_unselect = 0x7f020252;
    /**
     * navititle_bg_middle_normal and _middle_pressed (0x25a, 0x25b) come before navititle_bg_midle
     * (0x25c). After "mid" the strings continue with 'd' and 'l', and 'd' is lower.
     */
    public static final int navititle_bg = 0x7f020253;
    public static final int navititle_bg_disabled = 0x7f020254;
    public static final int navititle_bg_left = 0x7f020255;
    public static final int navititle_bg_left_disable = 0x7f020256;
    public static final int navititle_bg_left_night = 0x7f020257;
    public static final int navititle_bg_left_normal = 0x7f020258;
    public static final int navititle_bg_left_press = 0x7f020259;
    public static final int navititle_bg_middle_normal = 0x7f02025a;
    public static final int navititle_bg_middle_pressed = 0x7f02025b;
    public static final int navititle_bg_midle = 0x7f02025c;
    public static final int navititle_bg_midle_night = 0x7f02025d;
    public static final int navititle_bg_normal = 0x7f02025e;
    public static final int navititle_bg_pressed = 0x7f02025f;
    public static final int navititle_bg_right = 0x7f020260;
    public static final int navititle_bg_right_night = 0x7f020261;
    public static final int navititle_bg_right_normal = 0x7f020262;
    public static final int navititle_bg_right_press = 0x7f020263;
    public static final int one = 0x7f020264;
    /**
     * "poi_" names come before every "poidetail_" name because '_' is below 'd'. poi_deep_bottom
     * and poi_deep_top take 0x265 and 0x266.
     */
    public static final int poi_deep_bottom = 0x7f020265;
    public static final int poi_deep_top = 0x7f020266;
    public static final int poi_deteail_item_normal = 0x7f020267;
    public static final int poi_deteail_item_pressed = 0x7f020268;
    /**
     * Each of the call, nav and share detail backgrounds uses a base, _default, _pressed triple:
     * 0x269 to 0x26b, 0x26f to 0x271 and 0x272 to 0x274. The poidetail_horizontal triple sits
     * between call and nav.
     */
    public static final int poidetail_call_bg = 0x7f020269;
    public static final int poidetail_call_bg_default = 0x7f02026a;
    public static final int poidetail_call_bg_pressed = 0x7f02026b;
    public static final int poidetail_horizontal = 0x7f02026c;
    public static final int poidetail_horizontal_default = 0x7f02026d;
    public static final int poidetail_horizontal_pressed = 0x7f02026e;
    public static final int poidetail_nav_bg = 0x7f02026f;
    public static final int poidetail_nav_bg_default = 0x7f020270;
    public static final int poidetail_nav_bg_pressed = 0x7f020271;
    public static final int poidetail_share_bg = 0x7f020272;
    public static final int poidetail_share_bg_default = 0x7f020273;
    public static final int poidetail_share_bg_pressed = 0x7f020274;
    public static final int poplist_bg = 0x7f020275;
    /**
     * The popup_actionbar group is the base followed by three side or key names, each with a
     * _pressed form. For example, left is 0x277 and left_pressed is 0x278.
     */
    public static final int popup_actionbar = 0x7f020276;
    public static final int popup_actionbar_left = 0x7f020277;
    public static final int popup_actionbar_left_pressed = 0x7f020278;
    public static final int popup_actionbar_onekey = 0x7f020279;
    public static final int popup_actionbar_onekey_pressed = 0x7f02027a;
    public static final int popup_actionbar_right = 0x7f02027b;
    public static final int popup_actionbar_right_pressed = 0x7f02027c;
    public static final int profile_driving = 0x7f02027d;
    public static final int profile_left = 0x7f02027e;
    public static final int profile_right = 0x7f02027f;
    public static final int profile_right_disable = 0x7f020280;
    public static final int profile_right_normal = 0x7f020281;
    public static final int profile_top = 0x7f020282;
    /**
     * The progress names sort ring, round, round_indicator, sync, at 0x283 to 0x286.
     */
    public static final int progress_ring = 0x7f020283;
    public static final int progress_round = 0x7f020284;
    public static final int progress_round_indicator = 0x7f020285;
    public static final int progress_sync = 0x7f020286;
    public static final int public_search_background = 0x7f020287;
    public static final int public_search_empty = 0x7f020288;
    public static final int public_search_selected = 0x7f020289;
    public static final int radio_style = 0x7f02028a;
    public static final int rating_star = 0x7f02028b;
    public static final int recommend = 0x7f02028c;
    public static final int red_point = 0x7f02028d;
    public static final int reoute_manage_expanding_down = 0x7f02028e;
    public static final int reoute_manage_expanding_up = 0x7f02028f;
    public static final int right_front = 0x7f020290;
    public static final int right_turn_round = 0x7f020291;
    /**
     * round_about01 and round_about02 (0x292, 0x293) come before round_about_01 and round_about_02
     * (0x294, 0x295) because '0' (0x30) is below '_' (0x5F).
     */
    public static final int round_about01 = 0x7f020292;
    public static final int round_about02 = 0x7f020293;
    public static final int round_about_01 = 0x7f020294;
    public static final int round_about_02 = 0x7f020295;
    /**
     * route_manage_infopressed (0x299) follows route_manage_info_pressed (0x298) because "_p"
     * sorts below "pr". "route_manage_" names as a whole come before "route_manager_" because '_'
     * is below 'r'.
     */
    public static final int route_manage_info = 0x7f020296;
    public static final int route_manage_info_normal = 0x7f020297;
    public static final int route_manage_info_pressed = 0x7f020298;
    public static final int route_manage_infopressed = 0x7f020299;
    public static final int route_manage_rule = 0x7f02029a;
    public static final int route_manager_btn = 0x7f02029b;
    public static final int route_manager_btn2 = 0x7f02029c;
    public static final int route_manager_details_btn = 0x7f02029d;
    public static final int route_manager_details_normal = 0x7f02029e;
    public static final int route_manager_details_pressed = 0x7f02029f;
    public static final int route_manager_empty = 0x7f0202a0;
    public static final int route_manager_full = 0x7f0202a1;
    public static final int route_manager_item_child_mid = 0x7f0202a2;
    public static final int route_manager_item_end = 0x7f0202a3;
    public static final int route_manager_item_mid = 0x7f0202a4;
    public static final int route_manager_item_start = 0x7f0202a5;
    /**
     * route_manager_normal_02 follows route_manager_normal, and _pressed_02 follows _pressed, each
     * by extending the shorter name. This gives 0x2a9 to 0x2ac in the order normal, normal_02,
     * pressed, pressed_02.
     */
    public static final int route_manager_mock_btn = 0x7f0202a6;
    public static final int route_manager_mock_normal = 0x7f0202a7;
    public static final int route_manager_mock_pressed = 0x7f0202a8;
    public static final int route_manager_normal = 0x7f0202a9;
    public static final int route_manager_normal_02 = 0x7f0202aa;
    public static final int route_manager_pressed = 0x7f0202ab;
    public static final int route_manager_pressed_02 = 0x7f0202ac;
    public static final int route_manager_rule_background = 0x7f0202ad;
    public static final int route_manager_start_guide_btn = 0x7f0202ae;
    public static final int route_manager_start_guide_normal = 0x7f0202af;
    public static final int route_manager_start_guide_pressed = 0x7f0202b0;
    public static final int route_manager_used_background = 0x7f0202b1;
    /**
     * "routesrule_" comes after every "route_" name because '_' is below 's'. Its four corners
     * sort bottomleft, bottomright, topleft, topright at 0x2b2 to 0x2b5.
     */
    public static final int routesrule_bottomleft = 0x7f0202b2;
    public static final int routesrule_bottomright = 0x7f0202b3;
    public static final int routesrule_topleft = 0x7f0202b4;
    public static final int routesrule_topright = 0x7f0202b5;
    /**
     * The sa_ service names are 16 contiguous entries, 0x2b6 to 0x2c5. "satellite" follows at
     * 0x2c6 because '_' is below 't'.
     */
    public static final int sa_atm = 0x7f0202b6;
    public static final int sa_automat = 0x7f0202b7;
    public static final int sa_bed = 0x7f0202b8;
    public static final int sa_coffee = 0x7f0202b9;
    public static final int sa_dining = 0x7f0202ba;
    public static final int sa_drugstore = 0x7f0202bb;
    public static final int sa_naturalgas = 0x7f0202bc;
    public static final int sa_parking = 0x7f0202bd;
    public static final int sa_phonebooth = 0x7f0202be;
    public static final int sa_physical = 0x7f0202bf;
    public static final int sa_repair = 0x7f0202c0;
    public static final int sa_resting = 0x7f0202c1;
    public static final int sa_shop = 0x7f0202c2;
    public static final int sa_shower = 0x7f0202c3;
    public static final int sa_speciality = 0x7f0202c4;
    public static final int sa_wc = 0x7f0202c5;
    public static final int satellite = 0x7f0202c6;
    public static final int scale_icon = 0x7f0202c7;
    public static final int search_result_sort = 0x7f0202c8;
    public static final int search_result_sort_bg = 0x7f0202c9;
    public static final int search_result_sort_bg_pressed = 0x7f0202ca;
    /**
     * searchactivity_righttitle_btn_current_area and its _normal and _press forms take 0x2cb to
     * 0x2cd. They come after search_result_sort_bg_pressed because "search_" sorts below
     * "searcha".
     */
    public static final int searchactivity_righttitle_btn_current_area = 0x7f0202cb;
    public static final int searchactivity_righttitle_btn_current_area_normal = 0x7f0202cc;
    public static final int searchactivity_righttitle_btn_current_area_press = 0x7f0202cd;
    public static final int searchresult_total = 0x7f0202ce;
    public static final int selected_route = 0x7f0202cf;
    /**
     * The check box for available data paths uses a base, _off, _on triple: 0x2d0, 0x2d1, 0x2d2.
     */
    public static final int selectpath_available_check_box = 0x7f0202d0;
    public static final int selectpath_available_check_box_off = 0x7f0202d1;
    public static final int selectpath_available_check_box_on = 0x7f0202d2;
    public static final int set_user_poi_home = 0x7f0202d3;
    public static final int set_user_poi_map_point = 0x7f0202d4;
    /**
     * seven (0x2d5) and six (0x2d8) are three entries apart because simulate and simulate_press
     * fall between them alphabetically ("se" < "si" and "sim" < "six").
     */
    public static final int seven = 0x7f0202d5;
    public static final int simulate = 0x7f0202d6;
    public static final int simulate_press = 0x7f0202d7;
    public static final int six = 0x7f0202d8;
    public static final int spinner = 0x7f0202d9;
    public static final int star_check = 0x7f0202da;
    public static final int star_uncheck = 0x7f0202db;
    public static final int straight = 0x7f0202dc;
    /**
     * tab_button_background comes first, then _noline, then four state names. _normal_line sorts
     * before _normal_noline because 'l' is below 'n', and the same holds for the selected pair.
     */
    public static final int tab_button_background = 0x7f0202dd;
    public static final int tab_button_background_noline = 0x7f0202de;
    public static final int tab_button_background_normal_line = 0x7f0202df;
    public static final int tab_button_background_normal_noline = 0x7f0202e0;
    public static final int tab_button_background_selected_line = 0x7f0202e1;
    public static final int tab_button_background_selected_noline = 0x7f0202e2;
    public static final int textfield_search = 0x7f0202e3;
    public static final int textfield_search_empty = 0x7f0202e4;
    public static final int textfield_search_selected = 0x7f0202e5;
    public static final int three = 0x7f0202e6;
    /**
     * The four tip modes (3d, ar, nav, northmap) each take base, _off, _on, filling 12 entries
     * from 0x2e7 to 0x2f2. "3d" is first because a digit sorts below any letter.
     */
    public static final int tip_mode_3d = 0x7f0202e7;
    public static final int tip_mode_3d_off = 0x7f0202e8;
    public static final int tip_mode_3d_on = 0x7f0202e9;
    public static final int tip_mode_ar = 0x7f0202ea;
    public static final int tip_mode_ar_off = 0x7f0202eb;
    public static final int tip_mode_ar_on = 0x7f0202ec;
    public static final int tip_mode_nav = 0x7f0202ed;
    public static final int tip_mode_nav_off = 0x7f0202ee;
    public static final int tip_mode_nav_on = 0x7f0202ef;
    public static final int tip_mode_northmap = 0x7f0202f0;
    public static final int tip_mode_northmap_off = 0x7f0202f1;
    public static final int tip_mode_northmap_on = 0x7f0202f2;
    /**
     * The tip_poi group is 50 entries long, from 0x2f3 to 0x324. Names with the extra "dpp",
     * "full", "npp" and "route" parts interleave by spelling, so a single offset from
     * tip_poi_bottomleft cannot be used to reach them.
     */
    public static final int tip_poi_bottomleft = 0x7f0202f3;
    public static final int tip_poi_bottomleft_day = 0x7f0202f4;
    public static final int tip_poi_bottomleft_day_normal = 0x7f0202f5;
    public static final int tip_poi_bottomleft_day_pressed = 0x7f0202f6;
    public static final int tip_poi_bottomleft_normal = 0x7f0202f7;
    public static final int tip_poi_bottomleft_pressed = 0x7f0202f8;
    public static final int tip_poi_bottommid = 0x7f0202f9;
    public static final int tip_poi_bottommid_day = 0x7f0202fa;
    public static final int tip_poi_bottommid_day_normal = 0x7f0202fb;
    public static final int tip_poi_bottommid_day_pressed = 0x7f0202fc;
    public static final int tip_poi_bottommid_normal = 0x7f0202fd;
    public static final int tip_poi_bottommid_pressed = 0x7f0202fe;
    public static final int tip_poi_bottomright = 0x7f0202ff;
    public static final int tip_poi_bottomright_day = 0x7f020300;
    public static final int tip_poi_bottomright_day_normal = 0x7f020301;
    public static final int tip_poi_bottomright_day_pressed = 0x7f020302;
    public static final int tip_poi_bottomright_normal = 0x7f020303;
    public static final int tip_poi_bottomright_pressed = 0x7f020304;
    /**
     * The dpp names do not all have the same states. bottommid has only _day_normal and _normal,
     * while bottomright has all four, so the group takes six entries, 0x305 to 0x30a.
     */
    public static final int tip_poi_dpp_bottommid_day_normal = 0x7f020305;
    public static final int tip_poi_dpp_bottommid_normal = 0x7f020306;
    public static final int tip_poi_dpp_bottomright_day_normal = 0x7f020307;
    public static final int tip_poi_dpp_bottomright_day_pressed = 0x7f020308;
    public static final int tip_poi_dpp_bottomright_normal = 0x7f020309;
    public static final int tip_poi_dpp_bottomright_pressed = 0x7f02030a;
    /**
     * tip_poi_full has four entries (base, _day, _day_normal, _normal) and no pressed forms, so
     * tip_poi_npp_bottommid starts at 0x30f.
     */
    public static final int tip_poi_full = 0x7f02030b;
    public static final int tip_poi_full_day = 0x7f02030c;
    public static final int tip_poi_full_day_normal = 0x7f02030d;
    public static final int tip_poi_full_normal = 0x7f02030e;
    public static final int tip_poi_npp_bottommid = 0x7f02030f;
    public static final int tip_poi_npp_bottommid_day = 0x7f020310;
    public static final int tip_poi_npp_bottomright = 0x7f020311;
    public static final int tip_poi_npp_bottomright_day = 0x7f020312;
    /**
     * tip_poi_route_mid and tip_poi_route_right each use the six-name base/day/pressed layout,
     * 0x313 to 0x318 and 0x319 to 0x31e, so each right entry equals its mid counterpart plus 6.
     */
    public static final int tip_poi_route_mid = 0x7f020313;
    public static final int tip_poi_route_mid_day = 0x7f020314;
    public static final int tip_poi_route_mid_day_normal = 0x7f020315;
    public static final int tip_poi_route_mid_day_pressed = 0x7f020316;
    public static final int tip_poi_route_mid_normal = 0x7f020317;
    public static final int tip_poi_route_mid_pressed = 0x7f020318;
    public static final int tip_poi_route_right = 0x7f020319;
    public static final int tip_poi_route_right_day = 0x7f02031a;
    public static final int tip_poi_route_right_day_normal = 0x7f02031b;
    public static final int tip_poi_route_right_day_pressed = 0x7f02031c;
    public static final int tip_poi_route_right_normal = 0x7f02031d;
    public static final int tip_poi_route_right_pressed = 0x7f02031e;
    public static final int tip_poi_top = 0x7f02031f;
    public static final int tip_poi_top_day = 0x7f020320;
    public static final int tip_poi_top_day_normal = 0x7f020321;
    public static final int tip_poi_top_day_pressed = 0x7f020322;
    public static final int tip_poi_top_normal = 0x7f020323;
    public static final int tip_poi_top_pressed = 0x7f020324;
    /**
     * The tip_rc group has three positions times six names, 18 entries from 0x325 to 0x336.
     * Position p (bottomleft 0, bottomright 1, top 2) starts at 0x325 + 6p; for top that is 0x331.
     */
    public static final int tip_rc_bottomleft = 0x7f020325;
    public static final int tip_rc_bottomleft_day = 0x7f020326;
    public static final int tip_rc_bottomleft_day_normal = 0x7f020327;
    public static final int tip_rc_bottomleft_day_pressed = 0x7f020328;
    public static final int tip_rc_bottomleft_normal = 0x7f020329;
    public static final int tip_rc_bottomleft_pressed = 0x7f02032a;
    public static final int tip_rc_bottomright = 0x7f02032b;
    public static final int tip_rc_bottomright_day = 0x7f02032c;
    public static final int tip_rc_bottomright_day_normal = 0x7f02032d;
    public static final int tip_rc_bottomright_day_pressed = 0x7f02032e;
    public static final int tip_rc_bottomright_normal = 0x7f02032f;
    public static final int tip_rc_bottomright_pressed = 0x7f020330;
    public static final int tip_rc_top = 0x7f020331;
    public static final int tip_rc_top_day = 0x7f020332;
    public static final int tip_rc_top_day_normal = 0x7f020333;
    public static final int tip_rc_top_day_pressed = 0x7f020334;
    public static final int tip_rc_top_normal = 0x7f020335;
    public static final int tip_rc_top_pressed = 0x7f020336;
    /**
     * "title_user" comes before "titlebar_background" because '_' is below 'b'. Each has a day
     * form right after it.
     */
    public static final int title_user = 0x7f020337;
    public static final int title_user_day = 0x7f020338;
    public static final int titlebar_background = 0x7f020339;
    public static final int titlebar_background_day = 0x7f02033a;
    /**
     * toll_station (0x33b) comes before toolbar_ar_bg (0x33c) because "tol" is below "too".
     */
    public static final int toll_station = 0x7f02033b;
    public static final int toolbar_ar_bg = 0x7f02033c;
    public static final int traffic_light = 0x7f02033d;
    public static final int turn_left = 0x7f02033e;
    public static final int turn_right = 0x7f02033f;
    /**
     * two (0x340) sorts after turn_right (0x33f) because 'w' is above 'u'. It is followed by
     * vertical1.
     */
    public static final int two = 0x7f020340;
    public static final int vertical1 = 0x7f020341;
    /**
     * voice_help_icon comes before voice_help_item_icon_checked because "ic" is below "it".
     * _checked comes before _normal because 'c' is below 'n'.
     */
    public static final int voice_action_cancel = 0x7f020342;
    public static final int voice_action_standby = 0x7f020343;
    public static final int voice_help_icon = 0x7f020344;
    public static final int voice_help_item_icon_checked = 0x7f020345;
    public static final int voice_help_item_icon_normal = 0x7f020346;
    /**
     * "zhiling" comes before "zoom" because 'h' is below 'o'. That makes this single entry 0x347,
     * just ahead of the closing zoom families.
     */
    public static final int zhiling_setting_poplist_bg = 0x7f020347;
    /**
     * The last two families repeat the six-suffix layout once more, down at 0x348 to 0x34d and up
     * at 0x34e to 0x353. Again, each up entry is its down entry plus 6.
     */
    public static final int zoom_down = 0x7f020348;
    public static final int zoom_down_day = 0x7f020349;
    public static final int zoom_down_day_disable = 0x7f02034a;
    public static final int zoom_down_day_normal = 0x7f02034b;
    public static final int zoom_down_disable = 0x7f02034c;
    public static final int zoom_down_normal = 0x7f02034d;
    public static final int zoom_up = 0x7f02034e;
    public static final int zoom_up_day = 0x7f02034f;
    public static final int zoom_up_day_disable = 0x7f020350;
    public static final int zoom_up_day_normal = 0x7f020351;
    public static final int zoom_up_disable = 0x7f020352;
    /**
     * This is the highest value, 0x7f020353: entry index 0x353 = 851, which makes this the 852nd
     * constant counting from entry 0. A new name sorting after it would, if the same ordering is
     * kept, receive 0x7f020354.
     */
    public static final int zoom_up_normal = 0x7f020353;
}

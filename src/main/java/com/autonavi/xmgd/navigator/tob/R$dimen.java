/*
 * Holds 455 named int constants, each public, static and final and set to a hexadecimal literal
 * between 0x7f0a0000 and 0x7f0a01c6, for other code to use as identifiers by name. No field
 * carries a unit or a measure of its own, and the class declares no methods or mutable state, so
 * there is no call order to respect. Every field is a constant variable, so the Java compiler
 * copies its value into each class that uses it, and a changed value reaches a caller only when
 * that caller is recompiled too. The class is final, which stops subclassing, and the fields are
 * listed in name order rather than value order.
 */
package com.autonavi.xmgd.navigator.tob;

/**
 * 尺寸
 *
 */
public final class R$dimen {
    /**
     * Like every field below, this is a constant variable. The compiler copies 0x7f0a006f, which
     * is 2131361903 in decimal, into each class that names it, so editing the literal here changes
     * nothing for a caller until that caller is recompiled as well.
     */
    public static final int activity_bottom_button_height = 0x7f0a006f;
    public static final int activity_bottom_button_margin = 0x7f0a00bd;
    public static final int activity_bottom_textsize = 0x7f0a00be;
    /**
     * Carries the lowest value in the listing, 0x7f0a0000, which is 2131361792. The highest is
     * 0x7f0a01c6, so every value lies within 0x1c6, or 454, above this one. The top byte 0x7f
     * leaves the sign bit clear, so every one of these ints is positive.
     */
    public static final int activity_horizontal_margin = 0x7f0a0000;
    public static final int activity_layout_margin = 0x7f0a006e;
    public static final int activity_layout_margin_b = 0x7f0a00bf;
    public static final int activity_vertical_margin = 0x7f0a0001;
    /**
     * Fields appear in name order, not value order. This one holds 0x7f0a002f, while ar_top_height
     * further down holds 0x7f0a002e, one lower, so finding a value's numeric neighbors means
     * reading the listing out of order.
     */
    public static final int ar_bottom_height = 0x7f0a002f;
    public static final int ar_camera_distance_padding_right = 0x7f0a0036;
    public static final int ar_camera_width = 0x7f0a0033;
    /**
     * This height is 0x7f0a003a and the matching width on the next line is 0x7f0a0039, one lower.
     * That width-below-height pattern does not hold for every pair, so callers must name each
     * field rather than derive one value from another.
     */
    public static final int ar_compass_height = 0x7f0a003a;
    public static final int ar_compass_width = 0x7f0a0039;
    public static final int ar_dir_landscape_height = 0x7f0a002d;
    public static final int ar_dir_landscape_width = 0x7f0a002c;
    public static final int ar_next_road_distance_padding_top = 0x7f0a0034;
    public static final int ar_next_road_padding_left = 0x7f0a0037;
    public static final int ar_next_road_padding_right = 0x7f0a0038;
    public static final int ar_next_road_text_size = 0x7f0a0031;
    public static final int ar_progress_margin_top = 0x7f0a0030;
    public static final int ar_speed_padding_left = 0x7f0a0035;
    public static final int ar_speed_width = 0x7f0a0032;
    public static final int ar_top_height = 0x7f0a002e;
    /**
     * The four ar_topological pairs occupy 0x7f0a0024 to 0x7f0a002b: portrait normal and pressed
     * take 0x24 to 0x27, and landscape takes 0x28 to 0x2b. Within each pair the width sits one
     * below the height, for example 0x28 for this field's width partner and 0x29 here.
     */
    public static final int ar_topological_landscape_normal_height = 0x7f0a0029;
    public static final int ar_topological_landscape_normal_width = 0x7f0a0028;
    public static final int ar_topological_landscape_pressed_height = 0x7f0a002b;
    public static final int ar_topological_landscape_pressed_width = 0x7f0a002a;
    public static final int ar_topological_portrait_normal_height = 0x7f0a0025;
    public static final int ar_topological_portrait_normal_width = 0x7f0a0024;
    public static final int ar_topological_portrait_pressed_height = 0x7f0a0027;
    public static final int ar_topological_portrait_pressed_width = 0x7f0a0026;
    public static final int aroundsearch_tvtip_padding_left = 0x7f0a0156;
    public static final int bottom_tip_textSize = 0x7f0a0160;
    public static final int btn_switch_text_size = 0x7f0a0088;
    public static final int button_text_size = 0x7f0a015f;
    /**
     * The compiler matches field names exactly, so the caronwer_ and carowner_ prefixes name
     * separate fields. Renaming either one breaks every source file that refers to it, while
     * callers that are already compiled keep the old inlined number.
     */
    public static final int caronwer_detail_textsize = 0x7f0a0199;
    public static final int caronwer_nonet_textsize = 0x7f0a01be;
    public static final int caronwer_right_top_icon_margin_right = 0x7f0a0139;
    public static final int caronwer_right_top_icon_margin_top = 0x7f0a0138;
    public static final int carowner_often_gridview_item_textsize = 0x7f0a0137;
    public static final int carowner_percent_textsize = 0x7f0a01bb;
    public static final int carowner_version_textsize = 0x7f0a01bd;
    public static final int carowner_warn_textsize = 0x7f0a01bc;
    /**
     * compass_marginLeft here and land_compass_marginRight further down are independent fields
     * with different values, 0x7f0a0074 against 0x7f0a0076. The choice between them belongs to the
     * code that uses them, not to this class.
     */
    public static final int compass_marginLeft = 0x7f0a0074;
    public static final int compass_marginTop = 0x7f0a0075;
    public static final int crosstitle_textsize = 0x7f0a0098;
    public static final int datafeedback_simple_spinner_title_textsize = 0x7f0a0167;
    public static final int dataupdate_datadowing_btn_start_textsize = 0x7f0a019a;
    public static final int dataupdate_datadowload_btn_sure_textsize = 0x7f0a019b;
    public static final int dataupdate_datanodowload_btn_sure_textsize = 0x7f0a019c;
    public static final int dest_push_distance_sign = 0x7f0a00d4;
    public static final int dest_push_distance_text = 0x7f0a00d5;
    public static final int dest_push_dlg_btn = 0x7f0a00d8;
    public static final int dest_push_dlg_content = 0x7f0a00d7;
    public static final int dest_push_dlg_margin = 0x7f0a00d9;
    public static final int dest_push_dlg_title_name = 0x7f0a00d6;
    public static final int dest_push_image_margin = 0x7f0a00db;
    public static final int dest_push_text_size = 0x7f0a00da;
    /**
     * Because each field is a compile-time constant, it can serve as a case label in a switch. If
     * two fields ever held the same number, a switch listing both would not compile, since Java
     * rejects duplicate case labels.
     */
    public static final int dialog_btn_height = 0x7f0a0067;
    public static final int dialog_btn_padding_buttom = 0x7f0a006a;
    public static final int dialog_btn_padding_top = 0x7f0a0069;
    public static final int dialog_button_text_size = 0x7f0a0066;
    public static final int dialog_content_padding = 0x7f0a0065;
    public static final int dialog_content_text_size = 0x7f0a0068;
    public static final int dialog_horizontal_hight = 0x7f0a006b;
    public static final int dialog_listview_item_text_size = 0x7f0a017a;
    public static final int dialog_title_text_size = 0x7f0a011f;
    public static final int dlg_text_padding = 0x7f0a006c;
    public static final int dlg_title_min_height = 0x7f0a012f;
    public static final int driving_record_detail_score_textsize = 0x7f0a0120;
    public static final int driving_record_detail_star_height = 0x7f0a0122;
    public static final int driving_record_detail_unit_textsize = 0x7f0a0121;
    /**
     * This field and the lineside field on the next line hold 0x7f0a011d and 0x7f0a011e. The
     * drving_ prefix is part of the identifier and must be copied character for character by any
     * code that refers to them.
     */
    public static final int drving_record_trace_wide_line = 0x7f0a011d;
    public static final int drving_record_trace_wide_lineside = 0x7f0a011e;
    public static final int dsp_clearlist_textview_textsize = 0x7f0a0169;
    public static final int dsp_total_textview_textsize = 0x7f0a0168;
    public static final int dspedit_margintop = 0x7f0a00d2;
    public static final int dspedit_name_margin = 0x7f0a00d3;
    public static final int dspedit_spinner_height = 0x7f0a00d0;
    public static final int dspedit_spinner_marginright = 0x7f0a00d1;
    public static final int dspedit_spinner_width = 0x7f0a00cf;
    public static final int dspedit_textview_marginleft = 0x7f0a00ce;
    /**
     * Holds 0x7f0a0072, or 2131361906, an int of the same kind as its neighbors. Nothing in the
     * declaration marks it as a radius or gives it a unit, so its name is the only thing that sets
     * it apart.
     */
    public static final int earth_radius = 0x7f0a0072;
    public static final int edittext_min_height = 0x7f0a005f;
    public static final int edittext_text_size = 0x7f0a015e;
    public static final int exit_hight_way_mode_text_padding = 0x7f0a001c;
    public static final int exit_hight_way_mode_text_size = 0x7f0a001b;
    public static final int favoirteedit_savebutton_height = 0x7f0a00cd;
    public static final int favorite_clearlist_textview_textsize = 0x7f0a016b;
    public static final int favorite_myhome_mycompany_textsize = 0x7f0a016c;
    public static final int favorite_total_textview_textsize = 0x7f0a016a;
    public static final int favoriteedit_editView_margin = 0x7f0a00ca;
    public static final int favoriteedit_layout_margintop = 0x7f0a00cb;
    public static final int favoriteedit_margintop = 0x7f0a00c7;
    public static final int favoriteedit_name_margin = 0x7f0a00c6;
    public static final int favoriteedit_savebutton_width = 0x7f0a00cc;
    public static final int favoriteedit_textview_marginleft = 0x7f0a00c8;
    public static final int favoriteedit_textview_width = 0x7f0a00c9;
    public static final int feedback_detail_margin = 0x7f0a006d;
    public static final int float_panel_margintop = 0x7f0a0119;
    public static final int float_panel_text_padding = 0x7f0a011c;
    public static final int float_panel_text_textsize = 0x7f0a011b;
    public static final int float_panel_title_textsize = 0x7f0a011a;
    public static final int gdaccount_input_password_tip_tv_textsize = 0x7f0a0194;
    public static final int gdaccount_register_head_check_phone_tv_textsize = 0x7f0a018f;
    public static final int gdaccount_register_head_registration_completed_textsize = 0x7f0a0191;
    public static final int gdaccount_register_head_set_password_textsize = 0x7f0a0190;
    public static final int gdaccount_register_success_tv_textsize = 0x7f0a0195;
    public static final int gdaccount_reset_password_success_textview_textsize = 0x7f0a018c;
    public static final int gdaccount_show_password_tv_textsize = 0x7f0a018b;
    public static final int gdaccount_textview_textsize = 0x7f0a018a;
    public static final int gdaccout_bt_forget_password_textsize = 0x7f0a018d;
    public static final int gdaccout_show_debug_textsize = 0x7f0a018e;
    /**
     * Reading a constant variable such as this one does not make the JVM initialize the declaring
     * class, because the value is already inlined where it is used. This class declares no static
     * block, so nothing else would run on initialization either.
     */
    public static final int gdtitle_height = 0x7f0a0196;
    public static final int gdtitle_padding = 0x7f0a0197;
    public static final int gdtitle_text_size = 0x7f0a0198;
    public static final int general_feedback_entry_height = 0x7f0a0070;
    public static final int general_feedback_margintop = 0x7f0a0071;
    public static final int gps_text_size = 0x7f0a0073;
    public static final int grid_imageview_width = 0x7f0a0129;
    public static final int groupitem_poiinfo_area_paddingtop = 0x7f0a00ad;
    public static final int groupitem_poiinfo_distance_paddingtop = 0x7f0a00ae;
    public static final int groupitem_poiinfo_extra_textsize = 0x7f0a0162;
    public static final int groupitem_poiinfo_name_textsize = 0x7f0a0161;
    public static final int guide_btn_end_margin_buttom = 0x7f0a0133;
    /**
     * Most hight_ and highway_ fields hold values between 0x7f0a0002 and 0x7f0a0022, with
     * hight_way_mode_service_hight at 0x7f0a003b as the one outside that band. The spellings are
     * part of each identifier and must be matched exactly.
     */
    public static final int hight_mode_head_margin = 0x7f0a001e;
    public static final int hight_mode_head_steering_dis_text_size = 0x7f0a001a;
    public static final int hight_way_exit_name_height = 0x7f0a0008;
    public static final int hight_way_exit_name_padding = 0x7f0a0005;
    public static final int hight_way_exit_name_text_size = 0x7f0a0006;
    public static final int hight_way_exit_name_wight = 0x7f0a0007;
    public static final int hight_way_head_padding_down = 0x7f0a0004;
    public static final int hight_way_head_padding_top = 0x7f0a0003;
    public static final int hight_way_head_text_size = 0x7f0a0002;
    public static final int hight_way_mode_down = 0x7f0a0021;
    public static final int hight_way_mode_exit_margin = 0x7f0a001f;
    public static final int hight_way_mode_service_hight = 0x7f0a003b;
    public static final int hight_way_mode_service_margin = 0x7f0a0020;
    public static final int hight_way_mode_service_margin_horizontal = 0x7f0a0022;
    public static final int hight_way_toll_gate_padding = 0x7f0a000a;
    public static final int hight_way_toll_gate_text_size = 0x7f0a0009;
    public static final int highway_mode_exit_dis_padding = 0x7f0a000b;
    public static final int highway_mode_exit_dis_text_size = 0x7f0a000c;
    public static final int highway_mode_exit_dis_unit_text_size = 0x7f0a000d;
    public static final int highway_mode_exit_time_text_size = 0x7f0a000e;
    public static final int highway_mode_exit_time_unit_text_size = 0x7f0a000f;
    public static final int highway_mode_next_name_text_size = 0x7f0a001d;
    public static final int highway_mode_service_dis_padding_top = 0x7f0a0019;
    public static final int highway_mode_service_dis_text_size = 0x7f0a0017;
    public static final int highway_mode_service_dis_unit_text_size = 0x7f0a0018;
    public static final int highway_mode_service_name_height = 0x7f0a0016;
    public static final int highway_mode_service_name_padding_top = 0x7f0a0014;
    public static final int highway_mode_service_name_text_size = 0x7f0a0013;
    public static final int highway_mode_service_name_wight = 0x7f0a0015;
    public static final int history_clearlist_textview_textsize = 0x7f0a016e;
    public static final int history_total_textview_textsize = 0x7f0a016d;
    public static final int homepage_btn_width = 0x7f0a0043;
    public static final int ip_poi_navi_btn_padding_bottom = 0x7f0a00fe;
    public static final int ip_poi_navi_btn_padding_left = 0x7f0a013a;
    public static final int ip_poi_navi_btn_text_size = 0x7f0a00ff;
    public static final int land_compass_marginRight = 0x7f0a0076;
    public static final int land_compass_marginTop = 0x7f0a0077;
    public static final int listview_child_paddingleft = 0x7f0a005e;
    /**
     * Holds 0x7f0a00ac, while listview_singleitem_height a few lines down holds 0x7f0a005c. The
     * gap of 0x50 between them says nothing about how the two heights compare, because nothing in
     * this class ties a field's number to any measure.
     */
    public static final int listview_doubleitem_height = 0x7f0a00ac;
    public static final int listview_footer_textview_textsize = 0x7f0a0165;
    public static final int listview_group_paddingleft = 0x7f0a005d;
    public static final int listview_singleitem_height = 0x7f0a005c;
    public static final int logo_anav_marginbottom = 0x7f0a0157;
    public static final int logo_autonavi_marginbottom = 0x7f0a0158;
    public static final int logo_background_height = 0x7f0a01b9;
    public static final int logo_channels_marginbottom = 0x7f0a015a;
    public static final int logo_copy_marginbottom = 0x7f0a0159;
    public static final int logo_mask_height = 0x7f0a01b8;
    public static final int logo_mask_text_size = 0x7f0a01ba;
    public static final int logo_mask_width = 0x7f0a01b7;
    public static final int logo_textsize = 0x7f0a015b;
    public static final int mainmenu_data_cloud_tip_tv_textsize = 0x7f0a0172;
    public static final int mainmenu_login_or_register_tv_textsize = 0x7f0a0171;
    public static final int map_layer_manage_item_textsize = 0x7f0a005b;
    public static final int map_location_margin_buttom = 0x7f0a0054;
    public static final int map_maplayerdrawer_margin_top = 0x7f0a0053;
    public static final int map_navi_menu_width = 0x7f0a0125;
    public static final int map_next_route_sign_text_size = 0x7f0a0099;
    public static final int map_north_arrow_height = 0x7f0a00f4;
    public static final int map_north_arrow_width = 0x7f0a00f3;
    public static final int map_right_item_margin = 0x7f0a0044;
    public static final int map_scale_text_paddingBottom = 0x7f0a0048;
    public static final int map_scale_text_size = 0x7f0a0045;
    public static final int map_showcross_btn_size = 0x7f0a00f5;
    public static final int map_tip_center_radius = 0x7f0a0040;
    public static final int map_tip_full_width = 0x7f0a012c;
    public static final int map_tip_npp_width = 0x7f0a012d;
    public static final int map_tip_rc_width = 0x7f0a012b;
    public static final int map_tip_width = 0x7f0a012a;
    public static final int map_title_next_route_textsize = 0x7f0a0042;
    public static final int map_title_search_margin_left = 0x7f0a0059;
    /**
     * Holds 0x7f0a0023, just below the ar_ block that starts at 0x7f0a0024, even though the name
     * order places it far from those fields. In this class, value neighbors and name neighbors
     * need not coincide.
     */
    public static final int map_titlebar_height = 0x7f0a0023;
    public static final int map_titlebar_margin_top = 0x7f0a005a;
    public static final int map_titlebar_textsize = 0x7f0a0041;
    public static final int map_toolbar_navi_height = 0x7f0a009a;
    public static final int map_toolbar_navi_padding = 0x7f0a0118;
    public static final int map_toolbar_navi_prompt_extsize = 0x7f0a009c;
    public static final int map_toolbar_navi_textsize = 0x7f0a009b;
    public static final int map_toolbar_routeprocess_height = 0x7f0a009d;
    public static final int map_toolbar_routeprocess_marginbottom = 0x7f0a009e;
    public static final int map_toolbar_sim_speed_textsize = 0x7f0a00a0;
    public static final int map_toolbar_simulate_height = 0x7f0a009f;
    public static final int map_toolbar_text_size = 0x7f0a0058;
    public static final int map_toolbar_width = 0x7f0a0057;
    public static final int map_viewmode_ar_item_margin = 0x7f0a0056;
    public static final int map_viewmode_item_margin = 0x7f0a0055;
    public static final int map_zhiling_setting_margin_bottm = 0x7f0a0123;
    public static final int map_zhiling_setting_margin_right = 0x7f0a0124;
    /**
     * The maplayer_ fields share a prefix, but their numbers split into two bands. The title
     * height, content size and viewmode margin take 0x7f0a014e to 0x7f0a0151, and the rest fall
     * between 0x7f0a019e and 0x7f0a01a9.
     */
    public static final int maplayer_btn_height = 0x7f0a01a7;
    public static final int maplayer_btn_margin = 0x7f0a01a6;
    public static final int maplayer_btn_textsize = 0x7f0a01a5;
    public static final int maplayer_content_height = 0x7f0a0150;
    public static final int maplayer_content_width = 0x7f0a014f;
    public static final int maplayer_gridview_margin = 0x7f0a01a4;
    public static final int maplayer_item_paddingBottom = 0x7f0a01a1;
    public static final int maplayer_item_paddingLeft = 0x7f0a019f;
    public static final int maplayer_item_paddingTop = 0x7f0a01a0;
    public static final int maplayer_item_textsize = 0x7f0a019e;
    public static final int maplayer_manage_item_right_marginRight = 0x7f0a01a8;
    public static final int maplayer_manage_item_text_margin = 0x7f0a01a9;
    public static final int maplayer_title_height = 0x7f0a014e;
    public static final int maplayer_title_textsize = 0x7f0a01a2;
    public static final int maplayer_viewmode_margin = 0x7f0a0151;
    public static final int maplayer_viewmode_textsize = 0x7f0a01a3;
    public static final int mapview_tip_bottom_rc_textsize = 0x7f0a00f7;
    public static final int mapview_tip_full_paddingBottom = 0x7f0a01ae;
    public static final int mapview_tip_full_paddingLeft = 0x7f0a01ab;
    public static final int mapview_tip_full_paddingRight = 0x7f0a01ad;
    public static final int mapview_tip_full_paddingTop = 0x7f0a01ac;
    public static final int mapview_tip_full_textsize = 0x7f0a01aa;
    public static final int mapview_tip_rc_paddingBottom = 0x7f0a00fc;
    public static final int mapview_tip_rc_paddingLeft = 0x7f0a00f9;
    public static final int mapview_tip_rc_paddingRight = 0x7f0a00fb;
    public static final int mapview_tip_rc_paddingTop = 0x7f0a00fa;
    public static final int mapview_tip_rc_textsize = 0x7f0a00f6;
    public static final int menu_item_icon_marginleft = 0x7f0a0062;
    public static final int menu_item_icon_margintoporbottom = 0x7f0a0060;
    public static final int menu_item_text_paddingleft = 0x7f0a0061;
    public static final int menu_speeck_textsize = 0x7f0a003f;
    public static final int mileage_area_textsize = 0x7f0a01b6;
    public static final int mileage_button_margin = 0x7f0a01b3;
    public static final int mileage_button_textsize = 0x7f0a01b4;
    public static final int mileage_rank_textsize = 0x7f0a01b5;
    public static final int mileage_ranking_no_textsize = 0x7f0a01af;
    public static final int mileage_ranking_text_textsize = 0x7f0a01b0;
    public static final int mileage_textsize = 0x7f0a01b2;
    public static final int mileage_title_textsize = 0x7f0a01b1;
    public static final int navi_skin_viewpager_height = 0x7f0a0134;
    public static final int navi_skin_viewpager_width = 0x7f0a0135;
    public static final int navi_title_horizontal = 0x7f0a0132;
    /**
     * The large, middle and small horizontal title sizes take 0x7f0a00a1, 0x7f0a00a2 and
     * 0x7f0a00a3 in that order. A caller choosing one by size must branch on the names, since no
     * arithmetic on the numbers yields a size.
     */
    public static final int navi_title_horizontal_text_size_large = 0x7f0a00a1;
    public static final int navi_title_horizontal_text_size_middle = 0x7f0a00a2;
    public static final int navi_title_horizontal_text_size_small = 0x7f0a00a3;
    public static final int navi_title_turn_dir_height = 0x7f0a008f;
    public static final int navi_title_turn_dir_text_width = 0x7f0a008e;
    public static final int navi_title_turn_dir_width = 0x7f0a008d;
    public static final int navi_title_vertical = 0x7f0a0130;
    public static final int navi_turn_dir_icon_margin = 0x7f0a0095;
    public static final int navigator_default_btn_height = 0x7f0a00ea;
    public static final int navigator_routes_item_height = 0x7f0a0109;
    public static final int navigatorex_girdview_padding = 0x7f0a0110;
    /**
     * Despite its textcolor ending, this is declared exactly like the fields around it, as a
     * public static final int, here 0x7f0a0175. The compiler gives it no different type, and code
     * that uses it gets a plain int.
     */
    public static final int navigatorex_routesset_name_textcolor = 0x7f0a0175;
    public static final int naviskindetail_detail_text_size = 0x7f0a019d;
    public static final int navititle_padding = 0x7f0a008b;
    public static final int navititle_trun_dir_margin_top = 0x7f0a0090;
    public static final int navititle_turn_dir_text_margin_right = 0x7f0a0093;
    public static final int navititle_turn_dir_text_size = 0x7f0a0091;
    public static final int navititle_turn_dir_unit_text_size = 0x7f0a0092;
    public static final int navititle_turn_unit_k_m_margin = 0x7f0a0094;
    public static final int navititle_turndis_textsize = 0x7f0a008c;
    public static final int netloadfail_button_margin = 0x7f0a01c0;
    public static final int netloadfail_button_width = 0x7f0a01bf;
    public static final int netloadfail_textview_margin = 0x7f0a01c2;
    public static final int netloadfail_textview_textsizze = 0x7f0a01c1;
    public static final int netloading_height = 0x7f0a01c5;
    /**
     * Holds the highest value in the listing, 0x7f0a01c6. That is 2131362246 in decimal, which is
     * still under Integer.MAX_VALUE of 2147483647.
     */
    public static final int netloading_progressbar_size = 0x7f0a01c6;
    public static final int netloading_textview_margin = 0x7f0a01c4;
    public static final int netloading_textview_textsizze = 0x7f0a01c3;
    /**
     * padding_small, padding_medium and padding_large hold 0x7f0a003c, 0x7f0a003d and 0x7f0a003e,
     * so here the numbers climb with the size word. The textSize trio further down runs the other
     * way, which shows the numbers cannot be compared to rank sizes.
     */
    public static final int padding_large = 0x7f0a003e;
    public static final int padding_medium = 0x7f0a003d;
    public static final int padding_small = 0x7f0a003c;
    public static final int page_margin = 0x7f0a0136;
    public static final int poi_deep_item_padding = 0x7f0a0114;
    public static final int poi_deep_list_divider_height = 0x7f0a0117;
    public static final int poi_deep_list_margin = 0x7f0a0116;
    public static final int poi_deep_roadname_margin = 0x7f0a0115;
    public static final int poidetail_image_padding = 0x7f0a00c4;
    public static final int poidetail_item_height = 0x7f0a00c5;
    public static final int poidetail_item_margin = 0x7f0a00c0;
    public static final int poidetail_item_textsize = 0x7f0a0173;
    public static final int poidetail_text_paddingLeft = 0x7f0a00c2;
    public static final int poidetail_text_paddingTop = 0x7f0a00c3;
    public static final int poidetail_title_paddingTop = 0x7f0a00c1;
    public static final int poidetail_title_textsize = 0x7f0a0174;
    /**
     * The profile_ group runs from 0x7f0a00e4 for the username text size to 0x7f0a00e9 for the
     * head image height. That is six consecutive numbers for six fields, although the name order
     * shuffles them.
     */
    public static final int profile_head_image_height = 0x7f0a00e9;
    public static final int profile_score_textsize = 0x7f0a00e5;
    public static final int profile_textsize = 0x7f0a00e7;
    public static final int profile_textsize_b = 0x7f0a00e8;
    public static final int profile_textsize_small = 0x7f0a00e6;
    public static final int profile_username_textsize = 0x7f0a00e4;
    public static final int progress_padding = 0x7f0a0064;
    /**
     * The a, b and c suffixes on public_edit_high map to 0x7f0a00de, 0x7f0a00df and 0x7f0a00e0.
     * Callers must name the exact suffix, because nothing in this class relates one variant to
     * another.
     */
    public static final int public_edit_high_a = 0x7f0a00de;
    public static final int public_edit_high_b = 0x7f0a00df;
    public static final int public_edit_high_c = 0x7f0a00e0;
    public static final int public_edit_padding_a = 0x7f0a00dc;
    public static final int public_edit_padding_b = 0x7f0a00dd;
    public static final int public_edit_textsize = 0x7f0a00e1;
    public static final int public_listview_dividerheight = 0x7f0a00bc;
    public static final int public_listview_padding_a = 0x7f0a00ba;
    public static final int public_listview_padding_b = 0x7f0a00bb;
    public static final int public_listview_textsize_a = 0x7f0a00b6;
    public static final int public_listview_textsize_b = 0x7f0a00b7;
    public static final int public_listview_textsize_c = 0x7f0a00b8;
    public static final int public_listview_textsize_d = 0x7f0a00b9;
    public static final int public_map_margin = 0x7f0a0052;
    public static final int public_map_margin_left = 0x7f0a004f;
    public static final int public_map_margin_right = 0x7f0a0050;
    public static final int public_map_margin_top = 0x7f0a0051;
    public static final int public_margin_bottom = 0x7f0a004c;
    public static final int public_margin_half_left = 0x7f0a004d;
    public static final int public_margin_half_right = 0x7f0a004e;
    public static final int public_margin_left = 0x7f0a0049;
    public static final int public_margin_right = 0x7f0a004a;
    public static final int public_margin_top = 0x7f0a004b;
    public static final int public_padding_a = 0x7f0a00e2;
    public static final int public_padding_b = 0x7f0a00e3;
    /**
     * The redpoint R and T margins do not follow one ordering. For carowner, T is 0x7f0a013e and R
     * is 0x7f0a013f, while for layermanage R is 0x7f0a0146 and T is 0x7f0a0147, so pairing them by
     * adding or subtracting one would pick the wrong field for some groups.
     */
    public static final int redpoint_carowner_marginR = 0x7f0a013f;
    public static final int redpoint_carowner_marginT = 0x7f0a013e;
    public static final int redpoint_layermanage_marginR = 0x7f0a0146;
    public static final int redpoint_layermanage_marginT = 0x7f0a0147;
    public static final int redpoint_layerrp_marginR = 0x7f0a0144;
    public static final int redpoint_layerrp_marginT = 0x7f0a0145;
    public static final int redpoint_maplayerlist_marginR = 0x7f0a0143;
    public static final int redpoint_maplayerlist_marginT = 0x7f0a0142;
    public static final int redpoint_ownermore_marginR = 0x7f0a0141;
    public static final int redpoint_ownermore_marginT = 0x7f0a0140;
    public static final int redpoint_personalrpR = 0x7f0a014a;
    public static final int redpoint_personalrpT = 0x7f0a014b;
    public static final int redpoint_servicerpR = 0x7f0a0148;
    public static final int redpoint_servicerpT = 0x7f0a0149;
    public static final int redpoint_tracerpR = 0x7f0a014c;
    public static final int redpoint_tracerpT = 0x7f0a014d;
    public static final int route_clearlist_textview_textsize = 0x7f0a0170;
    public static final int route_manager_icon_space = 0x7f0a0128;
    public static final int route_manager_rule_padding = 0x7f0a0113;
    public static final int route_manager_rule_text_size = 0x7f0a0111;
    public static final int route_manager_text_size = 0x7f0a0126;
    public static final int route_manager_text_size_use_it = 0x7f0a0127;
    public static final int route_set_item_height = 0x7f0a010a;
    public static final int route_set_last_item_higth = 0x7f0a010f;
    public static final int route_total_textview_textsize = 0x7f0a016f;
    public static final int routeinfo_item_avoid_margin = 0x7f0a00b1;
    public static final int routeinfo_item_icon_marginleft = 0x7f0a00af;
    public static final int routeinfo_item_icon_paddingtop = 0x7f0a00b0;
    public static final int routeinfo_item_smalltext_size = 0x7f0a00b3;
    public static final int routeinfo_item_text_margintop = 0x7f0a00b5;
    public static final int routeinfo_item_text_paddingleft = 0x7f0a00b4;
    public static final int routeinfo_item_text_size = 0x7f0a00b2;
    public static final int routemanage_controls_height = 0x7f0a0081;
    /**
     * The _double variant holds 0x7f0a0082, one above routemanage_controls_height at 0x7f0a0081.
     * The two are separate constants, and no relation such as twice the height can be read from
     * the numbers.
     */
    public static final int routemanage_controls_height_double = 0x7f0a0082;
    public static final int routemanage_controls_land_width = 0x7f0a0083;
    public static final int routemanage_hight = 0x7f0a0089;
    public static final int routemanage_info_hight = 0x7f0a008a;
    public static final int routemanage_item_margin = 0x7f0a0084;
    public static final int routemanage_item_textsize = 0x7f0a0085;
    public static final int routemanage_rule_textsize = 0x7f0a0086;
    public static final int routemanage_rules_height = 0x7f0a0080;
    public static final int routemanage_statistics_textsize = 0x7f0a0087;
    public static final int routerecordadapter_name_textsize = 0x7f0a0176;
    public static final int routes_set_calroute_textsize = 0x7f0a010c;
    public static final int routes_set_delete_textsize = 0x7f0a010b;
    public static final int routes_set_line_marginTop = 0x7f0a010e;
    public static final int routes_set_marginTop = 0x7f0a010d;
    public static final int sapath_autosearch_tip_textsize = 0x7f0a0182;
    public static final int sapath_autosearch_tv_textsize = 0x7f0a0183;
    public static final int sapath_btn_cancel_textsize = 0x7f0a017b;
    public static final int sapath_btn_ok_textsize = 0x7f0a017c;
    public static final int sapath_ext_text_name_textsize = 0x7f0a0180;
    public static final int sapath_ext_text_size_textsize = 0x7f0a0181;
    public static final int sapath_inner_text_name_textsize = 0x7f0a017e;
    public static final int sapath_inner_text_size_textsize = 0x7f0a017f;
    public static final int sapath_top_tip_textsize = 0x7f0a017d;
    public static final int search_area_height = 0x7f0a00a8;
    public static final int search_area_textsize = 0x7f0a00a9;
    public static final int search_button_height = 0x7f0a00a6;
    public static final int search_button_width = 0x7f0a00a7;
    public static final int search_editarea_height = 0x7f0a00a4;
    /**
     * The _land variant holds 0x7f0a00a5, beside search_editarea_height at 0x7f0a00a4. Which one
     * applies is decided wherever the fields are used, since this class only lists both.
     */
    public static final int search_editarea_height_land = 0x7f0a00a5;
    public static final int search_group_item_right_select_width = 0x7f0a00ec;
    public static final int search_group_item_right_width = 0x7f0a00eb;
    public static final int search_history_record_item_height = 0x7f0a00ab;
    public static final int search_history_record_item_padding = 0x7f0a00aa;
    public static final int search_history_record_item_textsize = 0x7f0a0177;
    public static final int search_result_nodata_textsize = 0x7f0a0166;
    public static final int searchresult_btn_searchbylocal_textsize = 0x7f0a0179;
    public static final int searchresult_btn_searchbynet_textsize = 0x7f0a0178;
    /**
     * service1_head_padding_down holds 0x7f0a0011, one above service1_head_padding_top at
     * 0x7f0a0010, even though the top field is listed second. service_head_height follows both at
     * 0x7f0a0012.
     */
    public static final int service1_head_padding_down = 0x7f0a0011;
    public static final int service1_head_padding_top = 0x7f0a0010;
    public static final int service_head_height = 0x7f0a0012;
    public static final int showcross_back_textsize = 0x7f0a0097;
    public static final int sync_tip_height = 0x7f0a015c;
    /**
     * textSizeLarge, textSizeMedium and textSizeSmall hold 0x7f0a0152, 0x7f0a0153 and 0x7f0a0154,
     * so here the numbers rise as the size word shrinks. Comparing two of these ints with
     * less-than tells a caller nothing about which size is bigger.
     */
    public static final int textSizeLarge = 0x7f0a0152;
    public static final int textSizeMedium = 0x7f0a0153;
    public static final int textSizeSmall = 0x7f0a0154;
    /**
     * Sorts after textSizeSmall because the underscore, code point 95, comes after capital S, code
     * point 83, in the character order that the listing follows.
     */
    public static final int textSize_tip = 0x7f0a0155;
    public static final int tip_dpp_paddingBottom = 0x7f0a0108;
    public static final int tip_dpp_paddingLeft = 0x7f0a0105;
    public static final int tip_dpp_paddingRight = 0x7f0a0107;
    public static final int tip_dpp_paddingTop = 0x7f0a0106;
    public static final int tip_poi_dpp_text_size_dest = 0x7f0a0104;
    public static final int tip_poi_dpp_text_size_name = 0x7f0a0103;
    public static final int tip_poi_dpp_text_size_nor = 0x7f0a0102;
    public static final int tip_poi_item_icon_padding_bottom = 0x7f0a013b;
    public static final int tip_poi_item_text_margin_right = 0x7f0a013d;
    public static final int tip_poi_item_text_padding_right = 0x7f0a013c;
    public static final int tip_poi_land_width = 0x7f0a00f8;
    public static final int tip_poi_navi_btn_width = 0x7f0a00fd;
    public static final int tip_poi_navi_right_text_size = 0x7f0a0101;
    public static final int tip_poi_navi_right_width = 0x7f0a0100;
    public static final int tip_poi_npp_width = 0x7f0a012e;
    public static final int tip_poi_rc_width = 0x7f0a015d;
    public static final int title_text_size = 0x7f0a0063;
    public static final int to_avoid_congestion_text_size = 0x7f0a0112;
    public static final int toolbar_simulate_textsize = 0x7f0a0096;
    /**
     * A reflective lookup such as Class.getField with this exact name reads the value from the
     * loaded class at run time. A direct reference instead uses the number that was inlined when
     * the caller was compiled.
     */
    public static final int user_register_1_service_terms_textsize = 0x7f0a0192;
    public static final int user_register_2_phone_number_textsize = 0x7f0a0193;
    public static final int version_attention_padding_bottom = 0x7f0a007c;
    public static final int version_item_height = 0x7f0a0078;
    public static final int version_item_padding = 0x7f0a007a;
    public static final int version_item_right_btn_margin = 0x7f0a0079;
    public static final int version_item_textview_padding = 0x7f0a007b;
    public static final int version_padding_top = 0x7f0a007d;
    public static final int versiontext_margin = 0x7f0a007f;
    public static final int versiontext_paddingbottom = 0x7f0a007e;
    public static final int viewpager_height = 0x7f0a0164;
    public static final int viewpager_textsize = 0x7f0a0163;
    public static final int virtual_navi_title_vertical = 0x7f0a0131;
    /**
     * Six warn_ fields hold 0x7f0a0184 to 0x7f0a0189, and four hold values from 0x7f0a00ed to
     * 0x7f0a00f2. The two wran_ fields, at 0x7f0a00ee and 0x7f0a00ef, fall inside that lower span,
     * although their spelling lists them after every warn_ name.
     */
    public static final int warn_bottom_btn_height = 0x7f0a0189;
    public static final int warn_btn_textsize = 0x7f0a0188;
    public static final int warn_check_service_height = 0x7f0a00f0;
    public static final int warn_check_service_text_height = 0x7f0a00f1;
    public static final int warn_checkbox_ignore_height = 0x7f0a00f2;
    public static final int warn_main_title_textsize = 0x7f0a0184;
    public static final int warn_text_padding = 0x7f0a0187;
    public static final int warn_text_textsize = 0x7f0a0185;
    public static final int warn_title_text_height = 0x7f0a00ed;
    public static final int warn_title_textsize = 0x7f0a0186;
    public static final int wran_check_service_marginLeft = 0x7f0a00ee;
    public static final int wran_check_service_text_paddingBottom = 0x7f0a00ef;
    /**
     * zoom_btn_height holds 0x7f0a0046 and zoom_btn_width holds 0x7f0a0047. This is the reverse of
     * the ar_compass pair, where the width is the lower number, which is why no rule like "width
     * equals height minus one" can stand in for naming the field.
     */
    public static final int zoom_btn_height = 0x7f0a0046;
    /**
     * This is the last field in name order. The class ends without methods, so its whole contract
     * is these 455 names and their fixed ints, and adding or removing one changes only which names
     * callers can compile against.
     */
    public static final int zoom_btn_width = 0x7f0a0047;
}

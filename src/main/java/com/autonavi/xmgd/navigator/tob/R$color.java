/*
 * Maps color resource names to int ids that share the prefix 0x7f09, with the low 16 bits telling
 * entries apart, from 0x0000 on listview_pressed_color up to 0x011b on title_button_text. The
 * numbers are ids, not ARGB values: a caller resolves them through the Android resource system,
 * and painting with the raw id gives an unrelated color. Many names come in pairs whose second
 * member ends in _day, and in this class each such pair has consecutive ids. As compile-time
 * constants, the fields are inlined into referencing classes, which must be rebuilt when a value
 * changes.
 */
package com.autonavi.xmgd.navigator.tob;

/**
 * Declaration order follows neither id value nor naming group: blocks such as the mileage colors
 * are split across distant lines while their ids stay contiguous.
 */
public final class R$color {
    /**
     * pure_white (0x107) and head_text_color (0x106) are neighbours by id though listed in
     * reverse; logo_mask_color at 0xe2 sits next to logo_mask_text_color at 0xe3, declared much
     * further down.
     */
    public static final int pure_white=0x7f090107;
    public static final int logo_mask_color=0x7f0900e2;
    public static final int poi_detail_line_color=0x7f0900e4;
    public static final int head_text_color=0x7f090106;
    
    public static final int activity_bottom_tip_text_color=0x7f090011;
    public static final int btn_color=0x7f0900c0;
    public static final int btn_switch_text_color=0x7f0900a4;
    public static final int cur_route_color=0x7f090099;
    /**
     * dest_push_free_color (0x01) and dest_push_charge_color (0x02) take the lowest ids after
     * listview_pressed_color, while the three dest_push_dlg_* colors sit apart at 0xc8 to 0xca.
     */
    public static final int dest_push_charge_color=0x7f090002;
    public static final int dest_push_dlg_distance_color=0x7f0900c8;
    public static final int dest_push_dlg_go_here_color=0x7f0900c9;
    public static final int dest_push_dlg_num_color=0x7f0900ca;
    public static final int dest_push_free_color=0x7f090001;
    /**
     * Each dialog color has a _day variant at the next id, for example dialog_button_text_color
     * 0xc1 and dialog_button_text_color_day 0xc2, so code switching between the two modes must
     * name the matching field for each.
     */
    public static final int dialog_button_text_color=0x7f0900c1;
    public static final int dialog_button_text_color_day=0x7f0900c2;
    public static final int dialog_content_text_color=0x7f0900be;
    public static final int dialog_content_text_color_day=0x7f0900bf;
    /**
     * The dialog list item pair (0x53, 0x54) lies far from the other dialog colors at 0xbe to
     * 0xc4, and the dialog title pair sits lower still at 0x12 and 0x13, so no single id range
     * covers all dialog colors.
     */
    public static final int dialog_listview_item_text_color=0x7f090053;
    public static final int dialog_listview_item_text_color_day=0x7f090054;
    public static final int dialog_listview_line_color=0x7f0900c3;
    public static final int dialog_listview_line_color_day=0x7f0900c4;
    public static final int dialog_title_text_color=0x7f090012;
    public static final int dialog_title_text_color_day=0x7f090013;
    public static final int keyword_high_light_color=0x7f090055;
    public static final int selectpath_sure_btn_color=0x7f090056;
    public static final int sync_all_btn_color=0x7f0900cf;
    public static final int navititle_remain_textcolor=0x7f090097;
    public static final int navititle_turndir_textcolor=0x7f090096;
    public static final int navigator_titile_tv_backgroundcolor=0x7f09003e;
    public static final int navigator_line_color=0x7f090045;
    public static final int routerecordadapter_name_textcolor=0x7f090048;
    /**
     * poidetail_general_textcolor_normal 0x4a and poidetail_general_textcolor_disable 0x4b are the
     * normal and disabled variants at consecutive ids, with the title color one below at 0x49.
     */
    public static final int poidetail_general_textcolor_normal=0x7f09004a;
    public static final int poidetail_general_textcolor_disable=0x7f09004b;
    public static final int poidetail_title_textcolor=0x7f090049;
    /**
     * net_loadfail_textcolor (0x0b) is listed before net_loading_textcolor (0x0c); the two
     * group_item_poiinfo colors follow at 0x0d and 0x0e.
     */
    public static final int net_loadfail_textcolor=0x7f09000b;
    public static final int net_loading_textcolor=0x7f09000c;
    public static final int group_item_poiinfo_name_textcolor=0x7f09000d;
    public static final int group_item_poiinfo_extra_textcolor=0x7f09000e;    
    /**
     * textview_text_color 0x07 and its _day variant 0x08 are the lowest-numbered day pair in the
     * class.
     */
    public static final int textview_text_color=0x7f090007;
    public static final int textview_text_color_day=0x7f090008;
    public static final int simple_spinner_dropdown_item_color=0x7f090009;
    
    public static final int listview_pressed_color=0x7f090000;
    public static final int listview_footer_textview_textcolor=0x7f09000f;
    public static final int softupdate_info_textcolor=0x7f09008f;
    public static final int softupdate_size_textcolor=0x7f09008e;
    public static final int softupdate_version_tip_textcolor=0x7f09008d;
    public static final int cross_title_color=0x7f090098;
    /**
     * The sixteen dataupdate and download-adapter colors from here through the stop-button color
     * take ids 0x73 through 0x82 in exactly source order, so in this run position matches value.
     */
    public static final int dataupdate_tabnodownload_surebtn_textcolor=0x7f090073;
    public static final int dataupdate_datadowning_notask_textcolor=0x7f090074;
    public static final int dataupdate_tabdatadowing_startbtn_textcolor=0x7f090075;
    public static final int dataupdatedeletemode_datadownload_notask_textcolor=0x7f090076;
    public static final int dataupdatedeletemode_download_surebtn_textcolor=0x7f090077;
    public static final int dataupdate_downloadadpter_name_textcolor=0x7f090078;
    public static final int dataupdate_downloadadapter_supposesize_textcolor=0x7f090079;
    public static final int dataupdate_downloadingadapter_description_textcolor=0x7f09007a;
    public static final int dataupdate_downloadingadapter_progress_textcolor=0x7f09007b;
    public static final int dataupdate_downloadingadapter_status_textcolor=0x7f09007c;
    public static final int dataupdate_downloadingadapter_percent_textcolor=0x7f09007d;
    public static final int dataupdate_nodownloadadpater_supposesize_textcolor=0x7f09007e;
    public static final int dataupdate_nodownloadadpater_name_textcolor=0x7f09007f;
    public static final int nodownloadadapter_isremoving_name_textcolor=0x7f090080;
    public static final int nodownloadadapter_isDownloading_name_textcolor=0x7f090081;
    public static final int dataupdate_tabdatadowing_stopbtn_textcolor=0x7f090082;
    /**
     * transparent is only an id (0xfc) naming a color resource; its int value is not zero, so it
     * has to be resolved before it can act as a transparent color.
     */
    public static final int transparent=0x7f0900fc;
    
    public static final int menu_item_textcolor=0x7f09000a;
    public static final int poideepinfo_item_textcolor=0x7f090004;
    public static final int maplayer_manage_item_textcolor=0x7f090003;
    
    /**
     * dsp_clearlist_textview_color (0x20) is declared before dsp_total_textview_color (0x1f); the
     * favorite colors continue at 0x23 to 0x28 and the feedback colors at 0x29 to 0x2c.
     */
    public static final int dsp_clearlist_textview_color=0x7f090020;
    public static final int dsp_total_textview_color=0x7f09001f;
    public static final int dspedit_name_textcolor=0x7f090021;    
    public static final int dspedit_poidetail_item_textcolor=0x7f090022;
    public static final int favorite_clearlist_textview_color=0x7f090024;
    public static final int favorite_total_textview_color=0x7f090023;
    public static final int favorite_myhome_mycompany_textcolor=0x7f090025;
    public static final int favoriteedit_name_text_color=0x7f090026;
    public static final int favoriteedit_tel_text_color=0x7f090027;
    public static final int favoriteedit_addr_text_color=0x7f090028;
    public static final int feedback_history_childitem_textcolor=0x7f09002b;
    public static final int feedback_history_listtextview_textcolor=0x7f09002a;
    public static final int feedbackdetail_textview_textcolor=0x7f090029;
    public static final int generalfeedback_textview_textcolor=0x7f09002c;
    /**
     * The gpsinfo colors cover ids 0x2d through 0x36 with none skipped, but out of order: the
     * compass colors 0x34 to 0x36 are declared before the 0x30 to 0x33 group.
     */
    public static final int gpsinfo_textview_textcolor=0x7f09002d;
    public static final int gpsinfo_signal_outlineborder_color=0x7f09002e;
    public static final int gpsinfo_signalbar_color=0x7f09002f;
    public static final int gpsinfo_compass_numbercolor=0x7f090034;
    public static final int gpsinfo_compass_roundelcolor=0x7f090035;
    public static final int gpsinfo_compass_linecolor=0x7f090036;
    public static final int gpsinfo_signalbar_bottom_linecolor=0x7f090033;
    public static final int gpsinfo_satellitenum_textcolor=0x7f090030;
    public static final int gpsinfo_nolocate_textcolor=0x7f090031;
    public static final int gpsinfo_locate_textcolor=0x7f090032;
    /**
     * Each list's total and clearlist colors are neighbours with total one id below clearlist: dsp
     * 0x1f/0x20, favorite 0x23/0x24, history 0x37/0x38, route 0x39/0x3a, trace 0x63/0x64.
     */
    public static final int history_clearlist_textview_color=0x7f090038;
    public static final int history_total_textview_color=0x7f090037;
    /**
     * mainmenu_gaccount_back_color is 0xc6, far from the other mainmenu colors at 0x3b to 0x3d.
     */
    public static final int mainmenu_gaccount_back_color=0x7f0900c6;
    public static final int mainmenu_login_textcolor=0x7f09003b;
    public static final int mainmenu_text_bind_telphone_textcolor=0x7f09003c;
    public static final int mainmenu_current_username_textcolor=0x7f09003d;
    public static final int navigator_gridview_tv_color=0x7f090044;
    public static final int navigator_history_head_tip_textcolor=0x7f09003f;    
    /**
     * The four routes_set colors occupy 0x40 to 0x43 in source order, between
     * navigator_history_head_tip_textcolor at 0x3f and navigator_gridview_tv_color at 0x44.
     */
    public static final int routes_set_delete_textcolor=0x7f090040;    
    public static final int routes_set_calroute_textcolor=0x7f090041;
    public static final int routes_set_edit_textcolor=0x7f090042;
    public static final int routes_set_edit_hintcolor=0x7f090043;
    public static final int route_clearlist_textview_color=0x7f09003a;
    public static final int route_total_textview_color=0x7f090039;
    /**
     * routeinfo_dis_tvcolor (0xab) comes before routeinfo_roadarea_tvcolor (0xaa); with
     * routeinfo_avoid_text at 0xac and routeinfo_next_text at 0xa9, declared lower down, the
     * routeinfo ids span 0xa9 to 0xac.
     */
    public static final int routeinfo_dis_tvcolor=0x7f0900ab;
    public static final int routeinfo_roadarea_tvcolor=0x7f0900aa;
    public static final int routeinfo_avoid_text=0x7f0900ac;
    /**
     * showcross_back_textcolor (0xad/0xae) is a separate pair from show_cross_back_text_color
     * (0x119/0x11a) further down; the names differ only in underscores and word form, so the field
     * must be chosen by its exact name.
     */
    public static final int showcross_back_textcolor=0x7f0900ad;
    public static final int showcross_back_textcolor_day=0x7f0900ae;
    public static final int maplayer_item_textcolor=0x7f0900cb;
    public static final int maplayer_line_color=0x7f0900cc;
    /**
     * The mapview tip colors span 0xb1 to 0xb5: base 0xb1, its _day 0xb2, disable 0xb3, second
     * 0xb4 and second_day 0xb5, so the _day rule holds for the second variant as well.
     */
    public static final int mapview_tip_textcolor=0x7f0900b1;    
    /**
     * The map_tip_poiname and map_tip_poptype pairs take 0xb6 to 0xb9, and map_tip_textcolor,
     * declared near the end, follows at 0xba.
     */
    public static final int map_tip_poiname_textcolor=0x7f0900b6;
    public static final int map_tip_poiname_textcolor_day=0x7f0900b7;
    public static final int map_tip_poptype_textcolor=0x7f0900b8;
    public static final int map_tip_poptype_textcolor_day=0x7f0900b9;
    public static final int mapview_tip_textcolor_second=0x7f0900b4;
    public static final int mapview_tip_textcolor_disable=0x7f0900b3;
    public static final int mapview_tip_textcolor_second_day=0x7f0900b5;
    public static final int mapview_tip_textcolor_day=0x7f0900b2;
    /**
     * The titlebar, show_map_title and cur_roadname colors form three day pairs at 0x90 through
     * 0x95 in source order.
     */
    public static final int map_titlebar_textcolor=0x7f090090;
    public static final int map_titlebar_textcolor_day=0x7f090091;
    public static final int show_map_title_textcolor=0x7f090092;
    public static final int show_map_title_textcolor_day=0x7f090093;
    public static final int cur_roadname_textcolor=0x7f090094;
    public static final int cur_roadname_textcolor_day=0x7f090095;
    public static final int navi_text_color=0x7f0900a2;
    public static final int sim_text_color=0x7f0900a3;

    /**
     * The gdaccount colors here run 0x6b to 0x72 in order except 0x6c, which belongs to
     * gdaccount_show_password_tv_textcolor declared much later.
     */
    public static final int gdaccount_textview_textcolor=0x7f09006b;
    public static final int gdaccout_bt_forget_password_textcolor=0x7f09006d;
    public static final int gdaccout_show_debug_textcolor=0x7f09006e;
    public static final int gdaccount_register_head_check_textcolor=0x7f09006f;
    public static final int gdaccount_register_head_nocheck_textcolor=0x7f090070;
    public static final int user_register_1_service_terms_textcolor=0x7f090071;
    public static final int gdaccount_input_password_tip_tv_textcolor=0x7f090072;
    /**
     * The nine carowner colors take 0x83 to 0x8b in source order, directly after the dataupdate
     * run that ends at 0x82.
     */
    public static final int carowner_detail_text_color = 0x7f090083;
    public static final int carowner_detail_servicename_textcolor = 0x7f090084;
    public static final int carowner_detail_button_textcolor = 0x7f090085;
    public static final int carowner_local_gridview_item_textcolor = 0x7f090086;
    public static final int carowner_more_waitfor_textcolor = 0x7f090087;
    public static final int carowner_no_net_text_color = 0x7f090088;
    public static final int carowner_all_list_title_color = 0x7f090089;
    public static final int carowner_all_list_warn_color = 0x7f09008a;
    public static final int carowner_all_list_servicedesc_color = 0x7f09008b;
    
    /**
     * From here to traceswitch_text_color the nine ids cover 0x62 to 0x6a with none skipped,
     * declared in the order 0x67 to 0x6a, then 0x65 and 0x66, then 0x63, 0x64 and 0x62.
     */
    public static final int warn_title_textcolor=0x7f090067;
    public static final int warn_welcome_titlecolor=0x7f090068;
    public static final int hyperlink_text_color=0x7f090069;
    public static final int warn_checkbox_textcolor=0x7f09006a;
    public static final int version_textAuthType_textcolor=0x7f090065;
    public static final int versiontext_textcolor=0x7f090066;
    public static final int trace_total_textview_color=0x7f090063;
    public static final int trace_clearlist_textview_color=0x7f090064;
    public static final int traceswitch_text_color=0x7f090062;
    public static final int searchresultactivity_spinner_title_color=0x7f090052;
    /**
     * The selectpath colors span 0x56 to 0x5e, but 0x5b and 0x5c inside that span belong to the
     * two sapath colors declared near the end of the class.
     */
    public static final int selectpath_available_btn_color=0x7f090057;
    public static final int selectpath_available_toptip_content_color=0x7f090058;
    public static final int selectpath_available_inner_textcolor=0x7f090059;
    public static final int selectpath_available_ext_textcolor=0x7f09005a;
    public static final int selectpath_available_autosearch_tip_content_color=0x7f09005d;
    public static final int selectpath_available_autosearch_tv=0x7f09005e;
    public static final int syncmanage_sync_item_textcolor=0x7f09005f;
    public static final int syncmanage_item_textcolor=0x7f090060;
    public static final int syncmanage_item_sync_time_textcolor=0x7f090061;
    
    /**
     * The mileage colors fill 0xd7 to 0xe1 without a break although only two are declared here and
     * the rest near the end; map_mileage_join_btn_color takes 0xd6 just before them.
     */
    public static final int mileage_total_text_color=0x7f0900db;
    public static final int profile_textcolor_title=0x7f0900ea;
    public static final int mileage_title_text_color=0x7f0900d9;
    public static final int drive_recorder_detail_backcolor=0x7f0900f2;
    /**
     * The public_textcolor colors run 0xd0 to 0xd5 as green, red, black, dark gray, light gray,
     * white; dark gray at 0xd3 is declared much further down.
     */
    public static final int public_textcolor_green=0x7f0900d0;
    public static final int public_textcolor_red=0x7f0900d1;
    public static final int public_textcolor_black=0x7f0900d2;
    
    
    public static final int public_textcolor_light_gray=0x7f0900d4;
    /**
     * navi_history_dest_navi (0xe5) and navi_history_dest (0xef) are separate ids despite the
     * shared stem.
     */
    public static final int navi_history_dest_navi=0x7f0900e5;
    public static final int profile_textcolor=0x7f0900eb;
    public static final int profile_textcolor_setting=0x7f0900ec;
    
    /**
     * Variants a to d map to 0xe6 through 0xe9 in letter order.
     */
    public static final int public_listview_textcolor_a=0x7f0900e6;
    public static final int public_listview_textcolor_b=0x7f0900e7;
    public static final int public_listview_textcolor_c=0x7f0900e8;
    public static final int public_listview_textcolor_d=0x7f0900e9;  

    public static final int public_textcolor_white=0x7f0900d5;
    public static final int search_btn_sure=0x7f0900ed; 
    public static final int setting_reset_text_color=0x7f0900ee; 
    public static final int navi_history_dest=0x7f0900ef; 
    public static final int profile_btn_share=0x7f0900f6;
    public static final int profile_btn_del=0x7f0900f7;
    public static final int navi_set_dest_text_color=0x7f0900f8;
    
    public static final int search_btn_disabled_textcolor=0x7f0900fb;
    /**
     * public_edit_textcolor_hint at 0xf9 comes one id before public_edit_textcolor at 0xfa, the
     * same hint-first order as edittext_hint (0x10e) before edittext_text (0x110).
     */
    public static final int public_edit_textcolor_hint=0x7f0900f9;
    public static final int public_edit_textcolor=0x7f0900fa;
    /**
     * route_manage_number (0xfe) and set_user_my_location (0xff) lead straight into the six
     * route_manager ids 0x100 to 0x105, which follow in source order.
     */
    public static final int route_manage_number=0x7f0900fe;
    public static final int set_user_my_location=0x7f0900ff;
    public static final int route_manager_line=0x7f090100;
    public static final int route_manager_used=0x7f090101;
    public static final int route_manager_elude=0x7f090102;
    public static final int route_manager_elude_text=0x7f090103;
    public static final int route_manager_text_color=0x7f090104;
    public static final int route_manager_avoid=0x7f090105; 
    
    
    public static final int driver_record_title_color=0x7f0900f4;
    public static final int driver_record_color=0x7f0900f5;
    /**
     * exit_dis_color and next_dis_color are 0x108 and 0x109; the button_text and edittext pairs
     * after them fill 0x10c to 0x111, each _day at the next id, while menu_speech_textcolor at
     * 0x10b is declared after them.
     */
    public static final int exit_dis_color=0x7f090108;
    public static final int next_dis_color=0x7f090109;
    public static final int button_text=0x7f09010c;
    public static final int button_text_day=0x7f09010d;
    public static final int edittext_hint=0x7f09010e;
    public static final int edittext_hint_day=0x7f09010f;
    public static final int edittext_text=0x7f090110;
    public static final int edittext_text_day=0x7f090111;
    public static final int menu_speech_textcolor=0x7f09010b;
    public static final int avoid_congestion_text_color=0x7f0900fd;
    public static final int title_button_text=0x7f09011b;
    /**
     * scale_textcolor and its _day variant are 0x9b and 0x9c; simulate_speed_textcolor (0x9e) is
     * listed before map_toolbar_simulate_textcolor (0x9d), and next_route_color takes 0x9a.
     */
    public static final int scale_textcolor=0x7f09009b;
    public static final int scale_textcolor_day=0x7f09009c;
    public static final int simulate_speed_textcolor=0x7f09009e;
    public static final int map_toolbar_simulate_textcolor=0x7f09009d;
    public static final int next_route_color=0x7f09009a;
    
    public static final int gdtitle_textcolor=0x7f09008c;

    /**
     * actionbar_textcolor is 0x10a; the four around colors below it take 0x17 to 0x1a, with the
     * highlight tip color lowest at 0x17.
     */
    public static final int actionbar_textcolor=0x7f09010a;
    public static final int around_item_textcolor=0x7f090019;
    public static final int around_tip_hl_color=0x7f090017;
    public static final int around_tip_textcolor=0x7f090018;
    public static final int aroundsearch_back_color=0x7f09001a;
    public static final int btn_profile_login_text_color=0x7f0900f3;
    public static final int content_color=0x7f0900bd;
    public static final int crosstitle_text_color=0x7f0900b0;
    public static final int crosstitle_tip_color=0x7f0900af;
    public static final int datafeedback_simple_spinner_title_textcolor=0x7f09001e;
    public static final int drive_recorder_detail_item_bottom_textcolor=0x7f0900f0;
    public static final int drive_recorder_detail_item_score_textcolor=0x7f0900f1;
    public static final int feedback_textview_textcolor=0x7f09001b;
    public static final int gdaccount_show_password_tv_textcolor=0x7f09006c;
    public static final int general_back_color=0x7f090005;
    public static final int general_list_back_color=0x7f090006;
    public static final int line_color=0x7f09009f;
    public static final int logo_mask_text_color=0x7f0900e3;
    public static final int map_mileage_join_btn_color=0x7f0900d6;
    public static final int map_tip_textcolor=0x7f0900ba;
    /**
     * The three map_toolbar_textcolor pairs (plain, showcross, showmap) take 0x112 to 0x117, each
     * _day variant directly after its base, and maplayer_button_text follows at 0x118.
     */
    public static final int map_toolbar_textcolor=0x7f090112;
    public static final int map_toolbar_textcolor_day=0x7f090113;
    public static final int map_toolbar_textcolor_showcross=0x7f090114;
    public static final int map_toolbar_textcolor_showcross_day=0x7f090115;
    public static final int map_toolbar_textcolor_showmap=0x7f090116;
    public static final int map_toolbar_textcolor_showmap_day=0x7f090117;
    public static final int maplayer_button_text=0x7f090118;
    public static final int maplayer_tip_textcolor=0x7f0900cd;
    public static final int maplayer_viewmode_textcolor=0x7f0900ce;
    public static final int mileage_area_text_color=0x7f0900e1;
    public static final int mileage_button_background=0x7f0900de;
    public static final int mileage_button_text_color=0x7f0900df;
    public static final int mileage_line_color=0x7f0900da;
    public static final int mileage_rank_text_color=0x7f0900e0;
    public static final int mileage_ranking_no_textcolor=0x7f0900d7;
    public static final int mileage_ranking_text_textcolor=0x7f0900d8;
    public static final int mileage_today_text_color=0x7f0900dc;
    public static final int mileage_week_text_color=0x7f0900dd;
    public static final int navi_setting_group_color=0x7f0900c7;
    public static final int navigatorex_routesset_midd_end_name_textcolor=0x7f090047;
    public static final int navigatorex_routesset_start_name_textcolor=0x7f090046;
    public static final int naviskindetail_detail_text_color=0x7f0900c5;
    public static final int poidetail_listviewitem_textcolor=0x7f0900bb;
    public static final int poifeedback_start_color=0x7f09001d;
    public static final int public_textcolor_dark_gray=0x7f0900d3;
    public static final int roadfeedback_start_color=0x7f09001c;
    public static final int routeinfo_next_text=0x7f0900a9;
    public static final int sapath_ext_text_size_color=0x7f09005c;
    public static final int sapath_inner_text_size_color=0x7f09005b;
    public static final int search_editarea_color=0x7f0900bc;
    public static final int search_history_record_item_textcolor=0x7f09004c;
    public static final int search_item_dis_textcolor=0x7f09004e;
    public static final int search_item_textcolor=0x7f09004d;
    public static final int search_result_noresult_textcolor=0x7f090051;
    public static final int search_result_noresult_textview_color=0x7f090010;
    public static final int searchresult_total_textview_color=0x7f090050;
    public static final int searchresultactivity_netresult_nodata_textcolor=0x7f09004f;
    public static final int show_cross_back_text_color=0x7f090119;
    public static final int show_cross_back_text_color_day=0x7f09011a;
    public static final int statistics_info=0x7f0900a0;
    /**
     * The tab ids alternate checked and unchecked, first plain (0xa5, 0xa6) then land (0xa7,
     * 0xa8), while the source groups them by check state.
     */
    public static final int tab_check=0x7f0900a5;
    public static final int tab_check_land=0x7f0900a7;
    public static final int tab_uncheck=0x7f0900a6;
    public static final int tab_uncheck_land=0x7f0900a8;
    public static final int toll_gate_color=0x7f0900a1;
    /**
     * viewpager_tab_textcolor is 0x14, _unselect 0x15 and _disenable 0x16, though the source lists
     * disenable before unselect.
     */
    public static final int viewpager_tab_textcolor=0x7f090014;
    public static final int viewpager_tab_textcolor_disenable=0x7f090016;
    public static final int viewpager_tab_textcolor_unselect=0x7f090015;
    
}

/*
 * Holds a flat table of named int constants and nothing else: every member is a public static
 * final int set from a literal, with no methods, no instance state and no code that runs. Other
 * code reads a value by its name, and because each field is a compile-time constant, javac copies
 * the literal into the reading class, so an edited value reaches a caller only once that caller is
 * recompiled. The same property lets these names serve as switch case labels and annotation
 * arguments. Fields are declared by name, not by value, which scatters numerically adjacent
 * entries across the table, so look an entry up by number with a text search rather than by
 * position.
 */
package fr.ixsator.android_v3;

/**
 * Declared final so it cannot be subclassed. With no constructor written, Java still supplies a
 * public no-argument one, but an instance would hold nothing because every field is static. A
 * constant read from another class does not even load or initialise this class, since the compiler
 * has already placed the literal in the reader, so no setup call or ordering is needed before any
 * value is used.
 */
public final class IdResources {
	/**
	 * The leading underscore is part of the name and puts it ahead of the lowercase names in sort
	 * order. That is why it opens the table while undobar_message, undobar_divider and
	 * undobar_button sit near the end, even though they hold the next three values, 2131428172,
	 * 2131428173 and 2131428174.
	 */
	public static final int _undobar = 2131428171;
	/**
	 * Names are case sensitive, so the mixed-case TextView suffix must be matched exactly. A
	 * reference spelled with a lowercase textview fails to compile rather than resolving to some
	 * other value.
	 */
	public static final int actionbar_dropdown_item_TextView = 2131427435;
	/**
	 * The double underscore after activity is part of these three names, so a search on
	 * activity_about with one underscore misses them. Their values do not follow declaration
	 * order: app_version holds 2131427436, database_version 2131427437 and database_date
	 * 2131427438. The date entry is listed first of the database pair yet carries the higher
	 * number. The next value, 2131427439, belongs to tv_uuid_displayer much further down.
	 */
	public static final int activity__about_app_version_text_view = 2131427436;
	public static final int activity__about_database_date_text_view = 2131427438;
	public static final int activity__about_database_version_text_view = 2131427437;
	/**
	 * These three share the activity__ prefix, but their values run list_view 2131427440,
	 * error_layout 2131427441 and error_text_view 2131427442, the reverse of the listed order. The
	 * following number, 2131427443, goes to manage_alerts_list_view.
	 */
	public static final int activity__disruption_error_layout = 2131427441;
	public static final int activity__disruption_error_text_view = 2131427442;
	public static final int activity__disruption_list_view = 2131427440;
	/**
	 * ad_presentation_waiting_layout holds 2131427444, one below ad_presentation_iv.
	 * app_toast_group, app_toast_img and app_toast_txt continue with 2131427446 to 2131427448, so
	 * these five form an unbroken numeric run even though two prefixes split them by name.
	 */
	public static final int ad_presentation_iv = 2131427445;
	public static final int ad_presentation_waiting_layout = 2131427444;
	/**
	 * anchored, collapsed, expanded and hidden hold 2131427399 to 2131427402 in that order. The
	 * run continues through hybrid, none, normal, satellite and terrain at 2131427403 to
	 * 2131427407, although sorting by name spreads these nine entries across the table.
	 */
	public static final int anchored = 2131427399;
	public static final int app_toast_group = 2131427446;
	public static final int app_toast_img = 2131427447;
	public static final int app_toast_txt = 2131427448;
	/**
	 * The capital L in ListV sorts this name ahead of the lowercase around_ names, yet its value
	 * 2131427463 lies near the top of the around_ range. That range starts at
	 * around_traffic_linear_layout 2131427450 and ends with stations_mapview at 2131427465.
	 */
	public static final int around_ListV_stations = 2131427463;
	public static final int around_car_traffic_within_an_hour_TV = 2131427452;
	public static final int around_error_no_station_available = 2131427464;
	/**
	 * mapview at 2131427453, around_mapview at 2131427454, stations_mapview at 2131427465 and
	 * map_view at 2131427876 are four different names with four different values. Swapping one for
	 * another still compiles and silently yields a different int, so pick by exact name.
	 */
	public static final int around_mapview = 2131427454;
	public static final int around_pt_marker_lineinfo_trmode = 2131427455;
	public static final int around_pt_marker_popup_lineinfos = 2131427458;
	public static final int around_pt_marker_popup_stoppoint_city = 2131427457;
	public static final int around_pt_marker_popup_stoppoint_name = 2131427456;
	public static final int around_relative_layout_footer = 2131427462;
	public static final int around_station_lv_hours = 2131427460;
	public static final int around_station_tv_lv_hours_msg = 2131427461;
	public static final int around_station_tv_stop_name = 2131427459;
	/**
	 * around_taxi_lv_infos at 2131427466 comes one below around_taxi_empty_list_tv_msg, the
	 * reverse of the listed order. vehicul_name and tv_vehicul_name then take 2131427468 and
	 * 2131427469.
	 */
	public static final int around_taxi_empty_list_tv_msg = 2131427467;
	public static final int around_taxi_lv_infos = 2131427466;
	public static final int around_traffic_linear_layout = 2131427450;
	public static final int around_traffic_seekbarWithIntervals = 2131427451;
	/**
	 * arrow_down holds 2131427885, one above arrow_up at 2131427884, so these values say nothing
	 * about up or down order. Both fall in a run from btn1 at 2131427879 through scroller, tracks,
	 * the two arrows, i_more, t_name, header2 and scroll to footer at 2131427890.
	 */
	public static final int arrow_down = 2131427885;
	public static final int arrow_up = 2131427884;
	public static final int balloon_action_trigger = 2131427357;
	/**
	 * By value, bike_icon at 2131427480 sits between station_unit at 2131427479 and station_name
	 * at 2131427481, inside the station_ block that sorting by name places much further down.
	 */
	public static final int bike_icon = 2131427480;
	/**
	 * book_now, buy_now and buy_with_google hold 2131427417 to 2131427419. They extend a run that
	 * begins at holo_dark 2131427408 and passes through production, sandbox, strict_sandbox,
	 * buyButton, selectionDetails, match_parent and wrap_content.
	 */
	public static final int book_now = 2131427417;
	public static final int booking_dialog_activity_btn_no = 2131427487;
	public static final int booking_dialog_activity_btn_yes = 2131427488;
	public static final int both = 2131427425;
	public static final int bottom = 2131427433;
	/**
	 * The numbered names give no hint of what they pair with. By value they come just after
	 * tv_title at 2131427878 and just before scroller at 2131427882, holding 2131427879 to
	 * 2131427881 in numeric order.
	 */
	public static final int btn1 = 2131427879;
	public static final int btn2 = 2131427880;
	public static final int btn3 = 2131427881;
	/**
	 * buyButton and buy_now are separate entries with separate values, 2131427413 and 2131427418.
	 * The mixed naming styles here must be written exactly as declared.
	 */
	public static final int buyButton = 2131427413;
	public static final int buy_now = 2131427418;
	public static final int buy_with_google = 2131427419;
	public static final int caption = 2131427358;
	public static final int carpooling_section = 2131427549;
	public static final int centerOnUserButton = 2131427359;
	public static final int check_carpooling_status_load = 2131427735;
	public static final int choice = 2131427428;
	/**
	 * classic opens a run of fifteen consecutive values, 2131427420 to 2131427434, in this order:
	 * classic, grayscale, monochrome, multiple, single, both, left, right, choice, dismiss,
	 * reveal, triangle, underline, bottom, top.
	 */
	public static final int classic = 2131427420;
	public static final int clickable_area = 2131427489;
	/**
	 * cluster_IV and cluster_TV differ by one letter but hold 2131427519 and 2131427892, far
	 * apart. The same holds for marker_IV at 2131427528 and marker_TV at 2131427893. A one-letter
	 * slip between them still compiles.
	 */
	public static final int cluster_IV = 2131427519;
	public static final int cluster_TV = 2131427892;
	public static final int collapsed = 2131427400;
	/**
	 * By value this block runs ll_up 2131427490, tv_title, pb_load, ll_download, btn_download,
	 * btn_refresh, tv_text, tv_loading, tv_times, ll_load, pbh_load, tv_percent, and tv_size at
	 * 2131427502. pb_load at 2131427492 and pbh_load at 2131427500 differ by one letter in the
	 * name and by eight in value.
	 */
	public static final int database_download_btn_download = 2131427494;
	public static final int database_download_btn_refresh = 2131427495;
	public static final int database_download_ll_download = 2131427493;
	public static final int database_download_ll_load = 2131427499;
	public static final int database_download_ll_up = 2131427490;
	public static final int database_download_pb_load = 2131427492;
	public static final int database_download_pbh_load = 2131427500;
	public static final int database_download_tv_loading = 2131427497;
	public static final int database_download_tv_percent = 2131427501;
	public static final int database_download_tv_size = 2131427502;
	public static final int database_download_tv_text = 2131427496;
	public static final int database_download_tv_times = 2131427498;
	public static final int database_download_tv_title = 2131427491;
	/**
	 * Continues straight on from the download block: ll_up 2131427503, tv_title 2131427504,
	 * pb_load 2131427505, tv_text 2131427506, tv_updating 2131427507 and tv_test 2131427508.
	 * tv_text and tv_test are one letter apart in the name, two apart in value.
	 */
	public static final int database_updating_ll_up = 2131427503;
	public static final int database_updating_pb_load = 2131427505;
	public static final int database_updating_tv_test = 2131427508;
	public static final int database_updating_tv_text = 2131427506;
	public static final int database_updating_tv_title = 2131427504;
	public static final int database_updating_tv_updating = 2131427507;
	/**
	 * The datetime_ entries occupy 2131427509 to 2131427515 in the order ll_cb, cb_start, cb_end,
	 * datePicker, timePicker, btn_valid, btn_cancel. Sorting by name lists btn_cancel first,
	 * although it holds the highest of the seven values.
	 */
	public static final int datetime_btn_cancel = 2131427515;
	public static final int datetime_btn_valid = 2131427514;
	public static final int datetime_cb_end = 2131427511;
	public static final int datetime_cb_start = 2131427510;
	public static final int datetime_datePicker = 2131427512;
	public static final int datetime_ll_cb = 2131427509;
	public static final int datetime_timePicker = 2131427513;
	/**
	 * debug, at 2131428044, has no prefix linking it to its numeric neighbours. It lies between
	 * settingsjourney_activity_cb_recording at 2131428043 and settingsmaps_lv_line at 2131428045.
	 */
	public static final int debug = 2131428044;
	public static final int dialog_layout_root = 2131427516;
	public static final int dismiss = 2131427429;
	/**
	 * display_gps_distance, display_gps_message and display_tracking_notification hold 2131428165
	 * to 2131428167, directly after gps_icon at 2131428164. The run continues into the three
	 * type_display_ entries and _undobar at 2131428171.
	 */
	public static final int display_gps_distance = 2131428165;
	public static final int display_gps_message = 2131428166;
	public static final int display_line_mode_specific_data = 2131427864;
	public static final int display_tracking_notification = 2131428167;
	/**
	 * disruption_detail_title_view_row holds 2131427517, one below the text row. The
	 * disruption_event_ entries then run from cluster_TV at 2131427520 through header,
	 * header_icon, header_impact, place, hoursTV and descriptionTV to circulation_state at
	 * 2131427527. cluster_IV at 2131427519 and marker_IV at 2131427528 bracket the run.
	 */
	public static final int disruption_detail_text_view_row = 2131427518;
	public static final int disruption_detail_title_view_row = 2131427517;
	public static final int disruption_event_circulation_state = 2131427527;
	public static final int disruption_event_cluster_TV = 2131427520;
	public static final int disruption_event_descriptionTV = 2131427526;
	public static final int disruption_event_header = 2131427521;
	public static final int disruption_event_header_icon = 2131427522;
	public static final int disruption_event_header_impact = 2131427523;
	public static final int disruption_event_hoursTV = 2131427525;
	public static final int disruption_event_place = 2131427524;
	/**
	 * The disrupts group runs disrupts 2131427372, transit 2131427373, favorites_lines 2131427374,
	 * road_events 2131427375 and road_work 2131427376. journey_disrupts_road_work, at 2131427337,
	 * is a different entry despite its shared suffix.
	 */
	public static final int disrupts = 2131427372;
	public static final int disrupts_favorites_lines = 2131427374;
	public static final int disrupts_road_events = 2131427375;
	public static final int disrupts_road_work = 2131427376;
	public static final int disrupts_transit = 2131427373;
	public static final int distance_value = 2131427472;
	public static final int divider = 2131427970;
	public static final int dragView = 2131427474;
	/**
	 * expandable_toggle_button holds 2131427329, one below expandable, in a run that starts at
	 * text_maps_utils 2131427328. It continues through the menu_ checkbox entries,
	 * journey_disruption_events, journey_disrupts_road_work and map_type_satellite at 2131427338.
	 * map_type_satellite and satellite, at 2131427406, are separate values.
	 */
	public static final int expandable = 2131427330;
	public static final int expandable_toggle_button = 2131427329;
	public static final int expanded = 2131427401;
	/**
	 * This prefix is the singular favorite_, not the plural favorites_ used by the neighbouring
	 * entries, so a search on one misses the other. The three row entries hold 2131427873 to
	 * 2131427875.
	 */
	public static final int favorite_line_row_layout = 2131427873;
	public static final int favorite_line_row_line_name = 2131427874;
	public static final int favorite_line_row_line_name_switch = 2131427875;
	/**
	 * By value, favorites_display_menu at 2131427348 comes first. It is followed by the action
	 * entries unfavorite, near_this, from_this, to_this and hour_this at 2131427349 to 2131427353,
	 * then favorites_activity_tv_title, lv and tv_empty at 2131427354 to 2131427356.
	 */
	public static final int favorites_action_iv_from_this = 2131427351;
	public static final int favorites_action_iv_hour_this = 2131427353;
	public static final int favorites_action_iv_near_this = 2131427350;
	public static final int favorites_action_iv_to_this = 2131427352;
	public static final int favorites_action_iv_unfavorite = 2131427349;
	public static final int favorites_activity_lv = 2131427355;
	public static final int favorites_activity_tv_empty = 2131427356;
	public static final int favorites_activity_tv_title = 2131427354;
	/**
	 * The seven plain favorites_ category names hold 2131427377 to 2131427383 in the order stops,
	 * lines, journeys, bikestations, parkings, publicsplaces, adresses. Sorting by name mixes them
	 * with the longer favorites_ entries.
	 */
	public static final int favorites_adresses = 2131427383;
	public static final int favorites_bikestations = 2131427380;
	public static final int favorites_display_menu = 2131427348;
	public static final int favorites_journeys = 2131427379;
	/**
	 * favorites_journeys at 2131427379 is a separate entry from the favorites_journeys_ entries
	 * that share its spelling as a prefix. Those run tv_start_name 2131427529, tv_arrival_name,
	 * display_menu_btn_trigger, display_menu, action_iv_unfavorite and action_iv_go_to_journey at
	 * 2131427534.
	 */
	public static final int favorites_journeys_action_iv_go_to_journey = 2131427534;
	public static final int favorites_journeys_action_iv_unfavorite = 2131427533;
	public static final int favorites_journeys_display_menu = 2131427532;
	public static final int favorites_journeys_display_menu_btn_trigger = 2131427531;
	public static final int favorites_journeys_tv_arrival_name = 2131427530;
	public static final int favorites_journeys_tv_start_name = 2131427529;
	public static final int favorites_lines = 2131427378;
	public static final int favorites_parkings = 2131427381;
	public static final int favorites_publicsplaces = 2131427382;
	public static final int favorites_stops = 2131427377;
	public static final int footer = 2131427890;
	public static final int gps_icon = 2131428164;
	public static final int gps_informations_displayer = 2131427787;
	public static final int grayscale = 2131427421;
	/**
	 * hail_taxi_btn at 2131428153 and taxi_hail_action at 2131428129 have similar names but are
	 * separate values.
	 */
	public static final int hail_taxi_btn = 2131428153;
	public static final int header2 = 2131427888;
	public static final int hidden = 2131427402;
	public static final int holo_dark = 2131427408;
	public static final int holo_light = 2131427409;
	/**
	 * The home_activity_ and home_button_ entries run waiting_layout 2131427542, retry_layout,
	 * button_retry, memory_layout, button_retry_memory and main_layout at 2131427547.
	 * carpooling_section and plane_section sit at 2131427549 and 2131427550, inside this range.
	 */
	public static final int home_activity_main_layout = 2131427547;
	public static final int home_activity_memory_layout = 2131427545;
	public static final int home_activity_retry_layout = 2131427543;
	public static final int home_activity_waiting_layout = 2131427542;
	public static final int home_button_date_picker_dialog = 2131427553;
	public static final int home_button_lets_go = 2131427552;
	public static final int home_button_retry = 2131427544;
	public static final int home_button_retry_memory = 2131427546;
	public static final int home_button_time_picker_dialog = 2131427554;
	/**
	 * home_date_picker at 2131427898 and home_button_date_picker_dialog at 2131427553 are separate
	 * values. The home_time_ entries run radio_group 2131427894, go, arrive, picker_linear_layout,
	 * date_picker, now_button, cancel, ok and time_picker at 2131427902.
	 */
	public static final int home_date_picker = 2131427898;
	public static final int home_ll_network = 2131427398;
	public static final int home_textView_destination = 2131427551;
	public static final int home_textView_proximity = 2131427548;
	public static final int home_time_arrive_radio_button = 2131427896;
	public static final int home_time_cancel = 2131427900;
	public static final int home_time_go_or_arrive_radio_group = 2131427894;
	public static final int home_time_go_radio_button = 2131427895;
	public static final int home_time_now_button = 2131427899;
	public static final int home_time_ok = 2131427901;
	public static final int home_time_picker = 2131427902;
	public static final int home_time_picker_linear_layout = 2131427897;
	/**
	 * Every homestate entry that has a _value partner sits exactly one below it. For example,
	 * latitude is 2131427568 and latitude_value is 2131427569, and battery is 2131427580 and
	 * battery_value is 2131427581. gps_status_value, at 2131427562, has no such partner.
	 * menu_home_activity_state, at 2131427555, comes just before the group.
	 */
	public static final int homestate_activity_tv_battery = 2131427580;
	public static final int homestate_activity_tv_battery_value = 2131427581;
	public static final int homestate_activity_tv_data = 2131427556;
	public static final int homestate_activity_tv_data_bandwidth_consumed_month = 2131427559;
	public static final int homestate_activity_tv_data_bandwidth_consumed_today = 2131427558;
	public static final int homestate_activity_tv_data_value = 2131427557;
	public static final int homestate_activity_tv_gps = 2131427560;
	public static final int homestate_activity_tv_gps_status_value = 2131427562;
	public static final int homestate_activity_tv_gps_value = 2131427561;
	public static final int homestate_activity_tv_last_position = 2131427565;
	public static final int homestate_activity_tv_last_position_accuracy = 2131427574;
	public static final int homestate_activity_tv_last_position_accuracy_value = 2131427575;
	public static final int homestate_activity_tv_last_position_altitude = 2131427572;
	public static final int homestate_activity_tv_last_position_altitude_value = 2131427573;
	public static final int homestate_activity_tv_last_position_bearing = 2131427578;
	public static final int homestate_activity_tv_last_position_bearing_value = 2131427579;
	public static final int homestate_activity_tv_last_position_datetime = 2131427566;
	public static final int homestate_activity_tv_last_position_datetime_value = 2131427567;
	public static final int homestate_activity_tv_last_position_latitude = 2131427568;
	public static final int homestate_activity_tv_last_position_latitude_value = 2131427569;
	public static final int homestate_activity_tv_last_position_longitude = 2131427570;
	public static final int homestate_activity_tv_last_position_longitude_value = 2131427571;
	public static final int homestate_activity_tv_last_position_speed = 2131427576;
	public static final int homestate_activity_tv_last_position_speed_value = 2131427577;
	public static final int homestate_activity_tv_network = 2131427563;
	public static final int homestate_activity_tv_network_value = 2131427564;
	/**
	 * These four hold 2131427368 to 2131427371 in the order hour_line, hour_stop,
	 * hour_line_favorite, hour_stop_favorite, which differs from the order in which they are
	 * listed.
	 */
	public static final int hour_line = 2131427368;
	public static final int hour_line_favorite = 2131427370;
	public static final int hour_stop = 2131427369;
	public static final int hour_stop_favorite = 2131427371;
	/**
	 * By value the hourairport entries run display_ll 2131427582, transport_mode, display_iv_icon,
	 * vehicle_type, plane_info, hour, status, direction, plane_number, delayed,
	 * plane_terminal_boarding, terminal and boarding_point, ending with checking_point at
	 * 2131427595.
	 */
	public static final int hourairport_activity_display_iv_icon = 2131427584;
	public static final int hourairport_activity_display_ll = 2131427582;
	public static final int hourairport_activity_display_tv_boarding_point = 2131427594;
	public static final int hourairport_activity_display_tv_checking_point = 2131427595;
	public static final int hourairport_activity_display_tv_delayed = 2131427591;
	public static final int hourairport_activity_display_tv_direction = 2131427589;
	public static final int hourairport_activity_display_tv_hour = 2131427587;
	public static final int hourairport_activity_display_tv_plane_number = 2131427590;
	public static final int hourairport_activity_display_tv_status = 2131427588;
	public static final int hourairport_activity_display_tv_terminal = 2131427593;
	public static final int hourairport_activity_display_tv_vehicle_type = 2131427585;
	public static final int hourairport_activity_plane_info = 2131427586;
	public static final int hourairport_activity_plane_terminal_boarding = 2131427592;
	public static final int hourairport_activity_transport_mode = 2131427583;
	/**
	 * For the fragment entries, each ll_ container sits one below its tv_ text. For example,
	 * ll_name is 2131427603 and tv_name is 2131427604. The display entries run ll_global
	 * 2131427596, text, city, hour and delay at 2131427600.
	 */
	public static final int hourlinestops_display_ll_global = 2131427596;
	public static final int hourlinestops_display_tv_city = 2131427598;
	public static final int hourlinestops_display_tv_delay = 2131427600;
	public static final int hourlinestops_display_tv_hour = 2131427599;
	public static final int hourlinestops_display_tv_text = 2131427597;
	public static final int hourlinestops_fragment_ll_distance = 2131427605;
	public static final int hourlinestops_fragment_ll_hour = 2131427607;
	public static final int hourlinestops_fragment_ll_line_infos = 2131427601;
	public static final int hourlinestops_fragment_ll_name = 2131427603;
	public static final int hourlinestops_fragment_lv_stops = 2131427609;
	public static final int hourlinestops_fragment_timetable_tv_msg = 2131427610;
	public static final int hourlinestops_fragment_tv_distance = 2131427606;
	public static final int hourlinestops_fragment_tv_hour = 2131427608;
	public static final int hourlinestops_fragment_tv_line_infos = 2131427602;
	public static final int hourlinestops_fragment_tv_name = 2131427604;
	/**
	 * By value this group runs mydestination_items_section 2131427611, mydestination_value,
	 * timetable and timetable_tv_msg. It then takes section, header and table in turn for night
	 * (2131427615 to 2131427617), morning, afternoon and evening, and ends with header_title at
	 * 2131427627. Sorting by name hides this grouping.
	 */
	public static final int hourlinetimetable_fragment_afternoon_table = 2131427623;
	public static final int hourlinetimetable_fragment_evening_table = 2131427626;
	public static final int hourlinetimetable_fragment_header_afternoon = 2131427622;
	public static final int hourlinetimetable_fragment_header_evening = 2131427625;
	public static final int hourlinetimetable_fragment_header_morning = 2131427619;
	public static final int hourlinetimetable_fragment_header_night = 2131427616;
	public static final int hourlinetimetable_fragment_header_title = 2131427627;
	public static final int hourlinetimetable_fragment_morning_table = 2131427620;
	public static final int hourlinetimetable_fragment_mydestination_items_section = 2131427611;
	public static final int hourlinetimetable_fragment_mydestination_value = 2131427612;
	public static final int hourlinetimetable_fragment_night_table = 2131427617;
	public static final int hourlinetimetable_fragment_section_afternoon = 2131427621;
	public static final int hourlinetimetable_fragment_section_evening = 2131427624;
	public static final int hourlinetimetable_fragment_section_morning = 2131427618;
	public static final int hourlinetimetable_fragment_section_night = 2131427615;
	public static final int hourlinetimetable_fragment_timetable = 2131427613;
	public static final int hourlinetimetable_fragment_timetable_tv_msg = 2131427614;
	/**
	 * indicator, at 2131427628, comes just before this group. The group then runs display_ll
	 * 2131427629, transport_mode, iv_icon, vehicle_type, train_info, hour, direction,
	 * train_number, delayed and path_number_title, ending with path_number at 2131427639.
	 */
	public static final int hourstationnext_activity_display_iv_icon = 2131427631;
	public static final int hourstationnext_activity_display_ll = 2131427629;
	public static final int hourstationnext_activity_display_tv_delayed = 2131427637;
	public static final int hourstationnext_activity_display_tv_direction = 2131427635;
	public static final int hourstationnext_activity_display_tv_hour = 2131427634;
	public static final int hourstationnext_activity_display_tv_path_number = 2131427639;
	public static final int hourstationnext_activity_display_tv_path_number_title = 2131427638;
	public static final int hourstationnext_activity_display_tv_train_number = 2131427636;
	public static final int hourstationnext_activity_display_tv_vehicle_type = 2131427632;
	public static final int hourstationnext_activity_train_info = 2131427633;
	public static final int hourstationnext_activity_transport_mode = 2131427630;
	public static final int hybrid = 2131427403;
	public static final int i_more = 2131427886;
	public static final int imagePopupMenuButton = 2131427485;
	public static final int indicator = 2131427628;
	public static final int iv_icon = 2131427877;
	public static final int iv_line_mode_specific_data = 2131427865;
	/**
	 * The prefixes jounreysynthesisv2_ and journeysysnthesisv2_, on the pager at 2131427862, are
	 * spelled differently from journeysynthesis_, so a search on that prefix misses both. webview
	 * and the three line_mode_specific_data entries follow, at 2131427863 to 2131427866.
	 */
	public static final int jounreysynthesisv2_activity_root = 2131427861;
	public static final int journey = 2131427360;
	/**
	 * journey_activity_ll_start at 2131427647 and journey_activity_display_ll_start at 2131427641
	 * share a suffix but are separate values. The journey_activity_ group, with its display_
	 * entries, spans 2131427640 to 2131427667 and ends with btn_search.
	 */
	public static final int journey_activity_btn_date = 2131427655;
	public static final int journey_activity_btn_search = 2131427667;
	public static final int journey_activity_btn_time = 2131427656;
	public static final int journey_activity_display_iv_icon = 2131427640;
	public static final int journey_activity_display_ll_start = 2131427641;
	public static final int journey_activity_display_tv_arrival_city_name = 2131427645;
	public static final int journey_activity_display_tv_arrival_name = 2131427644;
	public static final int journey_activity_display_tv_start_city_name = 2131427643;
	public static final int journey_activity_display_tv_start_name = 2131427642;
	public static final int journey_activity_et_end = 2131427652;
	public static final int journey_activity_et_start = 2131427649;
	public static final int journey_activity_iv_preferences = 2131427663;
	public static final int journey_activity_iv_select = 2131427659;
	public static final int journey_activity_ll_end = 2131427650;
	public static final int journey_activity_ll_mode = 2131427657;
	public static final int journey_activity_ll_options = 2131427653;
	public static final int journey_activity_ll_preferences = 2131427664;
	public static final int journey_activity_ll_search = 2131427666;
	public static final int journey_activity_ll_start = 2131427647;
	public static final int journey_activity_ll_start_end = 2131427646;
	public static final int journey_activity_rl_mode = 2131427658;
	public static final int journey_activity_rl_preferences = 2131427662;
	public static final int journey_activity_tv_end_title = 2131427651;
	public static final int journey_activity_tv_mode = 2131427661;
	public static final int journey_activity_tv_mode_title = 2131427660;
	public static final int journey_activity_tv_preferences_title = 2131427665;
	public static final int journey_activity_tv_start_title = 2131427648;
	public static final int journey_activity_tv_type = 2131427654;
	/**
	 * The two alerts_subscription entries hold 2131427668 and 2131427669. The step entries follow
	 * at 2131427670 to 2131427673, but three of them use a double underscore after step while
	 * iv_mode uses one. The swipe_bar entries run previous, switch_size_map and next at 2131427674
	 * to 2131427676.
	 */
	public static final int journey_alerts_subscription_display_line_description = 2131427668;
	public static final int journey_alerts_subscription_display_line_switch = 2131427669;
	public static final int journey_disruption_events = 2131427336;
	public static final int journey_disrupts_road_work = 2131427337;
	public static final int journey_favorite = 2131427363;
	public static final int journey_planned = 2131427361;
	public static final int journey_recent = 2131427362;
	public static final int journey_step__display_duration = 2131427672;
	public static final int journey_step__display_mode_specific_data = 2131427671;
	public static final int journey_step__separator_picto = 2131427673;
	public static final int journey_step_display_iv_mode = 2131427670;
	public static final int journey_swipe_bar_tv_next = 2131427676;
	public static final int journey_swipe_bar_tv_previous = 2131427674;
	public static final int journey_swipe_bar_tv_switch_size_map = 2131427675;
	/**
	 * The journeydetailed_activity_ entries fill 2131427677 to 2131427687. display_rl_front and
	 * display_ll_back interrupt the sequence at 2131427688 and 2131427689 before the rating
	 * entries begin. journeydetailed_activity_swipe_bar stands apart at 2131427783.
	 */
	public static final int journeydetailed_activity_btn_date = 2131427683;
	public static final int journeydetailed_activity_btn_time = 2131427684;
	public static final int journeydetailed_activity_et_arrival = 2131427681;
	public static final int journeydetailed_activity_et_start = 2131427680;
	public static final int journeydetailed_activity_iv_actionmenu = 2131427685;
	public static final int journeydetailed_activity_ll_message = 2131427677;
	public static final int journeydetailed_activity_ll_results = 2131427686;
	public static final int journeydetailed_activity_lv_results = 2131427687;
	public static final int journeydetailed_activity_pb_load = 2131427679;
	/**
	 * The rating values run opposite to the star counts: five_stars is 2131427690, four
	 * 2131427691, three 2131427692, two 2131427693 and one_star 2131427694. Comparing these ints
	 * therefore does not rank ratings.
	 */
	public static final int journeydetailed_activity_rating_five_stars = 2131427690;
	public static final int journeydetailed_activity_rating_four_stars = 2131427691;
	public static final int journeydetailed_activity_rating_one_star = 2131427694;
	public static final int journeydetailed_activity_rating_three_stars = 2131427692;
	public static final int journeydetailed_activity_rating_two_stars = 2131427693;
	public static final int journeydetailed_activity_swipe_bar = 2131427783;
	public static final int journeydetailed_activity_tv_message = 2131427678;
	public static final int journeydetailed_activity_tv_type = 2131427682;
	/**
	 * The prefix is spelled diplay, as is journeymap_diplay_arrival_, so a search on display
	 * misses these. The four values run padding 2131427695, arrival_time, label and arrival at
	 * 2131427698.
	 */
	public static final int journeydetailed_arrival_diplay_tv_arrival = 2131427698;
	public static final int journeydetailed_arrival_diplay_tv_arrival_time = 2131427696;
	public static final int journeydetailed_arrival_diplay_tv_label = 2131427697;
	public static final int journeydetailed_arrival_diplay_tv_padding = 2131427695;
	/**
	 * The journeydetailed_display_ entries run from fl_global at 2131427699 to tv_arrival at
	 * 2131427719. The four circle and line markers fall in between: v_circleend at 2131427712
	 * comes before v_circlestart at 2131427713.
	 */
	public static final int journeydetailed_display_fl_global = 2131427699;
	public static final int journeydetailed_display_front_ll_arrow = 2131427715;
	public static final int journeydetailed_display_front_ll_info = 2131427716;
	public static final int journeydetailed_display_front_ll_time = 2131427704;
	public static final int journeydetailed_display_iv_detail = 2131427703;
	public static final int journeydetailed_display_iv_icon = 2131427706;
	public static final int journeydetailed_display_iv_map = 2131427701;
	public static final int journeydetailed_display_ll_back = 2131427689;
	public static final int journeydetailed_display_ll_detail = 2131427702;
	public static final int journeydetailed_display_ll_map = 2131427700;
	public static final int journeydetailed_display_rl_front = 2131427688;
	public static final int journeydetailed_display_rl_tracking = 2131427708;
	public static final int journeydetailed_display_tv_arrival = 2131427719;
	public static final int journeydetailed_display_tv_arrival_time = 2131427707;
	public static final int journeydetailed_display_tv_departure = 2131427717;
	public static final int journeydetailed_display_tv_departure_time = 2131427705;
	public static final int journeydetailed_display_tv_line = 2131427718;
	public static final int journeydetailed_display_v_circlecurrent = 2131427714;
	public static final int journeydetailed_display_v_circleend = 2131427712;
	public static final int journeydetailed_display_v_circlestart = 2131427713;
	public static final int journeydetailed_display_v_line_background = 2131427709;
	public static final int journeydetailed_display_v_line_tobedone = 2131427710;
	public static final int journeydetailed_display_v_linestart = 2131427711;
	/**
	 * check_carpooling_status_load, at 2131427735, falls inside this fragment's range, between
	 * lv_steps at 2131427734 and empty_list at 2131427736. The display_rl_times to
	 * display_tv_durationtime entries hold 2131427728 to 2131427733.
	 */
	public static final int journeydetailed_fragment_display_rl_times = 2131427728;
	public static final int journeydetailed_fragment_display_tv_arrivaltime = 2131427731;
	public static final int journeydetailed_fragment_display_tv_departurearrow = 2131427730;
	public static final int journeydetailed_fragment_display_tv_departuretime = 2131427729;
	public static final int journeydetailed_fragment_display_tv_durationarrow = 2131427732;
	public static final int journeydetailed_fragment_display_tv_durationtime = 2131427733;
	public static final int journeydetailed_fragment_disruption_text_view = 2131427727;
	public static final int journeydetailed_fragment_empty_list = 2131427736;
	public static final int journeydetailed_fragment_ib_return_trip = 2131427721;
	public static final int journeydetailed_fragment_lv_steps = 2131427734;
	public static final int journeydetailed_fragment_rl_header = 2131427720;
	public static final int journeydetailed_fragment_rl_tracking_panel = 2131427724;
	public static final int journeydetailed_fragment_sw_tracking_switch = 2131427725;
	public static final int journeydetailed_fragment_tv_arrival = 2131427723;
	public static final int journeydetailed_fragment_tv_neartrackingSwitch = 2131427726;
	public static final int journeydetailed_fragment_tv_start = 2131427722;
	/**
	 * The planned group spans 2131427737 to 2131427753. It opens with activity tv_title, lv and
	 * tv_empty, then the display_ entries from iv_start to menu_root, and closes with
	 * action_iv_favorite and action_iv_unplan.
	 */
	public static final int journeydetailed_planned_action_iv_favorite = 2131427752;
	public static final int journeydetailed_planned_action_iv_unplan = 2131427753;
	public static final int journeydetailed_planned_activity_lv = 2131427738;
	public static final int journeydetailed_planned_activity_tv_empty = 2131427739;
	public static final int journeydetailed_planned_activity_tv_title = 2131427737;
	public static final int journeydetailed_planned_display_iv_arrival = 2131427743;
	public static final int journeydetailed_planned_display_iv_menu = 2131427750;
	public static final int journeydetailed_planned_display_iv_start = 2131427740;
	public static final int journeydetailed_planned_display_ll_modes = 2131427746;
	public static final int journeydetailed_planned_display_menu_root = 2131427751;
	public static final int journeydetailed_planned_display_tv_arrival_city_name = 2131427745;
	public static final int journeydetailed_planned_display_tv_arrival_name = 2131427744;
	public static final int journeydetailed_planned_display_tv_date = 2131427748;
	public static final int journeydetailed_planned_display_tv_start_city_name = 2131427742;
	public static final int journeydetailed_planned_display_tv_start_name = 2131427741;
	public static final int journeydetailed_planned_display_tv_time = 2131427749;
	public static final int journeydetailed_planned_display_tv_type = 2131427747;
	/**
	 * The step_display entries run ll_modeinfo 2131427754, tv_duration 2131427755, ll_stepinfo
	 * 2131427756 and starttime 2131427757.
	 */
	public static final int journeydetailed_step_display_ll_modeinfo = 2131427754;
	public static final int journeydetailed_step_display_ll_stepinfo = 2131427756;
	public static final int journeydetailed_step_display_starttime = 2131427757;
	public static final int journeydetailed_step_display_tv_duration = 2131427755;
	/**
	 * The section activity entries hold 2131427758 to 2131427770, and the display entries continue
	 * from ll_global at 2131427771 to tv_text at 2131427782. Within display, v_lineend at
	 * 2131427776 comes before v_linestart at 2131427777.
	 */
	public static final int journeydetailedsection_activity_iv_disrupt = 2131427768;
	public static final int journeydetailedsection_activity_iv_icon = 2131427762;
	public static final int journeydetailedsection_activity_ll_disrupt = 2131427767;
	public static final int journeydetailedsection_activity_ll_message = 2131427758;
	public static final int journeydetailedsection_activity_lv_steps = 2131427770;
	public static final int journeydetailedsection_activity_pb_load = 2131427760;
	public static final int journeydetailedsection_activity_tv_arrival = 2131427766;
	public static final int journeydetailedsection_activity_tv_arrival_time = 2131427763;
	public static final int journeydetailedsection_activity_tv_departure = 2131427764;
	public static final int journeydetailedsection_activity_tv_departure_time = 2131427761;
	public static final int journeydetailedsection_activity_tv_disrupt = 2131427769;
	public static final int journeydetailedsection_activity_tv_line = 2131427765;
	public static final int journeydetailedsection_activity_tv_message = 2131427759;
	public static final int journeydetailedsection_display_iv_icon = 2131427773;
	public static final int journeydetailedsection_display_ll_global = 2131427771;
	public static final int journeydetailedsection_display_rl_tracking = 2131427774;
	public static final int journeydetailedsection_display_tv_text = 2131427782;
	public static final int journeydetailedsection_display_tv_time = 2131427772;
	public static final int journeydetailedsection_display_tv_title = 2131427781;
	public static final int journeydetailedsection_display_v_background = 2131427775;
	public static final int journeydetailedsection_display_v_circlecurrent = 2131427780;
	public static final int journeydetailedsection_display_v_circleend = 2131427778;
	public static final int journeydetailedsection_display_v_circlestart = 2131427779;
	public static final int journeydetailedsection_display_v_lineend = 2131427776;
	public static final int journeydetailedsection_display_v_linestart = 2131427777;
	/**
	 * By value this entry sits between the two swipe bars, journeydetailed_activity_swipe_bar at
	 * 2131427783 and journeymap_activity_swipe_bar at 2131427785.
	 */
	public static final int journeydetailedv2_pager = 2131427784;
	/**
	 * notification_displayer and gps_informations_displayer, at 2131427786 and 2131427787, fall
	 * inside the journeymap range, which runs from the swipe bar at 2131427785 to
	 * journeymap_popup_line_stopname at 2131427811.
	 */
	public static final int journeymap_activity_mapview = 2131427789;
	public static final int journeymap_activity_pager = 2131427788;
	public static final int journeymap_activity_swipe_bar = 2131427785;
	public static final int journeymap_diplay_arrival_tv_arrival = 2131427792;
	public static final int journeymap_diplay_arrival_tv_arrival_header = 2131427791;
	public static final int journeymap_diplay_arrival_tv_time = 2131427790;
	public static final int journeymap_display_pt_lineinfos_direction = 2131427799;
	public static final int journeymap_display_pt_lineinfos_number = 2131427798;
	public static final int journeymap_display_pt_lineinfos_trmode = 2131427797;
	public static final int journeymap_display_pt_ll_infos = 2131427796;
	public static final int journeymap_display_pt_rl_global = 2131427793;
	public static final int journeymap_display_pt_tv_maintext = 2131427795;
	public static final int journeymap_display_pt_tv_time = 2131427794;
	public static final int journeymap_display_pv_ll_info = 2131427802;
	public static final int journeymap_display_pv_ll_modeinfo = 2131427801;
	public static final int journeymap_display_pv_rl_global = 2131427800;
	public static final int journeymap_display_pv_tv_time = 2131427803;
	public static final int journeymap_display_walk_rl_global = 2131427804;
	public static final int journeymap_display_walk_tv_maintext = 2131427806;
	public static final int journeymap_display_walk_tv_secondarytext = 2131427807;
	public static final int journeymap_display_walk_tv_time = 2131427805;
	/**
	 * journeymap_fragment_lv_stepod, at 2131427808, separates the display_walk_ entries, which end
	 * at 2131427807, from the three popup entries at 2131427809 to 2131427811.
	 */
	public static final int journeymap_fragment_lv_stepod = 2131427808;
	public static final int journeymap_popup_line_number = 2131427810;
	public static final int journeymap_popup_line_stopname = 2131427811;
	public static final int journeymap_popup_trmode = 2131427809;
	/**
	 * The six journeyselect_ entries hold 2131427812 to 2131427817 in the order
	 * activity_et_select, activity_lv_select, display_ll_global, display_iv_icon,
	 * display_tv_title, display_tv_text.
	 */
	public static final int journeyselect_activity_et_select = 2131427812;
	public static final int journeyselect_activity_lv_select = 2131427813;
	public static final int journeyselect_display_iv_icon = 2131427815;
	public static final int journeyselect_display_ll_global = 2131427814;
	public static final int journeyselect_display_tv_text = 2131427817;
	public static final int journeyselect_display_tv_title = 2131427816;
	/**
	 * journeysynthesis_display_ll_modes at 2131427840 and
	 * journeysynthesis_fragment_display_ll_modes at 2131427858 differ only by the fragment_ part.
	 * The activity entries hold 2131427818 to 2131427831 and the display entries 2131427832 to
	 * 2131427840.
	 */
	public static final int journeysynthesis_activity_btn_date = 2131427824;
	public static final int journeysynthesis_activity_btn_search = 2131427831;
	public static final int journeysynthesis_activity_btn_time = 2131427825;
	public static final int journeysynthesis_activity_et_arrival = 2131427822;
	public static final int journeysynthesis_activity_et_start = 2131427821;
	public static final int journeysynthesis_activity_ll_message = 2131427818;
	public static final int journeysynthesis_activity_ll_results = 2131427827;
	public static final int journeysynthesis_activity_ll_search = 2131427830;
	public static final int journeysynthesis_activity_ll_separator = 2131427829;
	public static final int journeysynthesis_activity_ll_title = 2131427828;
	public static final int journeysynthesis_activity_pb_load = 2131427820;
	public static final int journeysynthesis_activity_sv_results = 2131427826;
	public static final int journeysynthesis_activity_tv_message = 2131427819;
	public static final int journeysynthesis_activity_tv_type = 2131427823;
	public static final int journeysynthesis_display_iv_select = 2131427835;
	public static final int journeysynthesis_display_ll_mode = 2131427832;
	public static final int journeysynthesis_display_ll_modes = 2131427840;
	public static final int journeysynthesis_display_rl_result = 2131427834;
	public static final int journeysynthesis_display_tv_arrival = 2131427837;
	public static final int journeysynthesis_display_tv_change = 2131427839;
	public static final int journeysynthesis_display_tv_departure = 2131427836;
	public static final int journeysynthesis_display_tv_duration = 2131427838;
	public static final int journeysynthesis_display_tv_mode = 2131427833;
	/**
	 * The fragment display entries rl_times to tv_durationtime, at 2131427851 to 2131427856,
	 * repeat the suffixes of the journeydetailed_fragment_display_ entries at 2131427728 to
	 * 2131427733. The two sets share names past the prefix but not values.
	 */
	public static final int journeysynthesis_fragment_btn_moresolutions = 2131427845;
	public static final int journeysynthesis_fragment_display_disruptions_layout = 2131427859;
	public static final int journeysynthesis_fragment_display_disruptions_text = 2131427860;
	public static final int journeysynthesis_fragment_display_fl_global = 2131427848;
	public static final int journeysynthesis_fragment_display_ll_back = 2131427849;
	public static final int journeysynthesis_fragment_display_ll_modes = 2131427858;
	public static final int journeysynthesis_fragment_display_rl_front = 2131427850;
	public static final int journeysynthesis_fragment_display_rl_result = 2131427857;
	public static final int journeysynthesis_fragment_display_rl_times = 2131427851;
	public static final int journeysynthesis_fragment_display_tv_arrivaltime = 2131427854;
	public static final int journeysynthesis_fragment_display_tv_departurearrow = 2131427853;
	public static final int journeysynthesis_fragment_display_tv_departuretime = 2131427852;
	public static final int journeysynthesis_fragment_display_tv_durationarrow = 2131427855;
	public static final int journeysynthesis_fragment_display_tv_durationtime = 2131427856;
	public static final int journeysynthesis_fragment_empty_list = 2131427847;
	public static final int journeysynthesis_fragment_ib_return_trip = 2131427842;
	public static final int journeysynthesis_fragment_lv_results = 2131427846;
	public static final int journeysynthesis_fragment_rl_header = 2131427841;
	public static final int journeysynthesis_fragment_tv_arrival = 2131427844;
	public static final int journeysynthesis_fragment_tv_start = 2131427843;
	public static final int journeysysnthesisv2_pager = 2131427862;
	/**
	 * last_update, layout and layout_operator have no shared prefix with their numeric neighbours.
	 * layout at 2131428109 sits among the spinner entries, while layout_operator at 2131428149 and
	 * last_update at 2131428152 bracket vehicle_constructor and taxi_operator.
	 */
	public static final int last_update = 2131428152;
	public static final int layout = 2131428109;
	public static final int layout_operator = 2131428149;
	public static final int left = 2131427426;
	public static final int line_iv_icon = 2131427339;
	public static final int line_tv_direction = 2131427341;
	public static final int line_tv_text = 2131427340;
	/**
	 * The linemap entries run ll_global 2131427867, iv_arrow, ll_text, iv_icon and tv_text at
	 * 2131427871, followed by linemapseparator_display_tv_text at 2131427872.
	 */
	public static final int linemap_display_iv_arrow = 2131427868;
	public static final int linemap_display_iv_icon = 2131427870;
	public static final int linemap_display_ll_global = 2131427867;
	public static final int linemap_display_ll_text = 2131427869;
	public static final int linemap_display_tv_text = 2131427871;
	public static final int linemapseparator_display_tv_text = 2131427872;
	/**
	 * ll_spinner_imageview at 2131428110 and spinner_imageview at 2131428111 differ only by the
	 * ll_ prefix. spinner_textview follows at 2131428112.
	 */
	public static final int ll_spinner_imageview = 2131428110;
	public static final int manage_alerts_list_view = 2131427443;
	public static final int map_taxis = 2131427476;
	public static final int map_type_satellite = 2131427338;
	public static final int map_view = 2131427876;
	public static final int mapview = 2131427453;
	public static final int marker_IV = 2131427528;
	public static final int marker_TV = 2131427893;
	public static final int match_parent = 2131427415;
	/**
	 * menu_home_activity_state, at 2131427555, lies among the home_ and homestate_ values, far
	 * from menu_home_activity_settings, about, legal_policies and contact at 2131428183 to
	 * 2131428186. Matching on the menu_home_activity_ prefix does not imply nearby numbers.
	 */
	public static final int menu_active_sound_checkbox = 2131427335;
	public static final int menu_auto_zoom_checkbox = 2131427334;
	public static final int menu_exit_application = 2131427332;
	public static final int menu_from = 2131428181;
	public static final int menu_home_activity_about = 2131428184;
	public static final int menu_home_activity_contact = 2131428186;
	public static final int menu_home_activity_legal_policies = 2131428185;
	public static final int menu_home_activity_settings = 2131428183;
	public static final int menu_home_activity_state = 2131427555;
	public static final int menu_journey_favorite = 2131428188;
	public static final int menu_journey_map = 2131428187;
	public static final int menu_journeydetailed_favorite = 2131428195;
	public static final int menu_journeydetailed_map = 2131428193;
	public static final int menu_journeydetailed_refresh = 2131428194;
	public static final int menu_journeydetailed_return = 2131428196;
	public static final int menu_journeydetailedsection_map = 2131428197;
	public static final int menu_journeydetailedsection_refresh = 2131428198;
	public static final int menu_journeysynthesis_favorite = 2131428190;
	public static final int menu_journeysynthesis_return = 2131428191;
	/**
	 * The menu values from menu_journey_map at 2131428187 to menu_progress_item at 2131428199 also
	 * include swap_od and settings_item, which lack the menu_ prefix.
	 */
	public static final int menu_progress_item = 2131428199;
	public static final int menu_to = 2131428182;
	public static final int menu_traffic_checkbox = 2131427333;
	public static final int monochrome = 2131427422;
	public static final int more_overflow_item = 2131427331;
	public static final int multiple = 2131427423;
	public static final int next_button = 2131428177;
	public static final int none = 2131427404;
	public static final int normal = 2131427405;
	public static final int notification_custom_text = 2131427891;
	public static final int notification_displayer = 2131427786;
	public static final int operator_name = 2131427470;
	/**
	 * pager at 2131427449, journeymap_activity_pager at 2131427788 and publictransport_pager at
	 * 2131427930 are separate values, so the bare name must not be taken for either prefixed one.
	 */
	public static final int pager = 2131427449;
	public static final int payment_image = 2131428156;
	public static final int plane_section = 2131427550;
	public static final int prev_button = 2131428176;
	public static final int production = 2131427410;
	/**
	 * This prefix lacks the r found in its neighbours' publictransportlinestops_, so a search on
	 * that prefix misses it. By value it sits at 2131427905, inside the display entries that run
	 * from ll_global at 2131427903 to tv_hour at 2131427906.
	 */
	public static final int publictansportlinestops_display_ll_lines_wrap = 2131427905;
	public static final int publictransport_activity_subscription_panel = 2131427931;
	public static final int publictransport_activity_subscription_switch = 2131427932;
	public static final int publictransport_pager = 2131427930;
	public static final int publictransportlinestops_display_ll_global = 2131427903;
	public static final int publictransportlinestops_display_tv_hour = 2131427906;
	public static final int publictransportlinestops_display_tv_text = 2131427904;
	/**
	 * For each fragment pair, the ll_ entry sits one below its tv_ entry. For example, ll_distance
	 * is 2131427909 and tv_distance is 2131427910.
	 */
	public static final int publictransportlinestops_fragment_ll_distance = 2131427909;
	public static final int publictransportlinestops_fragment_ll_hour = 2131427911;
	public static final int publictransportlinestops_fragment_ll_name = 2131427907;
	public static final int publictransportlinestops_fragment_lv_stops = 2131427913;
	public static final int publictransportlinestops_fragment_timetable_tv_msg = 2131427914;
	public static final int publictransportlinestops_fragment_tv_distance = 2131427910;
	public static final int publictransportlinestops_fragment_tv_hour = 2131427912;
	public static final int publictransportlinestops_fragment_tv_name = 2131427908;
	/**
	 * Every suffix shared with the hourlinetimetable_fragment_ entries holds a value exactly 302
	 * higher here. For example, section_night is 2131427615 there and 2131427917 here, and
	 * header_title is 2131427627 there and 2131427929 here. Nothing in the code ties the two
	 * groups, so neither should be computed from the other.
	 */
	public static final int publictransportlinetimetable_fragment_afternoon_table = 2131427925;
	public static final int publictransportlinetimetable_fragment_evening_table = 2131427928;
	public static final int publictransportlinetimetable_fragment_header_afternoon = 2131427924;
	public static final int publictransportlinetimetable_fragment_header_evening = 2131427927;
	public static final int publictransportlinetimetable_fragment_header_morning = 2131427921;
	public static final int publictransportlinetimetable_fragment_header_night = 2131427918;
	public static final int publictransportlinetimetable_fragment_header_title = 2131427929;
	public static final int publictransportlinetimetable_fragment_morning_table = 2131427922;
	public static final int publictransportlinetimetable_fragment_night_table = 2131427919;
	public static final int publictransportlinetimetable_fragment_section_afternoon = 2131427923;
	public static final int publictransportlinetimetable_fragment_section_evening = 2131427926;
	public static final int publictransportlinetimetable_fragment_section_morning = 2131427920;
	public static final int publictransportlinetimetable_fragment_section_night = 2131427917;
	public static final int publictransportlinetimetable_fragment_timetable = 2131427915;
	public static final int publictransportlinetimetable_fragment_timetable_tv_msg = 2131427916;
	/**
	 * pullable_linear_layout_visible, at 2131427346, sits one below hidden, the reverse of the
	 * listed order.
	 */
	public static final int pullable_linear_layout_hidden = 2131427347;
	public static final int pullable_linear_layout_visible = 2131427346;
	public static final int rating_value = 2131427471;
	public static final int refresh = 2131427367;
	public static final int reveal = 2131427430;
	public static final int right = 2131427427;
	/**
	 * road_works_marker_IV, at 2131427933, is followed by settings_choices_summary_title and
	 * settings_choices_summary_choice at 2131427934 and 2131427935, and then by the
	 * settings_contact_activity_ block.
	 */
	public static final int road_works_marker_IV = 2131427933;
	public static final int sandbox = 2131427411;
	public static final int satellite = 2131427406;
	public static final int scroll = 2131427889;
	public static final int scroller = 2131427882;
	public static final int selectionDetails = 2131427414;
	public static final int settings = 2131427365;
	/**
	 * In the settings_activity_ buttons, each ll_ container sits one below its btn_ entry for
	 * maps, user, speech and legal_policies. For example, ll_maps is 2131428097 and btn_maps is
	 * 2131428098. tv_start, tv_arrival and tv_alerts, at 2131428082, 2131428083 and 2131428089,
	 * fall inside the settingsuserprofile range.
	 */
	public static final int settings_activity_btn_contact = 2131428105;
	public static final int settings_activity_btn_information = 2131428095;
	public static final int settings_activity_btn_journey = 2131428094;
	public static final int settings_activity_btn_legal_policies = 2131428104;
	public static final int settings_activity_btn_maps = 2131428098;
	public static final int settings_activity_btn_notification = 2131428096;
	public static final int settings_activity_btn_review = 2131428106;
	public static final int settings_activity_btn_speech = 2131428102;
	public static final int settings_activity_btn_user = 2131428100;
	public static final int settings_activity_ll_legal_policies = 2131428103;
	public static final int settings_activity_ll_maps = 2131428097;
	public static final int settings_activity_ll_speech = 2131428101;
	public static final int settings_activity_ll_user = 2131428099;
	public static final int settings_activity_tv_alerts = 2131428089;
	public static final int settings_activity_tv_arrival = 2131428083;
	public static final int settings_activity_tv_start = 2131428082;
	/**
	 * settings_carpooling_partner, at 2131428076, falls between
	 * settingsuserprofile_activity_mycarpooling_items_section at 2131428075 and ll_mypreferences
	 * at 2131428077, not among the other settings_ entries.
	 */
	public static final int settings_carpooling_partner = 2131428076;
	public static final int settings_choices_summary_choice = 2131427935;
	public static final int settings_choices_summary_title = 2131427934;
	/**
	 * settings_contact, at 2131427389, is a separate value from the settings_contact_activity_
	 * entries, which start at 2131427936.
	 */
	public static final int settings_contact = 2131427389;
	/**
	 * For each contact field with an ll_, tv_ title and et_ entry, the three values are
	 * consecutive in that order. For example, first_name is 2131427946, 2131427947 and 2131427948.
	 * event_subject uses btn_event_subject_list at 2131427973 in the et_ position, and divider, at
	 * 2131427970, sits between the phone and event_subject fields.
	 */
	public static final int settings_contact_activity_btn_event_subject_list = 2131427973;
	public static final int settings_contact_activity_btn_submit = 2131427992;
	public static final int settings_contact_activity_et_address = 2131427954;
	public static final int settings_contact_activity_et_city = 2131427960;
	public static final int settings_contact_activity_et_email = 2131427963;
	public static final int settings_contact_activity_et_email_confirm = 2131427966;
	public static final int settings_contact_activity_et_event_date = 2131427976;
	public static final int settings_contact_activity_et_event_desc = 2131427991;
	public static final int settings_contact_activity_et_event_hour = 2131427979;
	public static final int settings_contact_activity_et_event_loc_dir = 2131427988;
	public static final int settings_contact_activity_et_event_loc_route = 2131427982;
	public static final int settings_contact_activity_et_event_loc_stop = 2131427985;
	public static final int settings_contact_activity_et_first_name = 2131427948;
	public static final int settings_contact_activity_et_last_name = 2131427951;
	public static final int settings_contact_activity_et_phone = 2131427969;
	public static final int settings_contact_activity_et_zip_code = 2131427957;
	public static final int settings_contact_activity_ll_address = 2131427952;
	public static final int settings_contact_activity_ll_city = 2131427958;
	public static final int settings_contact_activity_ll_civility = 2131427941;
	public static final int settings_contact_activity_ll_email = 2131427961;
	public static final int settings_contact_activity_ll_email_confirm = 2131427964;
	public static final int settings_contact_activity_ll_event_date = 2131427974;
	public static final int settings_contact_activity_ll_event_desc = 2131427989;
	public static final int settings_contact_activity_ll_event_hour = 2131427977;
	public static final int settings_contact_activity_ll_event_loc_dir = 2131427986;
	public static final int settings_contact_activity_ll_event_loc_route = 2131427980;
	public static final int settings_contact_activity_ll_event_loc_stop = 2131427983;
	public static final int settings_contact_activity_ll_event_subject = 2131427971;
	public static final int settings_contact_activity_ll_first_name = 2131427946;
	public static final int settings_contact_activity_ll_last_name = 2131427949;
	public static final int settings_contact_activity_ll_mandatory_info = 2131427939;
	public static final int settings_contact_activity_ll_phone = 2131427967;
	public static final int settings_contact_activity_ll_up = 2131427936;
	public static final int settings_contact_activity_ll_zip_code = 2131427955;
	public static final int settings_contact_activity_pb_load = 2131427938;
	public static final int settings_contact_activity_rb_madam = 2131427945;
	public static final int settings_contact_activity_rb_mister = 2131427944;
	public static final int settings_contact_activity_rg_civility = 2131427943;
	public static final int settings_contact_activity_sv = 2131427940;
	public static final int settings_contact_activity_tv_address_title = 2131427953;
	public static final int settings_contact_activity_tv_city_title = 2131427959;
	public static final int settings_contact_activity_tv_civility_title = 2131427942;
	public static final int settings_contact_activity_tv_email_confirm_title = 2131427965;
	public static final int settings_contact_activity_tv_email_title = 2131427962;
	public static final int settings_contact_activity_tv_event_date_title = 2131427975;
	public static final int settings_contact_activity_tv_event_desc_title = 2131427990;
	public static final int settings_contact_activity_tv_event_hour_title = 2131427978;
	public static final int settings_contact_activity_tv_event_loc_dir_title = 2131427987;
	public static final int settings_contact_activity_tv_event_loc_route_title = 2131427981;
	public static final int settings_contact_activity_tv_event_loc_stop_title = 2131427984;
	public static final int settings_contact_activity_tv_event_subject_title = 2131427972;
	public static final int settings_contact_activity_tv_first_name_title = 2131427947;
	public static final int settings_contact_activity_tv_last_name_title = 2131427950;
	public static final int settings_contact_activity_tv_phone_title = 2131427968;
	public static final int settings_contact_activity_tv_title = 2131427937;
	public static final int settings_contact_activity_tv_zip_code_title = 2131427956;
	/**
	 * feedback btn_contact and btn_review hold 2131427993 and 2131427994, and
	 * settings_header_title holds 2131427995. The information entries follow: tv_app_version
	 * 2131427996, app_updated, db_version, db_updated, rl_history, iv_history and tv_history at
	 * 2131428002.
	 */
	public static final int settings_feedback_activity_btn_contact = 2131427993;
	public static final int settings_feedback_activity_btn_review = 2131427994;
	public static final int settings_header_title = 2131427995;
	public static final int settings_information = 2131427385;
	public static final int settings_information_activity_iv_history = 2131428001;
	public static final int settings_information_activity_rl_history = 2131428000;
	public static final int settings_information_activity_tv_app_updated = 2131427997;
	public static final int settings_information_activity_tv_app_version = 2131427996;
	public static final int settings_information_activity_tv_db_updated = 2131427999;
	public static final int settings_information_activity_tv_db_version = 2131427998;
	public static final int settings_information_activity_tv_history = 2131428002;
	public static final int settings_item = 2131428192;
	public static final int settings_journey = 2131427384;
	public static final int settings_legal_policies = 2131427392;
	public static final int settings_maps = 2131427390;
	public static final int settings_notification = 2131427386;
	/**
	 * The two cb_ entries use the prefix settings_notifications_, with an s, while the rl_ entries
	 * use settings_notification_, so a search on either misses the other. The values alternate
	 * rl_enable_notifications 2131428046, cb_enabled, rl_enable_notifications_sounds and
	 * cb_sounds_enabled at 2131428049.
	 */
	public static final int settings_notification_activity_rl_enable_notifications = 2131428046;
	public static final int settings_notification_activity_rl_enable_notifications_sounds = 2131428048;
	public static final int settings_notifications_activity_cb_enabled = 2131428047;
	public static final int settings_notifications_activity_cb_sounds_enabled = 2131428049;
	public static final int settings_opinion = 2131427388;
	public static final int settings_option_cb = 2131428050;
	public static final int settings_option_title = 2131428051;
	public static final int settings_speech = 2131427391;
	/**
	 * The speech entries pair each rl_ with the entry one above it: rl_enable_next_hour 2131428052
	 * with cb_next_hour_enabled 2131428053, rl_install with iv_install at 2131428054 and
	 * 2131428055, and rl_change with iv_change at 2131428056 and 2131428057.
	 */
	public static final int settings_speech_activity_cb_next_hour_enabled = 2131428053;
	public static final int settings_speech_activity_iv_change = 2131428057;
	public static final int settings_speech_activity_iv_install = 2131428055;
	public static final int settings_speech_activity_rl_change = 2131428056;
	public static final int settings_speech_activity_rl_enable_next_hour = 2131428052;
	public static final int settings_speech_activity_rl_install = 2131428054;
	public static final int settings_user = 2131427387;
	/**
	 * settings_user_activity_rl_enable_notifications_sounds, at 2131428061, shares its suffix with
	 * settings_notification_activity_rl_enable_notifications_sounds at 2131428048, but they are
	 * separate values. The user entries run pb_load 2131428058 to btn_modify 2131428064.
	 */
	public static final int settings_user_activity_btn_modify = 2131428064;
	public static final int settings_user_activity_et_login = 2131428060;
	public static final int settings_user_activity_et_password = 2131428063;
	public static final int settings_user_activity_pb_load = 2131428058;
	public static final int settings_user_activity_rl_enable_notifications_sounds = 2131428061;
	public static final int settings_user_activity_tv_login_title = 2131428059;
	public static final int settings_user_activity_tv_password_title = 2131428062;
	/**
	 * The twelve cb_transportmode_ entries hold the twelve values 2131428004 to 2131428015 in the
	 * order bus, subway, tramway, velov, ter, bike, car, tgv, boat, coach, train, tod.
	 * ll_transportmode_options sits just below them at 2131428003.
	 */
	public static final int settingsjourney_activity_cb_biketraffic_bikepaths = 2131428028;
	public static final int settingsjourney_activity_cb_recording = 2131428043;
	public static final int settingsjourney_activity_cb_transportmode_bike = 2131428009;
	public static final int settingsjourney_activity_cb_transportmode_boat = 2131428012;
	public static final int settingsjourney_activity_cb_transportmode_bus = 2131428004;
	public static final int settingsjourney_activity_cb_transportmode_car = 2131428010;
	public static final int settingsjourney_activity_cb_transportmode_coach = 2131428013;
	public static final int settingsjourney_activity_cb_transportmode_subway = 2131428005;
	public static final int settingsjourney_activity_cb_transportmode_ter = 2131428008;
	public static final int settingsjourney_activity_cb_transportmode_tgv = 2131428011;
	public static final int settingsjourney_activity_cb_transportmode_tod = 2131428015;
	public static final int settingsjourney_activity_cb_transportmode_train = 2131428014;
	public static final int settingsjourney_activity_cb_transportmode_tramway = 2131428006;
	public static final int settingsjourney_activity_cb_transportmode_velov = 2131428007;
	/**
	 * After ll_trip_options at 2131428016, the remaining settingsjourney entries run through the
	 * trip, bicycle and car options to cb_recording at 2131428043. Each rl_ entry sits one below
	 * its iv_, for example rl_bike_location 2131428034 and iv_bike_location 2131428035.
	 */
	public static final int settingsjourney_activity_iv_bike_location = 2131428035;
	public static final int settingsjourney_activity_iv_biketraffic_speed = 2131428032;
	public static final int settingsjourney_activity_iv_biketraffic_type = 2131428026;
	public static final int settingsjourney_activity_iv_car_location = 2131428041;
	public static final int settingsjourney_activity_iv_tripoptions_tolerance = 2131428022;
	public static final int settingsjourney_activity_ll_bicycle_options = 2131428024;
	public static final int settingsjourney_activity_ll_car_options = 2131428037;
	public static final int settingsjourney_activity_ll_transportmode_options = 2131428003;
	public static final int settingsjourney_activity_ll_trip_options = 2131428016;
	public static final int settingsjourney_activity_rb_tripoptions_fastest = 2131428017;
	public static final int settingsjourney_activity_rb_tripoptions_lesschange = 2131428018;
	public static final int settingsjourney_activity_rl_bike_location = 2131428034;
	public static final int settingsjourney_activity_rl_biketraffic_speed = 2131428031;
	public static final int settingsjourney_activity_rl_biketraffic_type = 2131428025;
	public static final int settingsjourney_activity_rl_car_location = 2131428040;
	public static final int settingsjourney_activity_rl_tripoptions_tolerance = 2131428021;
	public static final int settingsjourney_activity_sb_biketraffic_distance = 2131428029;
	public static final int settingsjourney_activity_sb_car_distance = 2131428038;
	public static final int settingsjourney_activity_sb_tripoptions_distance = 2131428019;
	public static final int settingsjourney_activity_tv_bike_location = 2131428036;
	public static final int settingsjourney_activity_tv_biketraffic_distance = 2131428030;
	public static final int settingsjourney_activity_tv_biketraffic_speed = 2131428033;
	public static final int settingsjourney_activity_tv_biketraffic_type = 2131428027;
	public static final int settingsjourney_activity_tv_car_distance = 2131428039;
	public static final int settingsjourney_activity_tv_car_location = 2131428042;
	public static final int settingsjourney_activity_tv_tripoptions_distance = 2131428020;
	public static final int settingsjourney_activity_tv_tripoptions_tolerance = 2131428023;
	public static final int settingsmaps_lv_line = 2131428045;
	/**
	 * The settingsuserprofile entries run from ll_myhome at 2131428065 to tv_dbversion at
	 * 2131428093, with header at 2131428066 coming second. settings_carpooling_partner and
	 * settings_activity_tv_start, tv_arrival and tv_alerts are interleaved in this range under
	 * other prefixes.
	 */
	public static final int settingsuserprofile_activity_dbversion_items_section = 2131428092;
	public static final int settingsuserprofile_activity_header = 2131428066;
	public static final int settingsuserprofile_activity_ll_dbversion = 2131428091;
	public static final int settingsuserprofile_activity_ll_myalerts = 2131428087;
	public static final int settingsuserprofile_activity_ll_mycarpooling = 2131428074;
	public static final int settingsuserprofile_activity_ll_mycommitements = 2131428072;
	public static final int settingsuserprofile_activity_ll_myhome = 2131428065;
	public static final int settingsuserprofile_activity_ll_mypreferences = 2131428077;
	public static final int settingsuserprofile_activity_ll_mytracking = 2131428079;
	public static final int settingsuserprofile_activity_ll_phonenumber = 2131428069;
	public static final int settingsuserprofile_activity_myalerts_items_section = 2131428088;
	public static final int settingsuserprofile_activity_mycarpooling_items_section = 2131428075;
	public static final int settingsuserprofile_activity_mycommitements_items_section = 2131428073;
	public static final int settingsuserprofile_activity_myhome_items_section = 2131428067;
	public static final int settingsuserprofile_activity_myhome_value = 2131428068;
	public static final int settingsuserprofile_activity_mypreferences_items_section = 2131428078;
	public static final int settingsuserprofile_activity_mytracking_items_section = 2131428080;
	public static final int settingsuserprofile_activity_mytracking_layout = 2131428081;
	public static final int settingsuserprofile_activity_no_alerts_items_section = 2131428090;
	public static final int settingsuserprofile_activity_no_tracking_layout = 2131428085;
	public static final int settingsuserprofile_activity_no_tracking_tv = 2131428086;
	public static final int settingsuserprofile_activity_phonenumber_items_section = 2131428070;
	public static final int settingsuserprofile_activity_phonenumber_value = 2131428071;
	public static final int settingsuserprofile_activity_sw_tracking_switch = 2131428084;
	public static final int settingsuserprofile_activity_tv_dbversion = 2131428093;
	/**
	 * share, at 2131427366, and share_view, at 2131427393, are separate values.
	 */
	public static final int share = 2131427366;
	public static final int share_view = 2131427393;
	/**
	 * The showcase entries hold 2131427395 to 2131427397 in the order button, title_text,
	 * sub_text, so sub_text, listed between the other two, carries the highest value.
	 */
	public static final int showcase_button = 2131427395;
	public static final int showcase_sub_text = 2131427397;
	public static final int showcase_title_text = 2131427396;
	/**
	 * The child item holds 2131428107, one below the group item, and layout follows at 2131428109.
	 */
	public static final int simple_expand_list_child_item_tv = 2131428107;
	public static final int simple_expand_list_group_item_tv = 2131428108;
	public static final int single = 2131427424;
	public static final int spinner_imageview = 2131428111;
	public static final int spinner_textview = 2131428112;
	/**
	 * The station_ entries run parking_lot 2131427478, unit 2131427479, name 2131427481, num,
	 * address and distance at 2131427484, with bike_icon at 2131427480 between unit and name.
	 */
	public static final int station_address = 2131427483;
	public static final int station_distance = 2131427484;
	public static final int station_name = 2131427481;
	public static final int station_num = 2131427482;
	public static final int station_parking_lot = 2131427478;
	public static final int station_unit = 2131427479;
	public static final int stations_mapview = 2131427465;
	/**
	 * The stop_ entries here run separator 2131428113, line_and_icon_layout, icon, line_number,
	 * nameTv_and_nextTv_layout, nameTV, nextTV and hour_title at 2131428120. stop_nameTV and
	 * stop_tv_name, at 2131427343, are separate values.
	 */
	public static final int stop_hour_title = 2131428120;
	public static final int stop_icon = 2131428115;
	public static final int stop_line_and_icon_layout = 2131428114;
	public static final int stop_line_number = 2131428116;
	public static final int stop_nameTV = 2131428118;
	public static final int stop_nameTv_and_nextTv_layout = 2131428117;
	public static final int stop_nextTV = 2131428119;
	public static final int stop_separator = 2131428113;
	public static final int stop_tv_city_name = 2131427342;
	public static final int stop_tv_hour = 2131427344;
	public static final int stop_tv_hour_delta = 2131427345;
	public static final int stop_tv_name = 2131427343;
	public static final int strict_sandbox = 2131427412;
	/**
	 * strip, prev_button and next_button hold 2131428175 to 2131428177, directly followed by the
	 * three wizardselect_ entries at 2131428178 to 2131428180.
	 */
	public static final int strip = 2131428175;
	public static final int swap_od = 2131428189;
	/**
	 * The two synthesis_button_ entries hold 2131428121 and 2131428122, and they share no value
	 * with journeysynthesis_activity_btn_date or btn_time at 2131427824 and 2131427825.
	 */
	public static final int synthesis_button_date_picker_dialog = 2131428121;
	public static final int synthesis_button_time_picker_dialog = 2131428122;
	public static final int t_name = 2131427887;
	/**
	 * taxi_Cancel, with a capital C at 2131428137, is distinct from taxi_cancel_section at
	 * 2131428138 and taxi_cancel_button at 2131428139. The capital letter sorts it first among the
	 * taxi_ names.
	 */
	public static final int taxi_Cancel = 2131428137;
	public static final int taxi_arrow_up_down = 2131427477;
	/**
	 * By value the taxi_ entries run from taxi_current_trip_scrollview at 2131428123 to
	 * taxi_infos_display_tv_phone_number at 2131428148. taxi_equipement_section, at 2131428135,
	 * and taxi_equipment_container, at 2131428136, spell the shared word differently, so a single
	 * search finds only one of them.
	 */
	public static final int taxi_band = 2131428124;
	public static final int taxi_cancel_button = 2131428139;
	public static final int taxi_cancel_section = 2131428138;
	public static final int taxi_current_or_taxi_list_fragment = 2131427475;
	public static final int taxi_current_status = 2131428127;
	public static final int taxi_current_trip = 2131428125;
	public static final int taxi_current_trip_scrollview = 2131428123;
	public static final int taxi_end_button = 2131428128;
	public static final int taxi_equipement_section = 2131428135;
	public static final int taxi_equipment_container = 2131428136;
	public static final int taxi_hail_action = 2131428129;
	public static final int taxi_information = 2131428130;
	public static final int taxi_information_characteristic_name = 2131428140;
	public static final int taxi_information_characteristic_value = 2131428141;
	public static final int taxi_infos_display_company = 2131428143;
	public static final int taxi_infos_display_info = 2131428146;
	public static final int taxi_infos_display_iv_icon = 2131428144;
	public static final int taxi_infos_display_ll = 2131428142;
	public static final int taxi_infos_display_tv_company_name = 2131428147;
	public static final int taxi_infos_display_tv_phone_number = 2131428148;
	public static final int taxi_infos_display_tv_vehicle_type = 2131428145;
	public static final int taxi_meeting_place = 2131428126;
	public static final int taxi_operator = 2131428151;
	public static final int taxi_payment_mode_container = 2131428134;
	public static final int taxi_payment_mode_section = 2131428133;
	/**
	 * taxi_sliding_layout, at 2131427473, belongs to a separate run with dragView,
	 * taxi_current_or_taxi_list_fragment, map_taxis and taxi_arrow_up_down at 2131427474 to
	 * 2131427477, far below the other taxi_ values.
	 */
	public static final int taxi_sliding_layout = 2131427473;
	public static final int taxi_vehicle_container = 2131428132;
	public static final int taxi_vehicle_section = 2131428131;
	public static final int taxis_list = 2131428155;
	public static final int terrain = 2131427407;
	public static final int text_maps_utils = 2131427328;
	public static final int titleDivider = 2131427486;
	public static final int top = 2131427434;
	/**
	 * The tracking_alert_dialog_ entries run ll_root 2131428157, tv_problem_reason,
	 * btn_recalculate, btn_cancel and btn_pursue at 2131428161. The tracking_dialog_ pair places
	 * btn_no at 2131428162 below btn_yes, the same no-before-yes order as the booking_dialog_ pair
	 * at 2131427487 and 2131427488.
	 */
	public static final int tracking_alert_dialog_activity_btn_cancel = 2131428160;
	public static final int tracking_alert_dialog_activity_btn_pursue = 2131428161;
	public static final int tracking_alert_dialog_activity_btn_recalculate = 2131428159;
	public static final int tracking_alert_dialog_activity_ll_root = 2131428157;
	public static final int tracking_alert_dialog_activity_tv_problem_reason = 2131428158;
	public static final int tracking_dialog_activity_btn_no = 2131428162;
	public static final int tracking_dialog_activity_btn_yes = 2131428163;
	public static final int tracks = 2131427883;
	public static final int triangle = 2131427431;
	public static final int tv_line_mode_specific_data = 2131427866;
	public static final int tv_title = 2131427878;
	public static final int tv_uuid_displayer = 2131427439;
	/**
	 * tv_vehicul_name at 2131427469 and vehicul_name at 2131427468 differ only by the tv_ prefix.
	 * vehicle_constructor, at 2131428150, spells the word differently and is unrelated by value.
	 */
	public static final int tv_vehicul_name = 2131427469;
	/**
	 * The three type_display_ entries hold 2131428168 to 2131428170 in the order ll_global,
	 * iv_icon, tv_text, between display_tracking_notification and _undobar.
	 */
	public static final int type_display_iv_icon = 2131428169;
	public static final int type_display_ll_global = 2131428168;
	public static final int type_display_tv_text = 2131428170;
	public static final int underline = 2131427432;
	public static final int undobar_button = 2131428174;
	public static final int undobar_divider = 2131428173;
	public static final int undobar_message = 2131428172;
	public static final int vehicle_constructor = 2131428150;
	public static final int vehicul_name = 2131427468;
	public static final int view_as_list = 2131427394;
	public static final int webview = 2131427863;
	public static final int welcome_screen = 2131427364;
	/**
	 * The wizard_ entries hold 2131427535 to 2131427541 in the order email, password,
	 * repeat_password_title, repeat_password, address, address_list, phone_number, which sorting
	 * by name does not show.
	 */
	public static final int wizard_address = 2131427539;
	public static final int wizard_address_list = 2131427540;
	public static final int wizard_email = 2131427535;
	public static final int wizard_password = 2131427536;
	public static final int wizard_phone_number = 2131427541;
	public static final int wizard_repeat_password = 2131427538;
	public static final int wizard_repeat_password_title = 2131427537;
	public static final int wizardselect_display_ll_global = 2131428178;
	public static final int wizardselect_display_tv_text = 2131428180;
	public static final int wizardselect_display_tv_title = 2131428179;
	/**
	 * wrap_content is last by name, but its value 2131427416 sits one above match_parent. Like
	 * every other field here, it is just an int in this table, and nothing in this class links it
	 * to any other constant of the same name.
	 */
	public static final int wrap_content = 2131427416;
}

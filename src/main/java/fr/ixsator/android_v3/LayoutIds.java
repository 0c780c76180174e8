/*
 * Holds the integer identifiers for the application's layouts as public static final int fields of
 * a final class that has no methods and no mutable state. Some fields carry their value in the
 * declaration, and the rest are blank finals filled in by the static initializer at the end. The
 * two kinds reach callers differently: the first kind is copied into referencing classes at
 * compile time, while the second is read from this class at run time once it has been initialized.
 * Values run from 2130903040 (actionbar_dropdown_item) to 2130903188 (wizard_street_select), and
 * the declaration order does not follow them.
 */
package fr.ixsator.android_v3;

/**
 * Gathering Id's of layouts of the application
 *
 */
public final class LayoutIds {

    /**
     * Blank final with no initializer here; its value comes from the static block. Because it is
     * not a constant expression, it cannot be used as a switch case label or an annotation element
     * value. The first read of it from another class triggers initialization of LayoutIds, which
     * runs the whole static block before the value is returned.
     */
    public static final int activity__about_app;
    public static final int activity__disruption;
    public static final int activity__favorite_lines_app;
    public static final int activity__legal_policies;
    public static final int ad_presentation;
    /**
     * Initialized with a literal, so it is a constant variable: javac copies 2130903040 into every
     * class that reads it. Changing the number here does nothing for callers compiled earlier
     * until they are recompiled too, and every field written this way in the class follows the
     * same rule.
     */
    public static final int actionbar_dropdown_item = 2130903040;
    public static final int actionbar_indeterminate_progress = 2130903041;
    /**
     * around_activity receives 2130903048 in the static block, one above app_toast (2130903047),
     * which is declared inline near the bottom of the list, so name groups in this class do not
     * map to contiguous number ranges.
     */
    public static final int around_activity;
    public static final int around_car_traffic;
    public static final int around_map_fragment;
    /**
     * The inline 2130903051 sits between around_map_fragment (2130903050) and
     * around_pt_marker_popup (2130903052), both assigned in the static block. One numeric run is
     * therefore split across the two kinds of initialization, and finding which numbers are taken
     * means reading both the declarations and the static block.
     */
    public static final int around_pt_marker_lineinfo = 2130903051;
    public static final int around_pt_marker_popup;
    public static final int around_station_page_hour;
    public static final int around_stations_fragment;
    public static final int around_taxi_infos;
    public static final int around_taxi_item_list = 2130903056;
    public static final int around_taxi_map = 2130903057;
    /**
     * Declared among the around_taxi entries, but 2130903140 belongs numerically after
     * newquickaction__quickaction (2130903139) and before parking_station_cluster (2130903141);
     * readers of the field see only the value, so its position in the source has no effect.
     */
    public static final int notification_custom = 2130903140;
    public static final int around_taxis_fragment;
    public static final int bike_stations_list_item;
    public static final int booking_dialog_activity;
    public static final int boot_splash_activity;
    public static final int car_park_list_item;
    public static final int database_download_activity = 2130903063;
    public static final int database_update_activity = 2130903064;
    public static final int datetime = 2130903065;
    public static final int dialog_layout;
    public static final int disruption_details_web_view;
    public static final int disruption_event_cluster;
    public static final int disruption_event_details;
    public static final int disruption_event_marker;
    public static final int favorites__journeys_display = 2130903071;
    public static final int favorites__journeys_display_menu = 2130903072;
    /**
     * fragment_page and its two customer variants get 2130903073 to 2130903075 in the static
     * block, filling the gap between favorites__journeys_display_menu (2130903072) and handy
     * (2130903076).
     */
    public static final int fragment_page;
    public static final int fragment_page_customer_info;
    public static final int fragment_page_customer_phone_number;
    public static final int handy = 2130903076;
    public static final int home_activity;
    public static final int home_activity_time_picker = 2130903078;
    public static final int home_popup_menu = 2130903079;
    public static final int homestate_activity = 2130903080;
    public static final int hourairport_activity_display;
    public static final int hourlinestops_display;
    public static final int hourlinestops_fragment;
    public static final int hourlinetimetable_fragment;
    public static final int hourlinetimetable_fragment_header = 2130903085;
    public static final int hourstationnext_activity = 2130903086;
    public static final int hourstationnext_activity_display;
    public static final int hourstationtimetable_activity;
    public static final int icon_refresh = 2130903089;
    public static final int journey__activity_favorites_display = 2130903090;
    public static final int journey_activity = 2130903091;
    public static final int journey_alerts_subscription_display_header;
    public static final int journey_alerts_subscription_display_line;
    public static final int journey_step_display;
    public static final int journey_step_separator;
    public static final int journey_swipe_bar = 2130903096;
    public static final int journeydetailed_activity = 2130903097;
    public static final int journeydetailed_activity_rating = 2130903098;
    public static final int journeydetailed_arrival_display;
    public static final int journeydetailed_display;
    public static final int journeydetailed_fragment;
    public static final int journeydetailed_planned_activity = 2130903102;
    public static final int journeydetailed_planned_display = 2130903103;
    public static final int journeydetailed_planned_display_menu = 2130903104;
    public static final int journeydetailed_step_display;
    public static final int journeydetailedsection_activity = 2130903106;
    public static final int journeydetailedsection_display = 2130903107;
    public static final int journeydetailedv2_activity;
    public static final int journeymap_activity;
    public static final int journeymap_display_arrival;
    public static final int journeymap_display_pt;
    public static final int journeymap_display_pt_lineinfos;
    public static final int journeymap_display_pv;
    public static final int journeymap_display_walk;
    public static final int journeymap_fragment = 2130903115;
    public static final int journeymap_popup_line;
    public static final int journeyselect_activity;
    public static final int journeyselect_display;
    public static final int journeysynthesis_activity = 2130903119;
    public static final int journeysynthesis_display = 2130903120;
    public static final int journeysynthesis_fragment;
    public static final int journeysynthesis_fragment_display;
    public static final int journeysynthesisv2_activity;
    public static final int legend_type_map = 2130903124;
    public static final int line_mode_specific_data = 2130903125;
    public static final int linemap_display = 2130903126;
    public static final int linemapseparator_display = 2130903127;
    public static final int list_item_review;
    /**
     * 2130903130 follows manage_alerts_list_view_row (2130903129, declared apart further down) and
     * precedes the newquickaction3d run that starts at 2130903131.
     */
    public static final int network_fragment = 2130903130;
    public static final int parking_station_cluster;
    public static final int parking_station_marker;
    public static final int popup_choose_date;
    public static final int popup_choose_time;
    public static final int publictransportlinestops_display;
    /**
     * stop_hour_item and stop_hour_title_item are declared among the publictransport entries but
     * get 2130903170 and 2130903171, between spinner_modes_layout (2130903169) and
     * synthesis_activity_time_picker (2130903172).
     */
    public static final int stop_hour_item;
    public static final int stop_hour_title_item;
    public static final int publictransportlinestops_fragment;
    public static final int publictransportlinetimetable_fragment;
    public static final int publictransportlinetimetable_fragment_header = 2130903148;
    public static final int publictransporttimetable_activity;
    public static final int road_works_marker = 2130903150;
    public static final int settings__choices_summary;
    public static final int settings__contact_activity = 2130903152;
    public static final int settings__feedback_activity = 2130903153;
    public static final int settings__header = 2130903154;
    public static final int settings__information_activity = 2130903155;
    public static final int settings__journey_activity = 2130903156;
    public static final int settings__maps_activity = 2130903157;
    public static final int settings__notification_activity = 2130903158;
    public static final int settings__option;
    public static final int settings__speech_activity = 2130903160;
    public static final int settings__user_activity = 2130903161;
    public static final int settings__user_profile_activity;
    public static final int settings_activity = 2130903163;
    public static final int showcase_button = 2130903164;
    public static final int simple_expand_list_child_item_1 = 2130903165;
    public static final int simple_expand_list_group_item_1 = 2130903166;
    public static final int specific_small_screen_home_activity = 2130903167;
    public static final int spinner_layout;
    public static final int spinner_modes_layout;
    public static final int synthesis_activity_time_picker = 2130903172;
    public static final int tracking_alert_dialog_activity;
    public static final int tracking_dialog_activity;
    /**
     * The two tracking_*_on_map values, 2130903183 and 2130903184, come after
     * tracking_dialog_activity (2130903182), although they are declared before the taxi entries,
     * whose values run from 2130903173 to 2130903179.
     */
    public static final int tracking_gps_on_map = 2130903183;
    public static final int tracking_notification_on_map = 2130903184;
    public static final int taxi_information_fragment;
    public static final int taxi_information_item;
    public static final int taxi_infos_display;
    public static final int taxi_infos_window = 2130903176;
    public static final int taxi_list_fragment;
    public static final int taxi_payment_item;
    public static final int taxi_rating_bar = 2130903179;
    public static final int text_bubble = 2130903180;
    /**
     * app_toast keeps the early value 2130903047, between ad_presentation (2130903046) and
     * around_activity (2130903048), despite its place near the end of the list.
     */
    public static final int app_toast = 2130903047;
    public static final int type_display = 2130903185;
    public static final int undobar = 2130903186;
    public static final int wizard_activity;
    public static final int wizard_street_select;
    /**
     * The newquickaction entries hold the consecutive inline values 2130903131 to 2130903139 and
     * are placed after the wizard fields, whose values (2130903187, 2130903188) are the highest in
     * the class.
     */
    public static final int newquickaction3d_action_item_horizontal = 2130903131;
    public static final int newquickaction3d_action_item_vertical = 2130903132;
    public static final int newquickaction3d_horiz_separator = 2130903133;
    public static final int newquickaction3d_main = 2130903134;
    public static final int newquickaction3d_popup_horizontal = 2130903135;
    public static final int newquickaction3d_popup_vertical = 2130903136;
    public static final int newquickaction__action_item = 2130903137;
    public static final int newquickaction__list = 2130903138;
    public static final int newquickaction__quickaction = 2130903139;

    /**
     * Declared apart from the rest of the list yet still a blank final, so like the others it
     * needs its single assignment in the static block (2130903129); the class does not compile if
     * any blank final is left unassigned.
     */
    public static final int manage_alerts_list_view_row;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // The static initializer runs once, when LayoutIds is first initialized, and must assign
        // each blank final declared above exactly once. Adding a declaration without a value here,
        // or assigning a field twice, is a compile error. Its statements have no ordering
        // dependency, since none reads another field.
        activity__about_app = 2130903042;
        activity__disruption = 2130903043;
        activity__favorite_lines_app = 2130903044;
        activity__legal_policies = 2130903045;
        ad_presentation = 2130903046;
        around_activity = 2130903048;
        around_car_traffic = 2130903049;
        around_map_fragment = 2130903050;
        around_pt_marker_popup = 2130903052;
        around_station_page_hour = 2130903053;
        around_stations_fragment = 2130903054;
        around_taxi_infos = 2130903055;
        around_taxis_fragment = 2130903058;
        bike_stations_list_item = 2130903059;
        booking_dialog_activity = 2130903060;
        boot_splash_activity = 2130903061;
        car_park_list_item = 2130903062;
        dialog_layout = 2130903066;
        disruption_details_web_view = 2130903067;
        disruption_event_cluster = 2130903068;
        disruption_event_details = 2130903069;
        disruption_event_marker = 2130903070;
        fragment_page = 2130903073;
        fragment_page_customer_info = 2130903074;
        fragment_page_customer_phone_number = 2130903075;
        home_activity = 2130903077;
        hourairport_activity_display = 2130903081;
        hourlinestops_display = 2130903082;
        hourlinestops_fragment = 2130903083;
        hourlinetimetable_fragment = 2130903084;
        hourstationnext_activity_display = 2130903087;
        hourstationtimetable_activity = 2130903088;
        journey_alerts_subscription_display_header = 2130903092;
        journey_alerts_subscription_display_line = 2130903093;
        journey_step_display = 2130903094;
        journey_step_separator = 2130903095;
        journeydetailed_arrival_display = 2130903099;
        journeydetailed_display = 2130903100;
        journeydetailed_fragment = 2130903101;
        journeydetailed_step_display = 2130903105;
        journeydetailedv2_activity = 2130903108;
        journeymap_activity = 2130903109;
        journeymap_display_arrival = 2130903110;
        journeymap_display_pt = 2130903111;
        journeymap_display_pt_lineinfos = 2130903112;
        journeymap_display_pv = 2130903113;
        journeymap_display_walk = 2130903114;
        journeymap_popup_line = 2130903116;
        journeyselect_activity = 2130903117;
        journeyselect_display = 2130903118;
        journeysynthesis_fragment = 2130903121;
        journeysynthesis_fragment_display = 2130903122;
        journeysynthesisv2_activity = 2130903123;
        list_item_review = 2130903128;
        manage_alerts_list_view_row = 2130903129;
        parking_station_cluster = 2130903141;
        parking_station_marker = 2130903142;
        popup_choose_date = 2130903143;
        popup_choose_time = 2130903144;
        publictransportlinestops_display = 2130903145;
        publictransportlinestops_fragment = 2130903146;
        publictransportlinetimetable_fragment = 2130903147;
        publictransporttimetable_activity = 2130903149;
        settings__choices_summary = 2130903151;
        settings__option = 2130903159;
        settings__user_profile_activity = 2130903162;
        spinner_layout = 2130903168;
        spinner_modes_layout = 2130903169;
        stop_hour_item = 2130903170;
        stop_hour_title_item = 2130903171;
        taxi_information_fragment = 2130903173;
        taxi_information_item = 2130903174;
        taxi_infos_display = 2130903175;
        taxi_list_fragment = 2130903177;
        taxi_payment_item = 2130903178;
        tracking_alert_dialog_activity = 2130903181;
        tracking_dialog_activity = 2130903182;
        wizard_activity = 2130903187;
        // 2130903188 is the largest identifier in the class, one above wizard_activity.
        wizard_street_select = 2130903188;
    }
}

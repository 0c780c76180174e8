/*
 * Gives each boolean resource an int id as a public static final field; the fields hold ids, not
 * the true or false values, which are looked up from these ids. The 69 fields take every value
 * from 2131623936 to 2131624004 exactly once, listed by name rather than by id. Thirty-four are
 * inlined constant variables; the other thirty-five are blank finals set once in the static block,
 * so reading one triggers this class's initialization.
 */
package fr.ixsator.android_v3;

/**
 * Boolean resource ids.
 */
public final class BoolIds {
	/**
	 * Blank finals such as this one cannot serve as switch case labels, so code branching on these
	 * ids cannot use them in a switch.
	 */
	public static final int acra_activated;
	public static final int ads_enabled;
	public static final int app_free_version;
	/**
	 * The five default_*_indicator_* ids are the top of the range, 2131624000 to 2131624004;
	 * default_title_indicator_selected_bold at 2131624003 is the only one of them set in the
	 * static block.
	 */
	public static final int default_circle_indicator_centered = 2131624000;
	public static final int default_circle_indicator_snap = 2131624001;
	public static final int default_line_indicator_centered = 2131624002;
	public static final int default_title_indicator_selected_bold;
	public static final int default_underline_indicator_fades = 2131624004;
	/**
	 * Blank final with id 2131623995, between acra_activated at 2131623994 and
	 * specific_project_display_taxi at 2131623996.
	 */
	public static final int isProjectHaveSpecificPublicTransportIcon;
	/**
	 * password_allow_extended_ascii_symbols and product_in_test_phase hold 2131623937 and
	 * 2131623938, just above app_free_version at 2131623936, the lowest id here.
	 */
	public static final int password_allow_extended_ascii_symbols = 2131623937;
	public static final int product_in_test_phase = 2131623938;
	/**
	 * The settings_default_* ids are split: itinerary_transport_mode_checked has 2131623939, then
	 * 2131623942 to 2131623948 run through the other itinerary, notification, speech and proximity
	 * entries.
	 */
	public static final int settings_default_itinerary_biketraffic_bikepaths_checked;
	public static final int settings_default_itinerary_recording_checked = 2131623943;
	public static final int settings_default_itinerary_transport_mode_checked;
	public static final int settings_default_notifications_checked;
	public static final int settings_default_notifications_sounds_checked;
	public static final int settings_default_proximity_map_type_satellite = 2131623948;
	public static final int settings_default_speech_next_hour_checked = 2131623947;
	public static final int settings_default_speech_next_hour_first_time_checked = 2131623946;
	public static final int settings_journey_return_filter_enabled;
	public static final int settings_userprofile_default_ptsubscriber_ischecked = 2131623949;
	/**
	 * parking_icon_status_actived and bikestation_icon_status_actived hold 2131623988 and
	 * 2131623989, the two ids right after vedecom_tracking.
	 */
	public static final int specific_project_bikestation_icon_status_actived = 2131623989;
	public static final int specific_project_display_plane_feature;
	public static final int specific_project_display_taxi;
	public static final int specific_project_display_test_taxi;
	public static final int specific_project_disrupt_event_actived;
	public static final int specific_project_disrupt_road_work_actived;
	public static final int specific_project_disruptions_notification_without_member = 2131623982;
	public static final int specific_project_disruptions_transit_by_network_actived = 2131623981;
	public static final int specific_project_file_logger_activated;
	public static final int specific_project_grandLyon_experimentation_actived;
	/**
	 * The three hour_by_* ids are consecutive but not in name order: department 2131623953, city
	 * 2131623954, single network 2131623955.
	 */
	public static final int specific_project_hour_by_city_actived = 2131623954;
	public static final int specific_project_hour_by_department_actived = 2131623953;
	public static final int specific_project_hour_by_single_network_actived = 2131623955;
	public static final int specific_project_hour_duplicated_stops_removed;
	/**
	 * The nine specific_project_journey_* ids fill 2131623963 to 2131623971, starting with
	 * journey_mode_options_actived and ending with journey_settings_tod_actived.
	 */
	public static final int specific_project_journey_mode_options_actived = 2131623963;
	public static final int specific_project_journey_settings_bicycle_options_actived = 2131623966;
	public static final int specific_project_journey_settings_bike_actived = 2131623969;
	public static final int specific_project_journey_settings_bikestation_actived = 2131623968;
	public static final int specific_project_journey_settings_car_actived = 2131623970;
	public static final int specific_project_journey_settings_car_options_actived = 2131623967;
	public static final int specific_project_journey_settings_tod_actived = 2131623971;
	public static final int specific_project_journey_settings_transportmode_options_actived = 2131623964;
	public static final int specific_project_journey_settings_trip_options_actived = 2131623965;
	public static final int specific_project_legal_policies_actived = 2131623961;
	public static final int specific_project_listen_actived = 2131623992;
	public static final int specific_project_login_actived;
	public static final int specific_project_multi_bike_network;
	public static final int specific_project_parking_icon_status_actived = 2131623988;
	public static final int specific_project_picture_maps_actived = 2131623962;
	public static final int specific_project_realtime_actived;
	public static final int specific_project_roads_events;
	public static final int specific_project_text_to_speech_actived;
	public static final int specific_project_text_to_speech_next_hour_actived = 2131623991;
	/**
	 * tracking_actived, tracking_with_map_option, tracking_with_gps and vedecom_tracking take
	 * 2131623984 to 2131623987 in that order.
	 */
	public static final int specific_project_tracking_actived = 2131623984;
	public static final int specific_project_tracking_with_gps;
	public static final int specific_project_tracking_with_map_option;
	public static final int specific_project_train_actived = 2131623957;
	public static final int specific_project_train_number_by_activity_code_actived;
	public static final int specific_project_tutorial_actived = 2131623951;
	/**
	 * The eight userprofile_settings_* ids span 2131623972 to 2131623979; ptsubscriber_actived is
	 * lowest and carpoolingandme_actived highest, so alphabetical position says nothing about the
	 * id.
	 */
	public static final int specific_project_userprofile_settings_bikeandme_actived;
	public static final int specific_project_userprofile_settings_bikesharing_actived;
	public static final int specific_project_userprofile_settings_carandme_actived;
	public static final int specific_project_userprofile_settings_carpoolingandme_actived;
	public static final int specific_project_userprofile_settings_carsharing_actived;
	public static final int specific_project_userprofile_settings_personnalbike_actived;
	public static final int specific_project_userprofile_settings_ptsubscriber_actived;
	public static final int specific_project_userprofile_settings_walkandme_actived;
	public static final int specific_project_vedecom_tracking;
	static {
		// Assignments here follow field order, not id order; each blank final must get exactly
		// one, or the class does not compile.
		acra_activated = 2131623994;
		ads_enabled = 2131623940;
		app_free_version = 2131623936;
		default_title_indicator_selected_bold = 2131624003;
		isProjectHaveSpecificPublicTransportIcon = 2131623995;
		settings_default_itinerary_biketraffic_bikepaths_checked = 2131623942;
		settings_default_itinerary_transport_mode_checked = 2131623939;
		settings_default_notifications_checked = 2131623944;
		settings_default_notifications_sounds_checked = 2131623945;
		settings_journey_return_filter_enabled = 2131623941;
		specific_project_display_plane_feature = 2131623998;
		specific_project_display_taxi = 2131623996;
		specific_project_display_test_taxi = 2131623997;
		specific_project_disrupt_event_actived = 2131623959;
		specific_project_disrupt_road_work_actived = 2131623960;
		specific_project_file_logger_activated = 2131623993;
		specific_project_grandLyon_experimentation_actived = 2131623980;
		specific_project_hour_duplicated_stops_removed = 2131623956;
		specific_project_login_actived = 2131623952;
		specific_project_multi_bike_network = 2131623999;
		specific_project_realtime_actived = 2131623950;
		specific_project_roads_events = 2131623983;
		specific_project_text_to_speech_actived = 2131623990;
		specific_project_tracking_with_gps = 2131623986;
		specific_project_tracking_with_map_option = 2131623985;
		specific_project_train_number_by_activity_code_actived = 2131623958;
		specific_project_userprofile_settings_bikeandme_actived = 2131623977;
		specific_project_userprofile_settings_bikesharing_actived = 2131623974;
		specific_project_userprofile_settings_carandme_actived = 2131623976;
		specific_project_userprofile_settings_carpoolingandme_actived = 2131623979;
		specific_project_userprofile_settings_carsharing_actived = 2131623973;
		specific_project_userprofile_settings_personnalbike_actived = 2131623975;
		specific_project_userprofile_settings_ptsubscriber_actived = 2131623972;
		specific_project_userprofile_settings_walkandme_actived = 2131623978;
		specific_project_vedecom_tracking = 2131623987;
	}
}

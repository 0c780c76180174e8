/*
 * Lists array resource ids as public static final int fields, one per array, and nothing else. The
 * 48 fields cover 2131492864 to 2131492911 with no gap or repeat, declared by name rather than by
 * id. Twenty are constant variables inlined wherever read; twenty-eight are blank finals set in
 * the static block and read only once this class is initialized.
 */
package fr.ixsator.android_v3;

/**
 * Array resource ids.
 */
public final class MiscIds {
	/**
	 * The six around_*_tabs ids run 2131492866 to 2131492871, with around_station_tabs first
	 * though it sorts last by name.
	 */
	public static final int around_airport_tabs;
	public static final int around_bike_tabs;
	public static final int around_car_tabs;
	public static final int around_car_tabs_without_taxi;
	public static final int around_public_transport_tabs;
	public static final int around_station_tabs;
	/**
	 * The speed and distance value arrays pair up by id: bike speed 2131492884 and distance
	 * 2131492885, walk 2131492886 and 2131492887, and the italian_* copies repeat that pattern at
	 * 2131492888 to 2131492891.
	 */
	public static final int bike_distance_value;
	public static final int bike_location = 2131492892;
	public static final int bike_speed = 2131492882;
	public static final int bike_speed_value;
	/**
	 * Key and value arrays get adjacent ids 2131492902 and 2131492903; nothing in this class makes
	 * the two arrays the same length.
	 */
	public static final int bike_station_city_network_map_key;
	public static final int bike_station_city_network_map_value;
	public static final int bike_type = 2131492881;
	public static final int car_location = 2131492893;
	public static final int carpooling_Partner = 2131492864;
	/**
	 * The six ga_event_* ids are the highest here, 2131492906 to 2131492911, with letsgo_pressed
	 * lowest and ptaround_hours_accessed highest.
	 */
	public static final int ga_event_journey_details_accessed = 2131492909;
	public static final int ga_event_journey_synthesis_15_accessed = 2131492907;
	public static final int ga_event_journey_synthesis_60_accessed = 2131492908;
	public static final int ga_event_journey_tracking_enabled = 2131492910;
	public static final int ga_event_letsgo_pressed = 2131492906;
	public static final int ga_event_ptaround_hours_accessed = 2131492911;
	public static final int history_retain = 2131492894;
	public static final int home_activity_choose_time = 2131492865;
	public static final int hour_department_name = 2131492905;
	public static final int hour_department_number = 2131492904;
	public static final int italian_bike_distance_value;
	public static final int italian_bike_speed_value;
	public static final int italian_walk_distance_value;
	public static final int italian_walk_speed_value;
	public static final int italian_word_to_remove_from_user_input;
	/**
	 * journey_nowmode_timeoffsets and its labels array hold 2131492900 and 2131492901, right
	 * before the bike station key and value pair.
	 */
	public static final int journey_nowmode_timeoffsets;
	public static final int journey_nowmode_timeoffsets_labels;
	public static final int modes;
	public static final int modes_icon;
	public static final int modes_without_plane;
	public static final int networks_to_hide = 2131492898;
	public static final int phonetics_to_remove = 2131492897;
	public static final int settings_contact_subject = 2131492899;
	public static final int settings_userprofile_bikeandme;
	public static final int settings_userprofile_carandme;
	public static final int settings_userprofile_carpoolingandme;
	public static final int settings_userprofile_walkandme;
	public static final int specific_cities_proximity;
	public static final int timetable_linestops_public_transport_tabs;
	public static final int tolerance = 2131492883;
	public static final int walk_distance_value;
	public static final int walk_speed_value;
	public static final int words_to_remove = 2131492896;
	static {
		around_airport_tabs = 2131492867;
		around_bike_tabs = 2131492868;
		around_car_tabs = 2131492869;
		around_car_tabs_without_taxi = 2131492870;
		around_public_transport_tabs = 2131492871;
		around_station_tabs = 2131492866;
		bike_distance_value = 2131492885;
		bike_speed_value = 2131492884;
		bike_station_city_network_map_key = 2131492902;
		bike_station_city_network_map_value = 2131492903;
		italian_bike_distance_value = 2131492889;
		italian_bike_speed_value = 2131492888;
		italian_walk_distance_value = 2131492891;
		italian_walk_speed_value = 2131492890;
		italian_word_to_remove_from_user_input = 2131492873;
		journey_nowmode_timeoffsets = 2131492900;
		journey_nowmode_timeoffsets_labels = 2131492901;
		modes = 2131492878;
		modes_icon = 2131492880;
		modes_without_plane = 2131492879;
		settings_userprofile_bikeandme = 2131492876;
		settings_userprofile_carandme = 2131492874;
		settings_userprofile_carpoolingandme = 2131492875;
		settings_userprofile_walkandme = 2131492877;
		specific_cities_proximity = 2131492895;
		timetable_linestops_public_transport_tabs = 2131492872;
		walk_distance_value = 2131492887;
		walk_speed_value = 2131492886;
	}
}

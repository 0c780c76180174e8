/*
 * Maps each Android integer resource the app reads to a static field holding its resource ID, so
 * callers name a field of this class instead of reaching into R.integer directly. No field here is
 * a setting by itself: a caller passes the field to Resources.getInteger, which looks the number
 * up among the integer resources for the current configuration. The class keeps no state beyond
 * these IDs and needs no call order. It only requires that every R.integer entry it names exists
 * in the app's resources, or the class does not compile.
 */
package fr.ixsator.android_v3;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * default one, but no caller needs an instance because every member is static.
 */
public final class IntegerResources {
	
	// ----------------------------------
	// STRING GENERIQUE

	public final static int settings_distance_min_walk = R.integer.settings_distance_min_walk;
	/**
	 * Each field copies an ID, not a distance. For example, if the XML held 500 under this name,
	 * IntegerResources.settings_distance_avg_walk would still be the resource ID, and only
	 * getResources().getInteger(IntegerResources.settings_distance_avg_walk) would return 500.
	 */
	public final static int settings_distance_avg_walk = R.integer.settings_distance_avg_walk;
	public final static int settings_distance_max_walk = R.integer.settings_distance_max_walk;
	/**
	 * Nothing here ties a default to the min and max IDs beside it. Whether a default lies between
	 * them depends only on the XML values, so code that reads them as a range must check that
	 * itself.
	 */
	public final static int settings_distance_default_walk = R.integer.settings_distance_default_walk;
	public final static int settings_distance_default_bike = R.integer.settings_distance_default_bike;
	public final static int settings_distance_min_bike = R.integer.settings_distance_min_bike;
	public final static int settings_distance_max_bike = R.integer.settings_distance_max_bike;
	// FIXME Expliquer la différence entre les deux
	public final static int settings_distance_default_car = R.integer.settings_distance_default_car;
	/**
	 * The car group has IDs only for a default and a maximum, with no minimum or average, so a car
	 * minimum cannot be read through this class.
	 */
	public final static int settings_distance_max_car = R.integer.settings_distance_max_car;
	
	/**
	 * These two minimum distances stand apart from the per-mode groups above. Like them, they are
	 * plain resource IDs whose values sit in XML.
	 */
	public final static int settings_distance_min_no_tc = R.integer.settings_distance_min_no_tc;
	public final static int settings_distance_min_only_monomode = R.integer.settings_distance_min_only_monomode;
	
	
	/**
	 * These IDs hold durations, intervals and thresholds whose units are not stated here. Check
	 * the XML definition and the reading code before changing any value.
	 */
	public static final int scroll_move_min = R.integer.scroll_move_min;
	public static final int default_disruption_hours_interval = R.integer.default_disruption_hours_interval;
	public static final int default_disruption_grayed_out_minutes = R.integer.default_disruption_grayed_out_minutes;
	public static final int service_waiting_driver_maximum_duration = R.integer.service_waiting_driver_maximum_duration;
	public static final int parking_display_availabilities_display_time = R.integer.parking_display_availabilities_display_time;

	
	
	public static final int specific_transport_airport_default_stop_id = R.integer.specific_transport_airport_default_stop_id;
	public static final int specific_network_sncf_id = R.integer.specific_network_sncf_id;
	public static final int undo_journey_planned = R.integer.undo_journey_planned;

	// Category Places
	public static final int category_place_city = R.integer.category_place_city;
	/**
	 * The category_place IDs form one set, and the place_category IDs further down form another
	 * set with overlapping names. They are separate resources, so a value changed in one set does
	 * not change the other.
	 */
	public static final int category_place_place = R.integer.category_place_place;
	public static final int category_place_salepoint = R.integer.category_place_salepoint;
	public static final int category_place_bikestation = R.integer.category_place_bikestation;
	public static final int category_place_exchangepole = R.integer.category_place_exchangepole;
	public static final int category_place_district = R.integer.category_place_district;
	public static final int category_place_area = R.integer.category_place_area;
	public static final int category_place_service = R.integer.category_place_service;
	public static final int category_place_transitionpoint = R.integer.category_place_transitionpoint;
	public static final int category_place_transport = R.integer.category_place_transport;
	public static final int category_place_cultureandtourism = R.integer.category_place_cultureandtourism;
	public static final int category_place_education = R.integer.category_place_education;
	public static final int category_place_health = R.integer.category_place_health;
	// SDK Category Leisure and tourism
	public static final int category_place_leisureandtourism = R.integer.category_place_leisureandtourism;
	public static final int category_place_shoppingcenter = R.integer.category_place_shoppingcenter;
	public static final int category_place_parkandride = R.integer.category_place_parkandride;
	public static final int category_place_bikepark = R.integer.category_place_bikepark;

	/**
	 * Tracking settings are spread through the class, with more beside the UI refresh fields and
	 * near the end. Each is its own resource and can be tuned alone.
	 */
	public static final int service_tracking_activation = R.integer.service_tracking_activation;
	public static final int service_tracking_road_details_interval = R.integer.service_tracking_road_details_interval;

	public static final int tracking_delay_before_launch = R.integer.tracking_delay_before_launch;

	public static final int tracking_minimum_accuracy = R.integer.tracking_minimum_accuracy;

	public static final int tracking_minimum_time = R.integer.tracking_minimum_time;

	public static final int tracking_minimum_user_time = R.integer.tracking_minimum_user_time;

	public static final int tracking_minimum_user_distance = R.integer.tracking_minimum_user_distance;

	public static final int tracking_alertdialog_timeout = R.integer.tracking_alertdialog_timeout;

	public static final int time_picker_minutes_interval = R.integer.time_picker_minutes_interval;
	
	/**
	 * The six password limits are stored as independent resources. Nothing here enforces that the
	 * minimum is at most the maximum, or that the per-kind minimum counts fit within the maximum
	 * length, so an edit to one value in XML should keep those relations.
	 */
	public static final int password_min = R.integer.password_min;
	public static final int password_max = R.integer.password_max;
	public static final int password_min_upper_alpha_chars = R.integer.password_min_upper_alpha_chars;
	public static final int password_min_lower_alpha_chars = R.integer.password_min_lower_alpha_chars;
	public static final int password_min_special_chars = R.integer.password_min_special_chars;
	public static final int password_min_numerical_chars = R.integer.password_min_numerical_chars;

	public static final int hourstop_realtime_limit_display_to = R.integer.hourstop_realtime_limit_display_to;

	/**
	 * Code that compares a web service status against these gets a comparable number only after
	 * calling getInteger. Comparing a status to the field itself compares it against the resource
	 * ID.
	 */
	public static final int webservices_success_status_code = R.integer.webservices_success_status_code;
	public static final int webservices_emptyanswer_status_code = R.integer.webservices_emptyanswer_status_code;
	
	/**
	 * Integer resources can be overridden per resource qualifier, so getInteger may return a
	 * different limit on another screen size or locale when such an override exists.
	 */
	public static final int history_number_of_items = R.integer.history_number_of_items;
	public static final int cursor_limit = R.integer.cursor_limit;
	public static final int cursor_limit_one_type = R.integer.cursor_limit_one_type;
	

	public static final int thermometer_ui_refresh_interval = R.integer.thermometer_ui_refresh_interval;
	public static final int tracking_ui_refresh_interval = R.integer.tracking_ui_refresh_interval;
	public static final int tracking_proximity_high_distance = R.integer.tracking_proximity_high_distance;
	public static final int tracking_proximity_near_distance = R.integer.tracking_proximity_near_distance;
	public static final int thermometer_invalidation_time = R.integer.thermometer_invalidation_time;

	public static final int quick_search_limit_to = R.integer.quick_search_limit_to;
	public static final int quick_search_one_limit_to = R.integer.quick_search_one_limit_to;


	/**
	 * Integer resources have no boolean type, so this flag and the specific_project ..._actived
	 * IDs below are held as numbers. The reading code decides which values count as on.
	 */
	public static final int price_activated= R.integer.price_activated;
	
	
	/**
	 * Connect and read timeouts are stored as separate pairs for Wi-Fi and 3G, so each of the four
	 * values can be tuned alone. The caller picks which pair to read.
	 */
	public static final int timeout_http_connect_wifi = R.integer.timeout_http_connect_wifi;
	public static final int timeout_http_read_wifi = R.integer.timeout_http_read_wifi;


	public static final int timeout_http_connect_3g = R.integer.timeout_http_connect_3g;
	public static final int timeout_http_read_3g = R.integer.timeout_http_read_3g;
	

	/**
	 * The combined-journey limits come in time and distance pairs for bike, car and bike station,
	 * and the comment on each line gives its unit. Both kinds are plain ints, so reading a minutes
	 * ID where a metres value is expected gives a number in the wrong unit with no error.
	 */
	public static final int bike_limit_transit_time_for_combined_journey = R.integer.bike_limit_transit_time_for_combined_journey; // minutes
	public static final int bike_limit_distance_for_combined_journey = R.integer.bike_limit_distance_for_combined_journey; // mètres
	public static final int car_limit_transit_time_for_combined_journey = R.integer.car_limit_transit_time_for_combined_journey;// minutes
	public static final int car_limit_distance_for_combined_journey = R.integer.car_limit_distance_for_combined_journey; // mètres
	public static final int bikestation_limit_transit_time_for_combined_journey = R.integer.bikestation_limit_transit_time_for_combined_journey; // minutes
	public static final int bikestation_limit_distance_for_combined_journey = R.integer.bikestation_limit_distance_for_combined_journey ; // mètres



	/**
	 * One reload threshold is a distance and the other a zoom level. They are held apart so each
	 * can be changed without touching the other.
	 */
	public static final int traffic_reload_when_user_move_more_than_in_meters = R.integer.traffic_reload_when_user_move_more_than_in_meters;
	public static final int traffic_reload_when_user_move_more_than_zoom_level = R.integer.traffic_reload_when_user_move_more_than_zoom_level;

	public static final int around_public_transport_number_in_list = R.integer.around_public_transport_number_in_list;
	public static final int around_public_transport_min_zoom_for_cluster_parsing = R.integer.around_public_transport_min_zoom_for_cluster_parsing;
	public static final int around_public_transport_parsed_cluster_max_size = R.integer.around_public_transport_parsed_cluster_max_size;

	public static final int cluster_bitmaps_cache_maxsize = R.integer.cluster_bitmaps_cache_maxsize;

	public static final int around_bike_station_number_in_list = R.integer.around_bike_station_number_in_list;
	public static final int around_car_parks_number_in_list = R.integer.around_car_parks_number_in_list;
	/**
	 * Zoom levels here are whole numbers, because integer resources cannot store fractions. Map
	 * code that works with fractional zooms receives these as integral values.
	 */
	public static final int around_bike_network_map_default_zoom = R.integer.around_bike_network_map_default_zoom;
	public static final int around_car_network_map_user_default_zoom = R.integer.around_car_network_map_user_default_zoom;
	public static final int around_car_park_map_user_default_zoom = R.integer.around_car_park_map_user_default_zoom;
	public static final int around_bike_station_map_default_zoom = R.integer.around_bike_station_map_default_zoom;

	public static final int bike_station_display_availabilities_display_time = R.integer.bike_station_display_availabilities_display_time;

	public static final int around_car_network_map_minimum_zoom_to_see_elements_and_traffic = R.integer.around_car_network_map_minimum_zoom_to_see_elements_and_traffic;

	public static final int around_car_network_map_minimum_zoom_to_see_traffic = R.integer.around_car_network_map_minimum_zoom_to_see_traffic;

	public final static int traffic_predicted_interval = R.integer.traffic_predicted_interval;
	public final static int predicted_max_traffic = R.integer.predicted_max_traffic;
	

	/**
	 * The car park thresholds and the bike station thresholds further down are separate resources.
	 * Tuning one kind of place leaves the other unchanged.
	 */
	public static final int around_car_park_low_satisfactory_taken_lots_number = R.integer.around_car_park_low_satisfactory_taken_lots_number;

	public static final int around_car_park_low_satisfactory_free_lots_number = R.integer.around_car_park_low_satisfactory_free_lots_number;

	public final static int around_public_transport_map_initial_zoom_level = R.integer.around_public_transport_map_initial_zoom_level;
	public final static int around_public_transport_max_connection_number_by_line = R.integer.around_public_transport_max_connection_number_by_line;

	public static final int around_map_initial_zoom_level_for_carparks = R.integer.around_map_initial_zoom_level_for_carparks;

	public static final int around_map_initial_zoom_level = R.integer.around_map_initial_zoom_level;

	public static final int around_map_default_padding_in_percentage = R.integer.around_map_default_padding_in_percentage;

	public static final int around_relevant_number_of_POIs_in_map = R.integer.around_relevant_number_of_POIs_in_map;

	public static final int around_map_specific_object_zoom_level = R.integer.around_map_specific_object_zoom_level;

	public static final int url_transport_get_next_station_passing_times_limit = R.integer.url_transport_get_next_station_passing_times_limit;
	
	public static final int hourstationnextactivity_refresh_interval = R.integer.hourstationnextactivity_refresh_interval;
	public static final int od_history_max_entries = R.integer.od_history_max_entries;

	public static final int around_bike_station_low_satisfactory_free_bikes_number = R.integer.around_bike_station_low_satisfactory_free_bikes_number;
	public static final int around_bike_station_low_satisfactory_free_lots_number =R.integer.around_bike_station_low_satisfactory_free_lots_number;
	public static final int specific_project_bikestation_actived = R.integer.specific_project_bikestation_actived;
	public static final int specific_project_parking_actived = R.integer.specific_project_parking_actived;
	public static final int specific_project_sale_actived = R.integer.specific_project_sale_actived;
	public static final int specific_project_publicplace_actived = R.integer.specific_project_publicplace_actived;
	public static final int specific_project_street_actived = R.integer.specific_project_street_actived;
	public static final int specific_project_myposition_actived = R.integer.specific_project_myposition_actived;
	/**
	 * The boarding time and the parking time are two resources. A caller that needs their total
	 * must read both and add the values itself.
	 */
	public static final int specific_project_cartrip_plantripwithcar_boarding_time = R.integer.specific_project_cartrip_plantripwithcar_boarding_time;
	public static final int specific_project_cartrip_plantripwithcar_parking_time = R.integer.specific_project_cartrip_plantripwithcar_parking_time;
	public static final int specific_project_mode_display_mode = R.integer.specific_project_mode_display_mode;
	// FIXME Expliquer la différence entre les deux
	public static final int specific_project_hour_home = R.integer.specific_project_hour_home;
	public static final int specific_project_limit_connection_display = R.integer.specific_project_limit_connection_display;
	
	
	// ----------------------------------
	// STRING DE STYLE

	public static final int trip_point_type_stop = R.integer.trip_point_type_stop;
	/**
	 * The trip_point_type IDs sit under the style heading but, like every field here, are integer
	 * resource IDs. The type numbers themselves live in XML and must stay distinct wherever code
	 * tells point types apart by value.
	 */
	public static final int trip_point_type_public_place = R.integer.trip_point_type_public_place;
	public static final int trip_point_type_street = R.integer.trip_point_type_street;
	public static final int trip_point_type_city = R.integer.trip_point_type_city;
	public static final int trip_point_type_parking = R.integer.trip_point_type_parking;
	public static final int trip_point_type_bike_station = R.integer.trip_point_type_bike_station;
	public static final int trip_point_type_selling_point = R.integer.trip_point_type_selling_point;

	// ----------------------------------
	// STRING API INITIALISATION

	public static final int place_category_public_place = R.integer.place_category_public_place;
	/**
	 * A second category set, distinct from the category_place fields above. A place category read
	 * through one set cannot be compared with the other unless both XML entries hold matching
	 * numbers.
	 */
	public static final int place_category_selling_point = R.integer.place_category_selling_point;
	public static final int place_category_city = R.integer.place_category_city;
	public static final int place_category_bike_station = R.integer.place_category_bike_station;
	public static final int place_category_bike_parking = R.integer.place_category_bike_parking;
	public static final int place_category_car_parking = R.integer.place_category_car_parking;
	public static final int place_category_exchange_point = R.integer.place_category_exchange_point;
	public static final int place_category_district = R.integer.place_category_district;
	public static final int place_category_area = R.integer.place_category_area;
	public static final int place_category_transition_point = R.integer.place_category_transition_point;
	public static final int place_category_car_parking_place = R.integer.place_category_car_parking_place;
	public static final int place_category_service = R.integer.place_category_service;

	/**
	 * Disruption types and the two causes after them come from separate resources. The same number
	 * may appear in both sets without conflict here, because each field holds its own resource ID.
	 */
	public static final int disruption_type_disruption = R.integer.disruption_type_disruption;
	public static final int disruption_type_accidents = R.integer.disruption_type_accidents;
	public static final int disruption_type_roadworks = R.integer.disruption_type_roadworks;
	public static final int disruption_type_journey_modifications = R.integer.disruption_type_journey_modifications;
	public static final int disruption_type_protest = R.integer.disruption_type_protest;
	public static final int disruption_type_social_movement = R.integer.disruption_type_social_movement;
	public static final int disruption_type_event = R.integer.disruption_type_event;
	public static final int disruption_type_weather_disruption = R.integer.disruption_type_weather_disruption;
	public static final int disruption_type_road_disruption = R.integer.disruption_type_road_disruption;
	public static final int disruption_type_beginning_disruption = R.integer.disruption_type_beginning_disruption;
	public static final int disruption_type_end_disruption = R.integer.disruption_type_end_disruption;
	public static final int disruption_type_real_time = R.integer.disruption_type_real_time;
	public static final int disruption_type_commercial = R.integer.disruption_type_commercial;

	public static final int disruption_cause_roadworks = R.integer.disruption_cause_roadworks;
	public static final int disruption_cause_event_protest = R.integer.disruption_cause_event_protest;

	/**
	 * These indicator defaults are ordinary integer resources, read at run time like the rest.
	 * Nothing in this class links them to a view.
	 */
	public static final int default_title_indicator_footer_indicator_style = R.integer.default_title_indicator_footer_indicator_style;

	public static final int default_title_indicator_line_position = R.integer.default_title_indicator_line_position;

	/** Temps minimum en millisecondes entre deux relancements en journey synthesis */
	public static final int journey_synthesis_wait_relaunch = R.integer.journey_synthesis_wait_relaunch;

	/** Temps attendu frequence minimale pour une nouvelle position */
	public static final int map_wait_time = R.integer.map_wait_time;

	public static final int map_proximity_min_zoom_level_to_display = R.integer.map_proximity_min_zoom_level_to_display;

	public static final int map_road_traffic_min_zoom_level_to_display = R.integer.map_road_traffic_min_zoom_level_to_display;

	/**
	 * A byte threshold stored as an int resource, so it cannot go above Integer.MAX_VALUE.
	 */
	public static final int map_road_traffic_min_bytes_to_accept = R.integer.map_road_traffic_min_bytes_to_accept;

	/**
	 * The ads entries mix units: two are ages in days and one is a timeout with an _mn suffix.
	 * Convert each using its suffix before comparing them with each other.
	 */
	public static final int ads_showtime = R.integer.ads_showtime;
	public static final int ads_cache_obsolete_entries_age_days = R.integer.ads_cache_obsolete_entries_age_days;
	public static final int ads_cache_obsolete_entries_cleanup_timeout_mn = R.integer.ads_cache_obsolete_entries_cleanup_timeout_mn;
	public static final int ads_dbtask_obsolete_entries_age_days = R.integer.ads_dbtask_obsolete_entries_age_days;

	public static final int app_Expand_Touch_Size = R.integer.app_Expand_Touch_Size;

	public static final int google_play_services_version = R.integer.google_play_services_version;

	/**
	 * Weights stored as integer resources can only be whole numbers. So the weight sum and the two
	 * field weights are integers, and any layout built from them splits space in whole-number
	 * ratios.
	 */
	public static final int contact_layout_weightSum = R.integer.contact_layout_weightSum;
	public static final int contact_leftfield_layout_weight = R.integer.contact_leftfield_layout_weight;
	public static final int contact_rightfield_layout_weight = R.integer.contact_rightfield_layout_weight;

	public static final int default_circle_indicator_orientation = R.integer.default_circle_indicator_orientation;

	public static final int default_underline_indicator_fade_delay = R.integer.default_underline_indicator_fade_delay;

	public static final int default_underline_indicator_fade_length = R.integer.default_underline_indicator_fade_length;

	public static final int tracking_second_position_delta_time = R.integer.tracking_second_position_delta_time;

	public static final int badge_alpha = R.integer.badge_alpha;
	
	/**
	 * These _index values are positions rather than quantities. A value past the end of the list
	 * it indexes causes no failure here; it fails only when the reading code uses it.
	 */
	public static final int settings_userprofile_default_carandme_index = R.integer.settings_userprofile_default_carandme_index;
	public static final int settings_userprofile_default_carsharing_index = R.integer.settings_userprofile_default_carsharing_index;
	public static final int settings_userprofile_default_bikeandme_index = R.integer.settings_userprofile_default_bikeandme_index;
	public static final int settings_userprofile_default_walkandme_index = R.integer.settings_userprofile_default_walkandme_index;

	public static final int traffic_search_limit_to = R.integer.traffic_search_limit_to;
	
	public static final int around_car_network_traffic_max_hour_from_now = R.integer.around_car_network_traffic_max_hour_from_now;
	
	public static final int settings_default_itinerary_walk_speed_index = R.integer.settings_default_itinerary_walk_speed_index;
	public static final int settings_default_itinerary_biketraffic_speed_index = R.integer.settings_default_itinerary_biketraffic_speed_index;
	public static final int settings_default_itinerary_biketraffic_bike_type_index = R.integer.settings_default_itinerary_biketraffic_bike_type_index;
	public static final int settings_default_itinerary_biketraffic_bike_location_index = R.integer.settings_default_itinerary_biketraffic_bike_location_index;
	
	public static final int settings_default_itinerary_car_location_index = R.integer.settings_default_itinerary_car_location_index;
	
	public static final int settings_default_information_history_retain_index = R.integer.settings_default_information_history_retain_index;
	
	/**
	 * The two tolerances are separate resources, so the general tolerance and the correspondence
	 * tolerance can differ. A caller must read the one matching its case.
	 */
	public static final int settings_default_itinerary_tripoptions_tolerance = R.integer.settings_default_itinerary_tripoptions_tolerance;
	public static final int settings_default_itinerary_tripoptions_tolerance_correspondence = R.integer.settings_default_itinerary_tripoptions_tolerance_correspondence;
	
	public static final int settings_short_journey_max_distance = R.integer.settings_short_journey_max_distance;
	
	public static final int journey_map_auto_zoom_default_level = R.integer.journey_map_auto_zoom_default_level;

	/**
	 * Like every field above, these last two IDs carry no value until passed to getInteger. Adding
	 * a field means adding the matching integer resource first, or this class does not compile.
	 */
	public static final int traffic_ws_scale_data = R.integer.traffic_ws_scale_data;
	public static final int traffic_ws_scale_wifi = R.integer.traffic_ws_scale_wifi;
}

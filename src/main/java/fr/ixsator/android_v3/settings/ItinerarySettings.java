/*
 * Static accessors for itinerary and notification settings kept in SettingsPreferences. Most
 * getters read or seed: when a key is missing, the default from app resources is read, written
 * back and returned, so later calls read the stored value even if the resource changes. Walk and
 * bike speed and distance getters turn a stored index into a value from a resource int array. They
 * use the Italian arrays when the lower-cased app name contains "tueto". getTransportModes filters
 * the TransportModeMap keys into a list of mode codes.
 */
package fr.ixsator.android_v3.settings;

import android.content.Context;

import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ItinerarySettings {

    /**
     * Built once per class load and only read afterwards, by getTransportModes.
     */
    private static final HashMap<String, String> transportModes = new TransportModeMap();

    /**
     * Read-or-seed for ints: the first call for a key writes the resource default, and later calls
     * only read. The 0 fallback of getInt2 is not reached, because hasKey was checked first.
     */
    private static int getIntSetting(Context context, String key, int resourceId) {
        int value;
        if (!SettingsPreferences.hasKey(context, key)) {
            value = context.getResources().getInteger(resourceId);
            SettingsPreferences.setInt(context, key, value);
        } else {
            value = SettingsPreferences.getInt2(context, key);
        }
        return value;
    }

    /**
     * Same read-or-seed pattern as getIntSetting, applied to the trip options string.
     */
    public static String getTripOptions(Context context) {
        String result;
        if (!SettingsPreferences
                .hasKey(context, "SETTINGS_KEY_ITINERARY_TRIPOPTIONS")) {
            result = context.getString(fr.ixsator.android_v3.StringRes.settings_default_itinerary_tripoptions);
            SettingsPreferences.setString(context, "SETTINGS_KEY_ITINERARY_TRIPOPTIONS",
                                          result);
        } else {
            result = SettingsPreferences.getString2(context, "SETTINGS_KEY_ITINERARY_TRIPOPTIONS");
        }
        return result;
    }

    /**
     * Returns mode codes (values of TransportModeMap) in HashMap iteration order, which is not the
     * insertion order. A stored key is included when it is true. CAR_POOL is included only with
     * bjustCarpooling, and with bCarpooling VELOV, BICYCLE and PRIVATE_VEHICLE are left out.
     */
    public static ArrayList<String> getTransportModes(Context context, boolean bCarpooling,
                                                      boolean bjustCarpooling) {
        ArrayList<String> result = new ArrayList<>();
        // Read once and used for every mode whose key is missing.
        final boolean def = context.getResources().getBoolean(
                fr.ixsator.android_v3.BoolIds.settings_default_itinerary_transport_mode_checked);
        for (Map.Entry<String, String> e : transportModes.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            // Stored keys: a true value is returned unless filtered below, and a false value is
            // never returned.
            if (SettingsPreferences.hasKey(context, key)) {
                if (SettingsPreferences.getBoolean2(context, key)) {
                    // With bCarpooling, these three modes are dropped even when enabled.
                    if (bCarpooling && (value.equals("VELOV") || value.equals("BICYCLE") || value.equals("PRIVATE_VEHICLE"))) {
                        continue;
                    }
                    // CAR_POOL is returned only when bjustCarpooling is true, whatever bCarpooling
                    // is.
                    if (value.equals("CAR_POOL")) {
                        if (bjustCarpooling) {
                            LoggerFactory.createNullLogger().log("test mode carpooling", "test mode carpooling " + value);
                            result.add(value);
                        }
                    } else {
                        LoggerFactory.createNullLogger().log("test mode carpooling", "add other tc type " + value);
                        result.add(value);
                    }
                }
            } else {
                // The default is written before any filtering. So a mode skipped below is still
                // stored, and on the next call the stored-key path applies the same filtering to
                // it.
                SettingsPreferences.setBoolean(context, key, def);
                // first use: store the default value
                if (def) {
                    // Example on first use with def true, bCarpooling true and bjustCarpooling
                    // false: 10 of the 14 modes are returned. VELOV, BICYCLE, PRIVATE_VEHICLE and
                    // CAR_POOL are left out. On the next call all keys exist, and the same 10 are
                    // returned.
                    if (bCarpooling) {
                        if (value.equals("VELOV") || value.equals("BICYCLE") || value.equals("PRIVATE_VEHICLE")) {
                            continue;
                        }
                        if ((value.equals("CAR_POOL") && !bjustCarpooling)) {
                            LoggerFactory.createNullLogger().log("test mode carpooling", "test bjustcarpooling =false " + value);
                            continue;
                        }
                        if (bjustCarpooling) {
                            LoggerFactory.createNullLogger().log("test mode carpooling", "test bjustcarpooling =true " + value);
                        }
                        result.add(value);
                    } else {
                        // Without bCarpooling, only CAR_POOL can be filtered out, and only when
                        // bjustCarpooling is false.
                        if ((value.equals("CAR_POOL") && !bjustCarpooling)) {
                            LoggerFactory.createNullLogger().log("test mode carpooling", "test bjustcarpooling =false " + value);
                            continue;
                        }
                        if (bjustCarpooling) {
                            LoggerFactory.createNullLogger().log("test mode carpooling", "test bjustcarpooling =true " + value);
                        }
                        result.add(value);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores the index with no range check. getWalkSpeed and getWalkDistance later use it to index
     * resource arrays, so it must fit both of them.
     */
    public static void setWalkSpeedIndex(Context context, int index) {
        SettingsPreferences.setInt(context, "SETTINGS_KEY_ITINERARY_WALK_SPEED_INDEX",
                                   index);
    }

    /**
     * Read directly from resources each time and never stored, unlike the seeded getters.
     */
    public static int getShortJourneyMaxDistance(Context context) {
        return context.getResources().getInteger(fr.ixsator.android_v3.IntegerResources.settings_short_journey_max_distance);
    }

    /**
     * Stores the index that getBikeSpeed and getBikeDistance use; it must be valid in both of
     * their arrays.
     */
    public static void setBikeTrafficSpeedIndex(Context context, int index) {
        SettingsPreferences.setInt(context, "SETTINGS_KEY_ITINERARY_BIKE_TRAFFIC_SPEED_INDEX",
                                   index);
    }

    /**
     * Boolean form of getIntSetting; the false fallback of getBoolean2 is not reached, because the
     * key exists.
     */
    private static boolean getBooleanSetting(Context context, String key, int resourceId) {
        boolean value;
        if (!SettingsPreferences.hasKey(context, key)) {
            value = context.getResources().getBoolean(resourceId);
            SettingsPreferences.setBoolean(context, key, value);
        } else {
            value = SettingsPreferences.getBoolean2(context, key);
        }
        return value;
    }

    /**
     * The walk speed index picks an entry of the distance array. Example: a stored index of 2
     * returns the third element of walk_distance_value, or of italian_walk_distance_value when the
     * app name contains "tueto".
     */
    public static int getWalkDistance(Context context) {
        int distance;
        if (context.getResources().getString(fr.ixsator.android_v3.StringRes.app_name).toLowerCase().contains("tueto")) {
            distance = context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.italian_walk_distance_value)[getWalkSpeedIndex(context)];
        } else {
            distance = context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.walk_distance_value)[getWalkSpeedIndex(context)];
        }
        return distance;
    }

    /**
     * The first call seeds the index from the resource default, so getWalkSpeed and
     * getWalkDistance never see a missing key.
     */
    public static int getWalkSpeedIndex(Context context) {
        return getIntSetting(context, "SETTINGS_KEY_ITINERARY_WALK_SPEED_INDEX",
                             fr.ixsator.android_v3.IntegerResources.settings_default_itinerary_walk_speed_index);
    }

    /**
     * Uses the same index as getWalkDistance, so the speed and distance arrays line up entry by
     * entry.
     */
    public static int getWalkSpeed(Context context) {
        int result;
        if (context.getResources().getString(fr.ixsator.android_v3.StringRes.app_name).toLowerCase().contains("tueto")) {
            result = context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.italian_walk_speed_value)[getWalkSpeedIndex(context)];
        } else {
            result = context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.walk_speed_value)[getWalkSpeedIndex(context)];
        }
        return result;
    }

    public static int getTripOptionsTolerance(Context context) {
        return getIntSetting(context,
                             "SETTINGS_KEY_ITINERARY_TRIPOPTIONS_TOLERANCE", fr.ixsator.android_v3.IntegerResources.settings_default_itinerary_tripoptions_tolerance);
    }

    /**
     * Stored as an int and widened to long on return.
     */
    public static long getTripOptionsToleranceCorrespondence(Context context) {
        int tolerance = getIntSetting(context,
                                      "SETTINGS_KEY_ITINERARY_TRIPOPTIONS_TOLERANCE_CORRESPONDENCE",
                                      fr.ixsator.android_v3.IntegerResources.settings_default_itinerary_tripoptions_tolerance_correspondence);
        return tolerance;
    }

    public static int getBikeTypeIndex(Context context) {
        int index = getIntSetting(context,
                                  "SETTINGS_KEY_ITINERARY_BIKE_TRAFFIC_BIKE_TYPE_INDEX",
                                  fr.ixsator.android_v3.IntegerResources.settings_default_itinerary_biketraffic_bike_type_index);
        return index;
    }

    public static int getBikeLocationIndex(Context context) {
        int index = getIntSetting(context,
                                  "SETTINGS_KEY_ITINERARY_BIKE_TRAFFIC_BIKE_LOCATION_INDEX",
                                  fr.ixsator.android_v3.IntegerResources.settings_default_itinerary_biketraffic_bike_location_index);
        return index;
    }

    public static boolean isBikePathsEnabled(Context context) {
        boolean value = getBooleanSetting(context,
                                          "SETTINGS_KEY_ITINERARY_BIKE_TRAFFIC_BIKE_PATHS",
                                          fr.ixsator.android_v3.BoolIds.settings_default_itinerary_biketraffic_bikepaths_checked);
        return value;
    }

    /**
     * Bike form of getWalkDistance, indexed by getBikeSpeedIndex and switched to the Italian array
     * by the same app-name test.
     */
    public static int getBikeDistance(Context context) {
        int bikeDistance;
        if (context.getResources().getString(fr.ixsator.android_v3.StringRes.app_name).toLowerCase().contains("tueto")) {
            bikeDistance =
                    context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.italian_bike_distance_value)[getBikeSpeedIndex(context)];
        } else {
            bikeDistance = context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.bike_distance_value)[getBikeSpeedIndex(context)];
        }
        return bikeDistance;
    }

    public static int getBikeSpeedIndex(Context context) {
        int index = getIntSetting(context, "SETTINGS_KEY_ITINERARY_BIKE_TRAFFIC_SPEED_INDEX",
                                  fr.ixsator.android_v3.IntegerResources.settings_default_itinerary_biketraffic_speed_index);
        return index;
    }

    /**
     * Uses the same index as getBikeDistance, so the bike speed and distance arrays must have
     * entries at the same positions.
     */
    public static int getBikeSpeed(Context context) {
        int speed;
        if (context.getResources().getString(fr.ixsator.android_v3.StringRes.app_name).toLowerCase().contains("tueto")) {
            speed = context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.italian_bike_speed_value)[getBikeSpeedIndex(context)];
        } else {
            speed = context.getResources().getIntArray(fr.ixsator.android_v3.MiscIds.bike_speed_value)[getBikeSpeedIndex(context)];
        }
        return speed;

    }

    /**
     * Unlike the index getters, this stores the distance itself, seeded from
     * settings_distance_max_car.
     */
    public static int getCarJourneyDistance(Context context) {
        return getIntSetting(context, "SETTINGS_KEY_ITINERARY_CAR_JOURNEY_DISTANCE",
                             fr.ixsator.android_v3.IntegerResources.settings_distance_max_car);
    }

    public static int getCarLocationIndex(Context context) {
        return getIntSetting(context, "SETTINGS_KEY_ITINERARY_CAR_LOCATION_INDEX",
                             fr.ixsator.android_v3.IntegerResources.settings_default_itinerary_car_location_index);
    }

    /**
     * Seeded from resources on the first call, like the itinerary settings, in the same preference
     * file.
     */
    public static boolean isNotificationsEnabled(Context context) {
        return getBooleanSetting(context, "SETTINGS_KEY_NOTIFICATIONS_ENABLED",
                                 fr.ixsator.android_v3.BoolIds.settings_default_notifications_checked);
    }

    public static boolean isNotificationsSoundEnabled(Context context) {
        return getBooleanSetting(context, "SETTINGS_KEY_NOTIFICATIONS_SOUND_ENABLED",
                                 fr.ixsator.android_v3.BoolIds.settings_default_notifications_sounds_checked);
    }

}

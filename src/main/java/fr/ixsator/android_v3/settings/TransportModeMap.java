/*
 * A HashMap filled at construction with 14 entries. Each maps a transport-mode preference key to
 * the mode code that getTransportModes returns when that key is enabled.
 */
package fr.ixsator.android_v3.settings;

import java.util.HashMap;

@SuppressWarnings("serial")
class TransportModeMap extends HashMap<String, String> {
    /**
     * The keys name boolean preferences. getTransportModes compares the values as strings, so
     * renaming VELOV, BICYCLE, PRIVATE_VEHICLE or CAR_POOL changes what its filters catch.
     */
    TransportModeMap() {
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_BUS", "BUS");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_SUBWAY", "METRO");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_TRAMWAY", "TRAMWAY");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_VELOV", "VELOV");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_TER", "LOCAL_TRAIN");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_BIKE", "BICYCLE");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_CAR", "PRIVATE_VEHICLE");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_CARPOOLING", "CAR_POOL");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_TGV", "RAPID_TRANSIT");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_BOAT", "FERRY");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_COACH", "COACH");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_TRAIN", "TRAIN");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_TOD", "TOD");
        put("SETTINGS_KEY_ITINERARY_TRANSPORT_MODE_OTHER_TRAIN",
            "LONG_DISTANCE_TRAIN");
    }
}

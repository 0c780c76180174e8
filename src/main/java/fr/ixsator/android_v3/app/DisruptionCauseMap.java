/*
 * Maps disruption cause codes 0 through 22 to drawable ids from DrawableResources; for any other
 * code get(int) returns 0 unless a fallback is passed to get(int,int). Keys 1 to 21 use the same
 * names as the matching keys of DisruptionTypeMap, so one code can select both an icon and a text.
 */
package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

import fr.ixsator.android_v3.DrawableResources;

class DisruptionCauseMap extends SparseIntArray
{
    DisruptionCauseMap()
    {
        // Codes 0 and 7 share the other icon, unlike DisruptionTypeMap, where 0 is information.
        put(0, DrawableResources.disruption__other);
        put(1, DrawableResources.disruption__accident);
        put(2, DrawableResources.disruption__queueing_traffic);
        put(3, DrawableResources.disruption__stop_and_go);
        put(4, DrawableResources.disruption__spillage_on_the_road);
        put(5, DrawableResources.disruption__vehicle_on_fire);
        put(6, DrawableResources.disruption__broken_down_vehicle);
        put(7, DrawableResources.disruption__other);
        put(8, DrawableResources.disruption__flooding);
        put(9, DrawableResources.disruption__subsidence);
        put(10, DrawableResources.disruption__serious_fire);
        put(11, DrawableResources.disruption__burst_water_main);
        put(12, DrawableResources.disruption__march);
        put(13, DrawableResources.disruption__strike);
        put(14, DrawableResources.disruption__major_event);
        put(15, DrawableResources.disruption__sports_meeting);
        put(16, DrawableResources.disruption__convoy);
        // Codes 17 and 22 select the red and the orange road works icons respectively.
        put(17, DrawableResources.disruption__road_works_red);
        put(18, DrawableResources.disruption__road_closed);
        put(19, DrawableResources.disruption__narrow_lanes);
        put(20, DrawableResources.disruption__working_incorrectly);
        put(21, DrawableResources.disruption__out_of_service);
        put(22, DrawableResources.disruption__road_works_orange);
    }
}

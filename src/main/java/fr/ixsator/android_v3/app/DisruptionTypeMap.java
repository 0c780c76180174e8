/*
 * Maps disruption type codes 0 through 68 to string resource ids from StringRes; get(int) returns
 * 0 for codes outside that range. Keys 1 to 21 share names with DisruptionCauseMap, but key 0 is
 * information here and other there, and key 17 is one road works string where the icon table has a
 * red variant. From key 22 the names follow a category and subcategory pattern, and keys 23 to 68
 * have no entry in DisruptionCauseMap.
 */
package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

import fr.ixsator.android_v3.StringRes;

class DisruptionTypeMap extends SparseIntArray
{
    DisruptionTypeMap()
    {
        // Key 0 is the information string, separate from the other string at key 7.
        put(0,StringRes.disruption__information);
        put(1,StringRes.disruption__accident);
        put(2,StringRes.disruption__queueing_traffic);
        put(3,StringRes.disruption__stop_and_go);
        put(4,StringRes.disruption__spillage_on_the_road);
        put(5,StringRes.disruption__vehicle_on_fire);
        put(6,StringRes.disruption__broken_down_vehicle);
        put(7,StringRes.disruption__other);
        put(8,StringRes.disruption__flooding);
        put(9,StringRes.disruption__subsidence);
        put(10,StringRes.disruption__serious_fire);
        put(11,StringRes.disruption__burst_water_main);
        put(12,StringRes.disruption__march);
        put(13,StringRes.disruption__strike);
        put(14,StringRes.disruption__major_event);
        put(15,StringRes.disruption__sports_meeting);
        put(16,StringRes.disruption__convoy);
        put(17,StringRes.disruption__road_works);
        put(18,StringRes.disruption__road_closed);
        put(19,StringRes.disruption__narrow_lanes);
        put(20,StringRes.disruption__working_incorrectly);
        put(21,StringRes.disruption__out_of_service);
        // Key 22 is a general obstruction here but the orange road works icon in
        // DisruptionCauseMap, so equal keys no longer name the same thing from this key on.
        put(22, StringRes.disruption__generalobstruction_obstructionontheroad);
        put(23, StringRes.disruption__generalobstruction_spillageontheroad);
        put(24, StringRes.disruption__infrastructuredamageobstruction_damagedgantry);
        put(25, StringRes.disruption__infrastructuredamageobstruction_fallenpowercables);
        put(26, StringRes.disruption__infrastructuredamageobstruction_gasleak);
        // Keys 27, 34, 43, 58 and 64 carry names ending in _null, each opening its group before
        // the named subcategories.
        put(27, StringRes.disruption__maintenanceworks_null);
        put(28, StringRes.disruption__maintenanceworks_maintenancework);
        put(29, StringRes.disruption__maintenanceworks_repairwork);
        put(30, StringRes.disruption__maintenanceworks_resurfacingwork);
        put(31, StringRes.disruption__maintenanceworks_roadworks);
        // Key 32 names the operator action category alone, and key 33 is its other subcategory.
        put(32, StringRes.disruption__operatoraction);
        put(33, StringRes.disruption__operatoraction_other);
        put(34, StringRes.disruption__poorenvironmentconditions_null);
        put(35, StringRes.disruption__poorenvironmentconditions_fog);
        put(36, StringRes.disruption__poorenvironmentconditions_freezingfog);
        put(37, StringRes.disruption__poorenvironmentconditions_particulates10);
        put(38, StringRes.disruption__poorenvironmentconditions_snowfall);
        // Key 39 is a sports meeting string separate from key 15.
        put(39, StringRes.disruption__publicevent_sportsmeeting);
        put(40, StringRes.disruption__reroutingmanagement_donotuseentry);
        put(41, StringRes.disruption__reroutingmanagement_followdiversionsigns);
        put(42, StringRes.disruption__reroutingmanagement_followlocaldiversion);
        put(43, StringRes.disruption__roadorcarriagewayorlanemanagement_null);
        put(44, StringRes.disruption__roadorcarriagewayorlanemanagement_closedpermanentlyforthewinter);
        put(45, StringRes.disruption__roadorcarriagewayorlanemanagement_contraflow);
        put(46, StringRes.disruption__roadorcarriagewayorlanemanagement_intermittentshorttermclosures);
        // Keys 47 and 48 are distinct singular and plural lane closure strings.
        put(47, StringRes.disruption__roadorcarriagewayorlanemanagement_laneclosure);
        put(48, StringRes.disruption__roadorcarriagewayorlanemanagement_laneclosures);
        // Key 49 is road closed within lane management, apart from key 18.
        put(49, StringRes.disruption__roadorcarriagewayorlanemanagement_roadclosed);
        put(50, StringRes.disruption__roadorcarriagewayorlanemanagement_singlealternatelinetraffic);
        put(51, StringRes.disruption__roadorcarriagewayorlanemanagement_vehiclestorageinoperation);
        // Key 52 stands alone, with no subcategory and no _null variant.
        put(52, StringRes.disruption__speedmanagement);
        // Vehicle obstruction keys 53 to 57 start without a _null entry.
        put(53, StringRes.disruption__vehicleobstruction_abandonedvehicle);
        put(54, StringRes.disruption__vehicleobstruction_abnormalload);
        put(55, StringRes.disruption__vehicleobstruction_damagedvehicle);
        put(56, StringRes.disruption__vehicleobstruction_vehicleonfire);
        put(57, StringRes.disruption__vehicleobstruction_vehiclestuck);
        put(58, StringRes.disruption__weatherrelatedroadconditions_null);
        put(59, StringRes.disruption__weatherrelatedroadconditions_blackice);
        put(60, StringRes.disruption__weatherrelatedroadconditions_dry);
        put(61, StringRes.disruption__weatherrelatedroadconditions_snowdrifts);
        put(62, StringRes.disruption__weatherrelatedroadconditions_snowontheroad);
        put(63, StringRes.disruption__weatherrelatedroadconditions_wet);
        put(64, StringRes.disruption__winterdrivingmanagement_null);
        put(65, StringRes.disruption__winterdrivingmanagement_usesnowchains);
        put(66, StringRes.disruption__winterdrivingmanagement_usesnowtyres);
        // Mountain pass closed and opened take the last two keys, 67 and 68.
        put(67, StringRes.disruption__winterdrivingmanagement_mountainpass_closed);
        put(68, StringRes.disruption__winterdrivingmanagement_mountainpass_opened);
    }
}

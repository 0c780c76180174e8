/*
 * Holds the integer identifiers for the application's menus. Seven fields are constant variables
 * set in their declarations, and five are blank finals set in the static initializer. Together
 * they cover every value from 2131820544 (menu_from_to) to 2131820555 (menu_simple_with_refresh).
 */
package fr.ixsator.android_v3;

/**
 * Gathering Id's of menus of the application
 *
 */
public final class MenuIds {

    public static final int menu_from_to;
    public static final int menu_home_activity;
    public static final int menu_journey_activity = 2131820546;
    public static final int menu_journey_synthesis_activity = 2131820547;
    public static final int menu_journey_synthesis_nowmode_activity;
    public static final int menu_journeydetailed_activity = 2131820549;
    public static final int menu_journeydetailed_planned_activity = 2131820550;
    public static final int menu_journeydetailedsection_activity = 2131820551;
    public static final int menu_journeyselect_activity = 2131820552;
    public static final int menu_settings_activity = 2131820553;
    public static final int menu_simple;
    public static final int menu_simple_with_refresh;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        menu_from_to = 2131820544;
        menu_home_activity = 2131820545;
        // 2131820548 fills the slot between menu_journey_synthesis_activity (2131820547) and
        // menu_journeydetailed_activity (2131820549).
        menu_journey_synthesis_nowmode_activity = 2131820548;
        menu_simple = 2131820554;
        menu_simple_with_refresh = 2131820555;
    }
}

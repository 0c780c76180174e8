package fr.ixsator.android_v3;

/**
 * Gathering Id's of string resources of the application
 *
 */
public final class StringResourceIds {

    /**
     * The station pair has the lower values (2131755008 and 2131755009) and the airport pair the
     * next two, the reverse of the declaration order. Values run unbroken to 2131755014.
     */
    public static final int around_airport_hours;
    public static final int around_airport_minutes;
    public static final int around_station_hours;
    public static final int around_station_minutes;
    public static final int journey_synthesis__disrupt_disruptions;
    public static final int journey_synthesis__disruptions = 2131755012;
    public static final int journey_synthesis__information_disruptions;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        around_airport_hours = 2131755010;
        around_airport_minutes = 2131755011;
        around_station_hours = 2131755008;
        around_station_minutes = 2131755009;
        journey_synthesis__disrupt_disruptions = 2131755013;
        journey_synthesis__information_disruptions = 2131755014;
    }
}

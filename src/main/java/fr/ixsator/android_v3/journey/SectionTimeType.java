/*
 * Which extra time, if any, a JourneySection carries; None is the default.
 */
package fr.ixsator.android_v3.journey;

public enum SectionTimeType {
    None,
    BoardingTime,
    ParkingTime;
}

/*
 * Kinds of row a JourneySection can be, from a moving leg to carpooling.
 */
package fr.ixsator.android_v3.journey;

public enum SectionKind {
    Moving,
    Intertime,
    Arrival,
    Parking,
    Bikestation,
    Carpooling;
}

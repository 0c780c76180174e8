/*
 * Marks whether a JourneySection endpoint is the departure or the arrival.
 */
package fr.ixsator.android_v3.journey;

public enum EndpointType {
    Departure,
    Arrival;
}

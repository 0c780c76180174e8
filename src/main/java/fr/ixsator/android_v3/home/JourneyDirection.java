/*
 * Direction of a requested journey time; JourneyDateTime stores GO as 0 and anything else as 1.
 */
package fr.ixsator.android_v3.home;

public enum JourneyDirection {
	GO,
	ARRIVE;
}

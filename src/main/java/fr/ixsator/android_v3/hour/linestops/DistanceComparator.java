/*
 * Orders JourneyHours rows by their start hour. updateNearestStop in HourLineStopsFragment fills
 * that value with the distance in metres to the last known position, so ascending order puts the
 * nearest stop first.
 */
package fr.ixsator.android_v3.hour.linestops;

import fr.ixsator.android_v3.model.JourneyHours;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final HourLineStopsFragment outer;

    private final boolean ascending;

    DistanceComparator(HourLineStopsFragment fragment, boolean ascending) {
        outer = fragment;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object a, Object b) {
        int multiplier = ascending ? 1 : -1;

        JourneyHours timetableA = (JourneyHours) a;
        JourneyHours timetableB = (JourneyHours) b;

        // Equal values return 0. Descending flips the sign of the other two outcomes, e.g. 120
        // against 80 gives 1 ascending and -1 descending.
        return timetableA.getStartHour() > timetableB.getStartHour() ? multiplier :
                timetableA.getStartHour() == timetableB.getStartHour() ? 0 : -multiplier;
    }
}

/*
 * Orders JourneyHours rows by their destination id, which is filled from cursor column 2 and is
 * the key of the fragment's sequence sort.
 */
package fr.ixsator.android_v3.hour.linestops;

import fr.ixsator.android_v3.model.JourneyHours;

import java.util.Comparator;

class SequenceComparator implements Comparator {
    final HourLineStopsFragment outer;

    private final boolean ascending;

    SequenceComparator(HourLineStopsFragment fragment, boolean ascending) {
        outer = fragment;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object a, Object b) {
        int multiplier = ascending ? 1 : -1;

        JourneyHours timetableA = (JourneyHours) a;
        JourneyHours timetableB = (JourneyHours) b;

        // Equal ids return 0. Descending negates the other two outcomes; for example, 3 against 5
        // gives -1 ascending and 1 descending.
        return timetableA.getDestinationId() > timetableB.getDestinationId() ? multiplier :
                timetableA.getDestinationId() == timetableB
                        .getDestinationId() ? 0 : -multiplier;
    }
}

/*
 * Orders JourneyHours rows by the name of the stop whose id is their journey id. Both stops are
 * looked up in the fragment's database on every comparison, and the names are compared ignoring
 * case.
 */
package fr.ixsator.android_v3.hour.linestops;

import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.Stop;

import java.util.Comparator;

class NameComparator implements Comparator {
    final HourLineStopsFragment outer;

    private final boolean ascending;

    NameComparator(HourLineStopsFragment fragment, boolean ascending) {
        outer = fragment;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object a, Object b) {
        JourneyHours timetableA = (JourneyHours) a;
        JourneyHours timetableB = (JourneyHours) b;

        Stop stopA = outer.lineData.getStop(timetableA.getJourneyId());
        Stop stopB = outer.lineData.getStop(timetableB.getJourneyId());

        // Descending swaps the operands rather than negating the result.
        return ascending ? stopA.selectName().compareToIgnoreCase(
                stopB.selectName())
                : stopB.selectName()
                .compareToIgnoreCase(stopA.selectName());
    }
}

/*
 * Orders AlertLine entries by long name using String.compareTo, so the order is case-sensitive and
 * by UTF-16 code unit; a null long name throws NullPointerException.
 */
package fr.ixsator.android_v3.journey;

import java.util.Comparator;

class SectionNameComparator implements Comparator {
    final JourneyRepository repository;

     SectionNameComparator(JourneyRepository repository) {
        this.repository = repository;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByName((AlertLine)first, (AlertLine)second);
    }

    public int compareByName(AlertLine first, AlertLine second) {
        return first.getLongName().compareTo(second.getLongName());
    }
}

/*
 * Orders Integer-Double pairs by their second value, largest first.
 */
package fr.ixsator.android_v3.journey;

import android.util.Pair;

import java.util.Comparator;

/**
 * Comparator for sorting pairs in descending order
 */
class PairDoubleComparator implements Comparator {
    final JourneySynthesisV2Activity activity;

    PairDoubleComparator(JourneySynthesisV2Activity activity) {
        this.activity = activity;
    }

    public int compareByValue(Pair<Integer, Double> o1, Pair<Integer, Double> o2) {
        // Arguments are swapped to sort descending, so (5, 0.9) comes before (2, 0.3); elements
        // that are not such pairs make the casts fail.
        return (Double.compare(o2.second, o1.second));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByValue((Pair<Integer, Double>)o1, (Pair<Integer, Double>)o2);
    }
}

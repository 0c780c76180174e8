/*
 * Orders history items by visit count, highest first, then by label, using the counts held by an
 * ODHistoryManager.
 */
package fr.ixsator.android_v3.journey;

import java.util.Comparator;

import fr.ixsator.android_v3.callback.LabelledItem;

/**
 * Comparator for OD history sorting order:
 * descending count, then label.
 */
class ODHistoryComparator implements Comparator {

    final ODHistoryManager history;

    ODHistoryComparator(ODHistoryManager history) {
        this.history = history;
    }

    public int compareEntries(LabelledItem item1, LabelledItem item2) {
        // Negating compareTo makes the order descending: counts 5 and 2 give -1, so the item with
        // 5 comes first.
        int result = -history.getCount(item1).compareTo(history.getCount(item2));
        return result == 0 ? item1.getLabel().compareTo(item2.getLabel()) : result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareEntries((LabelledItem) object1, (LabelledItem) object2);
    }
}

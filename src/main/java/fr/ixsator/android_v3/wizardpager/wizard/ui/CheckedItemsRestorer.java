/*
 * Re-checks the list rows whose option text is in the page's saved multi-selection, run from a
 * Handler post queued by MultiChoiceFragment.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class CheckedItemsRestorer implements Runnable {
    private final ListView listView;

    CheckedItemsRestorer(MultiChoiceFragment outer, ListView listView) {
        this.outer = outer;
        this.listView = listView;
    }

    final MultiChoiceFragment outer;

    @Override
    public void run() {
        // Reads the same "_" list that MultiChoiceFragment.onListItemClick writes; a null or empty
        // list leaves every row unchecked.
        ArrayList<String> selectedItems = outer.page.getData().getStringArrayList(
                "_");
        if (selectedItems != null && selectedItems.size() != 0) {
            // The set makes each lookup constant time, and row i is checked when outer.items[i] is
            // in it, so duplicate saved entries have no extra effect.
            Set<String> selectedSet = new HashSet<>(
                    selectedItems);
            for (int i = 0; i < outer.items.size(); i++) {
                if (selectedSet.contains(outer.items.get(i))) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }
}

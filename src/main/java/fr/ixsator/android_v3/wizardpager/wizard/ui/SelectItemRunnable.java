/*
 * Re-checks the saved single choice after layout. The first option whose text equals the "_"
 * string is checked and the loop stops. A missing value matches nothing.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.widget.ListView;

class SelectItemRunnable implements Runnable {
    private final ListView listView;

    SelectItemRunnable(SingleChoiceFragment outer, ListView listView) {
        this.outer = outer;
        this.listView = listView;
    }

    final SingleChoiceFragment outer;

    @Override
    public void run() {
        String pageSelectedItem = outer.page.getData().getString(
                "_");
        for (int i = 0; i < outer.items.size(); i++) {
            if (outer.items.get(i).equals(pageSelectedItem)) {
                listView.setItemChecked(i, true);
                break;
            }
        }
    }
}

package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.view.View;
import android.widget.ListView;

import fr.ixsator.android_v3.StringRes;

class HideOptionsRunnable implements Runnable {
    private final ListView listView;

    HideOptionsRunnable(final SingleChoiceFragment outer, ListView listView) {
        this.outer = outer;
        this.listView = listView;
    }

    final SingleChoiceFragment outer;

    @Override
    public void run() {
        // Child i is treated as option i, which holds only while every option has a child view
        // starting from the top. Options are matched by their text against the two string
        // resources.
        for (int i = 0; i < outer.items.size(); i++) {
            if (outer.items.get(i).equals(outer.getString(StringRes.wizard_carpooling_why_not)) || outer.items.get(i).equals(outer.getString(StringRes.wizard_carpooling_never))) {
                listView.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }
}

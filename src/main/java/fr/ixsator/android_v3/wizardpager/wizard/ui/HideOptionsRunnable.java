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
        // Option i maps to the child at i minus the first visible position; options without a
        // child view are skipped. Options are matched by their text against the two string
        // resources.
        for (int i = 0; i < outer.items.size(); i++) {
            if (outer.items.get(i).equals(outer.getString(StringRes.wizard_carpooling_why_not)) || outer.items.get(i).equals(outer.getString(StringRes.wizard_carpooling_never))) {
                View child = listView.getChildAt(i - listView.getFirstVisiblePosition());
                if (child != null) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }
}

package fr.ixsator.android_v3.around;

import android.app.ActionBar;
import android.support.v4.view.cd;

class TabPageChangeListener implements cd {
    final AroundActivity activity;
    private final ActionBar actionBar;

    TabPageChangeListener(AroundActivity by, ActionBar actionBar) {
        this.activity = by;
        this.actionBar = actionBar;
    }

    @Override
    public void a(int i) {
        // Copies the pager's page index to the action bar tab. Tabs were added in page order.
        this.actionBar.setSelectedNavigationItem(i);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int i) {
    }
}

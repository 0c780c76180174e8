/*
 * Keeps the action bar tabs in step with the ViewPager. When a page becomes selected, the tab at
 * the same index is selected. Scroll offsets and scroll state changes are ignored.
 */
package fr.ixsator.android_v3.around;

import android.app.ActionBar;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class TabPageChangeListener implements OnPageChangeListener {
    final AroundActivity activity;
    private final ActionBar actionBar;

    TabPageChangeListener(AroundActivity by, ActionBar actionBar) {
        this.activity = by;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int i) {
        this.actionBar.setSelectedNavigationItem(i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}

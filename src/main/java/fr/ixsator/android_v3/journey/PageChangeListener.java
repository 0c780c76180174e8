/*
 * Keeps the action bar's navigation selection in step with the view pager and sends an analytics
 * event when the second or third page is opened. It also asks the selected page's fragment to load
 * its solutions.
 */
package fr.ixsator.android_v3.journey;

import android.app.ActionBar;

/**
 * Listener for page changes
 */
class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        final JourneySynthesisV2Activity activity;

        private final ActionBar bar;

        PageChangeListener(JourneySynthesisV2Activity activity, ActionBar bar) {
            this.activity = activity;
            this.bar = bar;
        }

        @Override
        public void onPageSelected(int index) {
            bar.setSelectedNavigationItem(index);
            if (index == 1)
                activity.getGAHelper().sendEvent("journey_synthesis_15_accessed");
            if (index == 2)
                activity.getGAHelper().sendEvent("journey_synthesis_60_accessed");
            // Loading is triggered on every selection, and the index must exist in the activity's
            // fragments list.
            activity.fragments.get(index).loadSolutions();
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

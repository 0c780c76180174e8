/*
 * Click handler for the swipe bar's later label. It moves the pager to page 2, the next journey,
 * and the adapter's onPageSelected then rotates pages toward later times.
 */
package fr.ixsator.android_v3.journey;

import android.support.v4.view.ViewPager;
import android.view.View;

class NextClickListener implements View.OnClickListener {
    final JourneyDetailedV2Activity activity;
    private final ViewPager pager;

    NextClickListener(JourneyDetailedV2Activity activity, ViewPager viewPager) {
        this.activity = activity;
        this.pager = viewPager;
    }

    @Override
    public void onClick(View view) {
        this.pager.setCurrentItem(2);
    }
}

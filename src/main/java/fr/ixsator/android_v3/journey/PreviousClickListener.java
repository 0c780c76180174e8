/*
 * Click handler for the swipe bar's sooner label. It moves the pager to page 0, the previous
 * journey, and the adapter's onPageSelected then rotates pages toward earlier times.
 */
package fr.ixsator.android_v3.journey;

import android.support.v4.view.ViewPager;
import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final JourneyDetailedV2Activity activity;
    private final ViewPager pager;

    PreviousClickListener(JourneyDetailedV2Activity activity, ViewPager viewPager) {
        this.activity = activity;
        this.pager = viewPager;
    }

    @Override
    public void onClick(View view) {
        this.pager.setCurrentItem(0);
    }
}

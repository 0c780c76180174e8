/*
 * Pages of the synthesis view pager are read live from the activity's fragments list, which
 * supplies the count, each page and its title, so the list must hold the fragments in page order.
 */
package fr.ixsator.android_v3.journey;

import android.support.v4.app.Fragment;

class JourneyPagerAdapter2 extends android.support.v4.app.FragmentPagerAdapter {
    final JourneySynthesisV2Activity activity;

    JourneyPagerAdapter2(JourneySynthesisV2Activity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.fragments.get(position).getTitle();
    }
}

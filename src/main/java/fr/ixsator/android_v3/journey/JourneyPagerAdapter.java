/*
 * Holds previous, current and next JourneyDetailedFragment pages at positions 0, 1 and 2, or only
 * the current one, and recycles them as the user swipes. Selecting page 0 or 2 stops the requests
 * of the page on the far side and calls notifyDataSetChanged. getItemPosition then moves every
 * fragment one slot, so the page chosen lands at position 1. When position 1 is selected again,
 * the references rotate. The freed fragment is then set 15 minutes past the new current time,
 * using the activity's shiftEarlier or shiftLater, and reloaded.
 */
package fr.ixsator.android_v3.journey;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

class JourneyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final JourneyDetailedV2Activity activity;
    /**
     * False gives a single page holding only the current journey.
     */
    private boolean hasThreePages;
    private boolean useAlternateMode;
    private JourneyDetailedFragment previousJourney;
    /**
     * Direction of the last swipe away from the middle: true for page 0 (earlier), false for page
     * 2 (later). getItemPosition and the rotation in onPageSelected both read it.
     */
    private boolean isReversed;
    private JourneyDetailedFragment currentJourney;
    private JourneyDetailedFragment nextJourney;

    /**
     * Neighbours are created only when hasThreePages is true; otherwise previous and next stay
     * null, and callers of their getters must check for it.
     */
    JourneyPagerAdapter(JourneyDetailedV2Activity v2, FragmentManager fragmentManager, boolean hasThreePages, int journeyDetailedId, boolean alternateFragments, boolean useAlternateMode) {
        super(fragmentManager);
        this.activity = v2;
        this.hasThreePages = hasThreePages;
        this.useAlternateMode = useAlternateMode;
        this.currentJourney = JourneyDetailedFragment.newInstance(5, journeyDetailedId, false, false);
        // In alternate mode, the first current fragment is replaced by one created with its last
        // flag set.
        if(useAlternateMode) {
            this.currentJourney = JourneyDetailedFragment.newInstance(5, journeyDetailedId, false, true);
        }

        if(hasThreePages) {
            this.previousJourney = JourneyDetailedFragment.newInstance(4, journeyDetailedId, true, false);
            this.nextJourney = JourneyDetailedFragment.newInstance(6, journeyDetailedId, true, false);
        }

    }

    public JourneyDetailedFragment getPreviousJourney() {
        return this.previousJourney;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Leaving the middle: the page on the opposite side will be recycled, so its requests stop
        // before the pager re-reads positions.
        if(position != 1) {
            this.isReversed = position == 0;
            if(this.isReversed) {
                this.nextJourney.stopRequests();
            } else {
                this.previousJourney.stopRequests();
            }

            this.notifyDataSetChanged();
        } else {
            // Back on the middle after re-positioning. Example, swiping later: previous A, current
            // B and next C become previous B, current C and next A, and A is then set 15 minutes
            // after C's time and reloaded.
            JourneyDetailedFragment recycled;
            if(this.isReversed) {
                recycled = this.nextJourney;
                this.nextJourney = this.currentJourney;
                this.currentJourney = this.previousJourney;
                this.previousJourney = recycled;
                // The shift must precede reloadPlan so the reload uses the new time; the same
                // holds in the later branch.
                this.activity.shiftEarlier(this.previousJourney, this.currentJourney.getTimeSelector());
                this.previousJourney.reloadPlan();
            } else {
                recycled = this.previousJourney;
                this.previousJourney = this.currentJourney;
                this.currentJourney = this.nextJourney;
                this.nextJourney = recycled;
                this.activity.shiftLater(this.nextJourney, this.currentJourney.getTimeSelector());
                this.nextJourney.reloadPlan();
            }

        }
    }

    public JourneyDetailedFragment getCurrentJourney() {
        return this.currentJourney;
    }

    public JourneyDetailedFragment getNextJourney() {
        return this.nextJourney;
    }

    @Override
    public int getCount() {
        // Three pages, or a single page when the neighbours were never created.
        return this.hasThreePages ? 3 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1, or any position when there is one page, gives the current page; 0 and 2 give
        // the neighbours, and anything else gives null.
        return this.getCount() != 1 && position != 1?(position == 0?this.previousJourney:(position == 2?this.nextJourney:null)):this.currentJourney;
    }

    /**
     * Tells the pager where each fragment sits after notifyDataSetChanged. After a later swipe,
     * the old current goes to 0, the old next to 1 and the old previous to 2, centring the shown
     * page; an earlier swipe mirrors this. -1 is PagerAdapter.POSITION_UNCHANGED.
     */
    @Override
    public int getItemPosition(Object pageReference) {
        if (this.getCount() == 1) return -1;

        if (this.isReversed) {
            if (pageReference == previousJourney) return 1;
            if (pageReference == currentJourney) return 2;
            if (pageReference == nextJourney) return 0;
        } else {
            if (pageReference == previousJourney) return 2;
            if (pageReference == currentJourney) return 0;
            if (pageReference == nextJourney) return 1;
        }

        // A fragment matching none of the three references shows an alert on the top activity; its
        // OK button returns home through DismissAndReturnListener. A failure while building it
        // goes to a NullLogger, which drops it.
        try {
                Activity activity = AppRegistry.main.getTopActivity();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(AppRegistry.main.getResources().getString(StringRes.journey_alert_title));
                builder.setMessage(AppRegistry.main.getResources().getString(StringRes.journey_alert_message));
                builder.setNeutralButton(StringRes.Ok, new DismissAndReturnListener(this,activity));
                AlertDialog alertDialog  = builder.create();
                alertDialog.show();

        } catch (Exception ex) {
            LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", ex);
        }

        return -1;
    }

}

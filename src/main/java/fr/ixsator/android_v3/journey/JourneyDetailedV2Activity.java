/*
 * Shows a detailed journey in a ViewPager of one or three JourneyDetailedFragment pages, with the
 * layout chosen from the launching intent's extras. The activity receives the JourneyListener
 * callbacks: it counts outstanding loads to drive the title-bar progress spinner. Once three
 * journeys have loaded, it sets the neighbour pages' time selectors 15 minutes before and after
 * the current one and reloads them. JourneyPagerAdapter repeats that shift on every swipe, and the
 * swipe bar labels jump the pager to page 0 or 2. Leaving, by back press or by a page's request,
 * returns a journey id and a result code to the caller.
 */
package fr.ixsator.android_v3.journey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.Calendar;

public class JourneyDetailedV2Activity extends BaseActivity implements JourneyListener {
    /**
     * Stays null when no positive journey id was supplied. It is package-visible so UpdateRunnable
     * can reach the current page.
     */
    JourneyPagerAdapter pagerAdapter;
    private Activity activity;
    private Context context;
    private TextView previousLabel;
    private TextView nextLabel;
    /**
     * True between onTransitionStart and onTransitionEnd; back presses are ignored while it is
     * set.
     */
    private boolean inTransition;
    private int journeyDetailedId;
    /**
     * Counts onJourneyLoaded calls; only the third call triggers the initial shift of the
     * neighbour pages.
     */
    private int loadedCount;
    /**
     * Loads started but not yet finished; the spinner is visible while this is above zero.
     */
    private int pendingLoads;
    /**
     * Set by request code 20: one plain page and the swipe bar hidden.
     */
    private boolean singlePageMode;
    /**
     * Set by request code 40: one page built in the adapter's alternate mode, with the swipe bar
     * still wired.
     */
    private boolean alternateMode;

    /**
     * Removes this activity's AppRegistry cache entry and stores journeyId under the
     * EXTRA_JOURNEY_ID key. The result goes to the parent when this activity is embedded,
     * otherwise to itself, before the activity finishes with a slide.
     */
    private void finishWithResult(int resultCode, int journeyId) {
        AppRegistry.removeCached(this.getClass().getName());
        Bundle resultExtras = new Bundle();
        resultExtras.putInt("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", journeyId);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(resultExtras);
        if(this.getParent() == null) {
            this.setResult(resultCode, resultIntent);
        } else {
            this.getParent().setResult(resultCode, resultIntent);
        }

        TransportTools.openHomeIfNeeded(this.activity);

        this.finish();
        ActivityTransitions.applySlideRight(this.activity);
    }

    /**
     * With enabled true, wires the sooner and later labels to jump to pages 0 and 2; otherwise the
     * bar is hidden.
     */
    private void setupSwipeBar(ViewPager pager, boolean enabled) {
        View swipeBar = this.findViewById(IdResources.journeydetailed_activity_swipe_bar);
        if(enabled) {
            // Three pages per side keeps every fragment of the three-page adapter attached, so a
            // neighbour being shifted and reloaded is never torn down.
            pager.setOffscreenPageLimit(3);
            this.previousLabel = (TextView)swipeBar.findViewById(IdResources.journey_swipe_bar_tv_previous);
            this.nextLabel = (TextView)swipeBar.findViewById(IdResources.journey_swipe_bar_tv_next);
            this.previousLabel.setText(StringRes.journeydetailed_journey_swipe_bar_sooner);
            this.nextLabel.setText(StringRes.journeydetailed_journey_swipe_bar_later);
            this.previousLabel.setOnClickListener(new PreviousClickListener(this ,pager));
            this.nextLabel.setOnClickListener(new NextClickListener(this, pager));
        } else {
            swipeBar.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the fragment's time selector to 15 minutes before the reference. The clone leaves the
     * reference Calendar untouched. Example: a reference of 08:10 gives 07:55.
     */
    void shiftEarlier(JourneyDetailedFragment fragment, JourneyDateTime reference) {
        Calendar dateTime = (Calendar)reference.getDateTime().clone();
        dateTime.add(Calendar.MINUTE, -15);
        fragment.getTimeSelector().setDateTime(dateTime);


    }

    /**
     * Same as shiftEarlier, but 15 minutes later; Calendar.add rolls the date, so 23:50 gives
     * 00:05 on the next day.
     */
    final void shiftLater(JourneyDetailedFragment fragment, JourneyDateTime reference) {
        Calendar dateTime = (Calendar)reference.getDateTime().clone();
        dateTime.add(Calendar.MINUTE, 15);
        fragment.getTimeSelector().setDateTime(dateTime);
    }

    /**
     * Stops requests on each page that exists; the neighbours are null in one-page mode, and the
     * current page is called without a check.
     */
    private void stopAllRequests() {
        if(this.pagerAdapter == null) {
            return;
        }

        if(this.pagerAdapter.getPreviousJourney() != null) {
            this.pagerAdapter.getPreviousJourney().stopRequests();
        }

        this.pagerAdapter.getCurrentJourney().stopRequests();
        if(this.pagerAdapter.getNextJourney() != null) {
            this.pagerAdapter.getNextJourney().stopRequests();
        }

    }

    /**
     * Called from onResume so a spinner for loads still running reappears.
     */
    private void restoreProgress() {
        if(this.pendingLoads > 0) {
            this.showProgress();
        }

    }

    private void showProgress() {
        this.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onLoadStarted() {
        // The post-increment means only the step from zero to one outstanding load shows the
        // spinner; three starts in a row show it once.
        if(this.pendingLoads++ == 0) {
            this.showProgress();
        }

    }

    @Override
    public void onFinishRequested(int journeyId, boolean selected) {
        // Result code 140 when the journey was selected, 90 otherwise; a back press also uses 90,
        // with journey id -1.
        this.finishWithResult(selected?140:90, journeyId);
    }

    @Override
    public void onJourneyLoaded(JourneyDetailedFragment fragment) {
        ++this.loadedCount;
        // Waits for the third load, so all three pages have loaded plans, and needs a time
        // selector on the current page. Counts above three skip this block.
        if(this.loadedCount == 3 && this.pagerAdapter.getCurrentJourney().getTimeSelector() != null) {
            if(this.pagerAdapter.getPreviousJourney() != null) {
                this.shiftEarlier(this.pagerAdapter.getPreviousJourney(), this.pagerAdapter.getCurrentJourney().getTimeSelector());
            }

            if(this.pagerAdapter.getNextJourney() != null) {
                this.shiftLater(this.pagerAdapter.getNextJourney(), this.pagerAdapter.getCurrentJourney().getTimeSelector());
            }

            // Both time selectors are set before either reload starts, so each reload uses its
            // shifted time.
            if(this.pagerAdapter.getPreviousJourney() != null) {
                this.pagerAdapter.getPreviousJourney().reloadPlan();
            }

            if(this.pagerAdapter.getNextJourney() != null) {
                this.pagerAdapter.getNextJourney().reloadPlan();
            }
        }

    }

    @Override
    public void onLoadFinished() {
        // The pre-decrement mirrors onLoadStarted: the spinner hides when the last outstanding
        // load finishes.
        if(--this.pendingLoads == 0) {
            this.setProgressBarIndeterminateVisibility(false);
        }

    }

    @Override
    public void onTransitionStart() {
        this.inTransition = true;
    }

    @Override
    public void onTransitionEnd() {
        this.inTransition = false;
    }

    /**
     * Calls refreshIfTracked on each existing page, in previous, current, next order.
     */
    public void prepareAllPages() {
        if(this.pagerAdapter.getPreviousJourney() != null) {
            this.pagerAdapter.getPreviousJourney().refreshIfTracked();
        }

        this.pagerAdapter.getCurrentJourney().refreshIfTracked();
        if(this.pagerAdapter.getNextJourney() != null) {
            this.pagerAdapter.getNextJourney().refreshIfTracked();
        }

    }

    /**
     * Posts UpdateRunnable to the UI thread, so refreshTracking on the current page runs there
     * whatever thread calls this.
     */
    public void notifyCurrentPage() {
        this.runOnUiThread(new UpdateRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // Ignored mid-transition; otherwise every page's requests are stopped before finishing
        // with result 90 and journey id -1.
        if(!this.inTransition) {
            this.stopAllRequests();
            this.finishWithResult(90, -1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        this.requestWindowFeature(5);
        this.setContentView(LayoutIds.journeydetailedv2_activity);
        // The spinner starts hidden; onLoadStarted shows it.
        this.setProgressBarIndeterminateVisibility(false);
        this.getActionBar().setTitle(StringRes.journeydetailed_activity_title);
        this.getActionBar().setDisplayHomeAsUpEnabled(true);


        this.context = this;
        this.activity = this;
        // Registered under the class name; finishWithResult removes the same entry.
        AppRegistry.putCached(this.getClass().getName(), this);
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            // Integer.MIN_VALUE marks the key as absent, so an explicit EXTRA_JOURNEYDETAILED_ID
            // wins. Otherwise the id is read from journeydetailed_id whatever the request code.
            if(extras.getInt("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEYDETAILED_ID", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                this.journeyDetailedId = extras.getInt("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEYDETAILED_ID");
            } else if(extras.getInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE") == 250) {
                this.journeyDetailedId = extras.getInt("journeydetailed_id");
            } else {
                this.journeyDetailedId = extras.getInt("journeydetailed_id");
            }

            // A request code other than 20 or 40 keeps the three-page default.
            if(extras.getInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE") == 20) {
                this.singlePageMode = true;
            }

            if(extras.getInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE") == 40) {
                this.alternateMode = true;
            }
        }

        // With no extras, or an id of zero or below, no adapter is built and pagerAdapter stays
        // null.
        if(this.journeyDetailedId > 0) {
            ViewPager pager = (ViewPager)this.findViewById(IdResources.journeydetailedv2_pager);
            // Default mode uses three pages. Alternate mode uses one page with the alternate flag
            // set. Single-page mode uses one plain page.
            if(!this.singlePageMode && !this.alternateMode) {
                this.pagerAdapter = new JourneyPagerAdapter(this, this.getSupportFragmentManager(), true, this.journeyDetailedId, false, false);
            } else if(!this.singlePageMode && this.alternateMode) {
                this.pagerAdapter = new JourneyPagerAdapter(this, this.getSupportFragmentManager(), false, this.journeyDetailedId, false, true);
            } else {
                this.pagerAdapter = new JourneyPagerAdapter(this, this.getSupportFragmentManager(), false, this.journeyDetailedId, false, false);
            }

            pager.setAdapter(this.pagerAdapter);
            // Page 1 holds the current journey in three-page mode; with one page, ViewPager clamps
            // the index to 0.
            pager.setCurrentItem(1);
            // The adapter listens to its own page changes and rotates its fragments after each
            // swipe.
            pager.setOnPageChangeListener(this.pagerAdapter);
            this.setupSwipeBar(pager, !this.singlePageMode);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the spinner back if loads are still pending after a pause.
        this.restoreProgress();
    }
}

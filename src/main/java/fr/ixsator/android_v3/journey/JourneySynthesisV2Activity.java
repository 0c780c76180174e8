/*
 * Shows journey results as pages in a ViewPager, one page per configured time offset, with action
 * bar tabs. onCreate reads the journey id, now-mode flag, date and direction from the intent
 * extras into a JourneyDateTime, then builds the ranked mode pairs and the pages. Tabs drive the
 * pager through TabListener, and page changes go to PageChangeListener. Result code 70 carries the
 * current journey id, and it is set again whenever that id changes or the user leaves. selectStep
 * cancels every page's requests and starts them again for a new id, while showLoading and
 * hideLoading keep a counter that controls the progress menu item.
 */
package fr.ixsator.android_v3.journey;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MenuIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.home.JourneyDirection;
import fr.ixsator.android_v3.journey.dialog.DateChooserDialog;
import fr.ixsator.android_v3.journey.dialog.DateTimeChooserDialog;
import fr.ixsator.android_v3.journey.dialog.TimeChooserDialog;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.tool.ActivityTransitions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Journey results: one JourneySynthesisFragment page per time offset (journey_nowmode_timeoffsets),
 * each listing one offer per transport mode of getPairs().
 */
public class JourneySynthesisV2Activity extends BaseActivity implements JourneyView {
	/**
	 * Index i is page i and tab i: onCreate adds pages and tabs in the same order.
	 */
	List<JourneySynthesisFragment> fragments = new ArrayList<JourneySynthesisFragment>();
	JourneyDateTime searchParams;
	Button timeButton;
	Button dateButton;

	private List<Pair<Integer, Double>> pairs;
	private int journeyId;
	/**
	 * Number of loads reported through showLoading and not yet ended. The progress item is visible
	 * while it is above zero.
	 */
	private int loadingCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.journeysynthesisv2_activity);

		Bundle extras = getIntent().getExtras();
		// The intent must carry extras here. A missing "journey_id" reads as 0.
		journeyId = extras.getInt("journey_id");
		boolean nowMode = extras.getBoolean("journey_now_mode");

		searchParams = new JourneyDateTime(this);
		Calendar calendar = Calendar.getInstance();
		try {
			// Parsed with the time_format_dialog pattern. If parsing fails, the calendar keeps the
			// current time.
			calendar.setTime(new SimpleDateFormat(getString(StringRes.time_format_dialog)).parse(extras.getString("journey_date")));
		} catch (ParseException ex) {
			// the current time stays
		}
		searchParams.setDateTime(calendar);
		// The extra must hold the exact name of a JourneyDirection constant, or valueOf throws
		// IllegalArgumentException.
		searchParams.setDirection(JourneyDirection.valueOf(extras.getString("journey_direction")));
		searchParams.setNowMode(nowMode);
		searchParams.setSyncEnabled(true);

		timeButton = (Button) findViewById(IdResources.journeysynthesis_activity_btn_time);
		dateButton = (Button) findViewById(IdResources.journeysynthesis_activity_btn_date);
		// Runs only after both buttons are found and searchParams is filled, because refresh
		// writes into both.
		refresh();

		pairs = new ArrayList<Pair<Integer, Double>>();
		// There are 10 modes when the carpooling profile flag is on, otherwise 9.
		int modeCount = getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived) ? 10 : 9;
		for (int mode = 0; mode < modeCount; mode++)
			pairs.add(new Pair<Integer, Double>(mode, (double) (modeCount - mode)));
		Collections.sort(pairs, new PairDoubleComparator(this));

		int[] offsets = getResources().getIntArray(MiscIds.journey_nowmode_timeoffsets);
		String[] labels = getResources().getStringArray(MiscIds.journey_nowmode_timeoffsets_labels);
		// The labels array must be at least as long as offsets, or labels[i] throws an index
		// error.
		for (int i = 0; i < offsets.length; i++)
			fragments.add(JourneySynthesisFragment.newInstance(i, journeyId, offsets[i], labels[i], nowMode));

		ViewPager pager = (ViewPager) findViewById(IdResources.journeysysnthesisv2_pager);
		// The limit equals the page count, so the pager keeps every page alive, not only its
		// neighbours.
		pager.setOffscreenPageLimit(fragments.size());
		pager.setAdapter(new JourneyPagerAdapter2(this, getSupportFragmentManager()));

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		TabListener tabListener = new TabListener(pager);
		for (int i = 0; i < fragments.size(); i++)
			actionBar.addTab(actionBar.newTab().setText(labels[i]).setTabListener(tabListener));
		pager.setOnPageChangeListener(new PageChangeListener(this, actionBar));

		// Set up front so that leaving by any route returns the journey id.
		setResult(70, resultIntent());
	}

	@Override
	protected int getMenuLayoutResId() {
		return MenuIds.menu_journey_synthesis_nowmode_activity;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem progressItem = menu.findItem(IdResources.menu_progress_item);
		// This is skipped when the inflated menu has no progress item.
		if (progressItem != null)
			progressItem.setVisible(loadingCount > 0);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Set again because selectStep may have replaced journeyId since onCreate.
		setResult(70, resultIntent());
		finish();
		ActivityTransitions.applySlideRight(this);
	}

	@Override
	protected void onDestroy() {
		// Stops each page's pending requests before the activity goes away.
		for (JourneySynthesisFragment fragment : fragments)
			fragment.cancelRequests();
		super.onDestroy();
	}

	private Intent resultIntent() {
		Intent intent = new Intent();
		intent.putExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", journeyId);
		return intent;
	}

	/** android:onClick of the time button. */
	public void onTimeButtonClicked(View view) {
		// On API 21 and later, a time-only dialog is shown. Earlier versions get a combined date
		// and time dialog.
		if (Build.VERSION.SDK_INT >= 21)
			new TimeChooserDialog(this, Calendar.getInstance(), new TimeListener(this)).show(searchParams);
		else
			new DateTimeChooserDialog(this, Calendar.getInstance(), new DepartureDateListener(this)).show(searchParams);
	}

	/** android:onClick of the date button. */
	public void onDateButtonClicked(View view) {
		new DateChooserDialog(this, Calendar.getInstance(), new ArrivalDateListener(this)).show(searchParams);
	}

	@Override
	public void updateDisplay() {
		// Runs the search again for the current id.
		selectStep(journeyId);
	}

	@Override
	public List<Pair<Integer, Double>> getPairs() {
		return pairs;
	}

	@Override
	public void showLoading() {
		loadingCount++;
		invalidateOptionsMenu();
	}

	@Override
	public void hideLoading() {
		// The guard keeps the count from going negative when a hide arrives after selectStep has
		// reset it.
		if (loadingCount > 0)
			loadingCount--;
		invalidateOptionsMenu();
	}

	@Override
	public void refresh() {
		timeButton.setText(searchParams.getTimeText());
		dateButton.setText(searchParams.getDateText());
	}

	/**
	 * Searches again on every page for journey id (the same one after a date change, the reversed
	 * one after a return trip).
	 */
	@Override
	public void selectStep(int id) {
		journeyId = id;
		setResult(70, resultIntent());
		// The count starts again at zero because every page's requests are cancelled just below.
		loadingCount = 0;
		for (JourneySynthesisFragment fragment : fragments) {
			fragment.cancelRequests();
			// The new id is written into each page's arguments even when the page has no view yet.
			if (fragment.getArguments() != null)
				fragment.getArguments().putInt("journey_id", id);
			// Only pages with a view reload now, each taking the journey row freshly from the
			// database.
			if (fragment.getView() != null) {
				fragment.journeyRequest = AppRegistry.main.getDatabase().getJourneyById(id);
				fragment.updateStopLabels();
				fragment.reload();
			}
		}
		// Re-evaluates the progress item after the count was reset and the reloads started.
		invalidateOptionsMenu();
	}

	/** Action bar tab → pager page. */
	static class TabListener implements ActionBar.TabListener {
		private final ViewPager pager;

		TabListener(ViewPager pager) {
			this.pager = pager;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// A tab's position is the index of its page.
			pager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}
}

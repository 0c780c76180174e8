/*
 * Base screen for the "around" views of one transport mode. A subclass supplies the mode key and
 * the pager adapter. onCreate replaces the action bar title with a spinner that lists the current
 * mode first, then fills a ViewPager and adds action bar tabs when it has more than one page.
 * ModeSelectionListener reads activityModeStr and modesOrdered to turn a spinner pick into a
 * change of screen. The spinner is rebuilt 200 ms after a configuration change.
 */
package fr.ixsator.android_v3.around;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.app.Refreshable;
import fr.ixsator.android_v3.journeydetail.ModeSpinnerAdapter;
import fr.ixsator.android_v3.location.status.LocationStatusHandler;
import fr.ixsator.android_v3.tool.TransportViews;

import java.util.ArrayList;
import java.util.List;

public abstract class AroundActivity extends BaseActivity implements Refreshable {

    /**
     * Intent extra key under which the mode key string, such as "TRAIN" or "AVION", is passed to
     * the next around screen.
     */
    public static final String MODE_KEY = "mode_key";

    private static final int VIEW_PAGER_OFFSCREEN_PAGE_LIMIT = 3;

    Spinner spinnerModes;
    ViewPager mViewPager;
    protected Double userStartLatitude;
    protected Double userStartLongitude;
    String activityModeStr;// MODE
    /**
     * Same list object that is given to the spinner adapter, so a spinner position indexes it
     * directly.
     */
    List<String> modesOrdered;

    private TitledFragmentPagerAdapter mAroundFragmentPagerAdapter;

    final void setUpActionBarSpinner(ActionBar actionBar) {
        // Set up the action bar to show a dropdown list.
        String[] modesT;
        // Plane is listed only when the project flag enables it; otherwise the array without plane
        // is used.
        if (AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_plane_feature)) {
            modesT = getResources().getStringArray(MiscIds.modes);
        } else {
            modesT = getResources().getStringArray(MiscIds.modes_without_plane);
        }
        TypedArray modesIcon = getResources().obtainTypedArray(MiscIds.modes_icon);
        int[] modesIconT = new int[modesIcon.length()];
        // Ids are copied out before recycle(), since a recycled TypedArray must not be read; an
        // entry that is not a resource gives -1.
        for (int i = 0; i < modesIcon.length(); i++) {
            modesIconT[i] = modesIcon.getResourceId(i, -1);
        }

        modesIcon.recycle();
        String aroundMode = "";
        Integer aroundModeIcon = -1;
        String modeKey = getModeKey();
        // Maps the mode key to its localized label and white icon; a key outside these five leaves
        // an empty label and icon -1.
        if (modeKey.compareTo("VELO") == 0) {//VELO
            aroundMode = getString(StringRes.mode_bike);
            aroundModeIcon = DrawableResources.bike_service_white;
        } else if (modeKey.compareTo("VOITURE") == 0) {//VOITURE
            aroundMode = getString(StringRes.mode_car);
            aroundModeIcon = DrawableResources.car_white;
        } else if (modeKey.compareTo("BUS") == 0) {//BUS
            aroundMode = getString(StringRes.mode_public_transit);
            aroundModeIcon = DrawableResources.bus_white;
        } else if (modeKey.compareTo("TRAIN") == 0) {//TRAIN
            aroundMode = getString(StringRes.mode_train);
            aroundModeIcon = DrawableResources.train_white;
        } else if (modeKey.compareTo("AVION") == 0) {//AVION
            aroundMode = getString(StringRes.mode_plane);
            aroundModeIcon = DrawableResources.plane_white;
        }
        activityModeStr = aroundMode;
        List<String> modesList = new ArrayList<String>();
        // The current mode goes first so the spinner, which starts at position 0, shows it. For
        // example, key "BUS" with modes [bike, car, transit, train] gives [transit, bike, car,
        // train].
        modesList.add(activityModeStr);

        for (String mode : modesT) {
            if (mode.compareTo(activityModeStr) != 0) {
                modesList.add(mode);
            }
        }
        modesOrdered = modesList;

        List<Integer> modesIconList = new ArrayList<Integer>();
        modesIconList.add(aroundModeIcon);

        for (int icon : modesIconT) {
            if (icon != aroundModeIcon) {
                modesIconList.add(icon);
            }
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        // Only the bits in the mask change, so home is shown and the logo flag is cleared.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
        ModeSpinnerAdapter spinnerAdapter = new ModeSpinnerAdapter(
                this,
                LayoutIds.spinner_modes_layout,
                modesList,
                modesIconList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // Look up the system action bar title view by its identifier
        View titleHolder = findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));

        spinnerModes = (Spinner) getLayoutInflater().inflate(LayoutIds.spinner_layout, null);
        spinnerModes.setAdapter(spinnerAdapter);
        // Android reports the initial position-0 selection to this listener, which ignores it
        // because it equals the current mode.
        spinnerModes.setOnItemSelectedListener(new ModeSelectionListener(this));

        // After we inflate the Spinner and hook its onItemSelected listener, we replace the title with the spinner.
        TransportViews.swapViews(titleHolder, spinnerModes);
    }

    private void setUpTabs(ActionBar actionBar) {
        mAroundFragmentPagerAdapter = getAroundFragmentPagerAdapter();
        mViewPager = (ViewPager) findViewById(IdResources.pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        mViewPager.setOffscreenPageLimit(VIEW_PAGER_OFFSCREEN_PAGE_LIMIT);
        mViewPager.setAdapter(mAroundFragmentPagerAdapter);

        // Tabs and the page listener are only set up for two or more pages; a single page is shown
        // without tabs.
        if (mAroundFragmentPagerAdapter.getCount() > 1) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            TabSelectionListener tabListener = new TabSelectionListener(this);

            for (int i = 0; i < mAroundFragmentPagerAdapter.getCount(); i++) {
                actionBar.addTab(actionBar.newTab()
                        .setText(mAroundFragmentPagerAdapter.getPageTitle(i))
                        .setTabListener(tabListener));
            }
            // Tab i matches page i because tabs are added in page order, so a swipe selects the
            // matching tab.
            mViewPager.setOnPageChangeListener(new TabPageChangeListener(this, actionBar));
        }
    }

    /**
     * Checks the location status first; ModeSwitchCallback then either starts cox with the mode
     * extra or resets the spinner.
     */
    final void startAroundActivity(Class<?> cox, String mode) {
        new LocationStatusHandler(this, new ModeSwitchCallback(this, cox, mode)).handleLocationStatus();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Handler mHandler = new Handler();
        // SpinnerSetupTask runs on this thread's looper after 200 ms and rebuilds the spinner on
        // the current action bar.
        mHandler.postDelayed(new SpinnerSetupTask(this), 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutIds.around_activity);
        final ActionBar actionBar = getActionBar();
        setUpActionBarSpinner(actionBar);
        setUpTabs(actionBar);

        setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Handler mHandler = new Handler();
            // Posts an app-wide refresh 500 ms later; the super call below still handles the back
            // press as usual.
            mHandler.postDelayed(new DelayedRefreshTask(this), 500);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        mAroundFragmentPagerAdapter.refresh();
    }

    protected abstract TitledFragmentPagerAdapter getAroundFragmentPagerAdapter();

    /**
     * Must not return null, since compareTo is called on it; only "VELO", "VOITURE", "BUS",
     * "TRAIN" and "AVION" give a label and icon.
     */
    protected abstract String getModeKey();
}

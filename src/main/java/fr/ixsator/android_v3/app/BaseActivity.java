package fr.ixsator.android_v3.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.MenuIds;
import fr.ixsator.android_v3.ads.AdvertisementTools;
import fr.ixsator.android_v3.analytics.AnalyticsHelper;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.tool.TransportTools;

/**
 * Base of the app's screens: keeps AppMain's activity stack and foreground flag, reports the
 * screen to analytics, and gives the options menu with its exit item.
 */
public class BaseActivity extends FragmentActivity
{
    private AnalyticsHelper gaHelper;

    /** The options menu once created, else null. */
    protected Menu mainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppMain.appActivityStack.add(this);
        gaHelper = new AnalyticsHelper(this);
        gaHelper.prepareTracker();
    }

    @Override
    protected void onDestroy()
    {
        AppMain.appActivityStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        gaHelper.reportActivityStart();
    }

    @Override
    protected void onStop()
    {
        gaHelper.reportActivityStop();
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        onResume(true);
    }

    /** With appState false (a rotation) the app-level foreground bookkeeping is skipped. */
    protected void onResume(boolean appState)
    {
        super.onResume();
        // DelayedRefreshTask refreshes the screen in front, when it can refresh itself.
        if (this instanceof Refreshable)
            AppRegistry.main.refresher = (Refreshable) this;
        if (appState)
            AppRegistry.main.activityResumed(this);
    }

    @Override
    protected void onPause()
    {
        onPause(true);
    }

    protected void onPause(boolean appState)
    {
        super.onPause();
        if (appState)
            AppRegistry.main.activityPaused();
    }

    public AnalyticsHelper getGAHelper()
    {
        return gaHelper;
    }

    protected int getMenuLayoutResId()
    {
        return MenuIds.menu_simple;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(getMenuLayoutResId(), menu);
        mainMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == IdResources.menu_exit_application)
        {
            finishApp();
            return true;
        }
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Leaves the app: this screen ends with RESULT_OK, so each screen started for request code 0 ends in turn. */
    public void finishApp()
    {
        finishApp(true);
    }

    public void finishApp(boolean appState)
    {
        if (getParent() == null)
            setResult(Activity.RESULT_OK, new Intent());
        else
            getParent().setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            finishApp(false);
    }

    public void returnToHome()
    {
        Intent intent = TransportTools.buildComponentIntent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** 0 when the GPS or network location provider is on, 2 when both are off. */
    public int areLocationServicesAvailable()
    {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return 0;
        return 2;
    }

    public boolean isDataAvailable()
    {
        return AdvertisementTools.isDataAvailable();
    }
}

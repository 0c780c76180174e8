package fr.ixsator.android_v3.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.analytics.AnalyticsTrackerManager;
import fr.ixsator.android_v3.boot.BootSplashActivity;
import fr.ixsator.android_v3.carpooling.common.booking.BookingStatusManager;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidStateNotifier;
import fr.ixsator.android_v3.carpooling.common.transfer.TransferStatusNotifier;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.download.DownloadTracker;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.wizardpager.wizard.pages.data.WizardState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Application. It registers itself in AppRegistry, opens the main database, starts and binds
 * ServiceMain, and holds the app-wide state: the activity stack, the foreground and low-battery
 * flags, the user profile (the User row, also the current journey search) and the stored
 * positions.
 */
@ReportsCrashes(formKey = "")
public class AppMain extends Application
{
    static final String logTag = "AppMain";

    /** Activities between onCreate and onDestroy, the newest last (kept by BaseActivity). */
    public static final List<Activity> appActivityStack = new ArrayList<Activity>();

    public static final CharSequence[] taxiTestLabels = {"Course acceptée", "Refusée par le taxi", "Refusée par le client"};

    private static final DownloadTracker dataStore = new DownloadTracker();
    private static final UuidStateNotifier carpoolingSession = new UuidStateNotifier();
    private static final TransferStatusNotifier carpoolingEntities = new TransferStatusNotifier();
    private static final BookingStatusManager carpoolingStore = new BookingStatusManager();

    public Context context;
    public ServiceMain serviceMain;
    boolean serviceBound;
    String bootState;

    public boolean isForeground;
    public boolean isLowBattery;
    public boolean realTime;
    public boolean locationTracking;
    public String taxiDeclineLabel;
    public Refreshable refresher;

    private DatabaseManager database;
    private AppServiceConnection serviceConnection;
    private AnalyticsTrackerManager trackerManager;
    private WizardState wizardState;
    private JourneySection2 currentJourney;
    private boolean userStored;
    private StationDetail currentFavorite;
    private JourneyLeg currentSection;
    private int displayOption;
    private boolean trackingForeground;
    private boolean adClicked;
    private final Handler handler = new Handler();
    private final BackgroundStateTask backgroundStateTask = new BackgroundStateTask(this);
    /** A pause not followed by a resume within this delay puts the app in the background. */
    private static final long BACKGROUND_DELAY_MS = 1000;
    private long pausedAt;

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        AppRegistry.init(this);
        if (getResources().getBoolean(BoolIds.acra_activated))
        {
            ACRA.init(this);
            ACRA.getConfig().setFormUri(getString(StringRes.acra_report_server_form_uri));
        }
        bootState = "svc_connect";
        trackerManager = new AnalyticsTrackerManager(this);

        // Opened here so the splash finds the database on a cold start; ServiceMain hands over its
        // own manager later through setDatabase.
        database = new DatabaseManager(this, getString(StringRes.db_name));
        database.openWritableDatabase();

        Intent serviceIntent = new Intent(this, ServiceMain.class);
        startService(serviceIntent);
        serviceConnection = new AppServiceConnection(this);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static boolean hasSpecificTransportIcon(Context context)
    {
        return context.getResources().getBoolean(BoolIds.isProjectHaveSpecificPublicTransportIcon);
    }

    public static DownloadTracker getDataStore()
    {
        return dataStore;
    }

    public static UuidStateNotifier getCarpoolingSession()
    {
        return carpoolingSession;
    }

    public static TransferStatusNotifier getCarpoolingEntities()
    {
        return carpoolingEntities;
    }

    public static BookingStatusManager getCarpoolingStore()
    {
        return carpoolingStore;
    }

    /* Database */

    public DatabaseManager getDatabase()
    {
        return database;
    }

    public void setDatabase(DatabaseManager database)
    {
        this.database = database;
    }

    public boolean hasColumn(String table, String column)
    {
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean found = false;
        while (cursor.moveToNext())
        {
            if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name"))))
                found = true;
        }
        cursor.close();
        return found;
    }

    public int getRecordCount()
    {
        return database.countBookings();
    }

    public void onDatabaseDeleteFailed()
    {
        LoggerFactory.createLogger().error(logTag, "database file could not be deleted");
    }

    public void onDatabaseReset()
    {
        relaunchApp();
    }

    /* Service and app state */

    public ServiceMain getProvider()
    {
        return serviceMain;
    }

    /** "app_boot": loads the stops, bike stations and car parks around the last position. */
    public void preloadStops()
    {
        new StopsPreloadThread(this).start();
    }

    public void startCleanupThread()
    {
        preloadStops();
    }

    /** "app_state_foreground": refreshes the preloaded lists and checks the network. */
    public void onForeground()
    {
        preloadStops();
        new Thread(new NetworkCheckTask(this)).start();
    }

    /** Called by BaseActivity.onResume(true). */
    public void activityResumed(Activity activity)
    {
        handler.removeCallbacks(backgroundStateTask);
        appActivityStack.remove(activity);
        appActivityStack.add(activity);
        isForeground = true;
        // Only a return from the background (not a switch between screens) reaches the service.
        boolean fromBackground = pausedAt == 0 || SystemClock.uptimeMillis() - pausedAt >= BACKGROUND_DELAY_MS;
        if (fromBackground && serviceMain != null)
            serviceMain.savePreference("app_state_foreground", 1L);
    }

    /** Called by BaseActivity.onPause(true): the app counts as in background unless another activity resumes. */
    public void activityPaused()
    {
        isForeground = false;
        pausedAt = SystemClock.uptimeMillis();
        handler.postDelayed(backgroundStateTask, BACKGROUND_DELAY_MS);
    }

    public Activity getTopActivity()
    {
        return appActivityStack.isEmpty() ? null : appActivityStack.get(appActivityStack.size() - 1);
    }

    public Activity findActivityByName(String name)
    {
        for (Activity activity : appActivityStack)
        {
            if (activity.getClass().getName().equals(name) || activity.getClass().getSimpleName().equals(name))
                return activity;
        }
        return null;
    }

    /** Finishes every open activity and stops the main service. */
    public void finishActivities()
    {
        for (Activity activity : new ArrayList<Activity>(appActivityStack))
            activity.finish();
        if (serviceBound)
            unbindService(serviceConnection);
        serviceBound = false;
        stopService(new Intent(this, ServiceMain.class));
    }

    /** Saves the profile and closes the app's screens (exit from the home screen). */
    public void persistState()
    {
        if (currentJourney != null && database != null)
            database.updateUser(currentJourney);
        for (Activity activity : new ArrayList<Activity>(appActivityStack))
            activity.finish();
    }

    /** Starts the splash again shortly and ends this process. */
    public void relaunchApp()
    {
        Intent intent = new Intent(this, BootSplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
        new ExitTask(this).run();
    }

    public void startRealtimeIfEnabled()
    {
        if (realTime)
            ServiceMain.startGpsLogger();
    }

    public void setTrackingForeground(boolean trackingForeground)
    {
        this.trackingForeground = trackingForeground;
    }

    /* Screen */

    public String getStorageFolderName()
    {
        return getString(StringRes.storage_name);
    }

    public int getScreenWidth()
    {
        return (Integer) AppRegistry.getCached("screen_width");
    }

    public int getScreenHeight()
    {
        return (Integer) AppRegistry.getCached("screen_height");
    }

    public int getOrientation(Activity activity)
    {
        return activity.getResources().getConfiguration().orientation;
    }

    public int getDisplayOption()
    {
        return displayOption;
    }

    /* Ads */

    /** True once the shown ad was tapped: the ad screen then waits for the user's return. */
    public boolean isAdsDisabled()
    {
        return adClicked;
    }

    public void recordAdClick()
    {
        adClicked = true;
    }

    /** A new ad presentation starts with the click flag cleared. */
    public void resetAdClick()
    {
        adClicked = false;
    }

    public AnalyticsTrackerManager getTrackerManager()
    {
        return trackerManager;
    }

    /* User profile and current journey search (the User row) */

    /** The stored user profile, or null before the wizard saved one. */
    public JourneySection2 getSettings()
    {
        if (!userStored && database != null)
        {
            JourneySection2 user = database.getUser();
            if (user != null)
            {
                currentJourney = user;
                userStored = true;
            }
        }
        return userStored ? currentJourney : null;
    }

    /** The profile, or before there is one a profile not yet stored. */
    public JourneySection2 getCurrentJourney()
    {
        if (currentJourney == null && getSettings() == null)
            currentJourney = new JourneySection2();
        return currentJourney;
    }

    /** Starts a new profile, which the wizard fills and saves. */
    public void newJourney()
    {
        currentJourney = new JourneySection2();
        userStored = false;
    }

    public void saveCurrentJourney(JourneySection2 journey)
    {
        currentJourney = journey;
        database.updateUser(journey);
    }

    public WizardState getWizardState()
    {
        if (wizardState == null)
            wizardState = new WizardState();
        return wizardState;
    }

    public StationDetail getReferencePlace()
    {
        return database.getCityOrDefault(0);
    }

    public StationDetail getCurrentFavorite()
    {
        return currentFavorite;
    }

    /* Tracking */

    public Journey2 getTrackedJourney()
    {
        return database.getTrackedJourney();
    }

    public JourneyLeg getCurrentSection()
    {
        return currentSection;
    }

    /* Positions (Position rows) */

    private MapArea readPosition(String sortOrder, int index)
    {
        MapArea position = null;
        Cursor cursor = database.getPositionsCursor(sortOrder);
        if (cursor.moveToPosition(index))
            position = database.readPosition(cursor);
        cursor.close();
        return position;
    }

    public MapArea getLastKnownPosition()
    {
        MapArea position = readPosition("DESC", 0);
        // None stored yet: the device's last known location (GPS, else network) is stored first, as LocationConnectionCallbacks does.
        if (position == null)
        {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null)
            {
                setLastKnownLocation(location);
                position = readPosition("DESC", 0);
            }
        }
        return position;
    }

    public MapArea getPreviousPosition()
    {
        return readPosition("DESC", 1);
    }

    public MapArea getOldestMapArea()
    {
        return readPosition("ASC", 0);
    }

    /**
     * The stored position with this timestamp; without one, the last position stored before it
     * (orEarlier) or the first one stored after it (orLater), else null.
     */
    public MapArea findPositionByTime(String timestamp, boolean orEarlier, boolean orLater)
    {
        // A check time stored as "<date_format> : <timeall_format>" (RecordedTime) is compared in the positions' own format.
        try {
            timestamp = new SimpleDateFormat(getString(StringRes.timestamp_format), Locale.getDefault()).format(new SimpleDateFormat(getString(StringRes.date_format) + " : " + getString(StringRes.timeall_format), Locale.getDefault()).parse(timestamp));
        } catch (java.text.ParseException e) {
        }
        MapArea earlier = null;
        MapArea found = null;
        Cursor cursor = database.getPositionsCursor("ASC");
        while (found == null && cursor.moveToNext())
        {
            MapArea position = database.readPosition(cursor);
            int order = position.getGmtTimestamp().compareTo(timestamp);
            if (order == 0 || (order > 0 && orLater))
                found = position;
            else if (order < 0)
                earlier = position;
            else
                break;
        }
        cursor.close();
        return found != null ? found : (orEarlier ? earlier : null);
    }

    public void setLastKnownLocation(Location location)
    {
        MapArea position = new MapArea();
        position.setGmtTimestamp(new SimpleDateFormat(getString(StringRes.timestamp_format), Locale.getDefault()).format(new Date(location.getTime())));
        position.setLatitude(location.getLatitude());
        position.setLongitude(location.getLongitude());
        position.setAltitude(location.getAltitude());
        position.setAccuracy(location.getAccuracy());
        position.setSpeed(location.getSpeed());
        position.setBearing(location.getBearing());
        database.insertPosition(position);
    }
}

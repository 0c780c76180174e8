/*
 * Keeps the app's background work going from one Android service: it opens the shared database,
 * records whether the battery is low, registers battery and connectivity receivers and starts the
 * GPS logger. Public static methods then schedule repeating alarms or start services. Each uses a
 * period in seconds read from a string resource, chosen by foreground state, low battery and
 * sometimes database content. State sits in static fields shared by every instance, so
 * AppRegistry.main and its context must exist first. A restart unregisters everything, waits
 * briefly and registers again, leaving the five availability and disruption alarms cancelled until
 * they are rescheduled.
 */
package fr.ixsator.android_v3.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.bookingManagement.WaitingDriverService;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.tracking.TrackingHelper;

import java.util.Calendar;

public class ServiceMain extends Service {

    /**
     * Set by suspend(); it is reset to false only on the first onStartCommand while started is
     * still false.
     */
    public static boolean suspended = false;
    /**
     * Guards the one-time reset in onStartCommand; being static, it stays true for the life of the
     * process once set.
     */
    public static boolean started = false;

    /**
     * True once initialize() has run; onDestroy clears it so the next onStartCommand initializes
     * again.
     */
    public static boolean initialized = false;

    /**
     * Battery percentage below which the device counts as low; the constructor overwrites this
     * default from a string resource.
     */
    static int lowBatteryLevel = 25;

    /**
     * Set true by initialize, start and resume, and false by stop and pause; receivers are
     * restarted in all four of those calls.
     */
    public static boolean running = false;

    /**
     * Static so the static schedule and initialize methods can reach it; each new instance
     * replaces it with a fresh DatabaseManager.
     */
    static DatabaseManager database;
    private final IBinder binder;

    /**
     * Receives the values passed to savePreference through sendDelayedAction.
     */
    public ServiceHandler preferences;
    /**
     * Null means not registered; the register and unregister methods test this to avoid
     * registering twice or unregistering a receiver Android does not hold, which would throw.
     */
    private static BroadcastReceiver batteryReceiver;
    private static BroadcastReceiver connectivityReceiver;

    /**
     * Reads everything through AppRegistry.main.context, so that registry must be filled before
     * Android creates the service; Integer.parseInt throws if the low-battery resource is not a
     * whole number.
     */
    public ServiceMain() {
        this.binder = new ServiceMainBinder(this);
        this.preferences = new ServiceHandler();
        ServiceMain.database = new DatabaseManager(AppRegistry.main.context, AppRegistry.main.context.getString(StringRes.db_name));
        lowBatteryLevel = Integer.parseInt(AppRegistry.main.context.getString(StringRes.level_low_battery));
    }

    /**
     * Full restart: battery receiver, GPS logger and connectivity receiver all go down and come
     * back up.
     */
    private void restart() {

        this.restartServices(false);

    }

    /**
     * Brings up the battery receiver, GPS logger and connectivity receiver, but schedules none of
     * the alarms.
     */
    private static void startServices() {

        startReceivers(false);

    }

    /**
     * Besides unregistering receivers and stopping the logger, this cancels the five availability
     * and disruption alarms.
     */
    private static void stopServices() {

        stopReceivers(false);

    }

    /**
     * Creates and registers at most one receiver; unregisterBatteryReceiver clears the field so a
     * later call can register again.
     */
    private static void registerBatteryReceiver() {
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryLevelReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            AppRegistry.main.context.registerReceiver(batteryReceiver, filter);
        }
    }

    // Returns the battery level as a percentage, or -1 when unknown
    private static int getBatteryLevel() {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without subscribing to updates.
        Intent batteryIntent = AppRegistry.main.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawlevel = batteryIntent.getIntExtra("level", -1);
        double scale = batteryIntent.getIntExtra("scale", -1);
        double level = -1;
        // Example: level 40 on scale 100 gives 0.4; a missing level or scale keeps -1.
        if (rawlevel >= 0 && scale > 0) {
            level = rawlevel / scale;
        }

        // 0.4 is returned as 40; -1 passes through unchanged, and a reading of 0 returns 0.
        return (int) (level > 0 ? level * 100 : level);
    }

    /**
     * Each cancel method rebuilds the component Intent with request code 0 that its schedule
     * method used; PendingIntent matching ignores extras and flags, so this finds and cancels that
     * alarm.
     */
    static void cancelBikeStationAlarm() {

        AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(AppRegistry.main.context, ServiceBikeStationAvailibility.class);
        alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));

    }

    static void cancelParkingAlarm() {

        AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(AppRegistry.main.context, ServiceParkingAvailibility.class);
        alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));

    }

    static void cancelDisruptionAlarm() {

        AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(AppRegistry.main.context, ServiceDisruption.class);
        alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));

    }

    static void cancelDisruptionEventAlarm() {

        AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(AppRegistry.main.context, ServiceDisruptionEvent.class);
        alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));

    }

    static void cancelFavoriteDisruptionsAlarm() {

        AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(AppRegistry.main.context, ServiceFavoriteDisruptions.class);
        alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));

    }

    /**
     * Only sets the flag; no receiver, alarm or service is stopped here.
     */
    public static void suspend() {
        suspended = true;
    }

    /**
     * The alarm uses the caller's Intent as given, so cancelWaitingDriver removes it only when
     * that Intent targets WaitingDriverService without a differing action, data or categories.
     */
    public static void scheduleWaitingDriver(Intent serviceIntent) {

        scheduleWaitingDriverAlarm(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery, serviceIntent);

    }
    /**
     * Starts PassengerLocationService for this offer, or stops it when there is no booking or the
     * period is not positive.
     */
    public static void schedulePassengerPosition(Offer o) {

        startPassengerLocation(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery , o);

    }

    /**
     * With onlyMonitoring true only the connectivity receiver is cycled; the five alarms are
     * cancelled in either mode and startReceivers does not reschedule them.
     */
    private void restartServices(boolean onlyMonitoring) {

        stopReceivers(onlyMonitoring);

        // Waits 250 ms between unregistering and registering again; an interruption is logged and
        // the restart carries on.
        try {
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
        }

        startReceivers(onlyMonitoring);

    }

    /**
     * Chooses one of eight resource periods from three flags: foreground, low battery and whether
     * the database holds any tracking.
     */
    private static void scheduleGpsLogger(boolean foreground, boolean batteryLow) {

        long repeatTime = 0L;

        // Any tracking row at all selects the member-tracking periods.
        int count = database.countTrackings();
        boolean hasTracking = count > 0;

        if (foreground) {
            if (batteryLow) {
                if (hasTracking) {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_member_tracking_gps));
                } else {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_gps));
                }
            } else {
                if (hasTracking) {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_member_tracking_gps));
                } else {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_gps));
                }
            }
        } else {
            if (batteryLow) {
                if (hasTracking) {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_member_tracking_gps));
                } else {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_gps));
                }
            } else {
                if (hasTracking) {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_member_tracking_gps));
                } else {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_gps));
                }
            }
        }

        // Resource values are seconds: a value of 30 gives a minTime of 30000 ms, passed both in
        // the start Intent and through ServiceGpsLogger.setMinTime.
        if (repeatTime > 0) {

            Intent serviceIntent = new Intent(AppRegistry.main.context, ServiceGpsLogger.class);

            Bundle extras = new Bundle();
            extras.putLong("minTime", repeatTime * 1000);
            serviceIntent.putExtras(extras);
            AppRegistry.main.context.startService(serviceIntent);
            ServiceGpsLogger.setMinTime(repeatTime * 1000);
        } else {
            // A period of zero or less stops the logger, though stopGpsLogger keeps it running
            // while a journey is being tracked.
            stopGpsLogger();
        }

    }

    /**
     * A period of zero or less schedules nothing and leaves any waiting-driver alarm already set
     * in place.
     */
    private static void scheduleWaitingDriverAlarm(boolean foreground, boolean batteryLow, Intent serviceIntent) {

        long repeatTime = 0L;

        if (foreground) {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_waiting_driver));
            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_waiting_driver));
            }
        } else {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_waiting_driver));
            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_waiting_driver));
            }
        }

        if (repeatTime > 0) {
            Calendar time = Calendar.getInstance();
            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent matching this Intent, so the
            // extras in serviceIntent are the ones delivered.
            PendingIntent pending = PendingIntent.getService(AppRegistry.main.context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // First trigger is now; the repeat is inexact, so Android may batch runs around the
            // interval, and RTC_WAKEUP wakes the device for them.
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), repeatTime * 1000, pending);
        }

    }

    private static void startPassengerLocation(boolean foreground, boolean batteryLow, Offer o) {

        long repeatTime = 0L;

        // Without any booking the period stays 0, which leads to stopping the service instead of
        // starting it.
        boolean hasBooking = database.countBookings() > 0;

        if (hasBooking) {
            if (foreground) {
                if (batteryLow) {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_passenger_position));
                } else {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_passenger_position));
                }
            } else {
                if (batteryLow) {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_passenger_position));
                } else {
                    repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_passenger_position));
                }
            }
        }

        if (repeatTime > 0) {

            Intent serviceIntent = new Intent(AppRegistry.main.context, PassengerLocationService.class);

            // Only the offer's id is passed; the offer itself is read only on this branch.
            serviceIntent.putExtra("journey_detailed_carpooling", o.getId());

            // Seconds become milliseconds, e.g. 60 becomes 60000.
            serviceIntent.putExtra("minTime", repeatTime * 1000);

            AppRegistry.main.context.startService(serviceIntent);

        } else {
            stopPassengerLocation();

        }

    }

    /**
     * Needs the static database the constructor sets. Opens it, makes sure a state row exists,
     * publishes it to AppRegistry, records the battery state and starts the receivers.
     */
    public static void initialize() {

        initialized = true;

        database.openDatabase();

        database.openWritableDatabase();

        if (database != null && database.databaseFileExists()) {
            try {

                // A fresh database gets one state row with every value at zero.
                if (database.getState() == null && database.getState() == null) {
                    Statistics stats = new Statistics();
                    stats.setData(0);
                    stats.setGps(0);
                    stats.setGpsStatus(0);
                    stats.setNetwork(0);
                    stats.setBattery(0);
                    database.insertState(stats);
                }
            } catch (NullPointerException e) {

                // The file deleted is the db_name resource plus ".db"; a failed delete is reported
                // before the reset callback, which runs in both cases.
                boolean restartApplication = AppRegistry.main.context.deleteDatabase(AppRegistry.main.context.getString(StringRes.db_name) + ".db");
                if (!restartApplication) {
                    AppRegistry.main.onDatabaseDeleteFailed();
                }
                AppRegistry.main.onDatabaseReset();
            }
            // Runs after the catch too, so AppRegistry gets this manager even when its file was
            // just deleted.
            AppRegistry.main.setDatabase(database);
        }

        int level = getBatteryLevel();
        // An unknown level (-1) or 0 never counts as low. With a threshold of 25, a level of 24 is
        // low and 25 is not.
        boolean lowBattery = level > 0 && level < lowBatteryLevel;
        AppRegistry.main.isLowBattery = lowBattery;

        // Runs after isLowBattery is stored, since the GPS logger period read during startup
        // depends on it.
        startServices();

        running = true;

    }

    /**
     * With onlyMonitoring true the battery receiver and GPS logger are skipped; the connectivity
     * receiver is registered in both modes.
     */
    private static void startReceivers(boolean onlyMonitoring) {

        if (!onlyMonitoring) {

            registerBatteryReceiver();
            startGpsLogger();
        }
        startConnectivityMonitoring();

    }

    private static void registerConnectivityReceiver(boolean foreground, boolean batteryLow) {
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            AppRegistry.main.context.registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Tracking, waiting-driver and passenger-location work are not touched here.
     */
    private static void stopReceivers(boolean onlyMonitoring) {

        if (!onlyMonitoring) {

            unregisterBatteryReceiver();
            stopGpsLogger();
        }

        unregisterConnectivityReceiver();

        cancelBikeStationAlarm();

        cancelParkingAlarm();

        cancelDisruptionAlarm();

        cancelDisruptionEventAlarm();

        cancelFavoriteDisruptionsAlarm();
    }

    /**
     * The bike-station, parking, disruption, disruption-event and favourite-disruption schedulers
     * share this pattern: a period in seconds picked by foreground state and battery, then one
     * repeating alarm starting now.
     */
    private static void scheduleBikeStationAlarm(boolean foreground, boolean batteryLow) {


        long repeatTime = 0L;

        if (foreground) {

            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_bikestation));

            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_bikestation));

            }
        } else {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_bikestation));
            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_bikestation));
            }
        }

        if (repeatTime > 0) {

            Calendar time = Calendar.getInstance();
            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(AppRegistry.main.context, ServiceBikeStationAvailibility.class);
            // FLAG_UPDATE_CURRENT with request code 0 reuses the same PendingIntent, so calling
            // this again replaces the alarm's interval instead of adding a second alarm.
            PendingIntent pending = PendingIntent.getService(AppRegistry.main.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), repeatTime * 1000, pending);

        }

    }

    private static void scheduleParkingAlarm(boolean foreground, boolean batteryLow) {


        long repeatTime = 0L;

        if (foreground) {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_parking));

            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_parking));

            }
        } else {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_parking));

            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_parking));

            }
        }

        if (repeatTime > 0) {

            Calendar time = Calendar.getInstance();
            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(AppRegistry.main.context, ServiceParkingAvailibility.class);
            PendingIntent pending = PendingIntent.getService(AppRegistry.main.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), repeatTime * 1000, pending);

        }

    }

    private static void scheduleDisruptionAlarm(boolean foreground, boolean batteryLow) {


        long repeatTime = 0L;

        if (foreground) {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_disruption));
            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_disruption));
            }
        } else {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_disruption));
            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_disruption));
            }
        }

        if (repeatTime > 0) {

            Calendar time = Calendar.getInstance();
            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(AppRegistry.main.context, ServiceDisruption.class);
            PendingIntent pending = PendingIntent.getService(AppRegistry.main.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), repeatTime * 1000, pending);


        }

    }

    private static void scheduleDisruptionEventAlarm(boolean foreground, boolean batteryLow) {


        long repeatTime = 0L;

        if (foreground) {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_disruption_events));
            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_disruption_events));
            }
        } else {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_disruption_events));
            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_disruption_events));
            }
        }

        if (repeatTime > 0) {

            Calendar time = Calendar.getInstance();
            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(AppRegistry.main.context, ServiceDisruptionEvent.class);
            PendingIntent pending = PendingIntent.getService(AppRegistry.main.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), repeatTime * 1000, pending);


        }

    }

    private static void scheduleFavoriteDisruptionsAlarm(boolean foreground, boolean batteryLow) {


        long repeatTime = 0L;

        if (foreground) {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_member_get_favorite_disruptions));

            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_member_get_favorite_disruptions));

            }
        } else {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_member_get_favorite_disruptions));

            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_member_get_favorite_disruptions));

            }
        }

        if (repeatTime > 0) {

            Calendar time = Calendar.getInstance();
            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(AppRegistry.main.context, ServiceFavoriteDisruptions.class);
            PendingIntent pending = PendingIntent.getService(AppRegistry.main.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), repeatTime * 1000, pending);

        }

    }

    /**
     * Uses FLAG_CANCEL_CURRENT; cancelTracking removes this alarm and refreshes the journey page.
     */
    private static void scheduleTrackingAlarm(boolean foreground, boolean batteryLow) {

        long repeatTime = 0L;
        if (foreground) {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_member_tracking));

            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_member_tracking));

            }
        } else {
            if (batteryLow) {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_member_tracking));

            } else {
                repeatTime = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_member_tracking));

            }
        }

        if (repeatTime > 0) {

            Calendar time = Calendar.getInstance();
            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(AppRegistry.main.context, ServiceTracking.class);
            PendingIntent pending = PendingIntent.getService(AppRegistry.main.context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), repeatTime * 1000, pending);

        }

    }

    /**
     * Reads the foreground and battery state from AppRegistry at the moment of the call.
     */
    public static void startGpsLogger() {

        scheduleGpsLogger(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);

    }

    /**
     * Leaves ServiceGpsLogger running while TrackingHelper reports a current journey that has a
     * tracking journey.
     */
    public static void stopGpsLogger() {

        Journey2 trackingJourney = TrackingHelper.getCurrentJourney();
        if (trackingJourney == null || trackingJourney.getTrackingJourney() == null) {

            AppRegistry.main.context.stopService(new Intent(AppRegistry.main.context, ServiceGpsLogger.class));

        }

    }

    public static void stopPassengerLocation() {

        AppRegistry.main.context.stopService(new Intent(AppRegistry.main.context, PassengerLocationService.class));

    }

    /**
     * Registers at most once, as registerConnectivityReceiver checks the static field first.
     */
    public static void startConnectivityMonitoring() {
        registerConnectivityReceiver(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);
    }

    /**
     * Clearing the field lets a later start register again.
     */
    public static void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            AppRegistry.main.context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    public static void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            AppRegistry.main.context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * These public entry points read the current foreground and low-battery state, so they must be
     * called again after that state changes for new periods to apply.
     */
    public static void scheduleBikeStation() {
        scheduleBikeStationAlarm(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);

    }

    public static void scheduleParking() {
        scheduleParkingAlarm(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);

    }

    public static void scheduleDisruption() {
        scheduleDisruptionAlarm(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);

    }

    public static void scheduleDisruptionEvents() {
        scheduleDisruptionEventAlarm(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);

    }

    public static void scheduleFavoriteDisruptions() {
        scheduleFavoriteDisruptionsAlarm(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);

    }

    public static void scheduleTracking() {
        scheduleTrackingAlarm(AppRegistry.main.isForeground, AppRegistry.main.isLowBattery);

    }

    /**
     * After cancelling, asks the cached detailed-journey activity, if one is cached, to refresh
     * its current page.
     */
    public static void cancelTracking() {
        AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(AppRegistry.main.context, ServiceTracking.class);
        alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));

        JourneyDetailedV2Activity journeyDetailedV2Activity = (JourneyDetailedV2Activity) AppRegistry.getCached(JourneyDetailedV2Activity.class.getName());
        if (journeyDetailedV2Activity != null) {
            journeyDetailedV2Activity.notifyCurrentPage();
        }

    }

    public static void cancelWaitingDriver() {

        AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(AppRegistry.main.context, WaitingDriverService.class);
        alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));

    }

    /**
     * Does nothing while a journey is being tracked, so passenger location keeps running then.
     */
    public static void cancelPassengerLocation() {

        Journey2 trackingJourney = TrackingHelper.getCurrentJourney();
        if (trackingJourney == null || trackingJourney.getTrackingJourney() == null) {

            AlarmManager alarm = (AlarmManager) AppRegistry.main.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(AppRegistry.main.context, PassengerLocationService.class);
            alarm.cancel(PendingIntent.getService(AppRegistry.main.context, 0, i, 0));
            // The service is started with startService, not by the alarm, so it is stopped too.
            stopPassengerLocation();

        }

    }

    /**
     * Delegates to the ServiceHandler held in preferences.
     */
    public void savePreference(String name, long value) {

        this.preferences.sendDelayedAction(name, value);

    }

    /**
     * stop, start, resume and pause all perform the same full restart and differ only in the
     * running value they leave.
     */
    public void stop() {

        this.restart();
        running = false;

    }

    public void start() {

        this.restart();
        running = true;

    }

    public void resume() {

        this.restart();
        running = true;

    }

    public void pause() {

        this.restart();
        running = false;

    }

    /**
     * Registers the connectivity receiver only.
     */
    public void startMonitoring() {

        startReceivers(true);

    }

    /**
     * Also cancels the five availability and disruption alarms, as stopReceivers does in every
     * mode.
     */
    public void stopMonitoring() {

        stopReceivers(true);

    }


    /**
     * Returns the binder built in the constructor, so every bind to this instance gets the same
     * object.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Tears down receivers, logger and alarms before closing the database; clearing initialized
     * makes the next start open it again.
     */
    @Override
    public void onDestroy() {

        stopServices();
        database.closeDatabase();
        initialized = false;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // These flags are static, so they survive a new service instance in the same process.
        // Initialization runs once per service instance, as onDestroy clears the initialized flag.
        if (!started) {

            suspended = false;
            started = true;

        }

        if (!initialized) {

            initialize();

        }

        // START_NOT_STICKY: if Android kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }


}

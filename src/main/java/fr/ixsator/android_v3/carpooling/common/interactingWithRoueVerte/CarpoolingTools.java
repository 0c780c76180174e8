package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.model.JourneyLeg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Gather tools for common carpooling task
 */
public class CarpoolingTools {

    /**
     * Returned unchanged by the format methods when the input cannot be parsed.
     */
    private static String lastFormattedTime = "";

    /**
     * Check if Optiwiz is installed. If installed check if this version is compatible with api.
     * @return
     */
    public static boolean isCompatibleVersionInstalled() {
        boolean result = false;

        try {
            // Throws NameNotFoundException when the package is absent, which gives false.
            PackageInfo pInfo = AppRegistry.main.context.getPackageManager().getPackageInfo("com.lrv.optiwiz.webview", 0);
            int lVerCode = pInfo.versionCode;
            String lVerName = pInfo.versionName;

            // The leading "major.minor" of versionName is read as a float, so "1.1", "2.0" or
            // "1.2.1" passes and "1.05" does not.
            if (Float.parseFloat(lVerName.replaceFirst("^(\\d+(\\.\\d+)?).*$", "$1")) >= 1.1)
                result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        } catch (NumberFormatException e) {
            result = false;
        }

        return result;
    }

    /**
     * Return the booking if it matches or null.
     * @param journeySection
     * @return
     */
    public static TripBooking findMatchingBooking(JourneyLeg journeySection) {
        // Returns the first stored booking whose trip, boarding stop, alighting stop and departure
        // minute all match the section.
        Cursor c = AppRegistry.main.getDatabase().getBookingsCursor();
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    TripBooking booking = AppRegistry.main.getDatabase().readBooking(c);
                    if (journeySection.getCourseCode().compareTo(booking.getTripId()) == 0) {
                        if (journeySection.getOptistopDepartureId().compareTo(booking.getDepartureStopId()) == 0) {
                            // getOptistopArrivalId is compared with the booking's arrival
                            // stop; buildQueryString sends the same value as unboardingOptiStopId.
                            if (journeySection.getOptistopArrivalId().compareTo(booking.getArrivalStopId()) == 0) {
                                // remove seconds from departureDateTime
                                if (formatFlexicovDate(journeySection.getStartDate()).compareTo(formatFlexicovDate(booking.getJourneyDetailedDepartureDate())) == 0) {
                                    c.close();
                                    return booking;
                                }
                            }
                        }
                    }
                } while (c.moveToNext());
            }
        }
        if (c != null)
            c.close();
        return null;
    }

    /**
     * Method to create string time formatted in FlexiCov order or return the default value
     * @param departureTime
     * @return
     */
    public static String formatFlexicovDate(String departureTime) {
        String result = lastFormattedTime;
        SimpleDateFormat sdfAll = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetime_short_format), Locale.getDefault());
        try {
            result = sdfTime.format(sdfAll.parse(departureTime));
        } catch (ParseException e) {
            LoggerFactory.createNullLogger().error("FlexicovTools", "An error occurs", e);
        }
        LoggerFactory.createNullLogger().debug("oBooking", "CARPOOL FlexicovDate " + result);
        return result;
    }


    /**
     * Method to create string time formatted in Lrv Status order or return the default value
     * @param departureTime
     * @return
     */
    public static String formatLrvStatusDate(String departureTime) {
        String result = lastFormattedTime;
        SimpleDateFormat sdfAll = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetime_api_lrv_status_format), Locale.getDefault());
        try {
            result = sdfTime.format(sdfAll.parse(departureTime));
        } catch (ParseException e) {
            LoggerFactory.createNullLogger().error("FlexicovTools", "An error occurs", e);
        }
        LoggerFactory.createNullLogger().debug("oBooking", "CARPOOL FlexicovDate " + result);
        return result;
    }

    /**
     * Utils method to get only the time
     * @param departureTime
     * @return formatted time
     */
    public static String formatDepartureTime(String departureTime) {
        String result = lastFormattedTime;
        SimpleDateFormat sdfAll = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.time_format_other), Locale.getDefault());
        try {
            result = sdfTime.format(sdfAll.parse(departureTime));
        } catch (ParseException e) {
            LoggerFactory.createNullLogger().error("FlexicovTools", "An error occurs", e);
        }
        LoggerFactory.createNullLogger().debug("oBooking", "CARPOOL departureTime " + result);
        return result;
    }
}

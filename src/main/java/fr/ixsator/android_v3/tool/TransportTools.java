/*
 * Static helpers for an Android transit app. They cover geographic distances, resource-based
 * colors and mode codes, string and date parsing, device identifiers, dialogs and popup menus, and
 * GPS trip tracking. trackProximity reads a journey's sections and steps from the application
 * database and finds the step point nearest the latest position. It compares that point's
 * scheduled time with now, then raises notifications, speech, local broadcasts, dialogs and
 * carpool time updates, all through saveAndNotifyTracking. refreshJourneyTimes fetches live line
 * hours for each leg and rewrites the step, leg and offer times in the database. Nearly every
 * helper reads shared state from AppRegistry.main (context, database, settings, positions,
 * foreground and battery flags), so that registry must be populated before any call.
 */
package fr.ixsator.android_v3.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.MenuIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.StyleIds;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.parkingstation.bike.BikeStationAdapter;
import fr.ixsator.android_v3.around.parkingstation.car.CarParksArrayAdapter;
import fr.ixsator.android_v3.around.publictransport.StopHourAdapter;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.carpooling.session.store.TripTimestamp;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.json.HttpGetRequest;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Notification2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.tracking.TextToSpeechManager;
import fr.ixsator.android_v3.tracking.TrackingAlertDialogActivity;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.tracking.events.NavigationHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helper functions for the application
 */
public class TransportTools {
    /**
     * Log tag taken from the class's simple name, so messages logged under TAG carry
     * "TransportTools".
     */
    private static final String TAG = TransportTools.class.getSimpleName();

    /**
     * Compute the distance in meters between two locations
     *
     * @param lat1 the first latitude
     * @param lng1 the first longitude
     * @param lat2 the second latitude
     * @param lng2 the second longitude
     * @return the distance in meters
     */
    public static float distanceInMeters(double lat1, double lng1, double lat2, double lng2) {
        // Both points are Location objects with an empty provider name, used only to carry
        // coordinates. distanceTo then measures the geodesic distance on the WGS84 ellipsoid.
        // Example: two points 0.001 degree of latitude apart give about 111 m.
        Location location1 = new Location("");
        Location location2 = new Location("");

        location1.setLatitude(lat1);
        location1.setLongitude(lng1);

        location2.setLatitude(lat2);
        location2.setLongitude(lng2);

        return location1.distanceTo(location2);
    }

    /**
     * Convert a number in Dp into pixel
     *
     * @param context the current context
     * @param dp      the number in Dp to convert
     * @return the number in pixel
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();

        // applyDimension multiplies dp by the display density, and the int cast truncates rather
        // than rounds. At density 1.5, 15 dp gives 22.5 and returns 22 pixels; at density 2.0, 16
        // dp returns 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Get the text color associated to the specified network name
     *
     * @param line the line
     * @return the Id for the text color
     */
    public static int getNetworkTextColor(Line line) {
        // Colors come from the registry's context, while the network strings come from
        // AppRegistry.main.getResources(), so the registry must hold a context before the first
        // call. Two of the configured networks share one text color resource, and a line whose
        // network name contains none of the configured strings gets white.
        Resources res = AppRegistry.main.context.getResources();
        int color;

        // Networks are matched by substring of the network name, upper-cased in the root
        // locale, so the resource values must be upper case to match. The first match wins, and a
        // null line gets white.
        if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_master))) {
            color = res.getColor(ColorResources.text_white);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_transisere))) {
            color = res.getColor(ColorResources.text_transisere);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_ain))) {
            color = res.getColor(ColorResources.text_white);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_bus_compagny))) {
            color = res.getColor(ColorResources.text_gtt);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_extrato))) {
            color = res.getColor(ColorResources.text_extrato);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_gtt))) {
            color = res.getColor(ColorResources.text_gtt);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_trenitalia))) {
            color = res.getColor(ColorResources.text_trenitalia);
        } else {
            color = res.getColor(ColorResources.text_white);
        }

        return color;
    }

    /**
     * Get the place type code
     *
     * @param type the place type
     * @return the place type code
     */
    public static int getPlaceTypeCode(String type) {
        // The comparison is exact and case sensitive: "POI" yields 2 but "poi" yields 0. Any
        // string outside the five known types also yields 0, and a null type throws.
        // trackProximity switches on these same codes when it names the nearest place: 1 boarding
        // position, 2 POI, 3 address, 6 stop place, 7 road link.
        int iResult = 0;

        if ((type.compareTo("BOARDING_POSITION")) == 0)
            iResult = 1;
        else if ((type.compareTo("STOP_PLACE")) == 0)
            iResult = 6;
        else if ((type.compareTo("POI")) == 0)
            iResult = 2;
        else if ((type.compareTo("ADDRESS")) == 0)
            iResult = 3;
        else if ((type.compareTo("ROAD_LINK")) == 0)
            iResult = 7;

        return iResult;
    }

    /**
     * Get the color associated to the specified network and mode name
     *
     * @param mode the mode name
     * @param line the line
     * @return the Id for the color
     */
    public static int getModeColor(String mode, Line line) {
        // The line must not be null, because the first network tests call getNetworkName() on it
        // directly. Only the first configured network varies its color by mode. Every other
        // recognised network gets one fixed color whatever the mode, and an unrecognised network
        // gets the primary color. color starts at 0 and stays 0 for the modes whose branches below
        // are empty (train, walk, taxi and others); as an ARGB value, 0 is fully transparent.
        Context context = AppRegistry.main.context;
        Resources res = context.getResources();
        int color = 0;

        if (line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_master))) {
            // Mode names are compared ignoring case, so "bus" and "BUS" take the same branch. A
            // mode matching none of the names also leaves the color at 0.
            if ((mode.compareToIgnoreCase("BUS")) == 0)// Mode Bus
            {
                color = res.getColor(ColorResources.mode_bus);
            } else if ((mode.compareToIgnoreCase("METRO")) == 0)// Mode Métro
            {
                // When the project ships specific transport icons, a metro line's color resource
                // comes from the icon resolver, keyed by the line's long name. Otherwise every
                // metro line gets the same metro color.
                if (AppMain.hasSpecificTransportIcon(context)) {
                    color = res.getColor(new IconResolverProvider(context).createIconResolver().metroColorRes(line.getLongName()));
                } else {
                    color = res.getColor(ColorResources.mode_metro);
                }
            } else if ((mode.compareToIgnoreCase("COACH")) == 0 || (mode.compareToIgnoreCase("CAR")) == 0)// Mode Car
            {
                color = res.getColor(ColorResources.mode_bus);
            } else if ((mode.compareToIgnoreCase("TRAIN")) == 0)// Mode Train
            {
            } else if ((mode.compareToIgnoreCase("TRAMWAY")) == 0 || (mode.compareToIgnoreCase("TRAM")) == 0)// Mode Tramway
            {
                color = res.getColor(ColorResources.mode_tram);
            } else if ((mode.compareToIgnoreCase("TROLLEY_BUS")) == 0)// Mode Trolley
            {
                color = res.getColor(ColorResources.mode_bus);
            } else if ((mode.compareToIgnoreCase("RAPID_TRANSIT")) == 0 || (mode.compareToIgnoreCase("HST")) == 0)// Mode RAPID_TRANSIT (TGV)
            {
            } else if ((mode.compareToIgnoreCase("LOCAL_TRAIN")) == 0)// Mode LOCAL_TRAIN (TER)
            {
            } else if ((mode.compareToIgnoreCase("LONG_DISTANCE_TRAIN")) == 0)// Mode LONG_DISTANCE_TRAIN (TRAIN)
            {
            } else if ((mode.compareToIgnoreCase("FERRY")) == 0 || (mode.compareToIgnoreCase("WATERBORNE")) == 0)// Mode FERRY OR WATERBORNE (BATEAU)
            {
            } else if ((mode.compareToIgnoreCase("SHUTTLE")) == 0)// Mode SHUTTLE (NAVETTE ELECTRIQUE)
            {
            } else if ((mode.compareToIgnoreCase("TAXI")) == 0)// Mode TAXI
            {
            } else if ((mode.compareToIgnoreCase("WALK")) == 0)// Mode WALK (MARCHE)
            {
            } else if ((mode.compareToIgnoreCase("BICYCLE")) == 0)// Mode BICYCLE (VELO)
            {
            } else if ((mode.compareToIgnoreCase("PRIVATE_VEHICLE")) == 0)// Mode PRIVATE_VEHICLE (VOITURE)
            {
            } else if ((mode.compareToIgnoreCase("FUNICULAR")) == 0 || (mode.compareToIgnoreCase("FUNICULAIRE")) == 0)// Mode FUNICULAR (FUNICULAIRE)
            {
                color = res.getColor(ColorResources.mode_funicular);
            } else if ((mode.compareToIgnoreCase("TOD")) == 0)// Mode TOD (TAD)
            {
            } else if ((mode.compareToIgnoreCase("CAR_POOL")) == 0)// Mode COVOITURAGE (COVOITURAGE)
            {
                color = res.getColor(ColorResources.mode_lrv);
            }
        } else if (line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_transisere)))//Network Transisere
        {
            // From here on the mode argument is ignored. The color depends only on which network
            // string the upper-cased network name contains, tested in this order.
            color = res.getColor(ColorResources.mode_transisere);
        } else if (line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_ain)))//Network Ain
        {
            color = res.getColor(ColorResources.mode_ain);
        } else if (line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_til)))//Network TIL
        {
            color = res.getColor(ColorResources.mode_til);
        } else if (line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_lrv)))//Network LRV
        {
            color = res.getColor(ColorResources.mode_lrv);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_bus_compagny))) {
            color = res.getColor(ColorResources.background_gtt);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_extrato))) {
            color = res.getColor(ColorResources.background_extrato);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_gtt))) {
            color = res.getColor(ColorResources.background_gtt);
        } else if (line != null && line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_trenitalia))) {
            color = res.getColor(ColorResources.background_trenitalia);
        } else {
            // Fallback for a network name that contains none of the configured network strings.
            color = res.getColor(ColorResources.primary_color);
        }

        return color;
    }

    /**
     * Creates an intent for the component with the provided class
     *
     * @param ctx  context
     * @param clss component class
     * @return intent for the component with the provided class
     */
    public static Intent buildComponentIntent(Context ctx, Class<?> clss) {
        // The first attempt names the component as the application's own package followed by the
        // class's last package segment and its simple name. For HomeActivity in
        // fr.ixsator.android_v3.home this gives "<app package>.home.HomeActivity". When the
        // application package differs from the Java package, the two intents name different
        // classes. If no activity resolves for the package-based name, a plain explicit intent on
        // the class is returned instead.
        Intent intent = new Intent();
        ComponentName mkpcomponent = new ComponentName(ctx.getPackageName(), ctx.getPackageName() + getComponentSuffix(clss));
        intent.setComponent(mkpcomponent);
        // isIntentResolvable queries the package manager through the registry's context, not ctx,
        // so the registry must be initialised even when another context is passed in.
        if (!isIntentResolvable(intent)) {
            intent = new Intent(ctx, clss);
        }
        return intent;
    }

    /**
     * Create a spannable string holding a clickable span
     *
     * @param clickableSpanType the clickable span
     * @param spanText          span text
     * @param startIndex        start index
     * @param endIndex          end index
     * @return SpannableString
     */
    public static SpannableString createClickableSpan(ClickableSpan clickableSpanType, String spanText, int startIndex, int endIndex) {
        SpannableString sb = new SpannableString(spanText);
        // startIndex and endIndex must satisfy 0 <= start <= end <= spanText.length(), or setSpan
        // throws. SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted exactly at either edge does
        // not join the clickable range.
        sb.setSpan(clickableSpanType, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Parse Latitude and longitude
     *
     * @param strLat
     * @param strLng
     * @return LatLng
     */
    public static LatLng parseLatLng(String strLat, String strLng) {

        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null; it accepts surrounding spaces and exponent forms such as
        // "1e1". LatLng then clamps latitude to -90..90 and wraps longitude into -180..180, so a
        // latitude of "95" becomes 90.
        double lat = Double.parseDouble(strLat);
        double lng = Double.parseDouble(strLng);

        return new LatLng(lat, lng);
    }

    /**
     * Find the first CarPool section after the specified position
     *
     * @param journeyId
     * @param indexSection
     * @return JourneyLeg
     */
    private static JourneyLeg findCarPoolJourney(int journeyId, int indexSection) {
        // Walks the journey's section rows in cursor order and ignores rows at or before
        // indexSection, which is a cursor position rather than a section id. It returns the first
        // later row whose transport mode equals "CAR_POOL" exactly (case sensitive), or null when
        // none follows. Example: rows WALK, BUS, CAR_POOL, WALK with indexSection 0 return the row
        // at position 2. trackProximity passes the cursor position of the best section, so a delay
        // can be forwarded to the next carpool leg.
        JourneyLeg carPoolJourney = null;

        Cursor cursorTrackingNotification = AppRegistry.main.getDatabase().getJourneyDetailedSectionsCursorByJourney(journeyId);
        if (cursorTrackingNotification != null && cursorTrackingNotification.getCount() > 0) {
            if (cursorTrackingNotification.moveToFirst()) {
                while (true) {
                    // Rows up to indexSection are skipped without being read, so the mode check
                    // only runs on later rows.
                    if (cursorTrackingNotification.getPosition() > indexSection) {
                        JourneyLeg journeyLeg = AppRegistry.main.getDatabase().readTrackingNotification(cursorTrackingNotification);

                        if ((journeyLeg.getTransportMode().compareTo("CAR_POOL")) == 0) {
                            carPoolJourney = journeyLeg;
                            break;
                        }
                    }

                    if (!cursorTrackingNotification.moveToNext()) {
                        break;
                    }
                }
            }
        }
        cursorTrackingNotification.close();

        return carPoolJourney;
    }

    /**
     * Format a distance formatted with 2 number after point
     *
     * @return Distance formatted with 2 number after point
     */
    public static String formatDistance(double distance) {
        // The pattern "#.##" rounds half-even to at most two decimals and drops trailing zeros.
        // The padding below restores two decimals only for short results: 5 becomes "5.00", 12
        // becomes "12.00", 0.5 becomes "0.50". Longer strings are left as formatted, so 12.5 stays
        // "12.5". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        String distanceFormatted = df.format(distance);
        if (distanceFormatted.length() == 1)
            distanceFormatted = distanceFormatted + ".00";
        if (distanceFormatted.length() == 2)
            distanceFormatted = distanceFormatted + ".00";
        if (distanceFormatted.length() == 3)
            distanceFormatted = distanceFormatted + "0";
        return distanceFormatted;
    }

    /**
     * Retrieve the device unique identifier
     *
     * @return the unique identifier
     */
    public static String getDeviceIdentifier(Context ctx) {
        // The identifier is built as "<product_code>_<android id>_<serial>", with "?" in place of
        // a part that could not be read. Only when both the Android id and the serial are null is
        // this string discarded and replaced by a session identifier. That identifier ends in the
        // current time of day, so it changes between calls made in different seconds.
        String deviceId = "";

        // Generate android ID
        deviceId = deviceId + ctx.getString(StringRes.product_code) + "_";

        // Get a unique identifier based on the application identifier/product identifier
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null)
            deviceId = deviceId + androidId + "_";
        else
            deviceId = deviceId + "?_";

        // Get the serial number
        String serial = null;
        try {
            // android.os.SystemProperties is not part of the public SDK, so its static get(String)
            // method is looked up and invoked by reflection. Any failure along the way is printed
            // and leaves serial null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (serial != null) {
            deviceId = deviceId + serial;
        } else {
            deviceId = deviceId + "?";
        }

        // Fall back on a session based identifier if no other data can be retrieved
        if ((androidId == null) && (serial == null)) {
            deviceId = buildSessionIdentifier(ctx);
        }

        return deviceId;
    }

    /**
     * Read an input stream line by line and returns the result a string
     *
     * @param inputStream the input stream
     * @param charset     the charset name, or an empty string for the default charset
     * @return the result as String
     */
    public static String readStream(InputStream inputStream, String charset) {
        // An empty charset selects the platform default. A non-empty but unknown name makes
        // Charset.forName throw before anything is read, and a null name throws on the length
        // check. Lines are rejoined with "\n", so "\r\n" endings become "\n" and a non-empty
        // result ends with a newline. A read failure is logged and the text read so far is
        // returned. The stream is closed in every case, so the caller must not reuse it.
        BufferedReader reader;
        if (charset.length() > 0) {
            reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(charset)));
        } else {
            reader = new BufferedReader(new InputStreamReader(inputStream));
        }

        StringBuilder sb = new StringBuilder();

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException ioe) {
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", ioe);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ioe) {
                LoggerFactory.createNullLogger().error("ERROR", "An error occurs", ioe);
            }
        }

        String result = sb.toString();

        return result;
    }

    /**
     * Retrieves the suffix for the component with the provided class
     */
    public static String getComponentSuffix(Class<?> clss) {
        // Keeps the last segment of the class's package and joins it with the simple name, each
        // preceded by a dot. For fr.ixsator.android_v3.home.HomeActivity the package is cut to
        // "fr.ixsator.android_v3.home", then to "home", giving ".home.HomeActivity". A class in
        // the default package has no dot, so lastIndexOf returns -1 and the first substring
        // throws.
        String cname = clss.getSimpleName();
        String cpackage = clss.getName();
        cpackage = cpackage.substring(0, cpackage.lastIndexOf('.'));
        cpackage = cpackage.substring(cpackage.lastIndexOf('.') + 1);
        return "." + cpackage + "." + cname;
    }

    /**
     * Remove italian stop words from the user entry
     *
     * @param userEntry the location entry
     * @param context   the Context
     * @return userEntry the location entry without italian stop words
     */
    public static String removeStopWords(String userEntry, Context context) {
        // The first two entries of the string array are used, so the array must hold at least two.
        // The entry is lower-cased with the default locale. Each stop word is removed as a whole
        // word together with the whitespace on both sides, which joins its neighbours: with a stop
        // word "x", "a x b" becomes "ab". The stop words go into the pattern unescaped, so regex
        // metacharacters in them keep their regex meaning.
        String premiere_syllabe_stop_word = context.getResources().getStringArray(MiscIds.italian_word_to_remove_from_user_input)[0];
        String deuxieme_syllabe_stop_word = context.getResources().getStringArray(MiscIds.italian_word_to_remove_from_user_input)[1];
        userEntry = userEntry.toLowerCase();
        userEntry = userEntry.replaceAll("\\s*\\b" + premiere_syllabe_stop_word + "\\b\\s*", "");
        userEntry = userEntry.replaceAll("\\s*\\b" + deuxieme_syllabe_stop_word + "\\b\\s*", "");
        return userEntry;
    }

    /**
     * Retrieves the current server date
     *
     * @return the current server date
     */
    public static Date getServerDate() {
        JourneySection2 settings = AppRegistry.main.getSettings();

        // Offset in milliseconds, taken from the settings time delta. Without settings it is 0 and
        // the local clock is used.
        long offset = 0;
        if (settings != null) {
            offset = settings.getTimeDelta();
        }

        // Example: a time delta of 120000 puts the returned date two minutes ahead of the device
        // clock; a negative delta puts it behind.
        return new Date(offset + System.currentTimeMillis());
    }

    /**
     * Parse date
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param sdf    format for parse
     * @return Date date parse
     */
    public static Date parseDate(int year, int month, int day, int hour, int minute, int seconde, SimpleDateFormat sdf) {
        // The text is built without zero padding as "day/month/year hour:minute:second", so day 5,
        // month 3, hour 9, minute 7 gives "5/3/<year> 9:7:0". Month is expected 1-based, which is
        // why refreshJourneyTimes adds 1 to Date.getMonth(). The supplied format must accept that
        // layout. SimpleDateFormat is lenient by default, so out-of-range fields roll over: minute
        // 75 adds one hour and fifteen minutes. A parse failure is swallowed and null is returned.
        Date date = null;
        String strDate = day + "/" + month + "/" + year + " " + hour + ":" + minute + ":" + seconde;
        try {

            date = sdf.parse(strDate);
        } catch (ParseException e) {

        }

        return date;
    }

    /**
     * Method for tracking proximity
     *
     * @param journeyId global journey id
     */
    public static void trackProximity(int journeyId) {
        // Runs one tracking pass for the journey. It finds the step point nearest the latest
        // position and decides whether the user is off the trip, near a point, approaching it,
        // arriving or late. It then raises the matching proximity, arrival or delay outputs.
        // Nothing happens when the registry has no context or resources. Paths that run to
        // completion log the time elapsed since t1.
        if (AppRegistry.main.context != null && AppRegistry.main.context.getResources() != null) {
            // Local variables
            Date now = new Date();
            long t1 = System.currentTimeMillis();
            // The offer must exist, because isBooked() is called on it below without a null
            // check.
            Offer offer = AppRegistry.main.getDatabase().getJourneyDetailedById(journeyId);
            // Section ids are collected in cursor order during the scan. This lets the section
            // after the best one be found by index when choosing between get-on wording and plain
            // proximity wording.
            ArrayList<Integer> sectionsId = new ArrayList<Integer>();
            int lastId = 0;
            // The second* values track the step point nearest the earlier position (mapAreaBegin)
            // rather than the current one. Comparing them with the best* values shows whether the
            // user has moved relative to the same point since that earlier position.
            int secondDistance = Integer.MAX_VALUE;
            int secondId = 0;
            int secondType = 0;
            int secondSectionId = 0;
            JourneyLeg journeyLeg;
            JourneySection journeySection, journeySectionNear;

            // Context & resources
            Context context = AppRegistry.main.context;
            Resources resources = context.getResources();
            // Set to true as soon as any scanned step pair belongs to a PRIVATE_VEHICLE leg. It is
            // passed to every saveAndNotifyTracking call of the pass, where it enables spoken
            // messages.
            boolean PRIVATE_VEHICLE = false;

            // TextToSpeech
            TextToSpeechManager textToSpeechManager = TextToSpeechManager.getInstance();

            // Read once per pass. When set, system notifications, dialog launches and tracking
            // notification refreshes are skipped. Tracking records are still stored, broadcast
            // locally and, with the project tracking flag, delivered to the provider.
            boolean isWebsocketConnected = isWebsocketConnected();
            boolean is_enabled_carpooling_options = resources.getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived);

            // End position
            MapArea mapAreaEnd = AppRegistry.main.getLastKnownPosition();
            // The last known position is the current point. Its GMT timestamp is the time it was
            // recorded.
            if (mapAreaEnd != null) {
                String timestamp_mapAreaEnd = mapAreaEnd.getGmtTimestamp();
                if (timestamp_mapAreaEnd != null) {
                    AppRegistry.main.findPositionByTime(timestamp_mapAreaEnd, false, false);
                }
            }

            // The current position is pushed to the provider here only while the websocket flag is
            // set. A null position is delivered as is.
            if (isWebsocketConnected) {
                AppRegistry.getProvider().deliver(mapAreaEnd);
                LoggerFactory.createLogger().debug("Tools", "envoie de la position du user depuis tools");
            }

            // Start position for carpooling
            if (is_enabled_carpooling_options && offer.isBooked()) {
                // Delivered again for booked offers when the carpooling option is on, whatever
                // the socket state above.
                AppRegistry.getProvider().deliver(mapAreaEnd);
            }

            // Start position
            ContactDetails contactDetails;
            try {
                // A NullPointerException from the recorded-time lookup ends the pass silently,
                // before any section is read.
                contactDetails = AppRegistry.main.getDatabase().getRecordedTime();
            } catch (NullPointerException e) {
                return;
            }

            MapArea mapAreaBegin;
            // The earlier position comes from the tracking availability time of the recorded entry.
            // Without that field, mapAreaBegin stays null.
            if (contactDetails != null && contactDetails.getTrackingAvailabilityTime() != null) {
                // The earlier position is found from the recorded tracking availability time. The
                // position returned is then looked up again by its own GMT timestamp, with
                // different flags.
                mapAreaBegin = AppRegistry.main.findPositionByTime(contactDetails.getTrackingAvailabilityTime(), false, true);
                if (mapAreaBegin != null) {
                    AppRegistry.main.findPositionByTime(mapAreaBegin.getGmtTimestamp(), true, false);
                }
            } else {
                mapAreaBegin = null;
            }

            new SimpleDateFormat(resources.getString(StringRes.datetimecomplete_format), Locale.getDefault());

            // minStepDistance and bestDate follow the nearest start, end or next-end point of any
            // scanned step pair, without the on-step test that guards the best* values. bestDate
            // is the time reference used when no step qualifies. minStepDistance decides whether
            // such a pass is abandoned or treated as off-trip.
            int minStepDistance = Integer.MAX_VALUE;
            Date bestDate = null;
            // A Location left unset sits at latitude 0, longitude 0. When mapAreaBegin is null,
            // the distances to the earlier position are therefore measured from that point.
            Location mapAreaEndLocation = new Location("");
            Location mapAreaBeginLocation = new Location("");

            if (mapAreaEnd != null) {
                mapAreaEndLocation.setLatitude(mapAreaEnd.getLatitude());
                mapAreaEndLocation.setLongitude(mapAreaEnd.getLongitude());
            }

            if (mapAreaBegin != null) {
                mapAreaBeginLocation.setLatitude(mapAreaBegin.getLatitude());
                mapAreaBeginLocation.setLongitude(mapAreaBegin.getLongitude());
            }

            // mapAreaBeginLocation is always an object here, so entering this branch depends on
            // mapAreaEnd alone. Without a current position the pass only logs its time.
            if (mapAreaEnd != null && mapAreaBeginLocation != null) {
                int bestDistance = Integer.MAX_VALUE;
                String bestMode = "";
                int bestStepId = 0;
                int bestCursorPosition = 0;
                int bestSectionId = 0;
                Date bestStepDistance = null;
                int bestType = 0;
                int bestId = 0;

                ////////////////////////////////////////
                // Get the closest section and step
                ////////////////////////////////////////
                Cursor cursorTrackingNotification = AppRegistry.main.getDatabase().getJourneyDetailedSectionsCursorByJourney(journeyId);
                if (cursorTrackingNotification != null && cursorTrackingNotification.getCount() > 0) {
                    if (cursorTrackingNotification.moveToFirst()) {
                        // getNextStep receives each step read from the cursor together with the
                        // database, and its result is treated as the step that follows.
                        NavigationHelper navigationHelper = NavigationHelper.getInstance();

                        while (true) {
                            // Each section row is read, its id recorded, and its steps scanned
                            // with a nested cursor. Both loops advance with moveToNext after
                            // moveToFirst, so an empty step cursor skips the inner work.
                            journeyLeg = AppRegistry.main.getDatabase().readTrackingNotification(cursorTrackingNotification);
                            sectionsId.add(journeyLeg.getJourneyId());

                            Cursor cursorTrackingNotificationStep = AppRegistry.main.getDatabase().getJourneyDetailedStepsCursorBySection(journeyLeg.getJourneyId());
                            if (cursorTrackingNotificationStep != null && cursorTrackingNotificationStep.getCount() > 0) {
                                if (cursorTrackingNotificationStep.moveToFirst()) {
                                    while (true) {
                                        journeySection = AppRegistry.main.getDatabase().readJourneyDetailedStep(cursorTrackingNotificationStep);
                                        // A step is scored only when its next step lies in the
                                        // same section. The last step of a section is therefore
                                        // reached only as the "next" of the step before it. Each
                                        // accepted pair yields three points: the step's start, its
                                        // end, and the next step's end.
                                        journeySectionNear = navigationHelper.getNextStep(journeySection, AppRegistry.main.getDatabase());

                                        if (journeySectionNear != null && journeySectionNear.getJourneyDetailedSectionId() == journeySection.getJourneyDetailedSectionId()) {
                                            Location mapAreaBest = new Location("");
                                            // Step coordinates are stored as strings. A value that
                                            // is not a number makes parseDouble throw and ends the
                                            // pass with an exception.
                                            mapAreaBest.setLatitude(Double.parseDouble(journeySection.getStartLatitude()));
                                            mapAreaBest.setLongitude(Double.parseDouble(journeySection.getStartLongitude()));

                                            Location mapAreaBest2 = new Location("");
                                            mapAreaBest2.setLatitude(Double.parseDouble(journeySection.getEndLatitude()));
                                            mapAreaBest2.setLongitude(Double.parseDouble(journeySection.getEndLongitude()));

                                            Location mapAreaBest3 = new Location("");
                                            mapAreaBest3.setLatitude(Double.parseDouble(journeySectionNear.getEndLatitude()));
                                            mapAreaBest3.setLongitude(Double.parseDouble(journeySectionNear.getEndLongitude()));

                                            // Distances are truncated to whole metres.
                                            // stepDistance and step2Distance are the stored
                                            // lengths of the current and next step; they act as
                                            // the radius within which the user counts as being on
                                            // that step.
                                            int distanceStart = (int) (mapAreaBest.distanceTo(mapAreaEndLocation));
                                            int distanceEnd = (int) (mapAreaBest2.distanceTo(mapAreaEndLocation));
                                            int distance2End = (int) (mapAreaBest3.distanceTo(mapAreaEndLocation));
                                            int stepDistance = journeySection.getDistance();
                                            int step2Distance = journeySectionNear.getDistance();

                                            // Strict comparisons make ties keep the earlier point,
                                            // in the order start, end, next end; earlier pairs
                                            // beat later ones.
                                            if (minStepDistance > distanceStart) {
                                                minStepDistance = distanceStart;
                                                bestDate = journeySection.getStartDateTime();
                                            }
                                            if (minStepDistance > distanceEnd) {
                                                minStepDistance = distanceEnd;
                                                bestDate = journeySection.getEndDateTime();
                                            }
                                            if (minStepDistance > distance2End) {
                                                minStepDistance = distance2End;
                                                bestDate = journeySectionNear.getEndDateTime();
                                            }

                                            // The user counts as on the current step when closer
                                            // than its length to both its start and its end.
                                            // Example: for a 200 m step, a user 50 m from the
                                            // start and 160 m from the end qualifies, and the
                                            // start point sets bestDistance to 50. Otherwise the
                                            // same test runs on the next step, using the current
                                            // end and the next end. A user farther than a step's
                                            // length from either endpoint only updates
                                            // minStepDistance.
                                            if (distanceStart < stepDistance && distanceEnd < stepDistance) {
                                                int distance = (int) (mapAreaBest.distanceTo(mapAreaEndLocation));
                                                int distance_near = (int) (mapAreaBest.distanceTo(mapAreaBeginLocation));
                                                if (distance < bestDistance) {
                                                    bestDistance = distance;
                                                    bestId = journeySection.getStartId();
                                                    bestType = journeySection.getStartType();
                                                    bestStepDistance = journeySection.getStartDateTime();
                                                    bestSectionId = journeyLeg.getJourneyId();
                                                    bestCursorPosition = cursorTrackingNotification.getPosition();
                                                    bestStepId = journeySection.getId();
                                                    bestMode = journeyLeg.getTransportMode();
                                                }
                                                // The same points are scored against the earlier
                                                // position to update the second* values. These
                                                // change only inside the on-step branches.
                                                if (distance_near < secondDistance) {
                                                    secondDistance = distance_near;
                                                    secondId = journeySection.getStartId();
                                                    secondType = journeySection.getStartType();
                                                    secondSectionId = journeyLeg.getJourneyId();
                                                }

                                                distance = (int) (mapAreaBest2.distanceTo(mapAreaEndLocation));
                                                distance_near = (int) (mapAreaBest2.distanceTo(mapAreaBeginLocation));
                                                if (distance < bestDistance) {
                                                    bestDistance = distance;
                                                    bestId = journeySection.getEndId();
                                                    bestType = journeySection.getEndType();
                                                    bestStepDistance = journeySection.getEndDateTime();
                                                    bestSectionId = journeyLeg.getJourneyId();
                                                    bestCursorPosition = cursorTrackingNotification.getPosition();
                                                    bestStepId = journeySection.getId();
                                                    bestMode = journeyLeg.getTransportMode();
                                                }
                                                if (distance_near < secondDistance) {
                                                    secondDistance = distance_near;
                                                    secondId = journeySection.getEndId();
                                                    secondType = journeySection.getEndType();
                                                    secondSectionId = journeyLeg.getJourneyId();
                                                }

                                            } else if (distanceEnd < step2Distance && distance2End < step2Distance) {
                                                // In this branch the current step's end point stands
                                                // for the next step's start. Its distance is
                                                // credited to the next step's start id, type and
                                                // start time.
                                                int distance = (int) (mapAreaBest2.distanceTo(mapAreaEndLocation));
                                                int distance_near = (int) (mapAreaBest2.distanceTo(mapAreaBeginLocation));
                                                if (distance < bestDistance) {
                                                    bestDistance = distance;
                                                    bestId = journeySectionNear.getStartId();
                                                    bestType = journeySectionNear.getStartType();
                                                    bestStepDistance = journeySectionNear.getStartDateTime();
                                                    bestSectionId = journeyLeg.getJourneyId();
                                                    bestCursorPosition = cursorTrackingNotification.getPosition();
                                                    bestStepId = journeySectionNear.getId();
                                                    bestMode = journeyLeg.getTransportMode();
                                                }
                                                if (distance_near < secondDistance) {
                                                    secondDistance = distance_near;
                                                    secondId = journeySectionNear.getStartId();
                                                    secondType = journeySectionNear.getStartType();
                                                    secondSectionId = journeyLeg.getJourneyId();
                                                }

                                                distance = (int) (mapAreaBest3.distanceTo(mapAreaEndLocation));
                                                distance_near = (int) (mapAreaBest3.distanceTo(mapAreaBeginLocation));
                                                if (distance < bestDistance) {
                                                    bestDistance = distance;
                                                    bestId = journeySectionNear.getEndId();
                                                    bestType = journeySectionNear.getEndType();
                                                    bestStepDistance = journeySectionNear.getEndDateTime();
                                                    bestSectionId = journeyLeg.getJourneyId();
                                                    bestCursorPosition = cursorTrackingNotification.getPosition();
                                                    bestStepId = journeySectionNear.getId();
                                                    bestMode = journeyLeg.getTransportMode();
                                                }
                                                if (distance_near < secondDistance) {
                                                    secondDistance = distance_near;
                                                    secondId = journeySectionNear.getEndId();
                                                    secondType = journeySectionNear.getEndType();
                                                    secondSectionId = journeyLeg.getJourneyId();
                                                }
                                            }

                                            // lastId is overwritten with the next step's end id
                                            // for every accepted pair. After the scan it holds the
                                            // end of the last accepted pair, and reaching that
                                            // point ends the trip further down.
                                            if (journeyLeg.getTransportMode().compareTo("WALK") == 0 || journeyLeg.getTransportMode().compareTo("BICYCLE") == 0
                                                    || journeyLeg.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0) {
                                                if (journeyLeg.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0)
                                                    PRIVATE_VEHICLE = true;
                                            } else {
                                                journeySectionNear.getEndId();
                                            }
                                            lastId = journeySectionNear.getEndId();
                                            journeySectionNear.getEndType();
                                        }

                                        if (!cursorTrackingNotificationStep.moveToNext()) {
                                            break;
                                        }
                                    }
                                }
                            }

                            cursorTrackingNotificationStep.close();

                            if (!cursorTrackingNotification.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
                cursorTrackingNotification.close();

                // No matching step: give up unless the user is far from every step
                int stepsAressed;
                // bestId 0 means no step passed the on-step test. If the nearest of all points is
                // within the high-distance threshold, the pass ends with no output; otherwise the
                // user is flagged off-trip and bestDate keeps that nearest point's time. Example:
                // with a 300 m threshold, a nearest point at 250 m ends the pass, and one at 400 m
                // continues as off-trip. When a step did qualify, its chosen point's time replaces
                // bestDate.
                if (bestId == 0) {
                    if (minStepDistance <= resources.getInteger(IntegerResources.tracking_proximity_high_distance))
                        return;
                    stepsAressed = 1;
                } else {
                    stepsAressed = 0;
                    bestDate = bestStepDistance;
                }

                LoggerFactory.createNullLogger().log(TAG, "TrackingGps bestId lastId : " + bestId + " " + lastId);

                // The bands below treat distances under NEAR_DISTANCE as near and those under
                // HIGH_DISTANCE as approaching, so these comparisons assume NEAR_DISTANCE is below
                // HIGH_DISTANCE.
                int HIGH_DISTANCE = resources.getInteger(IntegerResources.tracking_proximity_high_distance);
                int NEAR_DISTANCE = resources.getInteger(IntegerResources.tracking_proximity_near_distance);

                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 0 : best distance " + bestDistance + "m" + " ; best second distance " + secondDistance + "m");

                if (mapAreaBegin != null) {
                    LoggerFactory.createNullLogger().log(TAG, "TrackingGps 0 : lat: " + mapAreaEnd.getLatitude() + " lon: " + mapAreaEnd.getLongitude() + " ; second lat: " + mapAreaBegin.getLatitude()
                            + " lon: " + mapAreaBegin.getLongitude());
                }

                // The best section and step are re-read by id. When no step qualified, these ids
                // are 0, and the off-trip path does not use the results.
                journeyLeg = AppRegistry.main.getDatabase().getJourneyDetailedSectionById(bestSectionId);
                journeySection = AppRegistry.main.getDatabase().getJourneyDetailedStepById(bestStepId);

                // Only an on-trip pass checks whether the best point is still within reach of the
                // route; an off-trip pass keeps its flag.
                if (stepsAressed == 0) {
                    // The on-trip limit is the best step's length plus one neighbouring step's
                    // length, raised to the configured minimum when smaller. Example: a 120 m step
                    // plus an 80 m neighbour gives 200; with a 150 m minimum the limit stays 200,
                    // and a bestDistance of 210 marks the user off-trip. For a carpool leg, the
                    // neighbour is the single step listed from the step's end id, or failing that
                    // the single step listed after the best step. A list with other than one entry
                    // adds nothing.
                    int bestDistanceToMember = journeySection.getDistance();
                    if (isCarPoolJourney(journeyLeg)) {
                        int cpStepIndex = journeySection.getEndId();
                        int[] stepIds = AppRegistry.main.getDatabase().getJourneyStepStartIds(bestSectionId, cpStepIndex);
                        if (stepIds.length == 1) {
                            bestDistanceToMember += AppRegistry.main.getDatabase().getJourneyDetailedStepById(stepIds[0]).getDistance();
                        } else if (stepIds.length == 0) {
                            int[] altStepIds = AppRegistry.main.getDatabase().getJourneyStepIdsByStart(bestSectionId, bestStepId);
                            if (altStepIds.length == 1) {
                                bestDistanceToMember += AppRegistry.main.getDatabase().getJourneyDetailedStepById(altStepIds[0]).getDistance();
                            }
                        }
                    } else {
                        // Outside carpool legs, the neighbour is the step whose id is one higher,
                        // or else one lower. This relies on a section's steps having consecutive
                        // ids.
                        JourneySection journeySectionBestDistanceToMember = AppRegistry.main.getDatabase().getJourneyDetailedStepById(bestStepId + 1);
                        if (journeySectionBestDistanceToMember != null) {
                            bestDistanceToMember += journeySectionBestDistanceToMember.getDistance();
                        } else {
                            journeySectionBestDistanceToMember = AppRegistry.main.getDatabase().getJourneyDetailedStepById(bestStepId - 1);
                            if (journeySectionBestDistanceToMember != null)
                                bestDistanceToMember += journeySectionBestDistanceToMember.getDistance();
                        }

                        LoggerFactory.createNullLogger().log("tools", "valeur " + bestDistanceToMember);
                    }

                    // The user is too far from the trip
                    if (bestDistance >= ((bestDistanceToMember < resources.getInteger(IntegerResources.tracking_minimum_user_distance) ? resources.getInteger(IntegerResources.tracking_minimum_user_distance) : bestDistanceToMember)))
                        stepsAressed = 1;
                }

                boolean displayNotification;
                // Display is suppressed only when the best and earlier points are the same place
                // and the user has not entered a new band. The suppressed cases are: identical
                // distances, both in the approach band, both near, or moving outward across the
                // near or high boundary. Example with NEAR 50 and HIGH 300: earlier 40 m and now
                // 30 m is "already near" and shows nothing; earlier 400 m and now 200 m shows.
                // Different best and earlier points always show.
                if (bestId == secondId && bestType == secondType) {
                    if (secondDistance == bestDistance) {
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 1 No display : no move - best distance " + bestDistance + "m");
                        displayNotification = false;
                    } else if (secondDistance < HIGH_DISTANCE && secondDistance > NEAR_DISTANCE && bestDistance < HIGH_DISTANCE && bestDistance > NEAR_DISTANCE) {
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 2 No display : already in approach - best distance " + bestDistance + "m" + " ; best second distance " + secondDistance + "m");
                        displayNotification = false;
                    } else if (secondDistance < NEAR_DISTANCE && bestDistance < NEAR_DISTANCE)// If last notification was near the target and user is again near the target => no display
                    {
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 3 No display : already near - best distance " + bestDistance + "m" + " ; best second distance " + secondDistance + "m");
                        displayNotification = false;
                    } else if (secondDistance < NEAR_DISTANCE && bestDistance > NEAR_DISTANCE) {
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 4 1 No display : move away - best distance " + bestDistance + "m" + " ; best second distance " + secondDistance + "m");
                        displayNotification = false;
                    } else if (secondDistance < HIGH_DISTANCE && bestDistance > HIGH_DISTANCE) {
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 4 2 No display : move away - best distance " + bestDistance + "m" + " ; best second distance " + secondDistance + "m");
                        displayNotification = false;
                    } else {
                        displayNotification = true;
                    }
                } else {
                    displayNotification = true;
                }

                // The title is shared by every tracking notification of this pass.
                // selectedButtonName becomes the place name, which also serves as the title of
                // stored records and as their deduplication key.
                String title = resources.getString(StringRes.journeydetailed_activity_tracking);
                String selectedButtonName = "";
                String messageTicker;

                // The place code of the best point selects the lookup and the wording. Codes 1, 2,
                // 3, 6 and 7 follow getPlaceTypeCode; 8 and 9 are the bike station and car park
                // codes set by the from/to popup. Boarding positions are looked up by id and stop
                // places by logical id. A place that is not found leaves the name empty while the
                // ticker keeps its prefix, and an unknown code gives an empty ticker.
                switch (bestType) {
                    case 1: {// BoardingPosition
                        Stop placeStop = AppRegistry.main.getDatabase().getStop(bestId);
                        if (placeStop != null) {
                            selectedButtonName = placeStop.selectName();
                        } else {
                            selectedButtonName = "";
                        }
                        messageTicker = resources.getString(StringRes.tracking_proximity_stop) + " : " + selectedButtonName;
                        break;
                    }
                    case 2: {// Poi
                        StopPoint placePoint = AppRegistry.main.getDatabase().getPlaceById(bestId);
                        if (placePoint != null) {
                            selectedButtonName = placePoint.getName();
                        }
                        messageTicker = resources.getString(StringRes.tracking_proximity_place) + " : " + selectedButtonName;
                        break;
                    }
                    case 3:// Road
                    case 7: {
                        Street placeRue = AppRegistry.main.getDatabase().getStreetById(bestId);
                        if (placeRue != null) {
                            selectedButtonName = placeRue.getName();
                        }
                        messageTicker = resources.getString(StringRes.tracking_proximity_street) + " : " + selectedButtonName;
                        break;
                    }
                    case 6: {// STOP_PLACE
                        Stop placeStop = AppRegistry.main.getDatabase().getStopByLogicalId(bestId);
                        if (placeStop != null) {
                            selectedButtonName = placeStop.selectName();
                        }
                        messageTicker = resources.getString(StringRes.tracking_proximity_stop) + " : " + selectedButtonName;
                        break;
                    }
                    case 8: {// Bike station
                        StopPoint placePoint = AppRegistry.main.getDatabase().getPlaceById(bestId);
                        if (placePoint != null) {
                            selectedButtonName = placePoint.getName();
                        }
                        messageTicker = resources.getString(StringRes.tracking_proximity_bikestation) + " : " + selectedButtonName;
                        break;
                    }
                    case 9: {// Parking
                        StopPoint placePoint = AppRegistry.main.getDatabase().getPlaceById(bestId);
                        if (placePoint != null) {
                            selectedButtonName = placePoint.getName();
                        }
                        messageTicker = resources.getString(StringRes.tracking_proximity_parking) + " : " + selectedButtonName;
                        break;
                    }
                    default:
                        messageTicker = "";
                        selectedButtonName = "";
                        break;
                }

                // The tracking record is found through the offer's journey id, not the journeyId
                // argument. Without a record, the pass stops after the scan.
                Journey journey = AppRegistry.main.getDatabase().getTrackingForJourney(offer.getJourneyId());

                if (journey != null) {
                    // Turn-by-turn guidance runs only with the GPS tracking option on, an on-trip
                    // user, and a best point on a leg whose mode is exactly "PRIVATE_VEHICLE".
                    if (resources.getBoolean(BoolIds.specific_project_tracking_with_gps)) {
                        LoggerFactory.createNullLogger().log("TimerTracking", "proximityTracking 4");

                        NavigationHelper navigationHelper = NavigationHelper.getInstance();

                        int destinationDistance = 0;
                        if (stepsAressed == 0) {
                            LoggerFactory.createNullLogger().log("tools", "Track gps information stepId " + bestStepId + " objectName " + messageTicker);

                            if (bestMode.equals("PRIVATE_VEHICLE")) {
                                JourneySection nearest_section = AppRegistry.main.getDatabase().getJourneyDetailedStepById(bestStepId);
                                // The relative direction of the current step is used when no next
                                // step is found.
                                int besttimetogetmetro = nearest_section.getRelativeDirection();
                                List<Integer> stepsId = new ArrayList<Integer>();
                                stepsId.add(bestStepId);
                                // collectFollowingSteps starts from a list holding the best step
                                // id. With only that id, guidance targets the step after it, and
                                // the distance is from the user to the current step's end. With
                                // more ids, the first is dropped and the value returned by
                                // findStepIndex for the rest is added to that same distance;
                                // guidance then targets the step after the last collected id.
                                // Example: 350 plus 120 gives destinationDistance 470. An empty
                                // list gives no guidance.
                                List<Integer> stepIds = navigationHelper.collectFollowingSteps(stepsId, nearest_section);

                                String label;
                                String speech;
                                JourneySection nextSection;
                                if (stepIds.size() == 1) {
                                    nextSection = navigationHelper.getNextStep(nearest_section, AppRegistry.main.getDatabase());
                                    if (nextSection != null) {
                                        besttimetogetmetro = nextSection.getRelativeDirection();
                                        String directionLabel = navigationHelper.getDirectionLabel(besttimetogetmetro, context);
                                        // Straight-line distance from the current position to the
                                        // best step's end point, truncated to whole metres.
                                        destinationDistance = (int) computeDistance(mapAreaEnd.getLatitude(), mapAreaEnd.getLongitude(), Double.parseDouble(nearest_section.getEndLatitude()), Double.parseDouble(nearest_section.getEndLongitude()));

                                        label = navigationHelper.getDestinationName(nearest_section, nextSection, directionLabel, destinationDistance);
                                        speech = navigationHelper.buildSpeech(nearest_section, nextSection, besttimetogetmetro, destinationDistance);
                                    } else {
                                        speech = "";
                                        label = "";
                                    }
                                } else if (stepIds.size() > 1) {
                                    List<Integer> stepIds2 = new ArrayList<Integer>();
                                    stepIds2 = new ArrayList<Integer>(stepIds);
                                    stepIds2.remove(0);
                                    int distanceGps = navigationHelper.findStepIndex(stepIds2, AppRegistry.main.getDatabase());

                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information distanceToNextStep 1 " + distanceGps);
                                    int distanceGps1 = (int) computeDistance(mapAreaEnd.getLatitude(), mapAreaEnd.getLongitude(), Double.parseDouble(nearest_section.getEndLatitude()), Double.parseDouble(nearest_section.getEndLongitude()));

                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information distanceToNextStep 2 " + distanceGps1);

                                    LoggerFactory.createNullLogger().log("TimerTracking", "Gps 2 lat/lon " + mapAreaEnd.getLatitude() + " / " + mapAreaEnd.getLongitude() + " distance " + distanceGps + " + " + distanceGps1);

                                    destinationDistance = distanceGps + distanceGps1;

                                    int id_tag = stepIds.get(stepIds.size() - 1);
                                    nextSection = navigationHelper.getNextStep(AppRegistry.main.getDatabase().getJourneyDetailedStepById(id_tag), AppRegistry.main.getDatabase());
                                    if (nextSection != null) {
                                        besttimetogetmetro = nextSection.getRelativeDirection();
                                        label = navigationHelper.getDestinationName(nearest_section, nextSection, navigationHelper.getDirectionLabel(besttimetogetmetro, context), destinationDistance);
                                        speech = navigationHelper.buildSpeech(nearest_section, nextSection, besttimetogetmetro, destinationDistance);
                                    } else {
                                        speech = "";
                                        label = "";
                                    }
                                } else {
                                    speech = "";
                                    nextSection = null;
                                    label = "";
                                }

                                if (nextSection != null) {
                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information distanceToNextStep final " + destinationDistance);
                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information user " + mapAreaEnd.getLatitude() + " " + mapAreaEnd.getLongitude());
                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information currentStep Start " + nearest_section.getStartId() + " " + nearest_section.getStartName() + " " + nearest_section.getStartLatitude() + " " + nearest_section.getStartLongitude());
                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information currentStep End " + nearest_section.getEndId() + " " + nearest_section.getEndName() + " " + nearest_section.getEndLatitude() + " " + nearest_section.getEndLongitude());
                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information nextStep " + nextSection.getStartId() + " " + nextSection.getStartName() + " " + nextSection.getStartLatitude() + " " + nextSection.getStartLongitude());
                                    LoggerFactory.createNullLogger().log("Tools", "Track gps information messageToSpeech " + speech);

                                    LoggerFactory.createNullLogger().log("TimerTracking", "proximityTracking 4");
                                    // Guidance is sent on every pass. Its speech is stored and
                                    // spoken once per journey and next-step name, keyed by the
                                    // "SpeechDirection" type.
                                    navigationHelper.sendGpsInformation(destinationDistance, label, AppRegistry.main.context, bestStepId, besttimetogetmetro, bestId);

                                    if (nextSection != null && !hasRecordedState(journey.getId(), nextSection.getStartName(), "SpeechDirection")) {
                                        saveAndNotifyTracking(journey.getId(), nextSection.getStartName(), speech, 0L, "SpeechDirection", PRIVATE_VEHICLE, textToSpeechManager);
                                    }
                                }
                            }
                        }
                    }

                    // Delay compared to the expected time
                    long time_delta = 0L;
                    // time_delta is the scheduled time of the reference point minus now, in whole
                    // seconds: positive means ahead of schedule, negative means late. Example: a
                    // point scheduled three minutes ago gives -180, shown as 3 minutes with the
                    // delay wording. Without a reference time, both values stay 0 and the delta
                    // text is empty.
                    long timeDeltaBest = Math.abs(0L);
                    String delta_text;
                    if (bestDate != null) {
                        time_delta = (bestDate.getTime() - now.getTime()) / 1000L;
                        timeDeltaBest = Math.abs(time_delta);

                        // Trip over or not started
                        if (timeDeltaBest > 86400L)
                            return;

                        HashMap<String, String> args = new HashMap<String, String>();
                        // Integer division picks the unit: 45 s stays 45 seconds, 90 s becomes 1
                        // minute, 7200 s becomes 2 hours. A value of 0 or 1 takes the singular
                        // word.
                        if (timeDeltaBest < 60L) {
                            args.put("time", Long.toString(timeDeltaBest));
                            if (timeDeltaBest <= 1L)
                                args.put("timetype", resources.getString(StringRes.second));
                            else
                                args.put("timetype", resources.getString(StringRes.seconds));
                        } else if (timeDeltaBest < 3600L) {
                            long time_value_difference = timeDeltaBest / 60L;
                            args.put("time", Long.toString(time_value_difference));
                            if (time_value_difference <= 1L)
                                args.put("timetype", resources.getString(StringRes.minute));
                            else
                                args.put("timetype", resources.getString(StringRes.minutes));
                        } else {
                            long time_value_difference = timeDeltaBest / 3600L;
                            args.put("time", Long.toString(time_value_difference));
                            if (time_value_difference <= 1L)
                                args.put("timetype", resources.getString(StringRes.hour));
                            else
                                args.put("timetype", resources.getString(StringRes.hours));
                        }

                        // An exact delta of 0 produces no wording, even though the unit text was
                        // prepared.
                        if (time_delta > 0L) {
                            // StrSubstitutor fills ${time} and ${timetype} style placeholders in
                            // the resource text from args; placeholders it does not know are left
                            // untouched.
                            delta_text = new org.apache.commons.lang3.text.StrSubstitutor(args).replace(resources.getString(StringRes.tracking_proximity_advance));
                        } else if (time_delta < 0L) {
                            delta_text = new org.apache.commons.lang3.text.StrSubstitutor(args).replace(resources.getString(StringRes.tracking_proximity_delay));
                        } else {
                            delta_text = "";
                        }
                    } else {
                        delta_text = "";
                    }

                    // alertType carries the code later sent as the dialog's problem type: 1 none,
                    // 4 missed connection, 5 arrival too late, 8 departure too late, 9
                    // last-section arrival too late, 10 too far from the trip. timeAlert marks
                    // notification-level delays, and timeAlertLate marks dialog-level ones. Most
                    // checks below consult these flags, so an earlier finding usually blocks later
                    // ones.
                    boolean timeAlert = false;
                    boolean timeAlertLate = false;
                    int alertType = 1;
                    String descriptionLog = "";
                    String tickerLog = "";
                    int sectionsCount;

                    if (stepsAressed != 0) {
                        // The user is too far from the trip
                        timeAlertLate = true;
                        // An off-trip user gets no proximity notification; only the alert path
                        // with problem type 10 can fire.
                        displayNotification = false;
                        alertType = 10;
                        timeAlert = false;
                        sectionsCount = 0;
                        tickerLog = "";
                    } else if (time_delta < 0L && bestSectionId > 0 && bestStepId > 0) {
                        // Both tolerances are in minutes and are multiplied by 60 before
                        // comparison. A 3-minute correspondence tolerance means only lateness over
                        // 180 s can raise a missed connection.
                        long seconds_tolerance = ItinerarySettings.getTripOptionsTolerance(context);
                        long seconds_tolerance_correspondence = ItinerarySettings.getTripOptionsToleranceCorrespondence(context);
                        boolean ongoing = false;

                        // Ongoing journey
                        Cursor cursorSections = AppRegistry.main.getDatabase().getJourneyDetailedSectionsCursorByJourney(journeyId);
                        sectionsCount = cursorSections.getCount();
                        if (cursorSections != null && cursorSections.getCount() > 0) {
                            if (cursorSections.moveToFirst()) {
                                Date endDate = null;
                                Date departureDate = null;
                                long timeToGetMetro = -1L;

                                // Sections before the best one are read but not evaluated. From
                                // the best one on, ongoing keeps every later section in the
                                // evaluation.
                                while (true) {
                                    journeyLeg = AppRegistry.main.getDatabase().readTrackingNotification(cursorSections);
                                    if (journeyLeg.getJourneyId() == bestSectionId || ongoing) {
                                        ongoing = true;

                                        // Transit legs are paired across the trip. The first sets
                                        // endDate from its arrival, the next sets departureDate
                                        // from its start, and the gap between them is the
                                        // connection slack in seconds. A WALK leg in between
                                        // stores its duration, counted as minutes, which is
                                        // subtracted. Example: an arrival and next departure 12
                                        // minutes apart with a 5-minute walk give 720 - 300 = 420
                                        // s; lateness of 480 s, above a 3-minute tolerance, raises
                                        // a missed connection.
                                        if ((journeyLeg.getTransportMode().compareTo("WALK")) != 0 && (journeyLeg.getTransportMode().compareTo("BICYCLE")) != 0 && (journeyLeg.getTransportMode().compareTo("PRIVATE_VEHICLE")) != 0 && (journeyLeg.getTransportMode().compareTo("VELOV")) != 0 && (journeyLeg.getTransportMode().compareTo("TAXI")) != 0) {
                                            // Check non walking departures
                                            if (endDate == null) {
                                                endDate = journeyLeg.parseEndDate();
                                            } else if (departureDate == null) {
                                                departureDate = journeyLeg.parseStartDate();
                                            }

                                            // Only an earlier missed connection stops this pairing
                                            // test; earlier non-transit delay alerts do not.
                                            if (!timeAlertLate && departureDate != null && endDate != null) {
                                                long timeToGetMetro2 = (departureDate.getTime() - endDate.getTime()) / 1000L;
                                                if (timeToGetMetro >= 0L) {
                                                    if (timeDeltaBest > timeToGetMetro2 - timeToGetMetro * 60L && timeDeltaBest > 60L * seconds_tolerance_correspondence) {
                                                        timeAlertLate = true;
                                                        tickerLog = resources.getString(StringRes.tracking_delay_walking_connection_problem_ticker) + " : " + delta_text;
                                                        descriptionLog = resources.getString(StringRes.tracking_delay_walking_connection_problem);
                                                        alertType = 4;
                                                        journeyLeg.getTransportMode();
                                                        cursorSections.getPosition();
                                                    }
                                                } else if (timeDeltaBest > timeToGetMetro2 && timeDeltaBest > 60L * seconds_tolerance_correspondence) {
                                                    timeAlertLate = true;
                                                    tickerLog = resources.getString(StringRes.tracking_delay_direct_connection_problem_ticker) + " : " + delta_text;
                                                    descriptionLog = resources.getString(StringRes.tracking_delay_direct_connection_problem);
                                                    alertType = 4;
                                                    journeyLeg.getTransportMode();
                                                    cursorSections.getPosition();
                                                }
                                                // endDate moves to this leg's arrival and the walk
                                                // duration resets, so each connection is measured
                                                // between consecutive paired legs.
                                                endDate = journeyLeg.parseEndDate();
                                                departureDate = null;
                                                ongoing = true;
                                                timeToGetMetro = -1L;
                                            }
                                        } else {
                                            // Time to get to private vehicle
                                            if ((journeyLeg.getTransportMode().compareTo("WALK")) == 0) {
                                                timeToGetMetro = journeyLeg.getDuration();
                                            }

                                            // A non-transit leg raises a plain delay only when no
                                            // alert is set yet, no transit times have been paired,
                                            // and lateness exceeds the tolerance. The code is 9 on
                                            // the last section and 8 elsewhere.
                                            if (!timeAlert && !timeAlertLate) {
                                                if (cursorSections.getPosition() == cursorSections.getCount() - 1) {
                                                    // Check last section departure
                                                    if (departureDate == null && endDate == null && timeDeltaBest > 60L * seconds_tolerance) {
                                                        timeAlert = true;
                                                        tickerLog = resources.getString(StringRes.tracking_delay_arrival_too_late_ticker) + " : " + delta_text;
                                                        descriptionLog = resources.getString(StringRes.tracking_delay_arrival_too_late_last_section) + " : " + delta_text;
                                                        alertType = 9;
                                                    }
                                                } else {
                                                    // Check middle section departure
                                                    if (departureDate == null && endDate == null && timeDeltaBest > 60L * seconds_tolerance) {
                                                        timeAlert = true;
                                                        tickerLog = resources.getString(StringRes.tracking_delay_departure_too_late_ticker) + " : " + delta_text;
                                                        if ((journeyLeg.getTransportMode().compareTo("PRIVATE_VEHICLE")) == 0) {
                                                            descriptionLog = resources.getString(StringRes.tracking_delay_arrival_too_late_last_section) + " : " + delta_text;
                                                        } else {
                                                            descriptionLog = resources.getString(StringRes.tracking_delay_departure_too_late) + " : " + delta_text;
                                                        }
                                                        alertType = 8;
                                                    }

                                                    // Private vehicle, taxi and the remaining mode in
                                                    // this test feed the same endDate/departureDate
                                                    // pairing as transit legs, so a later transit leg is
                                                    // checked against their arrival.
                                                    if ((journeyLeg.getTransportMode().compareTo("PRIVATE_VEHICLE")) == 0 || (journeyLeg.getTransportMode().compareTo("VELOV")) == 0 || (journeyLeg.getTransportMode().compareTo("TAXI")) == 0) {
                                                        if (endDate == null) {
                                                            endDate = journeyLeg.parseEndDate();
                                                        } else if (departureDate == null) {
                                                            departureDate = journeyLeg.parseStartDate();
                                                        }
                                                    }
                                                }
                                                journeyLeg.getTransportMode();
                                                cursorSections.getPosition();
                                                ongoing = true;
                                            }
                                        }
                                    }

                                    // On the last section row, two spans are compared with the
                                    // tolerance. One is the planned trip length, from the
                                    // journey's initial departure to this leg's arrival; the other
                                    // is the time elapsed since that departure. When both fit, and
                                    // the best point lies on this last section with lateness
                                    // beyond tolerance, code 9 is raised for multi-section trips
                                    // and code 5 for single-section ones. When either span exceeds
                                    // the tolerance, code 5 is raised whatever the current
                                    // lateness, even after an earlier alert.
                                    if (cursorSections.getPosition() == cursorSections.getCount() - 1) {
                                        Date landingDate = journeyLeg.parseEndDate();
                                        Date departureDate2 = journey.parseInitialDeparture();
                                        Date actualDate = new Date();
                                        if (landingDate != null && departureDate2 != null) {
                                            long delta = (landingDate.getTime() - departureDate2.getTime()) / 1000L;
                                            long delta2 = (actualDate.getTime() - departureDate2.getTime()) / 1000L;
                                            // Booked offers with the carpooling option get no
                                            // tolerance.
                                            if (is_enabled_carpooling_options && offer.isBooked()) {
                                                seconds_tolerance = 0L;
                                            }

                                            // Check last section arrival
                                            if (delta <= 60L * seconds_tolerance && delta2 <= 60L * seconds_tolerance) {
                                                if (journeyLeg.getJourneyId() == bestSectionId && timeDeltaBest > 60L * seconds_tolerance) {
                                                    // sectionsCount is the cursor's total row count, not
                                                    // the number of sections evaluated.
                                                    if (sectionsCount > 1) {
                                                        timeAlert = true;
                                                        tickerLog = resources.getString(StringRes.tracking_delay_arrival_too_late_last_section_ticker) + " : " + delta_text;
                                                        descriptionLog = resources.getString(StringRes.tracking_delay_arrival_too_late_last_section) + " : " + delta_text;
                                                        alertType = 9;
                                                    } else {
                                                        timeAlertLate = true;
                                                        tickerLog = resources.getString(StringRes.tracking_delay_arrival_too_late_ticker) + " : " + delta_text;
                                                        descriptionLog = resources.getString(StringRes.tracking_delay_arrival_too_late) + " : " + delta_text;
                                                        alertType = 5;
                                                    }
                                                    journeyLeg.getTransportMode();
                                                    cursorSections.getPosition();
                                                }
                                            } else {
                                                tickerLog = resources.getString(StringRes.tracking_delay_arrival_too_late_ticker) + " : " + delta_text;
                                                descriptionLog = resources.getString(StringRes.tracking_delay_arrival_too_late) + " : " + delta_text;
                                                alertType = 5;
                                                journeyLeg.getTransportMode();
                                                cursorSections.getPosition();
                                                timeAlertLate = true;
                                            }
                                        }
                                    }

                                    if (!cursorSections.moveToNext()) {
                                        break;
                                    }
                                }
                            }
                        }
                        cursorSections.close();
                    } else {
                        // Either the user is not late, or the best section or step is unknown; no
                        // delay alert is raised.
                        alertType = 1;
                        timeAlert = false;
                        sectionsCount = 0;
                        tickerLog = "";
                    }

                    Activity top_activity = AppRegistry.main.getTopActivity();

                    // Proximity output appears only when the band test above allowed it; otherwise
                    // the pass goes straight to the arrival and delay checks.
                    if (displayNotification) {
                        boolean foreground = AppRegistry.main.isForeground;
                        boolean hasActivity = top_activity != null;
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps Best Type " + bestType + " Best Id : " + bestId + " bestSectionId : " + bestSectionId);

                        // Near band. Address and road-link points (codes 3 and 7) produce no near
                        // notification and fall through to the arrival and delay checks. Every
                        // other code records an "Information" entry and ends the pass. Near
                        // notifications are not deduplicated, so each pass inside the band records
                        // another one.
                        if (bestDistance < NEAR_DISTANCE) {
                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 5 Display : near - foreground " + (foreground ? "1" : "0") + " - activity " + (hasActivity ? "1" : "0") + " - best distance " + bestDistance + "m");
                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps Near Distance Best " + bestType + " Best Id : " + bestId);
                            if (bestType != 7 && bestType != 3) {
                                String notificationTicker;
                                String notificationMessage;
                                // Only boarding positions get get-on or get-off wording. On a
                                // carpool leg, its end point means get off and its start point
                                // means get on. On any other leg, its end point followed by a
                                // carpool leg means get on. Every other case keeps the near
                                // wording.
                                if (bestType != 1) {
                                    notificationTicker = resources.getString(StringRes.tracking_proximity_near_distance_ticker) + " " + messageTicker + " " + delta_text;
                                    notificationMessage = resources.getString(StringRes.tracking_proximity_near_distance) + " " + messageTicker + " " + delta_text;
                                    LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 NEAR 1 - best distance " + bestDistance + "m");
                                } else {
                                    JourneyLeg nextLeg;
                                    int bestSectionIndex = sectionsId.indexOf(bestSectionId);
                                    if (bestSectionIndex + 1 < sectionsId.size()) {
                                        int nextSectionId = sectionsId.get(bestSectionIndex + 1);
                                        nextLeg = AppRegistry.main.getDatabase().getJourneyDetailedSectionById(nextSectionId);
                                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps Near Distance journey NEXT" + nextLeg.getEndType() + " journey NEXT Id : " + nextLeg.getEndId());
                                    } else {
                                        nextLeg = null;
                                    }

                                    journeyLeg = AppRegistry.main.getDatabase().getJourneyDetailedSectionById(bestSectionId);
                                    LoggerFactory.createNullLogger().log(TAG, "TrackingGps Near Distance EndType " + journeyLeg.getEndType() + " EndId : " + journeyLeg.getEndId() + " bestSectionId : " + bestSectionId);
                                    if (isCarPoolJourney(journeyLeg)) {
                                        if (journeyLeg.getEndId() == bestId && journeyLeg.getEndType() == bestType) {//Get OFF
                                            notificationTicker = resources.getString(StringRes.tracking_proximity_get_off_ticker);
                                            notificationMessage = resources.getString(StringRes.tracking_proximity_get_off) + " " + selectedButtonName;
                                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 GetOFF - best distance " + bestDistance + "m");
                                        } else if (journeyLeg.getStartId() == bestId && journeyLeg.getStartType() == bestType) {//Get ON
                                            notificationTicker = resources.getString(StringRes.tracking_proximity_get_on_ticker);
                                            notificationMessage = resources.getString(StringRes.tracking_proximity_get_on) + " " + selectedButtonName;
                                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 GetON - best distance " + bestDistance + "m");
                                        } else {
                                            notificationTicker = resources.getString(StringRes.tracking_proximity_near_distance_ticker);
                                            notificationMessage = resources.getString(StringRes.tracking_proximity_near_distance) + " " + messageTicker + " " + delta_text;
                                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 NEAR 2 - best distance " + bestDistance + "m");
                                        }
                                    } else if (journeyLeg.getEndId() == bestId && journeyLeg.getEndType() == bestType) {
                                        if (nextLeg != null && isCarPoolJourney(nextLeg)) {//Get ON
                                            notificationTicker = resources.getString(StringRes.tracking_proximity_get_on_ticker);
                                            notificationMessage = resources.getString(StringRes.tracking_proximity_get_on) + " " + selectedButtonName;
                                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 7 GetON - best distance " + bestDistance + "m");
                                        } else {
                                            notificationTicker = resources.getString(StringRes.tracking_proximity_near_distance_ticker);
                                            notificationMessage = resources.getString(StringRes.tracking_proximity_near_distance) + " " + messageTicker + " " + delta_text;
                                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 7 NEAR 1 - best distance " + bestDistance + "m");
                                        }
                                    } else {
                                        notificationTicker = resources.getString(StringRes.tracking_proximity_near_distance_ticker);
                                        notificationMessage = resources.getString(StringRes.tracking_proximity_near_distance) + " " + messageTicker + " " + delta_text;
                                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 7 NEAR 2 - best distance " + bestDistance + "m");
                                    }
                                }

                                // showInformation stores the place name as the record title and
                                // makes its own websocket check instead of reusing the one made at
                                // the start of the pass.
                                showInformation(context, selectedButtonName, notificationTicker, notificationMessage, time_delta, journey, PRIVATE_VEHICLE, textToSpeechManager);

                                long t2 = System.currentTimeMillis() - t1;
                                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 2 TIME : " + t2 + " ms");
                                return;
                            }
                        } else if (bestDistance < HIGH_DISTANCE) {
                            // Approach band, with the same choice of wording using the
                            // high-distance strings. Unlike the near band, every place code takes
                            // part, and the notification and its record are made only once per
                            // journey and place name, keyed by the "Alert" type.
                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 8 Display : high - foreground " + (foreground ? "1" : "0") + " - activity " + (hasActivity ? "1" : "0") + " - best distance " + bestDistance + "m");
                            String notificationTicker;
                            String notificationMessage;
                            if (bestType != 1) {
                                notificationTicker = resources.getString(StringRes.tracking_proximity_high_distance_ticker) + " " + messageTicker + " " + delta_text;
                                notificationMessage = resources.getString(StringRes.tracking_proximity_high_distance) + " " + messageTicker + " " + delta_text;
                                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 HIGH 1 - best distance " + bestDistance + "m");
                            } else {
                                JourneyLeg nextLeg;
                                int bestSectionIndex = sectionsId.indexOf(bestSectionId);
                                if (bestSectionIndex + 1 < sectionsId.size()) {
                                    int nextSectionId = sectionsId.get(bestSectionIndex + 1);
                                    nextLeg = AppRegistry.main.getDatabase().getJourneyDetailedSectionById(nextSectionId);
                                    LoggerFactory.createNullLogger().log(TAG, "TrackingGps High Distance journey NEXT" + nextLeg.getEndType() + " journey NEXT Id : " + nextLeg.getEndId());
                                } else {
                                    nextLeg = null;
                                }

                                journeyLeg = AppRegistry.main.getDatabase().getJourneyDetailedSectionById(bestSectionId);
                                LoggerFactory.createNullLogger().log(TAG, "TrackingGps High Distance EndType " + journeyLeg.getEndType() + " EndId : " + journeyLeg.getEndId() + " bestSectionId : " + bestSectionId);
                                if (isCarPoolJourney(journeyLeg)) {
                                    if (journeyLeg.getEndId() == bestId && journeyLeg.getEndType() == bestType) {//Get OFF
                                        notificationTicker = resources.getString(StringRes.tracking_proximity_high_get_off_ticker);
                                        // The high-distance get-on and get-off strings are format
                                        // strings that take the place name as an argument; the
                                        // near-band strings append it instead.
                                        notificationMessage = resources.getString(StringRes.tracking_proximity_high_get_off, selectedButtonName);
                                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 GetOFF - best distance " + bestDistance + "m");
                                    } else if (journeyLeg.getStartId() == bestId && journeyLeg.getStartType() == bestType) {//Get ON
                                        notificationTicker = resources.getString(StringRes.tracking_proximity_high_get_on_ticker);
                                        notificationMessage = resources.getString(StringRes.tracking_proximity_high_get_on, selectedButtonName);
                                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 GetON - best distance " + bestDistance + "m");
                                    } else {
                                        notificationTicker = resources.getString(StringRes.tracking_proximity_high_distance_ticker);
                                        notificationMessage = resources.getString(StringRes.tracking_proximity_high_distance) + " " + messageTicker + " " + delta_text;
                                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 HIGH 2 - best distance " + bestDistance + "m");
                                    }
                                } else if (journeyLeg.getEndId() == bestId && journeyLeg.getEndType() == bestType) {
                                    if (nextLeg != null && isCarPoolJourney(nextLeg)) {//Get ON
                                        notificationTicker = resources.getString(StringRes.tracking_proximity_high_get_on_ticker);
                                        notificationMessage = resources.getString(StringRes.tracking_proximity_high_get_on, selectedButtonName);
                                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 7 GetON - best distance " + bestDistance + "m");
                                    } else {
                                        notificationTicker = resources.getString(StringRes.tracking_proximity_high_distance_ticker);
                                        notificationMessage = resources.getString(StringRes.tracking_proximity_high_distance) + " " + messageTicker + " " + delta_text;
                                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 7 HIGH 1 - best distance " + bestDistance + "m");
                                    }
                                } else {
                                    notificationTicker = resources.getString(StringRes.tracking_proximity_high_distance_ticker);
                                    notificationMessage = resources.getString(StringRes.tracking_proximity_high_distance) + " " + messageTicker + " " + delta_text;
                                    LoggerFactory.createNullLogger().log(TAG, "TrackingGps 7 HIGH 2 - best distance " + bestDistance + "m");
                                }
                            }

                            if (!hasRecordedState(journey.getId(), selectedButtonName, "Alert")) {
                                // Show gps notification
                                if (!isWebsocketConnected) {
                                    new NotificationHelper(context).showCompatNotification(DrawableResources.notification, DrawableResources.ic_launcher, notificationTicker, title, notificationMessage, System.currentTimeMillis(), 40, true, false, false);
                                }
                                // The record is saved even when the websocket flag suppressed the
                                // system notification, so deduplication covers that case too.
                                saveAndNotifyTracking(journey.getId(), selectedButtonName, notificationMessage, time_delta, "Alert", PRIVATE_VEHICLE, textToSpeechManager);
                            }

                            long t2 = System.currentTimeMillis() - t1;
                            LoggerFactory.createNullLogger().log(TAG, "TrackingGps 3 TIME : " + t2 + " ms");
                            return;
                        }
                    }

                    // Arrival: an on-trip user within the high distance of the last accepted point
                    // ends the trip once. With an activity on top and no websocket, a problem-type
                    // 6 dialog is launched. Without an activity, tracking is stopped and the
                    // services are cancelled. The journey is then marked ended and saved.
                    if (stepsAressed == 0 && (bestDistance < NEAR_DISTANCE || bestDistance < HIGH_DISTANCE) && lastId == bestId && journey != null) {
                        // Clean tracking database and cancel notifications
                        if (!journey.isEnded()) {
                            if (top_activity != null) {
                                if (!isWebsocketConnected) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(TrackingAlertDialogActivity.PROBLEM_TYPE_EXTRA, 6);
                                    bundle.putString(TrackingAlertDialogActivity.PROBLEM_DESCRIPTION_EXTRA, "");
                                    ActivityStarter.startActivity(top_activity, TrackingAlertDialogActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
                                }
                            } else {
                                // Without an activity on top no dialog can be started, so tracking
                                // of the current journey is stopped directly and the tracking
                                // service cancelled. For booked carpool offers with the option on,
                                // the passenger location service is cancelled as well.
                                TrackingHelper.stopTracking(TrackingHelper.getCurrentJourney(), null, null);
                                ServiceMain.cancelTracking();
                                if (is_enabled_carpooling_options && offer.isBooked()) {
                                    ServiceMain.cancelPassengerLocation();
                                }
                            }
                            if (!isWebsocketConnected) {
                                TrackingHelper.configureNotifications(context);
                            }
                            String titleDetailedTracking;
                            String descriptionDetailedTracking;
                            // The closing wording depends on whether the final point is inside the
                            // near distance or only inside the high distance.
                            if (bestDistance < NEAR_DISTANCE) {
                                titleDetailedTracking = resources.getString(StringRes.tracking_finished_normally);
                                descriptionDetailedTracking = resources.getString(StringRes.tracking_finished_normally_description);
                            } else {
                                titleDetailedTracking = resources.getString(StringRes.tracking_high_distance_finished_normally);
                                descriptionDetailedTracking = resources.getString(StringRes.tracking_high_distance_finished_normally_description);
                            }
                            // Show gps notification finished
                            if (!isWebsocketConnected) {
                                new NotificationHelper(context).showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, titleDetailedTracking, titleDetailedTracking, descriptionDetailedTracking, System.currentTimeMillis(), 30, true, true, true);
                            }

                            // Marking the journey ended and saving it keeps this arrival block
                            // from running again on later passes.
                            journey.setEnded(true);
                            AppRegistry.main.getDatabase().updateTracking(journey);

                            saveAndNotifyTracking(journey.getId(), selectedButtonName, titleDetailedTracking, time_delta, "Alert", PRIVATE_VEHICLE, textToSpeechManager);
                        }

                        long t2 = System.currentTimeMillis() - t1;
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps 4 TIME : " + t2 + " ms");
                    } else {
                        // Delay alerts. Each code is rate-limited by a timestamp stored on the
                        // journey: it fires only when the previous stamp is absent or more than 60
                        // s old and the lateness exceeds 60 s. Codes 8 and 9 raise a notification;
                        // codes 4, 5 and 10 clear the pursued flag and take the dialog path. When
                        // the carpooling option is on and an alert fires, a leg's start time
                        // shifted by time_delta is delivered to the provider. That leg is the best
                        // leg if it is a carpool leg, otherwise the next carpool leg.
                        if ((timeAlert || timeAlertLate) && journey != null) {
                            // Show notification and alert (if activity)
                            boolean showDialog = false;
                            boolean alert;
                            // The next carpool leg is searched from the best section's cursor
                            // position. It is used only when the best leg's mode is not
                            // "CAR_POOL".
                            JourneyLeg carPoolSection = findCarPoolJourney(journeyId, bestCursorPosition);

                            // transportMode stays empty when the best section cannot be re-read;
                            // only the next carpool leg can then receive a new time.
                            String transportMode = "";
                            JourneyLeg journeyLegDetail = AppRegistry.main.getDatabase().getJourneyDetailedSectionById(bestSectionId);
                            if (journeyLegDetail != null) {
                                transportMode = journeyLegDetail.getTransportMode();
                            }
                            if (alertType == 8) {
                                // && binds tighter than ||, so the alert is suppressed when a
                                // recent stamp exists or when lateness is at most 60 s. Example: a
                                // stamp 30 s old suppresses it; a stamp 90 s old with 120 s of
                                // lateness fires and renews the stamp.
                                if (journey.parseLastDepartureTooLate() != null && !isOlderThan(journey.parseLastDepartureTooLate(), 60L) || timeDeltaBest <= 60L) {
                                    alert = false;
                                } else {
                                    // The stamp is stored as text in the database's date-time
                                    // format and persisted at once, so the next pass sees it even
                                    // if this one ends early.
                                    journey.setLastDepartureTooLate(DatabaseManager.dateTimeFormat.format(new Date()));
                                    AppRegistry.main.getDatabase().updateTracking(journey);

                                    // Send the delayed departure time to the carpooling provider
                                    if (is_enabled_carpooling_options && transportMode.compareTo("CAR_POOL") == 0) {
                                        // New start = planned start of the leg + 1000 × time_delta
                                        // milliseconds; with time_delta -300, a leg planned at t
                                        // is sent as t minus 300 s.
                                        long newDepartureTime = journeyLegDetail.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    } else if (carPoolSection != null && is_enabled_carpooling_options) {
                                        long newDepartureTime = carPoolSection.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    }
                                    showDialog = false;
                                    alert = true;
                                }
                            } else if (alertType == 9) {
                                // Same rate limit as code 8, but on the last-arrival stamp shared
                                // with code 5, so a code 9 alert also holds back a code 5 dialog
                                // for 60 s.
                                if (journey.parseLastArrivalTooLate() != null && !isOlderThan(journey.parseLastArrivalTooLate(), 60L) || timeDeltaBest <= 60L) {
                                    alert = false;
                                } else {
                                    journey.setLastArrivalTooLate(DatabaseManager.dateTimeFormat.format(new Date()));
                                    AppRegistry.main.getDatabase().updateTracking(journey);

                                    // Send the delayed departure time to the carpooling provider
                                    if (is_enabled_carpooling_options && transportMode.compareTo("CAR_POOL") == 0) {
                                        long newDepartureTime = journeyLegDetail.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    } else if (carPoolSection != null && is_enabled_carpooling_options) {
                                        long newDepartureTime = carPoolSection.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    }
                                    showDialog = false;
                                    alert = true;
                                }
                            } else if (alertType == 5) {
                                if (journey.parseLastArrivalTooLate() != null && !isOlderThan(journey.parseLastArrivalTooLate(), 60L) || timeDeltaBest <= 60L) {
                                    alert = false;
                                } else {
                                    // Arrival too late opens the dialog path instead of a
                                    // notification and marks the journey as not pursued, which the
                                    // dialog block below requires.
                                    showDialog = true;
                                    journey.setLastArrivalTooLate(DatabaseManager.dateTimeFormat.format(new Date()));
                                    journey.setPursued(false);
                                    AppRegistry.main.getDatabase().updateTracking(journey);

                                    // Send the delayed departure time to the carpooling provider
                                    if (is_enabled_carpooling_options && transportMode.compareTo("CAR_POOL") == 0) {
                                        long newDepartureTime = journeyLegDetail.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    } else if (carPoolSection != null && is_enabled_carpooling_options) {
                                        long newDepartureTime = carPoolSection.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    }
                                    alert = false;
                                }
                            } else if (alertType == 4) {
                                // Missed connections and off-trip alerts share the
                                // last-missed-connection stamp, so one holds back the other for 60
                                // s.
                                if ((journey.parseLastMissedConnection() == null || isOlderThan(journey.parseLastMissedConnection(), 60L)) && timeDeltaBest > 60L) {
                                    showDialog = true;
                                    journey.setLastMissedConnection(DatabaseManager.dateTimeFormat.format(new Date()));
                                    journey.setPursued(false);
                                    AppRegistry.main.getDatabase().updateTracking(journey);

                                    // Send the delayed departure time to the carpooling provider
                                    if (is_enabled_carpooling_options && transportMode.compareTo("CAR_POOL") == 0) {
                                        long newDepartureTime = journeyLegDetail.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    } else if (carPoolSection != null && is_enabled_carpooling_options) {
                                        long newDepartureTime = carPoolSection.parseStartDate().getTime() + 1000L * time_delta;
                                        AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                    }
                                    alert = false;
                                } else {
                                    alert = false;
                                }
                            } else if (alertType == 10 && (journey.parseLastMissedConnection() == null || isOlderThan(journey.parseLastMissedConnection(), 60L)) && timeDeltaBest > 60L) {
                                showDialog = true;
                                journey.setLastMissedConnection(DatabaseManager.dateTimeFormat.format(new Date()));
                                descriptionLog = resources.getString(StringRes.tracking_user_too_far_from_trip);
                                journey.setPursued(false);
                                AppRegistry.main.getDatabase().updateTracking(journey);

                                // Send the delayed departure time to the carpooling provider
                                if (is_enabled_carpooling_options && transportMode.compareTo("CAR_POOL") == 0) {
                                    long newDepartureTime = journeyLegDetail.parseStartDate().getTime() + 1000L * time_delta;
                                    AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                } else if (carPoolSection != null && is_enabled_carpooling_options) {
                                    long newDepartureTime = carPoolSection.parseStartDate().getTime() + 1000L * time_delta;
                                    AppRegistry.getProvider().deliver(new TripTimestamp(new Date(newDepartureTime)));
                                }
                                alert = false;
                            } else {
                                alert = false;
                            }

                            // Notification and alert
                            if (alert) {
                                // Show gps alert notification
                                if (!hasRecordedState(journey.getId(), selectedButtonName, "Alert")) {
                                    if (!isWebsocketConnected) {
                                        new NotificationHelper(context).showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, tickerLog, title, descriptionLog, System.currentTimeMillis(), 40, true, false, true);
                                    }

                                    saveAndNotifyTracking(journey.getId(), selectedButtonName, descriptionLog, time_delta, "Alert", PRIVATE_VEHICLE, textToSpeechManager);
                                }

                                if (!isWebsocketConnected) {
                                    TrackingHelper.notifyTracking(context, offer, descriptionLog, false, true);
                                }
                            }

                            // Alert dialog
                            if (!journey.isPursued() && showDialog) {
                                // The option code defaults to the offer mode id; only the cases
                                // below override it.
                                int type_of_option = offer.getModeId();
                                // The recalculation mode starts as the offer's mode id. A single
                                // private-vehicle section gives 4. On a multi-section trip, the
                                // last section's mode picks 8, 2, 3, 1, 9 or 0. For an
                                // intermediate section, the value depends on its own mode and the
                                // next section's mode.
                                if (sectionsCount == 1) {
                                    if (bestMode.compareTo("PRIVATE_VEHICLE") == 0) {
                                        type_of_option = 4;
                                    }
                                } else if (sectionsCount > 1) {
                                    // bestCursorPosition equal to sectionsCount - 1 means the best
                                    // point lies on the last section.
                                    if (bestCursorPosition == sectionsCount - 1) {
                                        // End section
                                        if (bestMode.compareTo("WALK") == 0) {
                                            type_of_option = 8;
                                        } else if (bestMode.compareTo("BICYCLE") == 0) {
                                            type_of_option = 2;
                                        } else if (bestMode.compareTo("VELOV") == 0) {
                                            type_of_option = 3;
                                        } else if (bestMode.compareTo("PRIVATE_VEHICLE") == 0) {
                                            type_of_option = 1;
                                        } else if (bestMode.compareTo("TAXI") == 0) {
                                            type_of_option = 1;
                                        } else if (bestMode.compareTo("CAR_POOL") == 0) {
                                            type_of_option = 9;
                                        } else {
                                            type_of_option = 0;
                                        }
                                    } else {
                                        // Intermediate section
                                        String nextMode = "";
                                        // A fresh cursor reads the mode of the section right after
                                        // the best one; if there is none, nextMode stays empty.
                                        Cursor cursorTrackingNotification1 = AppRegistry.main.getDatabase().getJourneyDetailedSectionsCursorByJourney(journeyId);
                                        if (cursorTrackingNotification1 != null && cursorTrackingNotification1.getCount() > 0) {
                                            if (cursorTrackingNotification1.moveToFirst()) {
                                                while (true) {
                                                    if (cursorTrackingNotification1.getPosition() > bestCursorPosition) {
                                                        nextMode = AppRegistry.main.getDatabase().readTrackingNotification(cursorTrackingNotification1).getTransportMode();
                                                        break;
                                                    }

                                                    if (!cursorTrackingNotification1.moveToNext()) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        cursorTrackingNotification1.close();

                                        // Current transport
                                        if ((bestMode.compareTo("BICYCLE") == 0)
                                                || (bestMode.compareTo("VELOV") == 0)
                                                || (bestMode.compareTo("PRIVATE_VEHICLE") == 0)
                                                || (bestMode.compareTo("TAXI") == 0)) {
                                            // A best section in one of the two bike modes is
                                            // reported with a notification and a tracking refresh
                                            // instead of the dialog, and the pass ends.
                                            // Private-vehicle and taxi sections continue with
                                            // option 4.
                                            if ((bestMode.compareTo("BICYCLE") == 0) || (bestMode.compareTo("VELOV") == 0)) {
                                                if (!isWebsocketConnected) {
                                                    new NotificationHelper(context).showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, tickerLog, title, descriptionLog, System.currentTimeMillis(), 40, true, true, true);
                                                }
                                                saveAndNotifyTracking(journey.getId(), selectedButtonName, descriptionLog, time_delta, "Alert", PRIVATE_VEHICLE, textToSpeechManager);

                                                if (!isWebsocketConnected) {
                                                    TrackingHelper.notifyTracking(context, offer, descriptionLog, true, true);
                                                }
                                                long t2 = System.currentTimeMillis() - t1;
                                                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 5 TIME : " + t2 + " ms");
                                                return;
                                            }
                                            type_of_option = nextMode != "BICYCLE" && nextMode != "VELOV" && nextMode != "PRIVATE_VEHICLE" && nextMode != "TAXI" ? 4 : 4;
                                        } else if (bestMode.compareTo("WALK") == 0) {
                                            // After a walk, a following bike-mode section is
                                            // reported by notification and ends the pass. A
                                            // following private vehicle or taxi gives option 4,
                                            // and anything else gives 0.
                                            if (nextMode.compareTo("BICYCLE") == 0 || (nextMode.compareTo("VELOV") == 0)) {
                                                if (!isWebsocketConnected) {
                                                    new NotificationHelper(context).showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, tickerLog, title, descriptionLog, System.currentTimeMillis(), 40, true, true, true);
                                                }
                                                saveAndNotifyTracking(journey.getId(), selectedButtonName, descriptionLog, time_delta, "Alert", PRIVATE_VEHICLE, textToSpeechManager);
                                                if (!isWebsocketConnected) {
                                                    TrackingHelper.notifyTracking(context, offer, descriptionLog, true, true);
                                                }
                                                long t2 = System.currentTimeMillis() - t1;
                                                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 6 TIME : " + t2 + " ms");
                                                return;
                                            }
                                            type_of_option = nextMode.compareTo("PRIVATE_VEHICLE") != 0 && nextMode.compareTo("TAXI") != 0 ? 0 : 4;
                                        } else {
                                            // For any other best mode, a following bike-mode,
                                            // private-vehicle or taxi section is reported by
                                            // notification and ends the pass; otherwise the option
                                            // is 0.
                                            if (nextMode.compareTo("BICYCLE") == 0 || (nextMode.compareTo("VELOV") == 0)) {
                                                if (!isWebsocketConnected) {
                                                    new NotificationHelper(context).showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, tickerLog, title, descriptionLog, System.currentTimeMillis(), 40, true, false, false);
                                                }
                                                saveAndNotifyTracking(journey.getId(), selectedButtonName, descriptionLog, time_delta, "Alert", PRIVATE_VEHICLE, textToSpeechManager);

                                                if (!isWebsocketConnected) {
                                                    TrackingHelper.notifyTracking(context, offer, descriptionLog, false, false);
                                                }

                                                long t2 = System.currentTimeMillis() - t1;
                                                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 7 TIME : " + t2 + " ms");
                                                return;
                                            }
                                            if (nextMode.compareTo("PRIVATE_VEHICLE") == 0 || nextMode.compareTo("TAXI") == 0) {
                                                if (!isWebsocketConnected) {
                                                    new NotificationHelper(context).showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, tickerLog, title, descriptionLog, System.currentTimeMillis(), 40, true, false, false);
                                                }
                                                saveAndNotifyTracking(journey.getId(), selectedButtonName, descriptionLog, time_delta, "Alert", PRIVATE_VEHICLE, textToSpeechManager);
                                                if (!isWebsocketConnected) {
                                                    TrackingHelper.notifyTracking(context, offer, descriptionLog, false, false);
                                                }
                                                long t2 = System.currentTimeMillis() - t1;
                                                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 8 TIME : " + t2 + " ms");
                                                return;
                                            }
                                            type_of_option = 0;
                                        }
                                    }
                                }

                                // The same bundle serves two routes. It starts the dialog directly
                                // when an activity is on top and the websocket flag is off. It is
                                // also attached to the intent handed to the tracking notification
                                // builder.
                                Intent intent = new Intent(context, TrackingAlertDialogActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt(TrackingAlertDialogActivity.PROBLEM_TYPE_EXTRA, alertType);
                                bundle.putString(TrackingAlertDialogActivity.PROBLEM_DESCRIPTION_EXTRA, descriptionLog);
                                bundle.putInt(TrackingAlertDialogActivity.RECALCULATE_MODE_EXTRA, type_of_option);

                                // The dialog is started from the top activity with
                                // FLAG_ACTIVITY_NEW_TASK. Without an activity, only the
                                // notification carries the bundle.
                                if (top_activity != null && !isWebsocketConnected) {
                                    // Intent from Activity
                                    ActivityStarter.startActivity(top_activity, TrackingAlertDialogActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, bundle);
                                }

                                intent.putExtras(bundle);
                                // "Warning" is the record type used for dialog-level alerts; it is
                                // stored whether or not the dialog or notification was shown.
                                saveAndNotifyTracking(journey.getId(), selectedButtonName, descriptionLog, time_delta, "Warning", PRIVATE_VEHICLE, textToSpeechManager);
                                if (!isWebsocketConnected) {
                                    TrackingHelper.buildTrackingNotification(context, offer, descriptionLog, false, true, intent);
                                }
                            }
                        }

                        long t2 = System.currentTimeMillis() - t1;
                        LoggerFactory.createNullLogger().log(TAG, "TrackingGps End TIME : " + t2 + " ms");
                    }
                }
            } else {
                // Reached when there is no current position; only the elapsed time is logged.
                long t2 = System.currentTimeMillis() - t1;
                LoggerFactory.createNullLogger().log(TAG, "TrackingGps 1 TIME : " + t2 + " ms");
            }
        }
    }

    /**
     * Save and notify Tracking
     *
     * @param journeyId    -
     * @param title        -
     * @param description  -
     * @param time_delta   -
     * @param type         -
     * @param personalCar  - used to see if TTS needed.
     * @param textToSpeech - TextToSpeech
     */
    private static void saveAndNotifyTracking(int journeyId, String title, String description, long time_delta, String type, boolean personalCar, TextToSpeechManager textToSpeech) {
        // Each call stores a tracking notification row stamped with the current time and may speak
        // the description. It then broadcasts the notification inside the process and, with the
        // project tracking flag, forwards the same object to the provider. Records typed "Hidden"
        // are not inserted but are still spoken, broadcast and delivered. personalCar only gates
        // speech.
        String timestamp = formatNow();

        LoggerFactory.createNullLogger().log("tools", "TTSispersonnalcar " + personalCar);

        Notification2 journeyLegDetailed = new Notification2();
        journeyLegDetailed.setTrackingId(journeyId);
        journeyLegDetailed.setNotificationDateTime(timestamp);
        journeyLegDetailed.setTitle(title);
        journeyLegDetailed.setMessage(description);
        journeyLegDetailed.setDelay(time_delta);
        journeyLegDetailed.setNotificationType(type);
        if (type != "Hidden")
            AppRegistry.main.getDatabase().insertTrackingNotification(journeyLegDetailed);

        //TTS
        if (AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_text_to_speech_actived)) {
            boolean isTtsInstalled = isTtsAvailable();

            // Speech needs the feature flag, an installed engine, a private-vehicle journey and
            // the sound preference; the preference counts as on when it was never written.
            if (personalCar && isTtsInstalled && AppRegistry.main.context.getSharedPreferences("Active_sound_preferences", 0).getBoolean("Active_sound_checkbox", true)) {
                speakMessage(textToSpeech, description);
            }
        }

        // Gestion des notifications receive_tracking_notification
        broadcastTrackingNotification(journeyId, title, description, timestamp, time_delta, type);

        if (AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_vedecom_tracking)) {
            LoggerFactory.createLogger().debug("Tools", "envoi d'un event " + description);
            AppRegistry.getProvider().deliver(journeyLegDetailed);
        }
    }

    /**
     * BroadcastTrackingNotification
     */
    private static void broadcastTrackingNotification(int trackingId, String title, String message, String datetime, long delay, String type) {
        // Receivers registered with the local broadcast manager for this action, in the same
        // process, get the tracking id, title, message, time stamp, delay in seconds and type
        // under these keys. Nothing leaves the process.
        Intent intent = new Intent("receive_tracking_notification");

        intent.putExtra("TrackingId", trackingId);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("datetime", datetime);
        intent.putExtra("delay", delay);
        intent.putExtra("notificationType", type);

        android.support.v4.content.LocalBroadcastManager.getInstance(AppRegistry.main.context).sendBroadcast(intent);
    }

    /**
     * Show a dialog to redirect the user to Settings screen
     *
     * @param activity the current activity
     */
    public static void showLocationDialog(Activity activity) {
        // Dialog builder is based on the dialog theme
        ContextThemeWrapper context = new ContextThemeWrapper(activity, StyleIds.DialogTheme);
        // The dialog is themed through a wrapper. Cancel and the settings button each get their
        // own listener, the latter built with the calling activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Dialog creation
        builder.setTitle(activity.getString(StringRes.location_enable));
        builder.setMessage(activity.getString(StringRes.location_enable_message));
        builder.setNegativeButton(activity.getString(StringRes.Cancel), new CancelClickListener()).setPositiveButton(activity.getString(StringRes.location_parameters), new LocationSettingsClickListener(activity));

        // Dialog display
        builder.create().show();
    }

    /**
     * Hide the soft keyboard
     *
     * @param activity
     * @param view
     */
    public static void hideKeyboard(Activity activity, View view) {
        // Get the input manager
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Hide the soft keyboard (see documentation for other available values)
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keep-screen-on flag applies only to this activity's window and only while it is visible;
     * clearing it restores the normal screen timeout.
     */
    public static void setKeepScreenOn(Activity activity, boolean enabled) {
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Broadcast a Disruption event update
     *
     * @param context
     * @param id
     */
    public static void broadcastDisruptionEvent(Context context, long id) {
        // Local variables
        Intent intent = new Intent("receive_disruption_event");

        // Intent extras
        intent.putExtra("disruptionEventId", id);

        // Broacast the intent
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Show tracking information
     *
     * @param context
     * @param title
     * @param ticker
     * @param message
     */
    private static void showInformation(Context context, String title, String ticker, String message, long timeDelta, Journey journey, boolean PRIVATE_VEHICLE, TextToSpeechManager textToSpeechManager) {
        // The system notification is skipped while the websocket flag is set. The "Information"
        // record is always stored, with no duplicate check.
        if (!isWebsocketConnected()) {

            new NotificationHelper(context).showCompatNotification(DrawableResources.notification_icon, DrawableResources.ic_launcher, ticker, title, message, System.currentTimeMillis(), 40, true, false, false);

        }

        saveAndNotifyTracking(journey.getId(), title, message, timeDelta, "Information", PRIVATE_VEHICLE, textToSpeechManager);
    }

    /**
     * Dismiss popup for Transparent Activity
     *
     * @param v
     */
    public static void dismissPopupMenu(View v) {
        if (v != null) {
            LoggerFactory.createNullLogger().debug("# Tools.dismissPopupMenu", "v.getId() : " + v.getId());

            // Popup menu creation
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(AppRegistry.main.context, StyleIds.DialogThemePopupMenu);
            PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, v);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(MenuIds.menu_from_to, popupMenu.getMenu());

            popupMenu.dismiss();
        } else {
            LoggerFactory.createNullLogger().debug("# Tools.dismissPopupMenu", "v is NULL");
        }
    }

    /**
     * Show the popup menu
     *
     * @param v        the anchor view
     * @param menuType the menu type
     */
    public static void showFromToPopupMenu(View v, int menuType) {
        // Local variables
        LocationHolder location1 = null;
        Parking parking = null;
        ListView listView;
        Stop mapArea = null;

        // The list view is searched for two and then three parents above v, with an exact class
        // match, so a ListView subclass is not recognised. The view must have at least that many
        // ancestors.
        if (v.getParent().getParent().getClass().equals(ListView.class)) {
            listView = (ListView) v.getParent().getParent();
        } else if (v.getParent().getParent().getParent().getClass().equals(ListView.class)) {
            listView = (ListView) v.getParent().getParent().getParent();
        } else {
            listView = null;
        }

        // The adapter's exact class decides how rows become a place. menuType is compared with
        // each row's item id, and when several rows match, the last one wins. For timetable rows,
        // the stop of the group's first entry is used.
        if (listView.getAdapter().getClass().equals(BikeStationAdapter.class)) {
            for (int i = 0; i < listView.getCount(); i++) {
                if (menuType == listView.getAdapter().getItemId(i)) {
                    location1 = AppRegistry.main.getDatabase().getBikeStation(((BikeStation) listView.getAdapter().getItem(i)).getIndex());
                }
            }
        } else if (listView.getAdapter().getClass().equals(CarParksArrayAdapter.class)) {
            for (int i = 0; i < listView.getCount(); i++) {
                if (menuType == listView.getAdapter().getItemId(i)) {
                    parking = AppRegistry.main.getDatabase().getParking(((Parking) listView.getAdapter().getItem(i)).getIndex());
                }
            }
        } else if (listView.getAdapter().getClass().equals(StopHourAdapter.class)) {
            for (int i = 0; i < listView.getCount(); i++) {
                if (menuType == listView.getAdapter().getItemId(i)) {
                    TimetableGroup stopHour = (TimetableGroup) listView.getAdapter().getItem(i);
                    mapArea = AppRegistry.main.getDatabase().getStop(stopHour.stops.get(0).getStopId());
                }
            }
        }

        // If no bike station place is found, use the parking or the stop
        if (location1 == null) {
            if (parking != null) {
                location1 = parking;
            } else if (mapArea != null) {
                location1 = mapArea;
            } else {
                location1 = null;
            }
        }

        // The values sit in mutable wrappers handed to the menu click listener. An unrecognised
        // place class leaves them at 0 and empty strings.
        org.apache.commons.lang3.mutable.MutableInt stopId = new org.apache.commons.lang3.mutable.MutableInt();
        stopId.setValue(0);

        org.apache.commons.lang3.mutable.MutableInt stopType = new org.apache.commons.lang3.mutable.MutableInt();
        stopType.setValue(0);

        org.apache.commons.lang3.mutable.MutableInt cityId = new org.apache.commons.lang3.mutable.MutableInt();
        cityId.setValue(0);

        org.apache.commons.lang3.mutable.MutableObject<String> label = new org.apache.commons.lang3.mutable.MutableObject<String>();
        label.setValue("");

        org.apache.commons.lang3.mutable.MutableObject<String> latitude = new org.apache.commons.lang3.mutable.MutableObject<String>();
        latitude.setValue("");

        org.apache.commons.lang3.mutable.MutableObject<String> longitude = new org.apache.commons.lang3.mutable.MutableObject<String>();
        longitude.setValue("");

        org.apache.commons.lang3.mutable.MutableObject<String> city = new org.apache.commons.lang3.mutable.MutableObject<String>();
        city.setValue("");

        org.apache.commons.lang3.mutable.MutableObject<String> address = new org.apache.commons.lang3.mutable.MutableObject<String>();
        address.setValue("");

        // Parse the correct element because it could be a stop or a place
        if (location1.getClass().equals(Stop.class)) {
            // Stops are passed by logical id with type 6, bike stations by index with type 8, and
            // car parks by index with type 9; trackProximity uses the same place codes. The
            // address wrapper stays empty for all three.
            Stop boardingPosition = (Stop) location1;
            stopId.setValue(boardingPosition.getLogicalId());
            label.setValue(boardingPosition.selectName());
            latitude.setValue(boardingPosition.getLocation().latitude + "");
            longitude.setValue(boardingPosition.getLocation().longitude + "");
            stopType.setValue(6);
            cityId.setValue(boardingPosition.getCityId());
            city.setValue(boardingPosition.getCity().getName());
        } else if (location1.getClass().equals(BikeStation.class)) {
            BikeStation boardingPosition = (BikeStation) location1;
            stopId.setValue(boardingPosition.getIndex());
            label.setValue(boardingPosition.getName());
            latitude.setValue(boardingPosition.getLocation().latitude + "");
            longitude.setValue(boardingPosition.getLocation().longitude + "");
            stopType.setValue(8);
            cityId.setValue(boardingPosition.getCityId());
            city.setValue(boardingPosition.getCity().getName());
        } else if (location1.getClass().equals(Parking.class)) {
            Parking boardingPosition = (Parking) location1;
            stopId.setValue(boardingPosition.getIndex());
            label.setValue(boardingPosition.getName());
            latitude.setValue(boardingPosition.getLocation().latitude + "");
            longitude.setValue(boardingPosition.getLocation().longitude + "");
            stopType.setValue(9);
            cityId.setValue(boardingPosition.getCityId());
            city.setValue(boardingPosition.getCity().getName());
        }

        // Popup menu creation
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(AppRegistry.main.context, StyleIds.DialogThemePopupMenu);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(MenuIds.menu_from_to, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new JourneyMenuClickListener(stopId, stopType, label, cityId, city, latitude, longitude, address, v));

        // Force the display of the menu icons
        try {
            // PopupMenu hides item icons by default, so its private mPopup helper is reached by
            // reflection to call setForceShowIcon(true). Any failure is logged and the menu is
            // shown without icons; both paths end with show().
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Class[] parameterTypes = {boolean.class};
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", parameterTypes).invoke(menuPopupHelper, true);
        } catch (Exception e) {
            Log.d(TAG, "An error occured", e);
            popupMenu.show();
            return;
        }

        popupMenu.show();
    }

    /**
     * Fade out a view progressively
     *
     * @param v        the view
     * @param duration the animation duration in milliseconds
     */
    public static void fadeOut(View v, long duration) {
        // Animates alpha to 0 over the given milliseconds. The view stays in the layout, and the
        // listener is built with the view.
        v.animate().alpha(0f).setDuration(duration).setListener(new FadeInAnimatorListener(v)).start();
    }

    /**
     * Speak a message when Tts is required in sound settings
     *
     * @param tts     The Tts Manager
     * @param message The message to speak
     */
    public static void speakMessage(TextToSpeechManager tts, String message) {
        // A manager that is not ready is initialised with the registry context, and the message is
        // posted 500 ms later so initialisation can progress first. new Handler() binds to the
        // calling thread's looper, so the caller must run on a thread that has one, such as the
        // main thread. A null manager does nothing.
        if (tts != null) {
            if (!tts.isReady()) {
                tts.initialize(AppRegistry.main.context);
            }

            new Handler().postDelayed(new TrackingCommandRunnable(tts, message), 500L);
        }
    }

    /**
     * Show an alert on the UI thread of the top activity
     *
     * @param title   the notification title
     * @param message the message to display
     */
    public static void showMessageOnUiThread(String title, String message, int duration) {
        // Nothing is shown when no activity is on top. Otherwise the alert runs on that activity's
        // UI thread, so this can be called from a background thread.
        Activity activity = AppRegistry.main.getTopActivity();

        if (activity != null) {
            activity.runOnUiThread(new TimedAlertRunnable(title, message, duration));
        }
    }

    /**
     * Check if a notification with the same title and type already exists for the tracking
     *
     * @param trackingId the tracking identifier
     * @param title      the notification title
     * @param type       the notification type
     * @return true if already exists
     */
    private static boolean hasRecordedState(int trackingId, String title, String type) {
        // Deduplication key for tracking output: the same journey, title and type count as already
        // recorded. Both the "Alert" and "SpeechDirection" records rely on it.
        return AppRegistry.main.getDatabase().getTrackingNotification(trackingId, title, type) != null;
    }

    /**
     * Test if an intent can be resolved
     *
     * @param intent the intent to resolve
     */
    public static boolean isIntentResolvable(Intent intent) {
        // Local variables
        PackageManager packageManager = AppRegistry.main.context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities declaring the default category, which
        // startActivity needs for implicit intents. An empty list means the intent cannot be
        // started.
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return apps.size() > 0;
    }

    /**
     * Refresh journey times
     *
     * @param offer the current offer
     */
    public static boolean refreshJourneyTimes(Offer offer) {
        // Local variables
        DatabaseManager databaseManager = AppRegistry.main.getDatabase();
        Context context = AppRegistry.main.context;
        // For each leg, the line hours are fetched, matching stop rows update the step times, and
        // the leg's times and duration are rewritten. The offer's dates are then recomputed from
        // the database. The result is true when at least one step time string changed.
        List<JourneyLeg> journeyLeg = databaseManager.getJourneyDetailedSectionList(offer.getId(), true);
        List<JourneySection> journeySection;
        JourneySection journeySection3;
        org.json.JSONObject jsonObject, dataObject, hourObject;
        org.json.JSONArray hours;
        SparseArray<Object> result;
        String hourString;
        Date startDate, endDate;
        int hoursCount, minutesCount;
        boolean result2 = false;

        offer.parseDepartureDate();

        SimpleDateFormat dateFormat = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
        SimpleDateFormat dateFormatStartDate = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());

        for (JourneyLeg journeyLegDetailed : journeyLeg) {
            try {
                // Each request is preceded by a 250 ms pause. An interrupt is logged and the loop
                // carries on.
                Thread.sleep(250L);
            } catch (InterruptedException e1) {
                LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e1);
            }

            // Raw data & status extraction
            result = HttpGetRequest.fetch(UrlBuilder.lineHoursUrl(journeyLegDetailed.getLineId(), journeyLegDetailed.getDirection(), journeyLegDetailed.getVehicleJourneyRef()));

            hourString = (String) result.get(0);
            ((Long) result.get(1)).longValue();

            // An empty response ends the whole loop, so this and later legs keep their old times
            // and the offer is not recomputed for them.
            if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) hourString)) {
                break;
            }

            try {
                // JSON Data extraction
                jsonObject = new org.json.JSONObject(hourString);
                dataObject = jsonObject.optJSONObject("Data");

                // The response counts only when StatusCode equals the configured success code and
                // a Data object is present. Otherwise the leg is left unchanged, but the offer
                // dates are still recomputed.
                if ((jsonObject.optInt("StatusCode", -1) == context.getResources().getInteger(IntegerResources.webservices_success_status_code)) && (dataObject != null)) {
                    hours = dataObject.getJSONArray("Hours");

                    journeySection = journeyLegDetailed.getSectionList();
                    // Every hour row is tested against every step of the leg, so the work grows
                    // with rows times steps.
                    for (int i = 0; i < journeySection.size(); i++) {
                        journeySection3 = journeySection.get(i);

                        for (int j = 0; j < hours.length(); j++) {
                            hourObject = hours.getJSONObject(j);
                            int stopId = hourObject.optInt("StopId");

                            // isCurrentLegArrival tests the leg's own arrival stop, so only that
                            // stop counts as the leg arrival below.
                            boolean isDepartureStop = (stopId == journeySection3.getStartId());
                            // A row can match a step's start or end stop. The leg flags decide
                            // whether the leg's own start or end time is rewritten as well.
                            boolean isArrivalStop = (stopId == journeySection3.getEndId());
                            boolean isCurrentLegDeparture = (stopId == journeyLegDetailed.getStartId());
                            boolean isCurrentLegArrival = (stopId == journeyLegDetailed.getEndId());

                            // Found time intervals which match at least either the departure or arrival
                            if (isDepartureStop || isArrivalStop) {
                                // Later assignments override earlier ones, giving real over
                                // predicted over theoretical over aimed, and departure over
                                // arrival within each tier. timeType records which kind won: 1
                                // real, 2 predicted, 0 otherwise. Example: a row with
                                // TheoricDepartureTime 600 and RealArrivalTime 605 yields 605 with
                                // type 1. The contains("null") checks reject JSON nulls, which
                                // getString returns as the text "null".
                                int timeType = 0;
                                int time = -1;

                                if (hourObject.has("AimedArrivalTime") && !hourObject.getString("AimedArrivalTime").contains("null")) {
                                    time = hourObject.getInt("AimedArrivalTime");
                                    timeType = 0;
                                }

                                if (hourObject.has("AimedDepartureTime") && !hourObject.getString("AimedDepartureTime").contains("null")) {
                                    time = hourObject.getInt("AimedDepartureTime");
                                    timeType = 0;
                                }

                                if (hourObject.has("TheoricArrivalTime") && !hourObject.getString("TheoricArrivalTime").contains("null")) {
                                    time = hourObject.getInt("TheoricArrivalTime");
                                    timeType = 0;
                                }

                                if (hourObject.has("TheoricDepartureTime") && !hourObject.getString("TheoricDepartureTime").contains("null")) {
                                    time = hourObject.getInt("TheoricDepartureTime");
                                    timeType = 0;
                                }

                                if (hourObject.has("PredictedArrivalTime") && !hourObject.getString("PredictedArrivalTime").contains("null")) {
                                    time = hourObject.getInt("PredictedArrivalTime");
                                    timeType = 2;
                                }

                                if (hourObject.has("PredictedDepartureTime") && !hourObject.getString("PredictedDepartureTime").contains("null")) {
                                    time = hourObject.getInt("PredictedDepartureTime");
                                    timeType = 2;
                                }

                                if (hourObject.has("RealArrivalTime") && !hourObject.getString("RealArrivalTime").contains("null") && hourObject.getInt("RealArrivalTime") != -1) {
                                    time = hourObject.getInt("RealArrivalTime");
                                    timeType = 1;
                                }

                                if (hourObject.has("RealDepartureTime") && !hourObject.getString("RealDepartureTime").contains("null") && hourObject.getInt("RealDepartureTime") != -1) {
                                    time = hourObject.getInt("RealDepartureTime");
                                    timeType = 1;
                                }

                                // No value found => use the passing time
                                if (time == -1) {
                                    // Without any of the named times, the passing time is used,
                                    // defaulting to 0. A time of 0 or less is ignored below.
                                    time = hourObject.optInt("PassingTime", 0);
                                    timeType = 0;
                                }

                                if (time > 0) {
                                    startDate = journeySection3.getStartDateTime();

                                    endDate = journeySection3.getEndDateTime();

                                    if ((startDate != null) && (endDate != null)) {
                                        // Times are minutes after midnight: 605 gives hoursCount
                                        // 10 and minutesCount 5.
                                        hoursCount = time / 60;
                                        minutesCount = time - hoursCount * 60;

                                        Date newDate;
                                        if (isDepartureStop) {
                                            // Date.getYear counts from 1900 and getMonth from 0,
                                            // hence the +1900 and +1 passed to parseDate. The new
                                            // time is placed on the day of the step's start or
                                            // end, depending on which stop matched.
                                            newDate = parseDate(startDate.getYear() + 1900, startDate.getMonth() + 1, startDate.getDate(), hoursCount, minutesCount, 0, dateFormat);
                                        } else {
                                            newDate = parseDate(endDate.getYear() + 1900, endDate.getMonth() + 1, endDate.getDate(), hoursCount, minutesCount, 0, dateFormat);
                                        }

                                        // This date should not be before the current year
                                        if (newDate.getYear() >= new Date().getYear()) {
                                            if (isDepartureStop) {
                                                // A result more than 60 minutes from the stored time
                                                // is ignored and the next row tried. With a stored
                                                // 10:00, 10:45 is accepted and 11:30 is skipped.
                                                if (Math.abs((startDate.getTime() - newDate.getTime()) / 1000L / 60L) > 60L) {
                                                    continue;
                                                }

                                                // The change flag compares formatted strings, so
                                                // only a difference visible in the datetime format
                                                // counts as a change.
                                                String startDateString = dateFormat.format(Long.valueOf(newDate.getTime()));
                                                if (startDateString.compareTo(journeySection3.getStartDate()) != 0)
                                                    result2 = true;

                                                journeySection3.setStartDate(startDateString);
                                                journeySection3.setStartDateType(timeType);
                                            } else {
                                                if (Math.abs((endDate.getTime() - newDate.getTime()) / 1000L / 60L) > 60L) {
                                                    continue;
                                                }

                                                String endDateString = dateFormatStartDate.format(Long.valueOf(newDate.getTime()));
                                                if (endDateString.compareTo(journeySection3.getEndDate()) != 0)
                                                    result2 = true;

                                                journeySection3.setEndDate(endDateString);
                                                journeySection3.setEndDateType(timeType);
                                            }

                                            // Each accepted row is written to the database at
                                            // once. Several rows matching the same step write it
                                            // several times, and the last accepted row remains.
                                            journeySection3.updateDuration();
                                            databaseManager.updateJourneyDetailedStep(journeySection3, journeySection3.getId());

                                            // This information is used later to check for connection delay/problems
                                            if (isCurrentLegDeparture) {
                                                // Departure is checked first, so a stop that is both
                                                // the leg's start and end only updates the start.
                                                journeyLegDetailed.setStartDateType(timeType);
                                                journeyLegDetailed.setStartDate(dateFormat.format(Long.valueOf(newDate.getTime())));
                                            } else if (isCurrentLegArrival) {
                                                journeyLegDetailed.setEndDateType(timeType);
                                                journeyLegDetailed.setEndDate(dateFormatStartDate.format(Long.valueOf(newDate.getTime())));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Leg duration is recomputed in whole minutes from the possibly updated start
                    // and end.
                    journeyLegDetailed.setDuration((int) ((journeyLegDetailed.parseEndDate().getTime() - journeyLegDetailed.parseStartDate().getTime()) / 1000L / 60L));

                    databaseManager.updateJourneyDetailedSection(journeyLegDetailed, journeyLegDetailed.getJourneyId());
                }
            } catch (org.json.JSONException e) {
                LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
            }

            // Retrieve the offer new date
            Pair pair = databaseManager.getJourneyDetailedDates(offer.getId());
            // The offer's departure and arrival are taken from the date pair the database returns
            // for its legs, and the minutes between them are stored through setDistance. This runs
            // after every processed leg, not once at the end.
            offer.setDepartureDate(dateFormat.format((Date) pair.first));
            offer.setArrivalDate(dateFormatStartDate.format((Date) pair.second));
            offer.setDistance((int) ((((Date) pair.second).getTime() - ((Date) pair.first).getTime()) / 1000L / 60L));
            databaseManager.updateJourneyDetailed(offer, offer.getId());
        }

        return result2;
    }

    /**
     * Compare two offers to check if they describe the same journey
     *
     * @param offer1 the first offer
     * @param offer2 the second offer
     * @return true if both offers share the same informations
     */
    public static boolean isSameJourney(Offer offer1, Offer offer2) {
        // Local variables
        boolean result = false;

        // Offers match when their departure and arrival instants, distance, duration, stop count
        // and mode id are equal, and the database lists the same number of favourite lines for
        // both ids. The lines themselves are not compared.
        if ((offer1.parseDepartureDate().getTime() == offer2.parseDepartureDate().getTime()) && (offer1.parseArrivalDate().getTime() == offer2.parseArrivalDate().getTime()) && (offer1.getDistance() == offer2.getDistance()) && (offer1.getDuration() == offer2.getDuration()) && (offer1.getStopCount() == offer2.getStopCount()) && (offer1.getModeId() == offer2.getModeId()) && (offer1.getDistance() == offer2.getDistance())) {
            List<JourneyLeg> journeyLeg1 = AppRegistry.main.getDatabase().getFavoriteLinesById(offer1.getId());
            List<JourneyLeg> journeyLeg2 = AppRegistry.main.getDatabase().getFavoriteLinesById(offer2.getId());
            if (journeyLeg1.size() == journeyLeg2.size()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns true if the specified journey leg is a car pooling journey
     */
    private static boolean isCarPoolJourney(JourneyLeg journeyLeg) {
        // A positive line id is the only carpool test in this class. trackProximity uses it to
        // choose get-on and get-off wording and to pick the neighbouring step.
        return (journeyLeg.getLineId() > 0);
    }

    /**
     * Check if the current time must be refreshed
     *
     * @param timeLast the time value fetched from the database
     * @param repeat   the expected repeat
     * @return true if its time to refresh the time value
     */
    public static boolean isRepeatDue(String timeLast, int repeat) {
        Date time = new Date();
        // timeLast must follow the "<date format> : <time format>" layout built from resources.
        // repeat selects the task: 3 parking, 4 bike station, 5 disruption, 6 disruption events, 7
        // favourite disruptions, 8 member tracking, 9 waiting driver; any other value is never
        // due. The interval in seconds is read from a string resource chosen by foreground and
        // low-battery state, and parsed with Long.parseLong.
        SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.date_format) + " : " + AppRegistry.main.context.getString(StringRes.timeall_format), Locale.getDefault());

        boolean result;

        try {
            Date actualTimeDate;
            actualTimeDate = sdf.parse(timeLast);
            long difference = time.getTime() - actualTimeDate.getTime();

            // Setup database and application limit according to current application state
            long TIME_SEC_DB;
            if (AppRegistry.main.isForeground) {
                // isForeground selects the foreground or background intervals; isLowBattery selects
                // the low_battery ones among them.
                if (AppRegistry.main.isLowBattery) {
                    switch (repeat) {
                        case 3:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_parking));
                            break;
                        case 4:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_bikestation));
                            break;
                        case 5:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_disruption));
                            break;
                        case 6:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_disruption_events));
                            break;
                        case 7:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_member_get_favorite_disruptions));
                            break;
                        case 8:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_member_tracking));
                            break;
                        case 9:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_low_battery_waiting_driver));
                            break;
                        default:
                            TIME_SEC_DB = 0L;
                            break;
                    }
                } else {
                    switch (repeat) {
                        case 3:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_parking));
                            break;
                        case 4:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_bikestation));
                            break;
                        case 5:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_disruption));
                            break;
                        case 6:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_disruption_events));
                            break;
                        case 7:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_member_get_favorite_disruptions));
                            break;
                        case 8:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_member_tracking));
                            break;
                        case 9:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_foreground_waiting_driver));
                            break;
                        default:
                            TIME_SEC_DB = 0L;
                            break;
                    }
                }
            } else {
                if (AppRegistry.main.isLowBattery) {
                    switch (repeat) {
                        case 3:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_parking));
                            break;
                        case 4:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_bikestation));
                            break;
                        case 5:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_disruption));
                            break;
                        case 6:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_disruption_events));
                            break;
                        case 7:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_member_get_favorite_disruptions));
                            break;
                        case 8:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_member_tracking));
                            break;
                        case 9:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_low_battery_waiting_driver));
                            break;
                        default:
                            TIME_SEC_DB = 0L;
                            break;
                    }
                } else {
                    switch (repeat) {
                        case 3:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_parking));
                            break;
                        case 4:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_bikestation));
                            break;
                        case 5:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_disruption));
                            break;
                        case 6:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_disruption_events));
                            break;
                        case 7:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_member_get_favorite_disruptions));
                            break;
                        case 8:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_member_tracking));
                            break;
                        case 9:
                            TIME_SEC_DB = Long.parseLong(AppRegistry.main.context.getString(StringRes.service_repeat_time_state_background_waiting_driver));
                            break;
                        default:
                            TIME_SEC_DB = 0L;
                            break;
                    }
                }
            }

            // A zero interval, from an unknown repeat code or a resource holding 0, never makes
            // the task due.
            if (TIME_SEC_DB == 0L) {
                result = false;
            } else {
                long delta = TIME_SEC_DB * 1000L;
                // Allow a 10% margin on the expected delay
                long accuracy = delta - (10L * delta / 100L);
                // The task is due once 90% of the interval has passed. A 60 s interval gives 60000
                // - 6000 = 54000 ms, so 55 s since the last run is due and 50 s is not. An
                // unparseable timeLast is logged and treated as due.
                result = difference >= accuracy;
            }
        } catch (ParseException e) {
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
            result = true;
        }

        return result;
    }

    /**
     * Check if the current time is older than a number of seconds
     *
     * @param date    the date to check
     * @param seconds the number of sconds of tolerance
     * @return true if the specified date was saved more than a number of seconds ago
     */
    public static boolean isOlderThan(Date date, long seconds) {
        // Local variables
        Date time = new Date();
        long diffInSec = 0;
        boolean result = false;

        // Check if the time period is older than X seconds
        if (date != null) {
            // The difference is truncated to whole seconds before the strict comparison. A date
            // 61.9 s old gives 61 and is older than 60; one 60.9 s old gives 60 and is not. A
            // future or null date is never older.
            diffInSec = (time.getTime() - date.getTime()) / 1000;

            if (diffInSec > seconds) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Computes the distance in meters between two points
     *
     * @param lat1 the first latitude
     * @param lng1 the first longitude
     * @param lat2 the second latitude
     * @param lng2 the second longitude
     * @return the distance in meters
     */
    public static float computeDistance(double lat1, double lng1, double lat2, double lng2) {
        Location l1 = new Location("");
        l1.setLatitude(lat1);
        l1.setLongitude(lng1);

        Location l2 = new Location("");
        l2.setLatitude(lat2);
        l2.setLongitude(lng2);

        // Same measurement as distanceInMeters; distanceTo is symmetric, so the argument order
        // makes no difference.
        return l2.distanceTo(l1);
    }

    /**
     * Retrieves the available heap size
     *
     * @return the available heap size in KB
     */
    public static long getAvailableMemory() {
        // The result is headroom in KB between the VM's maximum heap and what it has already
        // reserved, not free space inside the current heap. Devices at API 11 or above use the
        // Java heap figure; older ones subtract native heap allocation instead.
        final long heapSize = Runtime.getRuntime().maxMemory() / 1024;
        long size = 0;
        String type = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            size = heapSize - (Runtime.getRuntime().totalMemory() / 1024);
            type = "JAVA";
        } else {
            size = heapSize - (Debug.getNativeHeapAllocatedSize() / 1024);
            type = "NATIVE";
        }

        LoggerFactory.createNullLogger().debug(TAG, "calcAvailableMemory, size = " + size + ", type = " + type);

        return size;
    }

    /**
     * Build an identifier from the current session data
     *
     * @param ctx context
     * @return the session identifier
     */
    private static String buildSessionIdentifier(Context ctx) {
        // The result has the shape "<product_code>_<abn id>_HHmmss", e.g. ending in _093015,
        // so two calls in the same second give the same value. Settings must not be null.
        String result = "";

        // Generate android ID
        result = result + ctx.getString(StringRes.product_code) + "_";

        // Get the system settings
        JourneySection2 settings = AppRegistry.main.getSettings();
        result = result + settings.getAbnId() + "_";

        // Use the current time
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.getDefault());
        result = result + sdf.format(now);

        return result;
    }

    /**
     * Translate the I-mode mode type to its abbreviation
     *
     * @param mode the mode type
     * @return the code or an emtpy string
     */
    public static String toModeCode(String mode) {
        // Modes are compared ignoring case and collapse onto shorter codes: TRAIN and
        // LONG_DISTANCE_TRAIN both give "TRAIN", and COACH and CAR both give "CAR". Unknown modes
        // give an empty string, and a null mode throws. toModeName maps some of these codes back
        // to display names; codes such as "MARCHE" or "VELO" have no entry there.
        String result = "";

        if ((mode.compareToIgnoreCase("BUS")) == 0)// Mode Bus
        {
            result = "BUS";
        } else if ((mode.compareToIgnoreCase("METRO")) == 0)// Mode Métro
        {
            result = "METRO";
        } else if ((mode.compareToIgnoreCase("COACH")) == 0 || (mode.compareToIgnoreCase("CAR")) == 0)// Mode Car
        {
            result = "CAR";
        } else if ((mode.compareToIgnoreCase("TRAIN")) == 0)// Mode Train
        {
            result = "TRAIN";
        } else if ((mode.compareToIgnoreCase("TRAMWAY")) == 0 || (mode.compareToIgnoreCase("TRAM")) == 0)// Mode Tramway
        {
            result = "TRAM";
        } else if ((mode.compareToIgnoreCase("TROLLEY_BUS")) == 0)// Mode Trolley
        {
            result = "TROLLEY";
        } else if ((mode.compareToIgnoreCase("RAPID_TRANSIT")) == 0 || (mode.compareToIgnoreCase("HST")) == 0)// Mode RAPID_TRANSIT (TGV)
        {
            result = "TGV";
        } else if ((mode.compareToIgnoreCase("LOCAL_TRAIN")) == 0)// Mode LOCAL_TRAIN (TER)
        {
            result = "TER";
        } else if ((mode.compareToIgnoreCase("LONG_DISTANCE_TRAIN")) == 0)// Mode LONG_DISTANCE_TRAIN (TRAIN)
        {
            result = "TRAIN";
        } else if ((mode.compareToIgnoreCase("FERRY")) == 0 || (mode.compareToIgnoreCase("WATERBORNE")) == 0)// Mode FERRY OR WATERBORNE (BATEAU)
        {
            result = "BATEAU";
        } else if ((mode.compareToIgnoreCase("SHUTTLE")) == 0)// Mode SHUTTLE (NAVETTE ELECTRIQUE)
        {
            result = "NAVETTE_ELEC";
        } else if ((mode.compareToIgnoreCase("TAXI")) == 0)// Mode TAXI
        {
            result = "TAXIBUS";
        } else if ((mode.compareToIgnoreCase("WALK")) == 0)// Mode WALK (MARCHE)
        {
            result = "MARCHE";
        } else if ((mode.compareToIgnoreCase("BICYCLE")) == 0)// Mode BICYCLE (VELO)
        {
            result = "VELO";
        } else if ((mode.compareToIgnoreCase("PRIVATE_VEHICLE")) == 0)// Mode PRIVATE_VEHICLE (VOITURE)
        {
            result = "VOITURE";
        } else if ((mode.compareToIgnoreCase("FUNICULAR")) == 0 || (mode.compareToIgnoreCase("FUNICULAIRE")) == 0)// Mode FUNICULAR (FUNICULAIRE)
        {
            result = "FUNICULAIRE";
        } else if ((mode.compareToIgnoreCase("TOD")) == 0)// Mode TOD (TAD)
        {
            result = "TAD";
        } else if ((mode.compareToIgnoreCase("CAR_POOL")) == 0 || (mode.compareToIgnoreCase("COVOITURAGE")) == 0)// Mode COVOITURAGE (COVOITURAGE)
        {
            result = "COVOITURAGE";
        }

        return result;
    }

    /**
     * Show a dialog to redirect the user to application screen to tune the data roaming option
     *
     * @param activity the current activity
     */
    public static void showDataAvailabilityDialog(Activity activity) {
        // Dialog builder is based on the dialog theme
        ContextThemeWrapper context = new ContextThemeWrapper(activity, StyleIds.DialogTheme);
        // Same dialog structure as the location dialog, with data-availability strings and a
        // listener built with the activity for the settings button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Dialog creation
        builder.setTitle(activity.getString(StringRes.data_availability_enable));
        builder.setMessage(activity.getString(StringRes.data_availability_message));
        builder.setNegativeButton(activity.getString(StringRes.Cancel), new CancelDialogListener()).setPositiveButton(activity.getString(StringRes.data_availability_parameters), new DataRoamingSettingsClickListener(activity));

        // Dialog display
        builder.create().show();
    }

    /**
     * Fade in a view progressively
     *
     * @param v        the view
     * @param duration the animation duration in milliseconds
     */
    public static void fadeIn(View v, long duration) {
        // Animates alpha to 1 over the given milliseconds. A view that is GONE or INVISIBLE is not
        // made visible by the alpha change alone.
        v.animate().alpha(1f).setDuration(duration).setListener(new FadeOutAnimatorListener(v)).start();
    }

    /**
     * Returns true if the GPS signal is lost
     */
    public static boolean isGpsLost(Activity activity, boolean lost) {
        // Local variables
        Statistics statistics = AppRegistry.main.getDatabase().getState();
        Date date = null;
        boolean result = false;

        // When no state row is found, the GPS is considered lost
        if (statistics == null) {
            // No state row means the GPS is lost.
            return true;
        } else {
            // getGps() of 0 means lost, whatever the last position.
            if (statistics.getGps() == 0) {
                result = true;

                if ((activity != null) && !lost) {
                    activity.getString(StringRes.tracking_thermometer_gps_lost);
                }
            } else {
                // With a GPS flag other than 0, the decision rests on the age of the last known
                // position's GMT timestamp, parsed with the configured timestamp format. 30000 ms
                // or more means lost, so a position 31 s old is lost and one 29 s old is not. A
                // missing, empty or unparseable timestamp leaves the result false.
                SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getResources().getString(StringRes.timestamp_format), Locale.getDefault());
                MapArea previousKnownPosition = AppRegistry.main.getLastKnownPosition();
                if (previousKnownPosition != null) {
                    try {
                        if ((previousKnownPosition.getGmtTimestamp() != null) && (previousKnownPosition.getGmtTimestamp().length() > 0)) {
                            date = sdf.parse(previousKnownPosition.getGmtTimestamp());
                        }
                    } catch (ParseException e) {
                        LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
                    }
                }

                // Compare date with current time
                if ((date != null) && (((new Date()).getTime() - date.getTime()) >= 30000)) {
                    result = true;

                    if ((activity != null) && !lost) {
                        activity.getString(StringRes.tracking_thermometer_gps_lost);
                    }
                }
            }

            if (!result) {
                if ((activity != null) && lost) {
                    activity.getString(StringRes.tracking_thermometer_gps_found);
                }
            }
        }

        return result;
    }

    /**
     * Check if the offer must be tracked for the specific tracking project
     *
     * @param offer the offer to check
     * @return true if it is to be tracked
     */
    public static boolean isVedecomTracked(Offer offer) {
        // Requires a non-null offer, the project flag, and a mode id of 1 or 4.
        return ((offer != null) && AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_vedecom_tracking) && (offer.getModeId() == 1 || offer.getModeId() == 4));
    }

    /**
     * Find the road step closest to the user
     *
     * @param offer
     * @return the closest step or null
     */
    public static JourneySection findRoadStep(Offer offer) {
        // Unlike trackProximity, every start and end point of every step in the scanned sections
        // is scored against the last known position with no on-step radius. The step owning the
        // nearest point is returned, and ties keep the earlier point. Without a last known
        // position the result is null.
        int bestDistance = Integer.MAX_VALUE;
        int bestStepId = 0;
        int secondDistance = Integer.MAX_VALUE;
        int bestId = 0, bestType = 0, secondId = 0, secondType = 0;
        int bestSectionId = 0, secondSectionId = 0;
        int bestCursorPosition = 0;
        int lastId = 0, lastType = 0;
        Date bestDate = null;
        String bestMode = "";
        JourneySection journeySection3;
        MapArea mapAreaLast = AppRegistry.main.getLastKnownPosition();
        MapArea mapAreapre = AppRegistry.main.getPreviousPosition();

        // Context
        Context context = AppRegistry.main.context;

        Location currentLocation = new Location("");
        Location pointPlace = new Location("");
        if (mapAreaLast != null) {
            currentLocation.setLatitude(mapAreaLast.getLatitude());
            currentLocation.setLongitude(mapAreaLast.getLongitude());
        }

        if (mapAreapre != null) {
            pointPlace.setLatitude(mapAreapre.getLatitude());
            pointPlace.setLongitude(mapAreapre.getLongitude());
        }

        if (mapAreaLast != null && pointPlace != null) {
            // Find the closest section using mapAreaLast
            Cursor cursorTrackingNotification = AppRegistry.main.getDatabase().getJourneyDetailedSectionsByModeLike(offer.getId(), "PRIVATE_VEHICLE");
            // Only sections returned for the "PRIVATE_VEHICLE" mode pattern are scanned.
            if (cursorTrackingNotification != null && cursorTrackingNotification.getCount() > 0) {
                if (cursorTrackingNotification.moveToFirst()) {
                    while (true) {
                        JourneyLeg journeyLegBest = AppRegistry.main.getDatabase().readTrackingNotification(cursorTrackingNotification);

                        Cursor cursorTrackingNotificationStep = AppRegistry.main.getDatabase().getJourneyDetailedStepsCursorBySection(journeyLegBest.getJourneyId());
                        if (cursorTrackingNotificationStep != null && cursorTrackingNotificationStep.getCount() > 0) {
                            if (cursorTrackingNotificationStep.moveToFirst()) {
                                while (true) {
                                    JourneySection journeySection = AppRegistry.main.getDatabase().readJourneyDetailedStep(cursorTrackingNotificationStep);

                                    Location mapAreaBest = new Location("");
                                    mapAreaBest.setLatitude(Double.parseDouble(journeySection.getStartLatitude()));
                                    mapAreaBest.setLongitude(Double.parseDouble(journeySection.getStartLongitude()));

                                    int distance = (int) (mapAreaBest.distanceTo(currentLocation));
                                    int distance_near = (int) (mapAreaBest.distanceTo(pointPlace));
                                    if (distance < bestDistance) {
                                        bestDistance = distance;
                                        bestId = journeySection.getStartId();
                                        bestType = journeySection.getStartType();
                                        bestDate = journeySection.getStartDateTime();
                                        bestSectionId = journeyLegBest.getJourneyId();
                                        bestCursorPosition = cursorTrackingNotification.getPosition();
                                        bestStepId = journeySection.getId();
                                        bestMode = journeyLegBest.getTransportMode();
                                    }

                                    if (distance_near < secondDistance) {
                                        secondDistance = distance_near;
                                        secondId = journeySection.getStartId();
                                        secondType = journeySection.getStartType();
                                        secondSectionId = journeyLegBest.getJourneyId();
                                    }

                                    // The same Location object is moved to the step's end, so
                                    // start and end are scored in turn.
                                    mapAreaBest.setLatitude(Double.parseDouble(journeySection.getEndLatitude()));
                                    mapAreaBest.setLongitude(Double.parseDouble(journeySection.getEndLongitude()));
                                    distance = (int) (mapAreaBest.distanceTo(currentLocation));
                                    distance_near = (int) (mapAreaBest.distanceTo(pointPlace));
                                    if (distance < bestDistance) {
                                        bestDistance = distance;
                                        bestId = journeySection.getEndId();
                                        bestType = journeySection.getEndType();
                                        bestDate = journeySection.getEndDateTime();
                                        bestSectionId = journeyLegBest.getJourneyId();
                                        bestCursorPosition = cursorTrackingNotification.getPosition();
                                        bestStepId = journeySection.getId();
                                        bestMode = journeyLegBest.getTransportMode();
                                    }

                                    if (distance_near < secondDistance) {
                                        secondDistance = distance_near;
                                        secondId = journeySection.getEndId();
                                        secondType = journeySection.getEndType();
                                        secondSectionId = journeyLegBest.getJourneyId();
                                    }

                                    if (journeyLegBest.getTransportMode().compareTo("WALK") != 0 && journeyLegBest.getTransportMode().compareTo("BICYCLE") != 0 && journeyLegBest.getTransportMode().compareTo("PRIVATE_VEHICLE") != 0) {
                                        lastId = journeySection.getEndId();
                                    }
                                    lastId = journeySection.getEndId();
                                    lastType = journeySection.getEndType();

                                    if (!cursorTrackingNotificationStep.moveToNext()) {
                                        break;
                                    }
                                }
                            }
                        }

                        cursorTrackingNotificationStep.close();

                        if (!cursorTrackingNotification.moveToNext()) {
                            break;
                        }
                    }
                }
            }
            cursorTrackingNotification.close();

            // The winning step is re-read from the database by id rather than taken from the
            // cursor.
            journeySection3 = AppRegistry.main.getDatabase().getJourneyDetailedStepById(bestStepId);

            LoggerFactory.createNullLogger().log("tools", "ROAD bestStepId " + bestStepId);

            if (journeySection3 != null) {
                LoggerFactory.createNullLogger().log("tools", "ROAD start lat/lon " + journeySection3.getStartLatitude() + "/" + journeySection3.getStartLongitude() + " end lat/lon " + journeySection3.getEndLatitude() + "/" + journeySection3.getEndLongitude());
            }
            if (mapAreaLast != null) {
                LoggerFactory.createNullLogger().log("tools", "ROAD user lat/lon " + mapAreaLast.getLatitude() + "/" + mapAreaLast.getLongitude());
            }
        } else {
            journeySection3 = null;
        }

        return journeySection3;
    }

    /**
     * Translate the I-mode mode type to a name
     *
     * @param mode the mode type
     * @return the code or an emtpy string
     */
    public static String toModeName(String mode) {
        // Takes the short codes produced by toModeCode, compared ignoring case, and returns the
        // localised name from resources. "TRAIN" resolves to the first train name. Codes without a
        // branch, including "TAXIBUS", "MARCHE", "VELO" and "VOITURE", give an empty string.
        String result = "";
        Resources resources = AppRegistry.main.context.getResources();

        if ((mode.compareToIgnoreCase("BUS")) == 0)// Mode Bus
        {
            result = resources.getString(StringRes.transport_mode_bus_name);
        } else if ((mode.compareToIgnoreCase("METRO")) == 0)// Mode Métro
        {
            result = resources.getString(StringRes.transport_mode_metro_name);
        } else if ((mode.compareToIgnoreCase("CAR")) == 0 || (mode.compareToIgnoreCase("CAR")) == 0)// Mode Car
        {
            result = resources.getString(StringRes.transport_mode_coach_name);
        } else if ((mode.compareToIgnoreCase("TRAIN")) == 0)// Mode Train
        {
            result = resources.getString(StringRes.transport_mode_train_name);
        } else if ((mode.compareToIgnoreCase("TRAM")) == 0 || (mode.compareToIgnoreCase("TRAM")) == 0)// Mode Tramway
        {
            result = resources.getString(StringRes.transport_mode_tramway_name);
        } else if ((mode.compareToIgnoreCase("TROLLEY")) == 0)// Mode Trolley
        {
            result = resources.getString(StringRes.transport_mode_trolley_bus_name);
        } else if ((mode.compareToIgnoreCase("TGV")) == 0)// Mode RAPID_TRANSIT (TGV)
        {
            result = resources.getString(StringRes.transport_mode_rapid_transit_name);
        } else if ((mode.compareToIgnoreCase("TER")) == 0)// Mode LOCAL_TRAIN (TER)
        {
            result = resources.getString(StringRes.transport_mode_local_train_name);
        } else if ((mode.compareToIgnoreCase("TRAIN")) == 0)// Mode LONG_DISTANCE_TRAIN (TRAIN)
        {
            result = resources.getString(StringRes.transport_mode_long_distance_train_name);
        } else if ((mode.compareToIgnoreCase("BATEAU")) == 0)// Mode FERRY OR WATERBORNE (BATEAU)
        {
            result = resources.getString(StringRes.transport_mode_ferry_name);
        } else if ((mode.compareToIgnoreCase("NAVETTE_ELEC")) == 0)// Mode SHUTTLE (NAVETTE ELECTRIQUE)
        {
            result = resources.getString(StringRes.transport_mode_shuttle_name);
        } else if ((mode.compareToIgnoreCase("FUNICULAIRE")) == 0 || (mode.compareToIgnoreCase("FUNICULAIRE")) == 0)// Mode FUNICULAR (FUNICULAIRE)
        {
            result = resources.getString(StringRes.transport_mode_funicular_name);
        } else if ((mode.compareToIgnoreCase("TAD")) == 0)// Mode TOD (TAD)
        {
            result = resources.getString(StringRes.transport_mode_tod_name);
        } else if ((mode.compareToIgnoreCase("COVOITURAGE")) == 0)// Mode COVOITURAGE (COVOITURAGE)
        {
            result = resources.getString(StringRes.transport_mode_carpooling_name);
        }

        return result;
    }

    /**
     * Open the home activity if it is not already running
     *
     * @param activity
     */
    public static void openHomeIfNeeded(Activity activity) {
        // The home activity is looked for under both the package-based component name and its
        // class name, since buildComponentIntent can start it under either. When neither is
        // running, the cached "new_intent" entry is cleared before the home activity is started.
        if (AppRegistry.main.findActivityByName(AppRegistry.main.context.getPackageName() + getComponentSuffix(HomeActivity.class)) == null
                && AppRegistry.main.findActivityByName(HomeActivity.class.getName()) == null) {
            AppRegistry.putCached("new_intent", null);
            activity.startActivity(buildComponentIntent(activity, HomeActivity.class));
        }
    }

    public static boolean isWebsocketConnected() {
        // The flag lives in a private preferences file written elsewhere; a missing value counts
        // as not connected.
        return AppRegistry.main.context.getSharedPreferences("vedecom_preferences", Context.MODE_PRIVATE).getBoolean("is_websocket_connected", false);
    }

    /**
     * Check if TTS is installed
     *
     * @return true if TTS is installed in the device
     */
    public static boolean isTtsAvailable() {
        // TTS
        Intent check = new Intent("android.speech.tts.engine.CHECK_TTS_DATA");
        // Looks for any activity handling the text-to-speech check-data action; at least one means
        // an engine is installed.
        List<ResolveInfo> checkResult = AppRegistry.main.context.getPackageManager().queryIntentActivities(check, 0);

        return checkResult.size() > 0;
    }

    public static boolean isNumeric(String str) {
        // The default-locale NumberFormat parses the longest numeric prefix, and the string counts
        // as numeric only when that prefix is the whole string. "12" is numeric and "12a" is not;
        // in an English locale "1,234" is numeric. An empty string counts as numeric, because the
        // parse position and the length are both 0.
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    public static ArrayList<String> splitWords(String stringToSplit) {
        ArrayList<String> resultFromSplit = new ArrayList<String>();

        // The characters - . / , + ( ) ' and the double quote become spaces. An h or H that starts
        // a word is also replaced by a space, so "Rue-Hugo" gives "Rue  ugo", while "12h30", whose
        // h sits inside a word, keeps it. The text is then cleaned and lower-cased by StringUtils.
        stringToSplit = stringToSplit.replaceAll("\\-", " ");
        stringToSplit = stringToSplit.replaceAll("\\.", " ");
        stringToSplit = stringToSplit.replaceAll("\\/", " ");
        stringToSplit = stringToSplit.replaceAll("\\,", " ");
        stringToSplit = stringToSplit.replaceAll("\\+", " ");
        stringToSplit = stringToSplit.replaceAll("\\(", " ");
        stringToSplit = stringToSplit.replaceAll("\\)", " ");
        stringToSplit = stringToSplit.replaceAll("\\'", " ");
        stringToSplit = stringToSplit.replaceAll("\"", " ");
        stringToSplit = stringToSplit.replaceAll("\\b[hH]", " ");

        stringToSplit = StringUtils.cleanAndLowerCase(stringToSplit);

        // \S* also matches empty strings between words. Those zero-length matches are skipped, so
        // each non-empty run of non-space characters becomes one word, in order, duplicates
        // included.
        Pattern p = Pattern.compile("\\S*");
        Matcher m = p.matcher(stringToSplit);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (start >= 0 && end >= 0 && start != end) {
                String word = stringToSplit.substring(start, end);
                resultFromSplit.add(word);
            }
        }

        return resultFromSplit;
    }

    public static boolean isOptiwizInstalled() {
        // getApplicationInfo throws NameNotFoundException when the package is not installed; any
        // other outcome counts as installed.
        boolean optiwizInstalled = true;
        try {
            AppRegistry.main.context.getPackageManager().getApplicationInfo("com.lrv.optiwiz.webview", 0);
        } catch (PackageManager.NameNotFoundException e) {
            optiwizInstalled = false;
        }

        return optiwizInstalled;
    }

    public static ArrayList<String> splitNormalizedWords(String stringToSplit) {
        // Keeps the order and count of splitWords' output and passes each word through
        // StringUtils.cleanAndNormalize.
        ArrayList<String> resultFromSplit = splitWords(stringToSplit);
        ArrayList<String> resultFromSplitNormalized = new ArrayList<String>();
        for (String item : resultFromSplit) {
            item = StringUtils.cleanAndNormalize(item);
            resultFromSplitNormalized.add(item);
        }

        return resultFromSplitNormalized;
    }

    public static boolean isNetworkAvailable() {
        // A network that is still connecting counts as available, so a request may still fail
        // right after this returns true. The query needs the network state permission.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppRegistry.main.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Formats current datetime
     *
     * @return a datetime formatted string
     */
    private static String formatNow() {
        // Local variables
        String result = "";
        Date now = new Date();

        // Format the string
        SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
        // Formatted with the same datetimeall resource pattern that refreshJourneyTimes uses for
        // step dates, in the default locale.
        result = sdf.format(now);

        return result;
    }

    /**
     * Strips a leading number plus the following non word characters (if any) from the input string,
     * then removes all remaining digits.
     *
     * @param original the input string
     * @return string without leading number
     */
    public static String stripLeadingNumber(String original) {
        String result = original;
        AppRegistry.main.getDatabase();
        String directoryName = "";
        String stationName = "";

        // The anchored pattern matches at most once: a leading run of non-word characters, then
        // digits, then at least one non-word character. "12 - Gare 2" splits into "12 - " and
        // "Gare 2"; the remainder replaces the input, and every digit is then removed, giving
        // "Gare ". Input with no such prefix, such as "Gare 2", only loses its digits.
        Pattern pattern = Pattern.compile("^\\W*\\d*\\W+");
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            directoryName = result.substring(start, end);
            stationName = result.substring(end);
        }

        if (stationName.length() != 0) {
            result = stationName;
        }

        // Replace result
        result = result.replaceAll("\\d", "");

        if (directoryName.length() > 0) {
            pattern = Pattern.compile("[0-9]*");
            matcher = pattern.matcher(directoryName);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (start != end) {
                    original.substring(start, end);
                }
            }
        }

        return result;
    }

    /**
     * Extracts a leading sub-string from the specified string
     *
     * @param original the input string
     * @return string extracted leading
     */
    public static String extractLeadingPrefix(String original) {
        String result = original;
        String directoryName = "";

        // The same anchored prefix is matched, and within it the last non-empty digit run is
        // returned; since the prefix starts at index 0, its indices are valid in the input. "12 -
        // Gare" gives "12". Without a prefix the result is empty, and a prefix holding no digits
        // is returned as matched: "- Gare" gives "- ".
        Pattern pattern = Pattern.compile("^\\W*\\d*\\W+");
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            directoryName = result.substring(start, end);
            result.substring(end);
        }

        if (directoryName.length() > 0) {
            pattern = Pattern.compile("[0-9]*");
            matcher = pattern.matcher(directoryName);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (start != end) {
                    directoryName = original.substring(start, end);
                }
            }
        }

        result = directoryName;

        return result;
    }

    /**
     * Extracts a tail sub-string number from the specified string
     *
     * @param original the input string
     * @return string extracted trailing
     */
    public static String extractTrailingNumber(String original) {
        String directoryName = "";

        // Only digits at the very end are taken: "Ligne 42" gives "42", and "42 Ligne" gives an
        // empty string.
        Pattern pattern = Pattern.compile("\\d+$");
        Matcher matcher = pattern.matcher(original);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            directoryName = original.substring(start, end);
            original.substring(end);
        }

        pattern = Pattern.compile("[0-9]*");
        matcher = pattern.matcher(directoryName);

        return directoryName.length() <= 0 || !matcher.find() ? "" : directoryName;
    }

    /**
     * Remove extra spaces from a string
     *
     * @param origin the origin string
     * @return the string without extra spaces
     */
    public static String normalizeSpaces(String origin) {
        String result = null;

        if (origin != null) {
            // Each replace makes one left-to-right pass and does not rescan its own output, so
            // runs of spaces shrink in stages. Four spaces end as one, while sixteen end as two.
            // Leading and trailing spaces are trimmed; null stays null.
            result = origin.replace("  ", " ").replace("   ", " ").replace("  ", " ").trim();
        }

        return result;
    }

    /**
     * Capitalize the first letter of the specified string
     *
     * @param origin the original string
     */
    public static String capitalizeFirst(String origin) {
        String firstLetter = "";

        // Only strings longer than one character are capitalised, so a single letter such as "a"
        // is returned unchanged. The empty string is returned as is, and null throws. Upper-casing
        // uses the default locale.
        if (origin.length() > 1) {
            firstLetter = Character.toString(origin.charAt(0)).toUpperCase(Locale.getDefault()) + origin.substring(1);
        } else {
            firstLetter = origin;
        }

        return firstLetter;
    }

    /**
     * Parse a json date formatted as /Date(1465291800000+0200)/ into
     * a date
     *
     * @param origin the origin string
     * @return the corresponding date or null
     */
    public static Date parseJsonDate(String origin) {
        Date result = null;

        if ((origin != null) && (origin.length() > 0) && !origin.contains("null")) {
            // The text between the first "(" and the first ")" is split at "+", or else at "-".
            // Only the leading milliseconds are kept; the offset part is not used. The string must
            // contain both parentheses and a numeric first part, or substring or Long.valueOf
            // throws.
            String content = origin.substring(origin.indexOf("(") + 1, origin.indexOf(")"));

            String[] timeStamp;
            if (content.contains("+")) {
                timeStamp = content.split("\\+");
            } else {
                timeStamp = content.split("\\-");
            }

            long timeStampInt = Long.valueOf(timeStamp[0]);
            result = new Date(timeStampInt);
        }

        return result;
    }

    /**
     * Parse date
     *
     * @param origin
     * @return Date
     */
    public static Date parseDateTime(String origin) {
        Date result = null;
        SimpleDateFormat format = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimecomplete_format));

        if (origin != null) {
            // Every 'T' is replaced by a space, so an ISO-style "dateTtime" string fits the
            // configured pattern. A parse failure is logged and null is returned. The format uses
            // the default locale.
            origin = origin.replace("T", " ");

            try {
                result = format.parse(origin);
            } catch (ParseException e) {
                LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
            }
        }

        return result;
    }

    /**
     * Check if the current time must be measured
     *
     * @param timeLast the time value fetched from the database
     */
    public static boolean isRoadDetailsDue(String timeLast) {
        boolean result = true;
        Date time = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.date_format) + " : " + AppRegistry.main.context.getString(StringRes.timeall_format));

        try {
            Date actualTimeDate;
            actualTimeDate = sdf.parse(timeLast);
            long difference = time.getTime() - actualTimeDate.getTime();
            // The interval resource is in seconds, and details are due unless less than that has
            // passed. With 30, a timeLast 29 s ago is not due and one 30 s ago is. An unparseable
            // timeLast is printed and treated as due.
            long repeat = AppRegistry.main.context.getResources().getInteger(IntegerResources.service_tracking_road_details_interval) * 1000L;
            LoggerFactory.createNullLogger().log(TAG, "ROAD timeIntervale " + difference + "repeat " + repeat);
            if (difference < repeat) {
                result = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}

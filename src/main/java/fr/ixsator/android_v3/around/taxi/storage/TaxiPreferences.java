/*
 * Persists taxi-flow state in one private SharedPreferences file named by taxiPreference. It
 * stores a taxi and a hail incident as Gson JSON, a taxi list with its save time, and a meeting
 * point as a name with latitude and longitude strings. Every save and clear writes with commit,
 * which blocks until the write is done. Loaders return null, or "" for location strings, when a
 * value is absent. loadTaxiList also treats a list older than 30 seconds as absent.
 */
package fr.ixsator.android_v3.around.taxi.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.Taxi;

import java.util.List;

public class TaxiPreferences {

    /**
     * File name passed to getSharedPreferences by every method. The other constants are keys
     * inside that file.
     */
    public static final String taxiPreference = "taxiPreference";
    public static final String taxiResponsePreference = "taxiResponsePreference";
    public static final String hailResponsePreference = "hailResponsePreference";
    public static final String taxiLocationPreference = "taxiLocationPreference";
    public static final String taxiLocationLatitudePreference = "taxiLocationLatitudePreference";
    public static final String taxiLocationLongitudePreference = "taxiLocationLongitudePreference";
    public static final String taxiListResponsePreference = "taxiListResponsePreference";
    /**
     * Holds the System.currentTimeMillis() value of the last saveTaxiList.
     */
    public static final String taxiListInsetTimeResponsePreference = "taxiListInsetTimeResponsePreference";

    public static List<Taxi> loadTaxiList(Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);

        // A list that was never saved reads time 0, so the duration is huge and null is returned.
        // For example, saved 12000 ms ago: 12000 < 30000 and the list is parsed. Saved 31000 ms
        // ago: null.
        long insetTime = settings.getLong(taxiListInsetTimeResponsePreference, 0);
        long duration = System.currentTimeMillis() - insetTime;

        //On renvoie null si la liste date de plus de 30 secondes
        if (duration < 30 * 1000){
            Gson gson = new Gson();
            String taxiStorage = settings.getString(taxiListResponsePreference, "");
            if (taxiStorage != null && !taxiStorage.isEmpty()) {
                return gson.fromJson(taxiStorage, new TaxiListTypeToken().getType());
            }
        }

        return null;
    }

    public static void saveTaxiResponse(Taxi taxi, Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String taxiStorage = gson.toJson(taxi);

        editor.putString(taxiResponsePreference, taxiStorage);
        editor.commit();
    }

    public static void saveLocation(String location, String latitude, String longitude, Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        // The name and both coordinates go in one commit, so they are replaced together and stay a
        // matching set.
        editor.putString(taxiLocationPreference, location);
        editor.putString(taxiLocationLatitudePreference, latitude);
        editor.putString(taxiLocationLongitudePreference, longitude);
        editor.commit();
    }

    public static void saveTaxiList(List<Taxi> taxis , Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String taxiStorage = gson.toJson(taxis);

        editor.putString(taxiListResponsePreference, taxiStorage);
        // The timestamp is written in the same commit as the list, so loadTaxiList measures age
        // from this save.
        editor.putLong(taxiListInsetTimeResponsePreference, System.currentTimeMillis());
        editor.commit();
    }

    public static Taxi loadTaxiResponse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String taxiStorage = settings.getString(taxiResponsePreference, "");
        if (taxiStorage != null && !taxiStorage.isEmpty()) {
            // The stored JSON is parsed on each call, so each caller gets a new Taxi object rather
            // than a shared one.
            return gson.fromJson(taxiStorage, Taxi.class);

        }

        return null;
    }

    public static void saveHailResponse(Incident incident, Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        // Replaces any earlier hail, which callers read back through loadHailResponse.
        editor.putString(hailResponsePreference, gson.toJson(incident));
        editor.commit();
    }

    public static String loadLocationLatitude(Context context) {
        // Defaults to "", which Double.parseDouble rejects, so a missing coordinate surfaces as a
        // NumberFormatException in callers.
        return context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE).getString(taxiLocationLatitudePreference, "");
    }

    public static String loadLocationLongitude(Context context) {
        return context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE).getString(taxiLocationLongitudePreference, "");
    }

    public static Incident loadHailResponse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String taxiStorage = settings.getString(hailResponsePreference, "");
        if (taxiStorage != null && !taxiStorage.isEmpty()) {
            return gson.fromJson(taxiStorage, Incident.class);

        }
        return null;
    }


    public static void clearTaxiResponse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);

        // The editor is opened only when the key exists, so clearing an absent value writes
        // nothing.
        if (settings.contains(taxiResponsePreference)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(taxiResponsePreference);
            editor.commit();
        }
    }

    public static void clearHailResponse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);

        if (settings.contains(hailResponsePreference)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(hailResponsePreference);
            editor.commit();
        }
    }

    public static String loadLocation(Context context) {
        SharedPreferences settings = context.getSharedPreferences(taxiPreference, Context.MODE_PRIVATE);
        String location = settings.getString(taxiLocationPreference, "");
        // Callers always get a non-null string, "" when nothing is stored, so they can show or
        // concatenate it directly.
        if (location == null || location.isEmpty()) {
            location = "";
        }
        return location;
    }
}

/*
 * Static helpers over one private SharedPreferences file, named
 * "fr.ixsator.android_v3.IXSATOR_PREFERENCES", which is fetched again on each call. Setters write
 * one key and commit it. Getters read with a default given by the caller, and getInt2, getBoolean2
 * and getString2 fix that default to 0, false or null. Callers such as ItinerarySettings check
 * hasKey first, to tell a stored value apart from that default.
 */
package fr.ixsator.android_v3.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {

    /**
     * Returns 0 both for a missing key and for a stored 0; hasKey tells them apart.
     */
    public static int getInt2(Context context, String key) {
        return getIntWithDefault(context, key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("fr.ixsator.android_v3.IXSATOR_PREFERENCES",
                                                               Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes the change to storage on the calling thread before returning.
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("fr.ixsator.android_v3.IXSATOR_PREFERENCES",
                                                               Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("fr.ixsator.android_v3.IXSATOR_PREFERENCES",
                                                               Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getIntWithDefault(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences("fr.ixsator.android_v3.IXSATOR_PREFERENCES",
                                                               Context.MODE_PRIVATE);
        // SharedPreferences.getInt throws ClassCastException if the key holds a value that is not
        // an int.
        return prefs.getInt(key, defValue);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences("fr.ixsator.android_v3.IXSATOR_PREFERENCES",
                                                               Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    /**
     * Returns false both for a missing key and for a stored false.
     */
    public static boolean getBoolean2(Context context, String key) {
        return getBooleanWithDefault(context, key, false);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences("fr.ixsator.android_v3.IXSATOR_PREFERENCES",
                                                               Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * True even when the stored value equals a default, which lets the seeding getters in
     * ItinerarySettings write each key only once.
     */
    public static boolean hasKey(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("fr.ixsator.android_v3.IXSATOR_PREFERENCES",
                                                               Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    /**
     * Returns null for a missing key.
     */
    public static String getString2(Context context, String key) {
        return getStringWithDefault(context, key, null);
    }
}

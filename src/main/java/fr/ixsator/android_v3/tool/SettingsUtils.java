/*
 * Both network checks share one lookup of the active network info, and each Flexicov check reads a
 * single boolean key from the default shared preferences, so every call reads the current state
 * with nothing cached.
 */
package fr.ixsator.android_v3.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Network state queries and the Flexicov preferences (default preferences, false when unset).
 */
public class SettingsUtils {
	/**
	 * These strings are the stored preference names; renaming one leaves values already saved
	 * under the old name unread, and the check then returns false.
	 */
	public static final String SETTINGS_KEY_FLEXICOV_ENABLED = "SETTINGS_KEY_FLEXICOV_ENABLED";
	public static final String SETTINGS_KEY_FLEXICOV_BOOKING = "SETTINGS_KEY_FLEXICOV_BOOKING";
	public static final String SETTINGS_KEY_FLEXICOV_NOTIFICATION = "SETTINGS_KEY_FLEXICOV_NOTIFICATION";

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service gives null instead of throwing, and both callers treat
		// null as not connected.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isMobileDataConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Wi-Fi or any other non-mobile type returns false even when the network is connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isFlexicovEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SETTINGS_KEY_FLEXICOV_ENABLED, false);
	}

	public static boolean isFlexicovBookingEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SETTINGS_KEY_FLEXICOV_BOOKING, false);
	}

	public static boolean isFlexicovNotificationEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SETTINGS_KEY_FLEXICOV_NOTIFICATION, false);
	}
}

/*
 * Stand-in for an unidentified third-party launch hook (package external.launch.core) that
 * HomeActivity calls once when the home screen is created. Its library is not available, so this
 * stand-in does nothing.
 */
package external.launch.core;

import android.app.Activity;

public final class LaunchHelper {
	private LaunchHelper() {
	}

	public static void onLaunch(Activity activity) {
	}
}

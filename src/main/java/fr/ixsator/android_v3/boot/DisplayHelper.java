/*
 * Saves the screen dimensions in portrait order to the app-wide cache and records the foreground
 * flag, also saving it as a preference when the main service exists.
 */
package fr.ixsator.android_v3.boot;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import fr.ixsator.android_v3.app.AppRegistry;

/**
 * Handles screen dimensions and app foreground state at startup.
 */
public class DisplayHelper {

	public void storeScreenSize(WindowManager windowManager) {

		int realheight, realwidth;
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// The longer side is always stored as height, so a 1920x1080 landscape display gives width
		// 1080 and height 1920.
		if (metrics.heightPixels > metrics.widthPixels) {
			realheight = metrics.heightPixels;
			realwidth = metrics.widthPixels;
		} else {
			realheight = metrics.widthPixels;
			realwidth = metrics.heightPixels;
		}

		AppRegistry.putCached("screen_width", realwidth);
		AppRegistry.putCached("screen_height", realheight);

	}

	public void setAppForeground(boolean inForeground) {
		AppRegistry.main.isForeground = inForeground;

		if (AppRegistry.main.serviceMain != null) {
			// Saves value 1 under the key that names the current state.
			AppRegistry.main.serviceMain.savePreference(inForeground ? "app_state_foreground" : "app_state_background", 1L);
		}
	}
}

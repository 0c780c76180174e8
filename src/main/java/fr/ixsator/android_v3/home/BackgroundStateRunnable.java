/*
 * Marks the home screen as sent to the background: it sets RESULT_OK on the activity, or on its
 * parent when nested, then saves app_state_background as 1 and persists the app state.
 */
package fr.ixsator.android_v3.home;

import android.app.Activity;
import android.content.Intent;

import fr.ixsator.android_v3.app.AppRegistry;

class BackgroundStateRunnable implements Runnable {
	final HomeActivity owner;

	BackgroundStateRunnable(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.getParent() == null)
			owner.setResult(Activity.RESULT_OK, new Intent());
		else
			owner.getParent().setResult(Activity.RESULT_OK, new Intent());

		AppRegistry.main.serviceMain.savePreference("app_state_background", 1L);
		AppRegistry.main.persistState();
	}
}

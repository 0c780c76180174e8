package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;

class TrackingAlertCloseListener implements DialogInterface.OnClickListener {
	
	final TrackingAlertDialogActivity activity;
	
	TrackingAlertCloseListener(TrackingAlertDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) { 
			dialog.dismiss(); 
		}
		// The cache key is this listener's class name. The entry is removed before
		// activity.activity is finished.
		AppRegistry.removeCached(getClass().getName());
		activity.activity.finish();
	}

}

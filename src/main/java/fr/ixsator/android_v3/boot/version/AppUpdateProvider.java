package fr.ixsator.android_v3.boot.version;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Button of the "update required" dialog: opens the app's store page and ends the splash.
 */
public class AppUpdateProvider implements DialogInterface.OnClickListener {

	private final Activity activity;

	public AppUpdateProvider(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intentLink = new Intent(Intent.ACTION_VIEW);
		intentLink.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intentLink);
		activity.finish();
	}
}

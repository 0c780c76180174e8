/*
 * Shows an about screen with the app version, the database version and the database date, all read
 * from one info record that the database manager returns when the screen is created. The action
 * bar gets a title and an up arrow, and the activity registers itself in the app registry cache
 * under its class name.
 */
package fr.ixsator.android_v3.overflow;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.ServiceAlert;

import java.text.SimpleDateFormat;

public class AboutActivity extends BaseActivity {

	private TextView versionText;
	private TextView databaseVersionText;
	private TextView databaseDateText;

	/**
	 * Resolved when the activity object is constructed, before onCreate runs, so AppRegistry.main
	 * must already be set by then.
	 */
	private final DatabaseManager dataManager  = AppRegistry.main.getDatabase();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which look up views in this layout.
		setContentView(LayoutIds.activity__about_app);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(StringRes.activity__about_app_title);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Stored under the fully qualified class name, which is the key for this screen in the
		// registry cache.
		AppRegistry.putCached(this.getClass().getName(), this);
		ServiceAlert serviceAlert = this.dataManager.getDbInfo();

		// The pattern comes from a string resource rather than being fixed in code; it is used
		// only for the database date below.
		SimpleDateFormat sdfDate = new SimpleDateFormat(getString(StringRes.datetime_format));

		versionText = (TextView) findViewById(IdResources.activity__about_app_version_text_view);
		databaseVersionText = (TextView) findViewById(IdResources.activity__about_database_version_text_view);
		databaseDateText = (TextView) findViewById(IdResources.activity__about_database_date_text_view);

		// The info record: appVersion holds the app version, networkVersion the
		// database version, and date the database date. Without a record, the views keep their
		// layout defaults.
		if(serviceAlert != null) {
			versionText.setText(serviceAlert.getAppVersion());
			databaseVersionText.setText(serviceAlert.getNetworkVersion());
			databaseDateText.setText(sdfDate.format(serviceAlert.getDate()));
		}
	}

}

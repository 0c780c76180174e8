/*
 * Shows a booking dialog with no title bar and keeps the journey detail id from its launch extras.
 * It registers itself in AppRegistry under its class name. The No button's CancelClickListener and
 * the Yes button's ConfirmClickListener both remove that entry and finish the dialog, and the Yes
 * path first broadcasts the id.
 */
package fr.ixsator.android_v3.carpooling.common.bookingManagement;

import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TransportTools;

public class BookingDialogActivity extends BaseActivity {

	int journeyDetailedId;

	/**
	 * True only when AppRegistry has no cached object under either HomeActivity key: the package
	 * name plus HomeActivity's component suffix, or HomeActivity's full class name.
	 */
	final boolean isAppUninstalled() {
		return AppRegistry.getCached(AppRegistry.main.context
				.getPackageName()
				+ TransportTools.getComponentSuffix(HomeActivity.class)) == null
				&& AppRegistry.getCached(HomeActivity.class.getName()) == null;
	}

	final void killApp() {
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerFactory.createNullLogger().log("BookingDialogActivity", "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The click listeners remove this entry by the same class-name key before finishing, so
		// the two must stay in step.
		AppRegistry.putCached(getClass().getName(), this);
		setContentView(LayoutIds.booking_dialog_activity);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Bundle.getInt returns 0 for a missing key, and the field also stays 0 when there are
			// no extras, so the confirm broadcast can carry 0.
			journeyDetailedId = bundle.getInt("journeydetailed_id");
			LoggerFactory.createNullLogger().log("dialogActivty",
					"journeyDetailedId : " + journeyDetailedId);
		}

		View viewNo = findViewById(IdResources.booking_dialog_activity_btn_no);
		viewNo.setOnClickListener(new CancelClickListener(this));

		View viewYes = findViewById(IdResources.booking_dialog_activity_btn_yes);
		viewYes.setOnClickListener(new ConfirmClickListener(this));
	}

}

/*
 * Handles the carpooling-activation dialog button: it sets the shared wizard state's carpooling
 * type to 2, saves the booking from that state, shows an information dialog with a no-op listener,
 * and dismisses the clicked dialog.
 */
package fr.ixsator.android_v3.home;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.dialogs.DialogHelper;
import fr.ixsator.android_v3.tool.Listeners;

class CarpoolingActivateListener implements DialogInterface.OnClickListener {

	final HomeActivity owner;

	CarpoolingActivateListener(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The type is set before saveBooking so the saved booking already carries the value 2.
		AppRegistry.main.getWizardState().setCarpoolingAndMeType(2);
		owner.wizardModel.saveBooking(AppRegistry.main.getWizardState());
		DialogHelper.showDialog(this.owner.context, CarpoolingDialog.INFO_PLACE_TO_ACTIVATE_CARPOOLIN, 0, Listeners.noOpListener);
		dialog.dismiss();
	}
}

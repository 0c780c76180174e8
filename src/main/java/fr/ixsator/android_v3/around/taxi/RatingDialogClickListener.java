/*
 * Handles the rating dialog's button press by reading the bar's current rating, passing it with
 * the incident to the fragment's updateLocation, then closing the dialog.
 */
package fr.ixsator.android_v3.around.taxi;

import android.content.DialogInterface;
import android.widget.RatingBar;

import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.around.taxi.ui.TaxiTripFragment;

class RatingDialogClickListener implements DialogInterface.OnClickListener {
	private final TaxiTripFragment listener;
	private final Incident taxi;
	private final RatingBar ratingBar;

	RatingDialogClickListener(
			TaxiTripFragment listener, 
			Incident taxi, 
			RatingBar ratingBar){
		this.listener = listener;
		this.taxi=taxi;
		this.ratingBar=ratingBar;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The rating is read at click time, so it reflects the user's last change on the bar.
		listener.updateLocation(
				taxi, 
				this.ratingBar.getRating());
		dialog.dismiss();
	}

}

/*
 * Handles a tap on the clickable booking text of a carpooling leg by choosing one dialog from the
 * leg's passenger status and the booking count the adapter passed in. Each dialog opens on the
 * adapter's context. The reset, dismiss and select listeners receive this span, and the select
 * listener also receives the leg, so they can act on the user's answer.
 */
package fr.ixsator.android_v3.journeydetail;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.dialogs.DialogHelper;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.tool.Listeners;
import fr.ixsator.android_v3.tool.TransportTools;

class BookingClickSpan extends ClickableSpan {
	private final JourneyLeg trip;
	/**
	 * Number of stored bookings when the span was built; any value above zero blocks a new booking
	 * request.
	 */
	private final int bookingRank;
	final JourneyDetailedAdapter adapter;

	BookingClickSpan(JourneyDetailedAdapter adapter, JourneyLeg trip, int bookingRank) {
		this.adapter = adapter;

		this.trip = trip;
		this.bookingRank = bookingRank;
	}

	@Override
	public void onClick(View widget) {
		// Checks run in order: the companion app must be installed, then status 3 or 4 takes
		// priority over an existing booking, and the booking dialog appears only with rank 0 and a
		// network.
		if (!TransportTools.isOptiwizInstalled())
			DialogHelper.showDialog(adapter.context, CarpoolingDialog.FLEXICOV_APP_NOT_INSTALLED, 0, Listeners.noOpListener);
		else {
			// annuler une résa
			if (trip.getPassengerStatus() == 3 || trip.getPassengerStatus() == 4) {
				DialogHelper.showDialogWithNegative(adapter.context,
						CarpoolingDialog.CARPOOLING_BOOKING_CANCELLED, 0, new ResetListener(this), new DismissListener(this));
			}
			// impossible de réserver à nouveau si déjà réservé sans annulation
			else if (bookingRank > 0)
				DialogHelper.showDialog(adapter.context, CarpoolingDialog.CARPOOLING_BOOKING_ALREADY_ASKED, 0, Listeners.noOpListener);
			// réservation
			else {
				if (!TransportTools.isNetworkAvailable()) {
					// The context is cast to Activity, so this branch needs the adapter to be
					// built with an Activity context.
					TransportTools.showLocationDialog((Activity) (adapter.context));
				} else {
					DialogHelper.showDialog(adapter.context, CarpoolingDialog.INFORM_USER_BOOKING_ON_FLEXICOV, 0,
							new SelectListener(this, trip));
				}
			}
		}
	}
}

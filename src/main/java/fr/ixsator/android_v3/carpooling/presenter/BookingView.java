/*
 * Contract for the booking presenter. It opens the booking page and reacts to booking status. It
 * starts the passenger service, cancels bookings, tests whether an offer is unavailable and stores
 * the booked flag.
 */
package fr.ixsator.android_v3.carpooling.presenter;

import fr.ixsator.android_v3.carpooling.common.booking.BookingStatus;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;

public interface BookingView {
	
	public void showBookingPage();
	public void onBookingStatus(BookingStatus status);
	
	public void startPassengerService(JourneyLeg section);
	public void cancelBooking(boolean delayedReset);

	public boolean isOfferUnavailable(Offer offer);

	public void showCheckStatusNotification();
	public void onStatusRefresh();

	public void setBooking(boolean booked);

}

package fr.ixsator.android_v3.carpooling.common.booking;

/**
 * Listener for event from Booking component
 * 
 */
public interface BookingListener 
{
	void onBookingStatus( BookingStatus status );
}

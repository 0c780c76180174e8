package fr.ixsator.android_v3.carpooling.common.booking;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one booking status, starting at BOOKING_DEFAULT, and tells its listeners every status set.
 */
public class BookingStatusManager
{
	/** Current status **/
	private BookingStatus status = BookingStatus.BOOKING_DEFAULT;
	
	private List<BookingListener> listeners = new ArrayList<BookingListener>();
	
	public void addListener( BookingListener listener )
	{
		this.listeners.add( listener );
	}

	public void setStatus( BookingStatus status )
	{
		this.status = status;
		for ( BookingListener listener : this.listeners )
		{
			listener.onBookingStatus( status );
		}
	}
}

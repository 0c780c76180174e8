/*
 * Declares booking operations: storing, updating and clearing trip bookings, showing and
 * cancelling booking notifications, and scheduling the driver status check.
 */
package fr.ixsator.android_v3.carpooling.common.bookingManagement;

import android.content.Context;

import fr.ixsator.android_v3.carpooling.common.booking.BookingStatus;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.database.DatabaseManager;

public interface BookingManager {

    /**
     * BookingManagerImpl returns null when either argument is null, and otherwise returns the
     * stored booking with its database id set.
     */
    TripBooking createBooking(JourneyLeg section, Offer offer, boolean confirmed);

    void resetBookings();

    void cancelBookingNotifications(Context context);
    
    void cancelNotification( Context context, int id);

    void showStatusNotification(Context context, BookingStatus status, Journey2 journey, Offer offer, JourneyLeg section);

    void showCheckStatusNotification(Context appContext, Offer offer);

    void startWaitingDriver(Context applicationContext, Offer offer, DatabaseManager dataStore, Journey2 journeySession);

    void updateBooking(TripBooking section);
}

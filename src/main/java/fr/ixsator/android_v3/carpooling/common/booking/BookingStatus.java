/*
 * Lists booking and booking-demand outcomes; each constant carries a distinct integer code,
 * numbered 0 to 8 in declaration order.
 */
package fr.ixsator.android_v3.carpooling.common.booking;

/**
 * Statut du Booking
 * 
 */
public enum BookingStatus {

    BOOKINGDEMAND_ACCEPTED(0), BOOKINGDEMAND_REFUSED(1), BOOKING_DEFAULT(2), BOOKING_CONFIRMED(3), BOOKING_WAITING(4), NO_EXISTING_BOOKING(5), BOOKING_REFUSED(6), BOOKING_CANCELLED(7), NO_FLEXICOV_APP(8);

    private final int code;

    BookingStatus(int code) {
        this.code = code;
    }
}

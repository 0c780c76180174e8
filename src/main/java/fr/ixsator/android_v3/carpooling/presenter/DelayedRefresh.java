package fr.ixsator.android_v3.carpooling.presenter;

/**
 * Posted by JourneyPresenter.cancelBooking to reset bookings after the delay.
 */
class DelayedRefresh implements Runnable {
    final JourneyPresenter presenter;

    DelayedRefresh(JourneyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.bookingManager.resetBookings();
    }

}

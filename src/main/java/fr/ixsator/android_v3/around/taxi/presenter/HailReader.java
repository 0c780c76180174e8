package fr.ixsator.android_v3.around.taxi.presenter;

/**
 * Reads the active hail for the trip card, whose status the taxi moves on.
 */
class HailReader implements Runnable {
	final TaxiDetailsPresenter presenter;

	HailReader(TaxiDetailsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.readHail();
	}
}

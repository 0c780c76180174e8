/*
 * Task that produces the taxis near a coordinate. It prefers a list cached in preferences over a
 * network request and delivers the result to the callback.
 */
package fr.ixsator.android_v3.result.task;

import fr.ixsator.android_v3.api.RequestFactory;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.storage.TaxiPreferences;
import fr.ixsator.android_v3.result.state.TaxiStatus;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.result.wrapper.TaxisResult;

import java.util.List;

public class TaxiTask implements Task {

	private final ResultCallback callback;
	private final RequestFactory service;

	private double latitude;
	private double longitude;

	public TaxiTask(final RequestFactory service, final ResultCallback callback, final double latitude, final double longitude) {
		this.service = service;
		this.latitude = latitude;
		this.longitude = longitude;
		this.callback = callback;
	}

	@Override
	public void run() {
		// WE CHECK IF WE USE LOCAL VALUES OR NOT
		List<Taxi> taxis = TaxiPreferences.loadTaxiList(AppRegistry.main);
		// NO USE CACHE
		TaxisResult result = null;
		// Only a missing or empty cached list triggers the request. The fetched list is then
		// saved, so later runs return it whatever coordinates they are given.
		if (taxis == null || taxis.isEmpty()) {
			result = this.service.createPositionRequest(latitude, longitude);
			TaxiPreferences.saveTaxiList(result.getTaxis(), AppRegistry.main);
			// USE CACHE
		} else {
			// A cached list is always reported as TAXIS_FOUND.
			result = new TaxisResult(taxis, TaxiStatus.TAXIS_FOUND);
		}

		this.callback.deliver(result);
	}

}

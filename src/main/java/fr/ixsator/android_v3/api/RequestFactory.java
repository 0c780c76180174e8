/*
 * Declares four factory methods, one per backend operation: taxis near a position, sending a ride
 * report, a status update keyed by a uid, and the nearest road to a position.
 */
package fr.ixsator.android_v3.api;

import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.result.wrapper.LocationResult;
import fr.ixsator.android_v3.result.wrapper.TaxisResult;
import fr.ixsator.android_v3.result.wrapper.TaxiStatusResult;
import fr.ixsator.android_v3.result.wrapper.TaxiUpdateResult;

public interface RequestFactory {
	TaxisResult createPositionRequest(double lat, double lon);

	TaxiUpdateResult createReportRequest(RideReport report);

	TaxiStatusResult createAddressRequest(String status, String uid);

	LocationResult createNearestRoadRequest(double lat, double lon);
}

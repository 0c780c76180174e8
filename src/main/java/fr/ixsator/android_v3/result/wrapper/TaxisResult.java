/*
 * Search outcome: the taxi list and a TaxiStatus, both fixed at construction.
 */
package fr.ixsator.android_v3.result.wrapper;

import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.result.state.TaxiStatus;

import java.util.List;

public class TaxisResult 
{

	/** The taxis received from server. */
	private final List<Taxi> taxis;

    /**
     * NO_TAXIS_FOUND for a null or empty list, TAXIS_FOUND otherwise, and NETWORK_ISSUE with a
     * null list when the call fails.
     */
    private final TaxiStatus status;

    public TaxisResult(List<Taxi> taxis, TaxiStatus status) {
        this.taxis = taxis;
        this.status = status;
    }
	
	public List<Taxi> getTaxis() {
		return taxis;
	}

}

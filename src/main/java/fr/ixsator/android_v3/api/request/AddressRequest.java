/*
 * A deferred taxi update: the constructor only stores its arguments, and fetch wraps query in a
 * one-entry StatusBatch and sends it, with label, through updateTaxi.
 */
package fr.ixsator.android_v3.api.request;

import fr.ixsator.android_v3.api.model.StatusBatch;
import fr.ixsator.android_v3.api.rest.model.TaxiListResponse2;
import fr.ixsator.android_v3.api.rest.service.TaxiApi;

public class AddressRequest implements Request {
	private final BatchFactory factory;
	private final TaxiApi service;

	private String query;
	private String label;

	public AddressRequest(BatchFactory factory, TaxiApi service, String label, String query) {
		this.factory = factory;
		this.service = service;
		this.query = query;
		this.label = label;
	}

	@Override
	public Object call() throws Throwable {
		return fetch();
	}

	/**
	 * Each fetch builds a fresh batch, so the same request can be sent more than once.
	 */
	public TaxiListResponse2 fetch() throws Throwable {
		StatusBatch batch = factory.createBatch(query);
		return service.updateTaxi(label, batch);
	}
}

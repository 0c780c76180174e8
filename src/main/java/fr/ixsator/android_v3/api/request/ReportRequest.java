package fr.ixsator.android_v3.api.request;

import fr.ixsator.android_v3.api.model.RideReport;
import fr.ixsator.android_v3.api.model.ReportBatch;
import fr.ixsator.android_v3.api.rest.model.IncidentListResponse;
import fr.ixsator.android_v3.api.rest.service.TaxiApi;

public class ReportRequest implements Request {
	private final BatchFactory factory;
	private final TaxiApi service;
	private RideReport report;

	public ReportRequest(BatchFactory factory, TaxiApi service, RideReport report) {
		this.factory = factory;
		this.service = service;
		this.report = report;
	}

	@Override
	public Object call() throws Throwable {
		return fetch();
	}

	/**
	 * The report is sent as a one-element batch. pickupAddress holds the incident id (see
	 * RideReport) and is passed separately.
	 */
	public IncidentListResponse fetch() throws Throwable {
		ReportBatch batch = new ReportBatch(report);
		// A report without a hail id asks for a new hail.
		if (report.pickupAddress == null) {
			return service.createHail(batch);
		}
		// A report without a status only reads the hail.
		if (report.status == null) {
			return service.getHail(report.pickupAddress);
		}
		return service.sendHail(report.pickupAddress, batch);
	}
}

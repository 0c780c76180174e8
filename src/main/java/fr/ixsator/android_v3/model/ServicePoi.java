/*
 * Links a point of interest to a service Parking by id; setting the id drops the held Parking.
 */
package fr.ixsator.android_v3.model;

public class ServicePoi extends Poi {

	private Parking service;
	private int serviceId;

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
		service = null;
	}
}

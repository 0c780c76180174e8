/*
 * Links a point of interest to a bike station id; setting the id drops the held station.
 */
package fr.ixsator.android_v3.model;

public class BikeStationPoi extends Poi {

	private int stationId;
	private BikeStation station;

	public void setStationId(int stationId) {
		this.stationId = stationId;
		station = null;
	}
}

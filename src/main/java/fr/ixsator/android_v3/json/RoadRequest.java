package fr.ixsator.android_v3.json;

/**
 * Road subscription request: subscription id, road id and house number, with getters only.
 */
public class RoadRequest {

	private int idSubscription;
	private int roadId;
	private int number;

	public int getIdSubscription() {
		return idSubscription;
	}

	public int getRoadId() {
		return roadId;
	}

	public int getNumber() {
		return number;
	}
}

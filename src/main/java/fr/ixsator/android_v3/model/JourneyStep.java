/*
 * One step of a journey, with an order, a label, durations in minutes and a route option id.
 * getRouteOption fetches the RouteOption from the app database by that id.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;

public class JourneyStep {
	private int order;
	private String label;
	private int routeOptionId;
	private int durationMinutes;
	private int walkMinutes;

	// Helper properties
	private int sortIndex = Integer.MIN_VALUE;
	private Line cachedRoute = null;


	public int getRouteOptionId() {
		return routeOptionId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setRouteOptionId(int routeOptionId) {
		this.routeOptionId = routeOptionId;
	}

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public int getWalkMinutes() {
		return walkMinutes;
	}

	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
		// Any duration change clears cachedRoute.
		cachedRoute = null;
	}

	public String getLabel() {
		return label;
	}

	public void setWalkMinutes(int walkMinutes) {
		this.walkMinutes = walkMinutes;
	}

	public RouteOption getRouteOption() {
		// Nothing is cached here, so every call queries the database again through getDisruption.
		return AppRegistry.main.getDatabase().getDisruption(
				routeOptionId);
	}

}

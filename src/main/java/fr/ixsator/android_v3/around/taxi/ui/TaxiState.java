/*
 * Maps each state of the trip screen to the visibility of four parts: the current trip panel, the
 * cancel controls, the hail button and the band. TAXI_DEFAULT shows only the hail button and the
 * band, and TAXI_ACTIVE shows only the trip panel and the cancel controls. Each flag becomes
 * View.VISIBLE or View.GONE.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.view.View;

public enum TaxiState {

	TAXI_DEFAULT(false, false, true, true),
	TAXI_ACTIVE(true, true, false,false);
	
	private final boolean currentTripVisible;
	private final boolean cancelVisible;
	private final boolean hailVisible;
	private final boolean bandVisible;

	
	TaxiState(boolean currentTripVisible, boolean cancelVisible, boolean hailVisible, boolean bandVisible) {
		this.currentTripVisible = currentTripVisible;
		this.cancelVisible = cancelVisible;
		this.hailVisible = hailVisible;
		this.bandVisible = bandVisible;
	}
	
	int currentTripVisibility(){
		return currentTripVisible? View.VISIBLE : View.GONE;
	};
	
	int cancelVisibility(){
		return cancelVisible? View.VISIBLE : View.GONE;
	};
	
	int hailVisibility(){
		return hailVisible? View.VISIBLE : View.GONE;
	};
	
	int bandVisibility(){
		return bandVisible? View.VISIBLE : View.GONE;
	};
}

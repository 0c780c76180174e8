package fr.ixsator.android_v3.service;

import fr.ixsator.android_v3.around.parkingstation.bike.BikeAroundActivity;

/**
 *  Class which allows to refresh the bike around screen (in order to do modifications of the UI Thread) 
 * 
 */
class BikeRefreshRunnable implements Runnable{

	final BikeStationAvailabilityTask task;
	private final BikeAroundActivity activity;
	
	BikeRefreshRunnable(
	        BikeStationAvailabilityTask task, BikeAroundActivity activity)
	{
	    this.task = task;
	    this.activity=activity;
	}
	
	/**
	 * Posted through runOnUiThread, so refresh() runs on the UI thread and may change views.
	 */
	@Override
	public void run()	{
		//This code will always run on the UI thread, therefore it is okay to modify UI elements in here
		    		
		activity.refresh();
		
	}
}

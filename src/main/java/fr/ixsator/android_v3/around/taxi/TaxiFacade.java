package fr.ixsator.android_v3.around.taxi;

import android.content.Context;

import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.around.taxi.storage.TaxiPreferences;

/**
 * Facade to manage data access and persistence
 * 
 */
public class TaxiFacade 
{

	/**
	 * Load the stored hail response
	 * 
	 * @param context
	 * @return the stored hail response
	 */
	public Incident findTaxi(Context context)
	{
		// A stored hail response is what marks an active taxi request; see hasTaxi.
		return TaxiPreferences.loadHailResponse(context);
	}

	/**
	 * Save the current taxi
	 * 
	 * @param taxi
	 * @param context
	 */
	public void saveTaxi(Taxi taxi, Context context) 
	{
		TaxiPreferences.saveTaxiResponse(taxi, context);
	}
	
	/**
	 * Load the stored taxi
	 * 
	 * @param context
	 * @return the stored taxi
	 */
	public Taxi loadTaxi(Context context) 
	{
		return TaxiPreferences.loadTaxiResponse(context);
	}

	/**
	 * Only the hail response decides; a stored taxi without a hail response does not count.
	 */
	public boolean hasTaxi(Context context) {
		
		Incident hailReponse = findTaxi(context);
		
		return hailReponse != null;
	}


	/**
	 * Clears both entries so the hail response and the stored taxi are dropped together.
	 */
	public void clearTaxi(Context context) {
		TaxiPreferences.clearHailResponse(context);
		TaxiPreferences.clearTaxiResponse(context);
	}
}

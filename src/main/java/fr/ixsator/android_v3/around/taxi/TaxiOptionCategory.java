package fr.ixsator.android_v3.around.taxi;

/**
 * The category of a taxi option.
 * 
 */

public enum TaxiOptionCategory 
{
	
	/**
	 * Groups TaxiOption values. Only PAYMENT_MODE entries have an icon.
	 */
	VEHICLE_CHARACTERISTIC,
	PAYMENT_MODE,
	EQUIPMENT;
	
}

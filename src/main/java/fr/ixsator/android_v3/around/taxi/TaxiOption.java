/*
 * Lists the taxi options a vehicle can have, each with a numeric code, a key, a display label, a
 * category and an optional icon. Characteristic and equipment labels come from string resources,
 * while payment modes use their key as the label and carry an icon from drawable resources. Every
 * constant reads its label or icon through AppRegistry.main when the enum is first loaded, so that
 * object must be ready before any TaxiOption is used.
 */
package fr.ixsator.android_v3.around.taxi;

import android.graphics.drawable.Drawable;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;

/**
 * Boolean type data. Contain an icon to illustrate the data graphically
 * 
 */
public enum TaxiOption {
	SPECIAL_NEED_VEHICLE(0,"special_need_vehicle",AppRegistry.main.getResources().getString(StringRes.taxi_special_need_vehicle),TaxiOptionCategory.VEHICLE_CHARACTERISTIC, null),
	EVERY8DESTINATION(1,"every_destination",AppRegistry.main.getResources().getString(StringRes.taxi_every_destination),TaxiOptionCategory.VEHICLE_CHARACTERISTIC, null),
	CREDIT_CARD_(2,"credit_card_accepted","credit_card_accepted",TaxiOptionCategory.PAYMENT_MODE, AppRegistry.main.getResources().getDrawable(DrawableResources.visa)),
	BANK_CHECK_ACCEPTED(3,"bank_check_accepted","bank_check_accepted",TaxiOptionCategory.PAYMENT_MODE, AppRegistry.main.getResources().getDrawable(DrawableResources.cheque)),
	AMEX_ACCEPTED(4,"amex_accepted","amex_accepted",TaxiOptionCategory.PAYMENT_MODE, AppRegistry.main.getResources().getDrawable(DrawableResources.amex)),
	NFC_CC_ACCEPTED(5,"nfc_cc_accepted","nfc_cc_accepted",TaxiOptionCategory.PAYMENT_MODE, AppRegistry.main.getResources().getDrawable(DrawableResources.nfc)),
	AIR_CON(6,"air_con",AppRegistry.main.getResources().getString(StringRes.taxi_air_con),TaxiOptionCategory.EQUIPMENT, null),
	/**
	 * Codes skip 7 from here on, so a constant's code differs from its ordinal.
	 */
	BABY_SEAT(8,"baby_seat",AppRegistry.main.getResources().getString(StringRes.taxi_baby_seat),TaxiOptionCategory.EQUIPMENT, null),
	BIKE_ACCEPTED(9,"bike_accepted",AppRegistry.main.getResources().getString(StringRes.taxi_bike_accepted),TaxiOptionCategory.EQUIPMENT, null),
	DVD_PLAYER(10,"dvd_player",AppRegistry.main.getResources().getString(StringRes.taxi_dvd_player),TaxiOptionCategory.EQUIPMENT, null),
	FRESH_DRINK(11,"fresh_drink",AppRegistry.main.getResources().getString(StringRes.taxi_fresh_drink),TaxiOptionCategory.EQUIPMENT, null),
	LUXURY(12,"luxury",AppRegistry.main.getResources().getString(StringRes.taxi_luxury),TaxiOptionCategory.EQUIPMENT, null),
	PET_ACCEPTED(13,"pet_accepted",AppRegistry.main.getResources().getString(StringRes.taxi_pet_accepted),TaxiOptionCategory.EQUIPMENT, null),
	TABLET(14,"tablet",AppRegistry.main.getResources().getString(StringRes.taxi_tablet),TaxiOptionCategory.EQUIPMENT, null),
	WIFI(15,"wifi",AppRegistry.main.getResources().getString(StringRes.taxi_wifi),TaxiOptionCategory.EQUIPMENT, null);

	/**
	 * Unlike the other fields the icon is not final; it is null for every constant outside
	 * PAYMENT_MODE.
	 */
	private Drawable icon;

	private final int code ;
	private final String key;
	private final String label ;
	private final TaxiOptionCategory category;
	
	/**
	 * The label is resolved once, at class load, so later changes to the resources do not update
	 * it.
	 */
	TaxiOption(int code,String key,String label,TaxiOptionCategory category,Drawable icon)
	{
		this.code = code;
		this.key = key;
		this.label = label;
		this.category = category;
		this.icon = icon;
	}


	

	public String getKey()
	{ 
		return this.key; 
	}
	public String getLabel()
	{ 
		return this.label; 
	}

	public TaxiOptionCategory getCategory()
	{ 
		return this.category; 
	}

	public Drawable getIcon(){
		return icon;
	}

	/**
	 * Returns an extra drawable only for CREDIT_CARD_, looked up anew on each call, and null for
	 * every other option; comparing codes works because each code here is unique.
	 */
	public Drawable getMastercardIcon(){
		return getCode() == CREDIT_CARD_.getCode()?AppRegistry.main.getResources().getDrawable(DrawableResources.mastercard):null;
	}

	public int getCode() {
		return code;
	}

}

/*
 * Finds drawable resource ids for transport modes, planes, stations and plain names by building a
 * resource name and looking it up at runtime with getIdentifier, which yields 0 when no such
 * drawable exists. Mode codes go through toModeName to become English icon suffixes, unless the
 * app has specific transport icons and the caller asks for them.
 */
package fr.ixsator.android_v3.tool;

import android.content.Context;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.model.Line;

public class TransportIconUtils
{

	public static int getModeDrawable(Context context, String mode) {
		
		// An empty mode returns 0 without a lookup; otherwise the mode is used as given, so "bus"
		// looks up mode_bus.
		if(mode.equals(""))
			return 0;
		return context.getResources().getIdentifier("mode_"+mode, "drawable", context.getPackageName());
	}
	
	public static int getModeDrawableResolved(Context context, String mode, boolean specificIcon, Line line,boolean isShuttle) 
	{
		int modeDrawable;
		// The resolver is used only when both conditions hold; on the other path an unknown mode
		// name gives 0.
		if (AppMain.hasSpecificTransportIcon(context) && specificIcon) {
			modeDrawable = new IconResolverProvider(context).createIconResolver().transportIconRes(mode,line,isShuttle);
		}
		else {
			String modeName = toModeName(mode);
			if(modeName.equals(""))
				modeDrawable = 0;
			else
				modeDrawable = context.getResources().getIdentifier("mode_"+modeName, "drawable", context.getPackageName());
		}
		return modeDrawable;
	}
	
	public static String toModeName(String mode){
		// Matching ignores case, so "bus" and "Bus" both give "bus"; CAR maps to coach while
		// VOITURE maps to car, and any unlisted code gives the empty string.
		if(mode.compareToIgnoreCase("BUS") == 0)
			return "bus";
		else if(mode.compareToIgnoreCase("BATEAU") == 0)
			return "boat";
		else if(mode.compareToIgnoreCase("METRO") == 0)
			return "metro";
		else if(mode.compareToIgnoreCase("CAR") == 0)
			return "coach";
		else if(mode.compareToIgnoreCase("TGV") == 0)
			return "tgv";
		else if(mode.compareToIgnoreCase("TER") == 0)
			return "ter";
		else if(mode.compareToIgnoreCase("TRAM") == 0)
			return "tram";
		else if(mode.compareToIgnoreCase("AVION") == 0)
			return "plane";
		else if(mode.compareToIgnoreCase("TRAIN") == 0)
			return "train";
		else if(mode.compareToIgnoreCase("TROLLEY") == 0)
			return "trolley";
		else if(mode.compareToIgnoreCase("FUNICULAIRE") == 0)
			return "funicular";
		else if(mode.compareToIgnoreCase("TAXIBUS") == 0)
			return "taxibus";
		else if(mode.compareToIgnoreCase("SCOLAIRE") == 0)
			return "school";
		else if(mode.compareToIgnoreCase("MINIBUS") == 0)
			return "minibus";
		else if(mode.compareToIgnoreCase("VELO") == 0)
			return "bike";
		else if(mode.compareToIgnoreCase("VOITURE") == 0)
			return "car";
		else if(mode.compareToIgnoreCase("MARCHE") == 0)
			return "walk";
		else if(mode.compareToIgnoreCase("TAD") == 0)
			return "tod";
		else if(mode.compareToIgnoreCase("TADPMR") == 0)
			return "tod_ufr";
		else if(mode.compareToIgnoreCase("NAVETTE_ELEC") == 0)
			return "cable_car";
		else if(mode.compareToIgnoreCase("COVOITURAGE") == 0)
			return "car_pool";
		else  
			return "";
	}
	
	public static int getPlaneDrawable(Context context,String plane) {
		// The name is lowercased, so "A320" looks up plane_a320.
		return context.getResources().getIdentifier("plane_"+plane.toLowerCase(), "drawable", context.getPackageName());
	}
	
	public static int getStationDrawable(Context context,String station) {
		return context.getResources().getIdentifier("station_"+station.toLowerCase(), "drawable", context.getPackageName());
	}
	
	public static int getDrawableByName(Context context,String name) {
		// The whole name is lowercased and used with no prefix.
		return context.getResources().getIdentifier(name.toLowerCase(), "drawable", context.getPackageName());
	}
}

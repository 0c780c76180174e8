/*
 * Fills one row of the bike station list: a count coloured by station status, the station name,
 * its distance from the reference location and a popup button, plus a network icon when the
 * multi-network flag is set. Which count is shown depends on displayMode. The network icon is
 * found by matching the station description against a key array and taking the drawable name at
 * the same index in a value array.
 */
package fr.ixsator.android_v3.around.parkingstation.bike;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationListAdapter;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.around.publictransport.StopClickListener;

import java.util.List;

public class BikeStationAdapter extends ParkingStationListAdapter {
    /**
     * Copy of stationMode: 0 shows taken lots and hides the unit label, 1 shows free lots with the
     * return unit and hides the bike icon, and other values leave those views unchanged.
     */
    protected int displayMode;
    /**
     * May be null, in which case every row shows a distance of 0.
     */
    protected Location location;

    public BikeStationAdapter(Context context, int textViewResourceId, List<? extends LocationHolder> objects, Location location, int stationMode) {
        super(context, textViewResourceId, objects, location, stationMode);
        this.location = location;
        this.displayMode = stationMode;
    }

    /**
     * Returns the index of the first key found as a substring of pKey, or -1 when pKey is null or
     * nothing matches; for keys {"LY", "GR"} and pKey "xGRx" the result is 1.
     */
    private int indexOfContaining(String[] mKeys, String pKey){
        int index;
        if(pKey != null){
            for(index = 0;index<mKeys.length;index++){
                if(pKey.contains(mKeys[index])){
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    protected View fillViewItemAtPosition(View v, int position, List<TimetableGroup> listTimetableGroup) {

        Context recognizedContext = v.getContext();
        // The cast relies on the list holding only BikeStation objects.
        BikeStation currentStation = (BikeStation) mItems.get(position);

        //id
        TextView taken = (TextView) v.findViewById(IdResources.station_parking_lot);
        TextView unit = (TextView) v.findViewById(IdResources.station_unit);
        ImageView bikeIcon = (ImageView)v.findViewById( IdResources.bike_icon);
        TextView titleTxt = (TextView) v.findViewById(IdResources.station_name);
        TextView name2Txt = (TextView) v.findViewById(IdResources.station_num);
        TextView townTxt = (TextView) v.findViewById(IdResources.station_address);
        TextView distanceTxt = (TextView) v.findViewById(IdResources.station_distance);
        ImageButton popUpButton = (ImageButton) v.findViewById(IdResources.imagePopupMenuButton);

        taken.setTextColor(recognizedContext.getResources().getColor(currentStation.getStatusColor(recognizedContext, mParkingStationMode)));
        switch (displayMode) {
            case 0: {
                unit.setVisibility(View.INVISIBLE);
                // A negative count marks unusable availability data and is replaced by a message.
                if (currentStation.getTakenLots() >= 0) {
                    taken.setText(currentStation.getTakenLots() + "");
                } else {
                    //cas ou l'info est inutilisable
                    taken.setText(recognizedContext.getString(StringRes.bikestation_activity_no_availability_data));
                }
                break;
            }
            case 1: {
                unit.setText(v.getResources().getString(StringRes.around_bike_return_unit));
                bikeIcon.setVisibility(View.INVISIBLE);
                if (currentStation.getFreeLots() >= 0) {
                    taken.setText(currentStation.getFreeLots() + "");
                } else {
                    //cas ou l'info est inutilisable
                    taken.setText(recognizedContext.getString(StringRes.bikestation_activity_no_availability_data));
                }
                break;
            }
        }

        titleTxt.setText(currentStation.getName());
        name2Txt.setText("");
        townTxt.setText("");
        // get location for distance
        LatLng coordlatLng = currentStation.getLocation();
        // A throwaway Location built only to call distanceTo against the reference location.
        Location coordLocation = new Location("");
        coordLocation.setLatitude(coordlatLng.latitude);
        coordLocation.setLongitude(coordlatLng.longitude);

        int realDistance = 0;
        if (location != null) {
            realDistance = (int) coordLocation.distanceTo(location);
        }
        String res2;
        // Distances from 1000 m use the kilometre format with a double, so 2500 m gives 2.5;
        // shorter ones use the metre format with the integer, such as 850.
        if (realDistance >= 1000) {
            String format = v.getResources().getString(StringRes.distance_in_kilometer_format);
            res2 = String.format(format, realDistance / 1000.0);
        } else {
            String format = v.getResources().getString(StringRes.distance_in_meter_format);
            res2 = String.format(format, realDistance);
        }
        distanceTxt.setText(res2);

        popUpButton.setOnClickListener(new StopClickListener(this, position));

        // The value array must stay parallel to the key array, and a description with no key hides
        // the icon entirely. setImageResource keeps the visibility already set, so in mode 1 the
        // icon stays invisible even when it matches.
        if(AppRegistry.main.getResources().getBoolean( BoolIds.specific_project_multi_bike_network)){
            String descri = currentStation.getDescription();

            String[] mKeys = AppRegistry.main.getResources().getStringArray(MiscIds.bike_station_city_network_map_key);
            //Check if the description contains a key from mKeys
            int index = indexOfContaining(mKeys, descri);
            if(index != -1){
                String replace = AppRegistry.main.getResources().getStringArray(MiscIds.bike_station_city_network_map_value)[index];
                int resId = recognizedContext.getResources().getIdentifier(replace, "drawable", recognizedContext.getPackageName());
                bikeIcon.setImageResource(resId);
            }else{
                bikeIcon.setVisibility(View.GONE);
            }
        }

        return v;
    }
}

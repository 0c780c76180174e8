/*
 * Gives the text of a bike station map marker: the free-lot count in mode 1 and the taken-lot
 * count in any other mode.
 */
package fr.ixsator.android_v3.around.parkingstation.bike;

import android.content.Context;
import android.view.ViewGroup;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationMarkerRenderer;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.LocationHolder;

public class BikeStationMarker extends ParkingStationMarkerRenderer {

    public BikeStationMarker(Context context, LocationHolder poi, ViewGroup viewgroup, int mode) {
        super(context, poi, viewgroup, mode);
    }

    @Override
    public String getText(Context context) {
        BikeStation currentStation = (BikeStation) mPOI;
        // This no-availability string stays when the chosen count is negative, so mode 1 with -1
        // free lots shows the message rather than -1.
        String textToDisplay = context.getString(StringRes.parking_activity_no_availability_data);

        // mode 1: returning a bike
        if (mParkingStationMode == 1) {
            if (currentStation.getFreeLots() >= 0) {
                textToDisplay = currentStation.getFreeLots() + "";
            }
        } else {
            if (currentStation.getTakenLots() >= 0) {
                textToDisplay = currentStation.getTakenLots() + "";
            }
        }

        return textToDisplay;
    }
}

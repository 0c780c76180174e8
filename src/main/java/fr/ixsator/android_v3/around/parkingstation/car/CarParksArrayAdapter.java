/*
 * Fills each car park row in the around list. It sets the status colour, and the unit and free-lot
 * count in mode 1. It also sets the name, a blank address, the distance from the reference
 * location shown in metres or kilometres, and a button that opens the from/to popup menu for that
 * row.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationListAdapter;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.List;

public class CarParksArrayAdapter extends ParkingStationListAdapter {
	protected int mItemResourceId;
	/**
	 * A copy of the reference location passed to the parent, used here for the distance of each
	 * row.
	 */
	protected Location mReferenceLocation;

	public CarParksArrayAdapter(Context context, int textViewResourceId, List<? extends LocationHolder> objects, Location locationReference, int typeItems) {
		super(context, textViewResourceId, objects, locationReference, typeItems);
		mReferenceLocation = locationReference;
	}

	@Override
	protected View fillViewItemAtPosition(View convertView, final int position, List<TimetableGroup> testStopHour) {
		Context context = convertView.getContext();
		// Every item must be a Parking, since rows are cast without a check.
		Parking parking = (Parking) mItems.get(position);

		TextView numberLotsBrick = (TextView) convertView.findViewById(IdResources.station_parking_lot);
		TextView unitBrick = (TextView) convertView.findViewById(IdResources.station_unit);
		TextView nameBrick = (TextView) convertView.findViewById(IdResources.station_name);
		TextView addressBrick = (TextView) convertView.findViewById(IdResources.station_address);
		TextView distanceBrick = (TextView) convertView.findViewById(IdResources.station_distance);
		ImageButton buttonBrick = (ImageButton) convertView.findViewById(IdResources.imagePopupMenuButton);

		// Gestion couleurs alerte
		numberLotsBrick.setTextColor(convertView.getContext().getResources().getColor(parking.getStatusColor(convertView.getContext(), mParkingStationMode)));

		// The lot colour comes from the parking's status for the current mode. Unit text and lot
		// count are only written in mode 1; other modes leave those views as they are.
		if (mParkingStationMode == 1) {
			unitBrick.setText(convertView.getResources().getString(StringRes.around_station_return_unit));

			// A negative count means no data: -1 shows the no-availability message, while 0 shows
			// "0".
			if (parking.getFreeLots() >= 0)
				numberLotsBrick.setText(parking.getFreeLots() + "");
			else
				numberLotsBrick.setText(context.getString(StringRes.parking_activity_no_availability_data));
		}
		nameBrick.setText(parking.getName());

		// The address is always blanked, so a recycled row never keeps an earlier address.
		addressBrick.setText("");

		/// Distance to user
		LatLng parkingLatLng = parking.getLocation();
		// A Location is built from the parking's LatLng only to use distanceTo, which gives metres
		// as a float; the cast truncates, so 1530.9 becomes 1530.
		Location parkingLocation = new Location("");
		parkingLocation.setLatitude(parkingLatLng.latitude);
		parkingLocation.setLongitude(parkingLatLng.longitude);
		int distanceToUserInt = (int) parkingLocation.distanceTo(mReferenceLocation);

		// From 1000 m up the value is divided by 1000 for the kilometre format, so 1530 gives
		// 1.53. Below that the integer goes to the metre format, so 999 gives 999.
		String distanceLabel = (distanceToUserInt >= 1000)
				? String.format(convertView.getResources().getString(StringRes.distance_in_kilometer_format), (double) distanceToUserInt / 1000.0)
				: String.format(convertView.getResources().getString(StringRes.distance_in_meter_format), Integer.valueOf(distanceToUserInt));
		distanceBrick.setText(distanceLabel);

		// The listener is set again on every bind, so a recycled row always opens the menu for its
		// current position.
		buttonBrick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TransportTools.showFromToPopupMenu(view, position);
			}
		});

		return convertView;
	}
}

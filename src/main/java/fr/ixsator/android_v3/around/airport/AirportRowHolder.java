package fr.ixsator.android_v3.around.airport;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one airport board row, kept as the row's tag.
 */
class AirportRowHolder {
	TextView status;
	TextView direction;
	TextView hour;
	TextView planeNumber;
	TextView delayed;
	ImageView icon;
	TextView vehicleType;
	TextView terminal;
	TextView boardingPoint;
	TextView checkingPoint;
}

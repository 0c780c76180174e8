/*
 * Overlay for a public transport leg. It reads the second leg set through setLegs to fill launch
 * arguments for timetable or station screens, and to build an info window showing the line's mode
 * and label with the marker's title. addMarkers and addPolylines add full-size markers, and
 * addLabels adds them at 70 percent. Activity and leg results are both accepted only when the
 * result code is 10.
 */
package fr.ixsator.android_v3.journey.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.around.publictransport.PublicTransportTimetableActivity;
import fr.ixsator.android_v3.around.trainstation.StationAroundActivity;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.Choice;
import fr.ixsator.android_v3.tool.IconResolverProvider;
import fr.ixsator.android_v3.tool.TransportIconResolver;
import fr.ixsator.android_v3.tool.TransportViews;

public class TransportLineOverlay extends AbstractJourneyOverlay {
    public TransportLineOverlay(Context context) {
        super(context);
    }

    @Override
    public Class<? extends BaseActivity> getActivityClass(Bundle args) {
        // Requires setLegs with a second leg.
        Line line = this.dataProvider.getLineById(this.getSecondLayer().getLineId());
        // The leg's fields are written whether or not the line is found. The start stop and
        // is_departure true describe boarding, where getDetailActivityClass sends the end stop and
        // false.
        args.putInt("stop_id", this.getSecondLayer().getStartId());
        args.putInt("line_id", this.getSecondLayer().getLineId());
        args.putInt("line_direction", this.getSecondLayer().getDirection());
        // line_direction and sens_id carry the same direction value.
        args.putInt("sens_id", this.getSecondLayer().getDirection());
        args.putBoolean("is_departure", true);
        args.putInt("vehicle_journey_id", this.getSecondLayer().getVehicleJourneyRef());
        if (line != null) {
            args.putString("vehicle_number", line.getLongName());
            args.putInt("network_id", line.getNetworkId());
            args.putInt("vehicle_type", line.getTransportMode().getId());
        }
        // The leg's start date is passed as milliseconds since the epoch.
        args.putLong("specified_date", this.getSecondLayer().parseStartDate().getTime());
        args.putInt("tab", 0);
        // TRAIN, TER and TGV, matched ignoring case, open the station screen. Every other mode,
        // or a line missing from the database, opens the timetable.
        String transportMode = line != null ? line.getTransportMode().getName() : "";
        return  (transportMode.compareToIgnoreCase("TRAIN") == 0
                || transportMode.compareToIgnoreCase("TER") == 0
                || transportMode.compareToIgnoreCase("TGV") == 0) ? StationAroundActivity.class : PublicTransportTimetableActivity.class;
    }

    @Override
    public void addMarkers(GoogleMap map, Choice choices, MarkerType markerType) {
        this.addDefaultMarker(map, choices, markerType);
    }

    @SuppressLint("InflateParams")
	@Override
    public View getInfoContents(Marker marker) {
        // line_label stays null when the leg's line id is 0 or negative, and the line number text
        // is then hidden.
        String line_label = null;
        TransportIconResolver tire = new IconResolverProvider( context ).createIconResolver();

        // Inflated with a null parent because the view is returned to the map rather than attached
        // to a layout; the lint warning is suppressed above.
        View lClusterView = LayoutInflater.from(this.context).inflate(LayoutIds.journeymap_popup_line, null);
        ImageView imageViewMode = (ImageView) lClusterView.findViewById(IdResources.journeymap_popup_trmode);
        TextView textViewLineNumber = (TextView) lClusterView.findViewById(IdResources.journeymap_popup_line_number);
        Line line = null;
        if (this.getSecondLayer().getLineId() > 0) {
            
            line = this.dataProvider.getLineById(this.getSecondLayer().getLineId());
            if (line != null) {
                line_label = tire.transportIconName( line );
            } else {
                // A line id missing from the database is shown as a question mark and the id, so
                // id 42 gives "? 42".
                line_label = new StringBuilder().append( "? " ).append( this.getSecondLayer().getLineId() ).toString();
            }
        }

        if (line_label != null){
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
        	android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        	// A 10-pixel right margin separates the label from what follows it.
        	lp.setMargins( 0, 0, 10, 0);
        	TransportViews.bindModeLabel( line, textViewLineNumber, this.getSecondLayer().getTransportMode(), line_label, 0, lp , 0);
        } else {
            textViewLineNumber.setVisibility(View.GONE);
        }
        
        // The values -2 and -1 are the platform values of WRAP_CONTENT and MATCH_PARENT, matching
        // the params built above.
        TransportViews.setTransportIconAndLabel( context, line, imageViewMode, textViewLineNumber, 
        		this.getSecondLayer().getTransportMode(), true, new LinearLayout.LayoutParams(-2, -1));
        
        TextView textViewStopName = (TextView) lClusterView.findViewById(IdResources.journeymap_popup_line_stopname);
        // The popup's stop name is the marker title, which addMarker set from the name lookup.
        textViewStopName.setText(marker.getTitle());
        return lClusterView;
    }

    /**
     * Takes the same arguments as getActivityClass but for alighting: the end stop, is_departure
     * false and tab 1. It always opens the timetable whatever the mode, and it also requires
     * setLegs with a second leg.
     */
    @Override
    public Class<? extends BaseActivity> getDetailActivityClass(Bundle args) {
        Line line = this.dataProvider.getLineById(this.getSecondLayer().getLineId());
        args.putInt("stop_id", this.getSecondLayer().getEndId());
        args.putInt("line_id", this.getSecondLayer().getLineId());
        args.putInt("line_direction", this.getSecondLayer().getDirection());
        args.putInt("sens_id", this.getSecondLayer().getDirection());
        args.putBoolean("is_departure", false);
        args.putInt("vehicle_journey_id", this.getSecondLayer().getVehicleJourneyRef());
        if (line != null) {
            args.putString("vehicle_number", line.getLongName());
            args.putInt("network_id", line.getNetworkId());
            args.putInt("vehicle_type", line.getTransportMode().getId());
        }
        // The date is still the leg's start date, not its end.
        args.putLong("specified_date", this.getSecondLayer().parseStartDate().getTime());
        args.putInt("tab", 1);
        return PublicTransportTimetableActivity.class;
    }

    @Override
    public void addPolylines(GoogleMap map, Choice choices, MarkerType markerType) {
        this.addDefaultMarker(map, choices, markerType);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is claimed; any other code returns false, like the base.
        return resultCode == 10;
    }

    @Override
    public boolean handleLegResult(int requestCode, int resultCode, Intent data) {
        return resultCode == 10;
    }

    @Override
    public void addLabels(GoogleMap map, Choice choice, MarkerType markerType) {
        // Labels are real markers at 0.7 scale, so unlike in StopOverlay they do count for
        // getCenter and getOrigin.
        this.addMarker(map, choice, 0.7D, markerType);
    }
}

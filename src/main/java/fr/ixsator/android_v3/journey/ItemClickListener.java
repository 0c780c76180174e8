/*
 * Turns a tapped search result into a journey endpoint or a step. onItemClick reads id, type,
 * name, coordinates and city from whichever of five model classes the row holds, records a visit,
 * and writes these values into the activity's selectedJourney (start when selectType is 0, arrival
 * when 1) or into its extraBundle (step when 2). For a street it then hands off to a geocoding
 * task whose callback, ItemResultCallback, replaces the coordinates before the selection ends.
 * Every other path calls finishSelection directly.
 */
package fr.ixsator.android_v3.journey;

import android.view.View;
import android.widget.AdapterView;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.tool.PlaceGeocodeTask;
import fr.ixsator.android_v3.tool.TransportTools;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final JourneySelectActivity activity;

    ItemClickListener(JourneySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null row makes the click do nothing at all, not even a visit record.
        Object obj = parent.getItemAtPosition(position);

        if (obj != null) {
            // statsId and statsType stay -1 unless set. In that case the statistics fall back to
            // placeId and type.
            int cityId = 0, placeId = 0, type = 0, statsId = -1, statsType = -1;
            // Coordinates, street number and city name start empty, so a kind of row that does not
            // set them passes empty strings to the setters below.
            String name = "", lat = "", lon = "", cityname = "", streetNum = "";

            StationDetail cityDetails = null;
            // Classes are matched exactly with getClass().equals, so a subclass of these models
            // matches no branch and is stored with type 0, place id 0 and an empty name.
            if (obj.getClass().equals(Stop.class)) {
                // For a step, the stop is stored by its own id with type 1. For origin or
                // destination, it is stored by logical id with type 6, and its own id goes to the
                // statistics through statsId.
                if (this.activity.selectType == 2) {
                    //we are selecting an intermediate "Step" point
                    Stop st = (Stop) obj;
                    cityDetails = this.activity.cityData.getCityOrDefault(st.getCityId());
                    statsId = -1;
                    placeId = st.getIndex();
                    type = 1 ;
                    name = st.getName();
                    if (st.getLocation() != null) {
                        lat = st.getLocation().latitude + "";
                        lon = st.getLocation().longitude + "";
                    }
                } else {
                    //default case, we want to select a stop as Origin or Destination
                    Stop st = (Stop) obj;
                    cityDetails = this.activity.cityData.getCityOrDefault(st.getCityId());
                    statsType = 1;
                    type = 6;
                    placeId = st.getLogicalId();
                    statsId = st.getIndex();
                    name = st.getName();
                    if (st.getLocation() != null) {
                        lat = st.getLocation().latitude+"" ;
                        lon = st.getLocation().longitude+"" ;
                    }
                }

            } else if (obj.getClass().equals(StopPoint.class)) {
                statsId = -1;
                StopPoint st = (StopPoint) obj;
                cityDetails = this.activity.cityData.getCityOrDefault(st.getCityId());
                placeId = st.getIndex();
                name = st.getName();
                type = 2 ;
                // A StopPoint already gives its coordinates as strings, so they are copied without
                // conversion, and a null keeps the empty string.
                if (st.getLatitude() != null) {
                    lat = st.getLatitude();
                }
                if (st.getLongitude() != null) {
                    lon = st.getLongitude();
                }
            } else if (obj.getClass().equals(BikeStation.class)) {
                statsId = -1;
                BikeStation st = (BikeStation) obj;
                cityDetails = this.activity.cityData.getCityOrDefault(st.getCityId());
                placeId = st.getIndex();
                name = st.getName();
                type = 8;
                if (st.getLocation() != null) {
                    lat = st.getLocation().latitude + "";
                    lon = st.getLocation().longitude + "";
                }
            } else if (obj.getClass().equals(Parking.class)) {
                statsId = -1;
                Parking st = (Parking) obj;
                cityDetails = this.activity.cityData.getCityOrDefault( st.getCityId() );
                placeId = st.getIndex();
                name = st.getName();
                type = 9;
                if (st.getLocation() != null) {
                    lat = st.getLocation().latitude + "";
                    lon = st.getLocation().longitude + "";
                }
            } else if (obj.getClass().equals(Street.class)) {
                Street cs = (Street) obj;
                cityDetails = this.activity.cityData.getCityOrDefault(cs.getCityId());
                placeId = cs.getIndex();
                name = cs.getName();
                type = 3;
                statsId = -1;
                // The street number is taken from the current search text: from the end when the
                // app name contains "tueto", otherwise from the start. A non-empty number sets
                // showDetails, which switches the result list to detailed rows.
                if(this.activity.context.getResources().getString( StringRes.app_name ).toLowerCase().contains("tueto"))
                    streetNum = (TransportTools.extractTrailingNumber(activity.searchEditText.getText().toString()));
                else
                    streetNum = (TransportTools.extractLeadingPrefix(activity.searchEditText.getText().toString()));
                if (streetNum.equals("")) this.activity.showDetails = false;
                else this.activity.showDetails = true;
            }

            //stats
            this.activity.journeySearcher.recordVisit(statsId == -1 ? placeId : statsId, statsType == -1 ? type : statsType);

            // Without a city, cityId stays 0 and cityname stays empty.
            if (cityDetails != null) {
                cityId = cityDetails.getId();
                cityname = cityDetails.getName();
            }

            // enregistrement du résultat
            //en fonction de selectType, on complete l'attribut désiré de journey
            if (activity.selectedJourney == null && activity.selectType != 2) {
                activity.selectedJourney = new Journey2();
            }

            // A selectType other than 0, 1 or 2 stores nothing. An existing journey is still
            // saved, and the selection still finishes.
            if (activity.selectType == 0) {
                activity.selectedJourney.setStartId(placeId);
                activity.selectedJourney.setStartType(type);
                activity.selectedJourney.setStartName(name);
                activity.selectedJourney.setStartCityId(cityId);
                activity.selectedJourney.setStartCityName(cityname);
                activity.selectedJourney.setStartLatitude(lat);
                activity.selectedJourney.setStartLongitude(lon);
                activity.selectedJourney.setStartNumber(streetNum);
            } else if (activity.selectType == 1) {
                activity.selectedJourney.setArrivalId(placeId);
                activity.selectedJourney.setArrivalType(type);
                activity.selectedJourney.setArrivalName(name);
                activity.selectedJourney.setArrivalCityId(cityId);
                activity.selectedJourney.setArrivalCityName(cityname);
                activity.selectedJourney.setArrivalLatitude(lat);
                activity.selectedJourney.setArrivalLongitude(lon);
                activity.selectedJourney.setArrivalNumber(streetNum);
            } else if (activity.selectType == 2) {
                activity.extraBundle.putInt("id", placeId);
                activity.extraBundle.putString("name", name);
                activity.extraBundle.putInt("city_id", cityId);
                activity.extraBundle.putString("city_name", cityname);
                activity.extraBundle.putString("lat", lat);
                activity.extraBundle.putString("lon", lon);
                activity.extraBundle.putString("sn", streetNum);
            }

            // The journey is saved before geocoding, and ItemResultCallback saves it a second time
            // after it changes the coordinates.
            if (activity.selectedJourney != null)
                activity.selectedJourney.save();

            //pour une adresse, on récupère les coordonnées avec le numéro de rue
            if (type == 3/*ADDRESS*/) {
                // The street is looked up again by id instead of using the clicked object. The
                // parsed street number is written into its phonetic logical name field before the
                // street goes to the geocoder.
                Street cs = activity.cityData.getStreetById(placeId);
                if (cs != null) {
                    cs.setLogicalNamePhonetic(streetNum);

                    Statistics stats = AppRegistry.main.getDatabase().getState();
                    // With no state row or a data state of 0, the selection ends without geocoding,
                    // so the street keeps its current coordinates.
                    if (stats == null || stats.getData() == 0) {
                        activity.finishSelection();
                        return;
                    }

                    // finishSelection is not called on this path. ItemResultCallback.onResult
                    // calls it once the geocoder delivers a street.
                    PlaceGeocodeTask geocodeTask = new PlaceGeocodeTask(activity.context);
                    geocodeTask.setCallback(new ItemResultCallback(this));
                    geocodeTask.execute(cs);
                } else {
                    // A street id unknown to the city data ends the selection with the coordinates
                    // taken from the clicked row.
                    activity.finishSelection();
                }
                //sinon, juste fermer l'activity.
            } else {
                activity.finishSelection();
            }
        }
    }
}

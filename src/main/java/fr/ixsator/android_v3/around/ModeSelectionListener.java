/*
 * Turns a pick in the action bar mode spinner into opening the around screen for that mode. The
 * position is mapped back to a label through modesOrdered, and the label is compared with the
 * localized mode strings. Bike, car and public transit go through startAroundActivity, which
 * checks location status first. Train and plane start their activity here, the plane one through
 * AdvertisementHelper, then apply the slide transition and finish this screen.
 */
package fr.ixsator.android_v3.around;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.ads.AdvertisementHelper;
import fr.ixsator.android_v3.around.airport.AirportAroundActivity;
import fr.ixsator.android_v3.around.parkingstation.bike.BikeAroundActivity;
import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;
import fr.ixsator.android_v3.around.publictransport.PublicTransportAroundActivity;
import fr.ixsator.android_v3.around.trainstation.StationAroundActivity;
import fr.ixsator.android_v3.tool.ActivityTransitions;

/*
* Listener de sélection du mode de transport*
* */
class ModeSelectionListener implements AdapterView.OnItemSelectedListener {
    final AroundActivity activity;

    ModeSelectionListener(AroundActivity by) {
        this.activity = by;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // modesOrdered is the adapter's own list, so the position indexes the same entry the user
        // saw.
        String aroundModeSelected = this.activity.modesOrdered.get(position);
        // Picking the current mode, including the initial position-0 selection Android reports,
        // does nothing.
        if (this.activity.activityModeStr.compareTo(aroundModeSelected) == 0) {
            return;
        }
        Intent nextActivity = null;
        String nextActivityMode = "";
        // A label is recognized only when it equals one of these localized strings.
        if (aroundModeSelected.compareTo(this.activity.getString(StringRes.mode_bike)) == 0) {//VELO
            this.activity.startAroundActivity(BikeAroundActivity.class, "VELO");
        } else if (aroundModeSelected.compareTo(this.activity.getString(StringRes.mode_car)) == 0) {//VOITURE
            this.activity.startAroundActivity(CarAroundActivity.class, "VOITURE");
        } else if (aroundModeSelected.compareTo(this.activity.getString(StringRes.mode_public_transit)) == 0) {//BUS
            this.activity.startAroundActivity(PublicTransportAroundActivity.class, "BUS");
        } else {
            if (aroundModeSelected.compareTo(this.activity.getString(StringRes.mode_train)) == 0) {//TRAIN
                nextActivity = new Intent(this.activity, StationAroundActivity.class);
                nextActivityMode = "TRAIN";
            } else if (aroundModeSelected.compareTo(this.activity.getString(StringRes.mode_plane)) == 0) {//AVION
                nextActivity = new Intent(this.activity, AirportAroundActivity.class);
                nextActivityMode = "AVION";
            }

            // Carries the mode key, "TRAIN" or "AVION", under MODE_KEY.
            nextActivity.putExtra(AroundActivity.MODE_KEY, nextActivityMode);

            // For plane, the intent is handed to showAd with the "airport" tag instead of being
            // started here.
            if (aroundModeSelected.compareTo(this.activity.getString(StringRes.mode_plane)) == 0) {
                AdvertisementHelper adManager;

                adManager = new AdvertisementHelper(this.activity.getApplicationContext());
                adManager.showAd(this.activity, nextActivity, 0, "airport");
            } else {
                this.activity.startActivity(nextActivity);
            }

            ActivityTransitions.applySlideLeft(this.activity);
            // Finishing removes this screen, so back does not return to the previous mode.
            this.activity.finish();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
